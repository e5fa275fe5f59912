/*
 * Connects RegisterActivity to its layout. The constructor finds the version label, the
 * et_username and et_cusername fields and the register and back buttons, stores them in the
 * activity's fields and routes each button's clicks, cast to Button, to onRegisterClick or
 * onBackClick. unbind clears every field and both listeners, and may be called only once.
 */
package com.obvivio.tw.app.cutw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the register form and wires its two buttons.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Null after unbind; a second unbind sees null and throws.
   */
  protected T target;

  /**
   * The register button as found, kept so unbind can remove its listener after clearing the
   * activity's field.
   */
  private View boundBRegister;

  private View boundBBack;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_cusername = Utils.findRequiredViewAsType(source, R.id.et_cusername, "field 'et_cusername'", EditText.class);
    // A required view: a layout without b_register fails here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.b_register, "field 'b_register' and method 'onRegisterClick'");
    target.b_register = Utils.castView(view, R.id.b_register, "field 'b_register'", Button.class);
    boundBRegister = view;
    // The debouncing listener drops clicks in quick succession, so a quick double tap does not run
    // onRegisterClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam hands the clicked view to the handler as a Button, matching its parameter
        // type.
        target.onRegisterClick(Utils.<Button>castParam(p0, "doClick", 0, "onRegisterClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.b_back, "field 'b_back' and method 'onBackClick'");
    target.b_back = Utils.castView(view, R.id.b_back, "field 'b_back'", Button.class);
    boundBBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(Utils.<Button>castParam(p0, "doClick", 0, "onBackClick", 0));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, when the fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_version = null;
    target.et_username = null;
    target.et_cusername = null;
    target.b_register = null;
    target.b_back = null;

    // Removing the listeners means no click reaches the activity after unbinding.
    boundBRegister.setOnClickListener(null);
    boundBRegister = null;
    boundBBack.setOnClickListener(null);
    boundBBack = null;

    this.target = null;
  }
}
