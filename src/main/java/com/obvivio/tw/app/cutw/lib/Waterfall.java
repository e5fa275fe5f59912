/*
 * Runs asynchronous steps one after another. Each step receives a next Runnable, which advances a
 * shared index and starts the following step, plus a Handler on the creating thread's Looper.
 * Steps given to job start at once, while add only queues; end queues and then starts the step if
 * the chain is waiting at that slot.
 */
package com.obvivio.tw.app.cutw.lib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class Waterfall {

    public interface WRunnable {
        public void run(Runnable next, Handler handler);
    }


    private Waterfall(WRunnable... runnable){
        if(runnable!=null && runnable.length>0) {
            for (WRunnable wrunnable : runnable) {
                add(wrunnable);
            }
            start();
        }
    }

    public static Waterfall job(WRunnable... runnable){
        return new Waterfall(runnable);
    }

    public Waterfall add(final WRunnable runnable){
        this.arraylist_runnable.add(new Runnable() {
            @Override
            public void run() {
                runnable.run(new Runnable() {
                    @Override
                    public void run() {
                        // Each call advances one slot, so calling next twice skips a step.
                        int_index++;
                        start();
                    }
                }, handler_current);

            }
        });
        return this;
    }

    /**
     * Adds a final step. If the chain is idle at this index, the step runs now; otherwise it runs
     * when reached.
     */
    public Waterfall end(final WRunnable runnable){
        this.add(runnable);
        if(int_index == arraylist_runnable.size() - 1) start();
        return this;
    }

    private Waterfall start(){
        if(arraylist_runnable.size()>int_index && arraylist_runnable.get(int_index) != null){
            arraylist_runnable.get(int_index).run();
        }
        return this;
    }

    /**
     * Fields initialize before the constructor body runs, so they exist when it calls add.
     */
    private int int_index = 0;
    private ArrayList<Runnable> arraylist_runnable = new ArrayList<Runnable>();
    private Handler handler_current = new Handler( Looper.myLooper());
}
