/*
 * Connects SiteDetailEditActivity to its layout. The constructor finds the form container rl_main
 * and the submit and cancel buttons, stores them in the activity's fields and sends each button's
 * clicks, cast to Button, to onSubmitClick or onCancelClick. unbind clears those fields and
 * listeners and throws if called a second time.
 */
package com.obvivio.tw.app.cutw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the form container and wires the submit and cancel buttons; the form fields are bound to the holder.
 */
public class SiteDetailEditActivity_ViewBinding<T extends SiteDetailEditActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null here is how a repeated unbind is detected.
   */
  protected T target;

  private View boundBSubmit;

  private View boundBCancel;

  @UiThread
  public SiteDetailEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    // Found as a required view, so a layout without b_submit fails here rather than later.
    view = Utils.findRequiredView(source, R.id.b_submit, "field 'b_submit' and method 'onSubmitClick'");
    target.b_submit = Utils.castView(view, R.id.b_submit, "field 'b_submit'", Button.class);
    boundBSubmit = view;
    // Debounced, so clicks in quick succession do not all reach onSubmitClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick(Utils.<Button>castParam(p0, "doClick", 0, "onSubmitClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.b_cancel, "field 'b_cancel' and method 'onCancelClick'");
    target.b_cancel = Utils.castView(view, R.id.b_cancel, "field 'b_cancel'", Button.class);
    boundBCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(Utils.<Button>castParam(p0, "doClick", 0, "onCancelClick", 0));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_main = null;
    target.b_submit = null;
    target.b_cancel = null;

    // Detaching the listeners keeps clicks from reaching the activity after unbinding.
    boundBSubmit.setOnClickListener(null);
    boundBSubmit = null;
    boundBCancel.setOnClickListener(null);
    boundBCancel = null;

    this.target = null;
  }
}
