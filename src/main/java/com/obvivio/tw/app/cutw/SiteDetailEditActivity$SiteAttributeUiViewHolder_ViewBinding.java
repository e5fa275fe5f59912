/*
 * Binds each form view of a SiteAttributeUiViewHolder to the view with the matching id inside a
 * source view, and later clears those references. The constructor looks up the holder's nineteen
 * EditText fields and three MaterialSpinner fields through Utils.findRequiredViewAsType and keeps
 * the holder in target. unbind sets every one of those fields back to null and then drops target.
 * The two calls go in that order, once each: a second unbind finds target null and throws
 * IllegalStateException.
 */
package com.obvivio.tw.app.cutw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivio.tw.app.cutw.lib.thirdparty.MaterialSpinner;

public class SiteDetailEditActivity$SiteAttributeUiViewHolder_ViewBinding<T extends SiteDetailEditActivity.SiteAttributeUiViewHolder> implements Unbinder {
  /**
   * The holder whose fields were filled; it is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Runs on the UI thread after source has been inflated, because each lookup searches source's
   * view tree by id.
   */
  @UiThread
  public SiteDetailEditActivity$SiteAttributeUiViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error that findRequiredViewAsType raises when
    // R.id.et_title_chi is absent from source or is not an EditText.
    target.et_title_chi = Utils.findRequiredViewAsType(source, R.id.et_title_chi, "field 'et_title_chi'", EditText.class);
    target.et_title_eng = Utils.findRequiredViewAsType(source, R.id.et_title_eng, "field 'et_title_eng'", EditText.class);
    target.et_name_chi = Utils.findRequiredViewAsType(source, R.id.et_name_chi, "field 'et_name_chi'", EditText.class);
    target.et_name_eng = Utils.findRequiredViewAsType(source, R.id.et_name_eng, "field 'et_name_eng'", EditText.class);
    target.et_contact_chi = Utils.findRequiredViewAsType(source, R.id.et_contact_chi, "field 'et_contact_chi'", EditText.class);
    target.et_address_chi = Utils.findRequiredViewAsType(source, R.id.et_address_chi, "field 'et_address_chi'", EditText.class);
    target.et_address_eng = Utils.findRequiredViewAsType(source, R.id.et_address_eng, "field 'et_address_eng'", EditText.class);
    target.et_wechat_chi = Utils.findRequiredViewAsType(source, R.id.et_wechat_chi, "field 'et_wechat_chi'", EditText.class);
    target.et_line_chi = Utils.findRequiredViewAsType(source, R.id.et_line_chi, "field 'et_line_chi'", EditText.class);
    target.et_email_chi = Utils.findRequiredViewAsType(source, R.id.et_email_chi, "field 'et_email_chi'", EditText.class);
    target.et_skype_chi = Utils.findRequiredViewAsType(source, R.id.et_skype_chi, "field 'et_skype_chi'", EditText.class);
    target.et_yahoo_chi = Utils.findRequiredViewAsType(source, R.id.et_yahoo_chi, "field 'et_yahoo_chi'", EditText.class);
    target.et_whatsapp_chi = Utils.findRequiredViewAsType(source, R.id.et_whatsapp_chi, "field 'et_whatsapp_chi'", EditText.class);
    target.et_open_hour_chi = Utils.findRequiredViewAsType(source, R.id.et_open_hour_chi, "field 'et_open_hour_chi'", EditText.class);
    target.et_open_hour_eng = Utils.findRequiredViewAsType(source, R.id.et_open_hour_eng, "field 'et_open_hour_eng'", EditText.class);
    target.et_consume_chi = Utils.findRequiredViewAsType(source, R.id.et_consume_chi, "field 'et_consume_chi'", EditText.class);
    target.et_consume_eng = Utils.findRequiredViewAsType(source, R.id.et_consume_eng, "field 'et_consume_eng'", EditText.class);
    target.et_remark_chi = Utils.findRequiredViewAsType(source, R.id.et_remark_chi, "field 'et_remark_chi'", EditText.class);
    target.et_remark_eng = Utils.findRequiredViewAsType(source, R.id.et_remark_eng, "field 'et_remark_eng'", EditText.class);
    // The three spinner ids are checked against MaterialSpinner rather than EditText, so a layout
    // change to a plain spinner fails here at bind time.
    target.sp_girl_type_id = Utils.findRequiredViewAsType(source, R.id.sp_girl_type_id, "field 'sp_girl_type_id'", MaterialSpinner.class);
    target.sp_site_status_id = Utils.findRequiredViewAsType(source, R.id.sp_site_status_id, "field 'sp_site_status_id'", MaterialSpinner.class);
    target.sp_location_id = Utils.findRequiredViewAsType(source, R.id.sp_location_id, "field 'sp_location_id'", MaterialSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, which would otherwise silently null an already cleared
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every view reference lets the holder outlive the layout without keeping its views
    // alive.
    target.et_title_chi = null;
    target.et_title_eng = null;
    target.et_name_chi = null;
    target.et_name_eng = null;
    target.et_contact_chi = null;
    target.et_address_chi = null;
    target.et_address_eng = null;
    target.et_wechat_chi = null;
    target.et_line_chi = null;
    target.et_email_chi = null;
    target.et_skype_chi = null;
    target.et_yahoo_chi = null;
    target.et_whatsapp_chi = null;
    target.et_open_hour_chi = null;
    target.et_open_hour_eng = null;
    target.et_consume_chi = null;
    target.et_consume_eng = null;
    target.et_remark_chi = null;
    target.et_remark_eng = null;
    target.sp_girl_type_id = null;
    target.sp_site_status_id = null;
    target.sp_location_id = null;

    // Dropped last, after the fields, so the null check above catches any later call.
    this.target = null;
  }
}
