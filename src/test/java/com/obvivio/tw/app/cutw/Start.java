package com.obvivio.tw.app.cutw;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): launches EntryActivity against the API stand-in, as the app's host
 * would, waits for the version check and prints what the screen shows. Left out of the plain test
 * run.
 */
public class Start extends ApiTestBase {

    @Test
    public void start() throws Exception {
        final EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // Same wait as EntryActivityTest.start, so the login form is bound before printing.
        waitFor(() -> activity.tv_version != null);
        System.out.println("== " + activity.getTitle() + " ==");
        print(activity.getWindow().getDecorView());
    }

    /**
     * Prints visible TextViews depth-first, an empty one as its hint in brackets; children of a
     * hidden group are still walked.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
