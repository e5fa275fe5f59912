/*
 * Connects EntryActivity's login form to its layout. The constructor looks up the two text fields,
 * the login and register buttons and the version label by id, stores them in the activity's fields
 * and routes each button's clicks to the matching handler. unbind reverses this, clearing the
 * fields and the button listeners, and may be called only once.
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
 * Binds the login form and wires its two buttons.
 */
public class EntryActivity_ViewBinding<T extends EntryActivity> implements Unbinder {
  /**
   * Null after unbind; a second unbind sees null and throws.
   */
  protected T target;

  /**
   * The login button as found, kept here so unbind can still remove its listener after clearing
   * the activity's field.
   */
  private View boundBLogin;

  private View boundBRegister;

  @UiThread
  public EntryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    // A required view: the lookup fails at once if the layout lacks b_login, instead of leaving a
    // null field behind.
    view = Utils.findRequiredView(source, R.id.b_login, "field 'b_login' and method 'onLoginClick'");
    target.b_login = Utils.castView(view, R.id.b_login, "field 'b_login'", Button.class);
    boundBLogin = view;
    // The debouncing listener drops clicks that come in quick succession, so one quick double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam hands the clicked view to onLoginClick as a Button, matching the handler's
        // parameter type.
        target.onLoginClick(Utils.<Button>castParam(p0, "doClick", 0, "onLoginClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.b_register, "field 'b_register' and method 'onRegisterClick'");
    target.b_register = Utils.castView(view, R.id.b_register, "field 'b_register'", Button.class);
    boundBRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(Utils.<Button>castParam(p0, "doClick", 0, "onRegisterClick", 0));
      }
    });
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, when the fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_username = null;
    target.et_password = null;
    target.b_login = null;
    target.b_register = null;
    target.tv_version = null;

    // Removing the listeners means no click reaches the activity after unbinding.
    boundBLogin.setOnClickListener(null);
    boundBLogin = null;
    boundBRegister.setOnClickListener(null);
    boundBRegister = null;

    this.target = null;
  }
}
