/*
 * Connects SiteListFragment's empty-state text, site grid and floating button to views under a
 * source view. Grid item clicks, grid long clicks and button taps are forwarded to the fragment.
 * The constructor wires everything, and unbind detaches the listeners and clears the fields once,
 * after which target is null and a repeat call throws.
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

public class SiteListFragment_ViewBinding<T extends SiteListFragment> implements Unbinder {
  protected T target;

  private View boundGvSite;

  private View boundFab;

  @UiThread
  public SiteListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    View view;
    // The grid lookup feeds the field and both item listeners, so it is cast to AdapterView to
    // reach the item callbacks rather than setOnClickListener.
    view = Utils.findRequiredView(source, R.id.gv_site, "field 'gv_site', method 'onSiteGridItemClick', and method 'onSiteGridItemLongClick'");
    target.gv_site = Utils.castView(view, R.id.gv_site, "field 'gv_site'", GridView.class);
    boundGvSite = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onSiteGridItemClick(p0, p1, p2, p3);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The fragment's boolean is passed back unchanged; true tells the grid the long press was
        // consumed, so no item click follows it.
        return target.onSiteGridItemLongClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    boundFab = view;
    // Only the button tap is debounced; grid item clicks go straight to the fragment.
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

    target.tv_empty = null;
    target.gv_site = null;
    target.fab = null;

    ((AdapterView<?>) boundGvSite).setOnItemClickListener(null);
    ((AdapterView<?>) boundGvSite).setOnItemLongClickListener(null);
    boundGvSite = null;
    boundFab.setOnClickListener(null);
    boundFab = null;

    this.target = null;
  }
}
