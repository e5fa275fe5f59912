/*
 * Connects a GirlListFragment's empty-state text, grid and floating button to views found under a
 * root view. It routes grid item taps and button clicks to the fragment, and unbind reverses this
 * once. Calling unbind twice throws, because the first call nulls the target.
 */
package com.obvivio.tw.app.cutw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GirlListFragment_ViewBinding<T extends GirlListFragment> implements Unbinder {
  protected T target;

  private View boundGvGirl;

  private View boundFab;

  @UiThread
  public GirlListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gv_girl, "field 'gv_girl' and method 'onGirlGridItemClick'");
    target.gv_girl = Utils.castView(view, R.id.gv_girl, "field 'gv_girl'", GridView.class);
    boundGvGirl = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Item taps use a plain listener with no debouncing, so every tap reaches
      // onGirlGridItemClick with the grid, the cell view, its position and its row id, passed
      // through unchanged.
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onGirlGridItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    boundFab = view;
    // Only the button's click goes through the debouncing listener, so a rapid double tap calls
    // onFabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared first; the grid's item listener must be removed through the AdapterView
    // cast, because setOnClickListener does not cover item clicks.
    target.tv_empty = null;
    target.gv_girl = null;
    target.fab = null;

    ((AdapterView<?>) boundGvGirl).setOnItemClickListener(null);
    boundGvGirl = null;
    boundFab.setOnClickListener(null);
    boundFab = null;

    this.target = null;
  }
}
