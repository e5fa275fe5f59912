/*
 * Connects PhotoActivity to its layout. The constructor finds the MosaicView iv_image and the
 * submit and cancel buttons, stores them in the activity's fields and routes button clicks to
 * onSubmitClick and onCancelClick. unbind clears those fields and listeners and throws if called a
 * second time.
 */
package com.obvivio.tw.app.cutw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivio.tw.app.cutw.lib.thirdparty.MosaicView;

/**
 * Binds the mosaic view and wires the submit and cancel buttons.
 */
public class PhotoActivity_ViewBinding<T extends PhotoActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null here is how a repeated unbind is detected.
   */
  protected T target;

  private View boundBSubmit;

  private View boundBCancel;

  @UiThread
  public PhotoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Typed lookup: it fails if the view with this id is missing or is not a MosaicView.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", MosaicView.class);
    view = Utils.findRequiredView(source, R.id.b_submit, "field 'b_submit' and method 'onSubmitClick'");
    target.b_submit = Utils.castView(view, R.id.b_submit, "field 'b_submit'", Button.class);
    boundBSubmit = view;
    // Debounced, so clicks in quick succession do not all reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onSubmitClick takes no parameter, so unlike the form bindings no cast of the clicked
        // view is needed.
        target.onSubmitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_cancel, "field 'b_cancel' and method 'onCancelClick'");
    target.b_cancel = Utils.castView(view, R.id.b_cancel, "field 'b_cancel'", Button.class);
    boundBCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_image = null;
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
