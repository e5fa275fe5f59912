/*
 * Connects the 25 view fields of GirlAttributeUiViewHolder to views found under a root view, and
 * later clears them. The constructor looks up each view by its layout id and stores it in the
 * holder. unbind sets each of those fields back to null and drops the holder reference, so the two
 * calls must come in that order and unbind can run only once.
 */
package com.obvivio.tw.app.cutw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivio.tw.app.cutw.lib.thirdparty.MaterialSpinner;

/**
 * The type parameter lets a subclass of the holder use this binding; bounding T by
 * GirlAttributeUiViewHolder lets every field assignment below type-check.
 */
public class GirlDetailEditActivity$GirlAttributeUiViewHolder_ViewBinding<T extends GirlDetailEditActivity.GirlAttributeUiViewHolder> implements Unbinder {
  /**
   * Held from construction until unbind and null afterwards, which is how unbind detects a second
   * call.
   */
  protected T target;

  /**
   * Must run on the UI thread, after source has its layout inflated. Utils.findRequiredViewAsType
   * throws IllegalStateException when an id is missing under source or the view has another type,
   * and the quoted field text goes into that message. A layout lacking et_price, for example,
   * fails here rather than later with a null field.
   */
  @UiThread
  public GirlDetailEditActivity$GirlAttributeUiViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.et_title_chi = Utils.findRequiredViewAsType(source, R.id.et_title_chi, "field 'et_title_chi'", EditText.class);
    target.et_title_eng = Utils.findRequiredViewAsType(source, R.id.et_title_eng, "field 'et_title_eng'", EditText.class);
    target.et_name_chi = Utils.findRequiredViewAsType(source, R.id.et_name_chi, "field 'et_name_chi'", EditText.class);
    target.et_name_eng = Utils.findRequiredViewAsType(source, R.id.et_name_eng, "field 'et_name_eng'", EditText.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    target.et_tel_chi = Utils.findRequiredViewAsType(source, R.id.et_tel_chi, "field 'et_tel_chi'", EditText.class);
    target.et_wechat_chi = Utils.findRequiredViewAsType(source, R.id.et_wechat_chi, "field 'et_wechat_chi'", EditText.class);
    target.et_line_chi = Utils.findRequiredViewAsType(source, R.id.et_line_chi, "field 'et_line_chi'", EditText.class);
    target.et_email_chi = Utils.findRequiredViewAsType(source, R.id.et_email_chi, "field 'et_email_chi'", EditText.class);
    target.et_yahoo_chi = Utils.findRequiredViewAsType(source, R.id.et_yahoo_chi, "field 'et_yahoo_chi'", EditText.class);
    target.et_skype_chi = Utils.findRequiredViewAsType(source, R.id.et_skype_chi, "field 'et_skype_chi'", EditText.class);
    target.et_whatsapp_chi = Utils.findRequiredViewAsType(source, R.id.et_whatsapp_chi, "field 'et_whatsapp_chi'", EditText.class);
    target.et_age = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'et_age'", EditText.class);
    target.et_height_cm = Utils.findRequiredViewAsType(source, R.id.et_height_cm, "field 'et_height_cm'", EditText.class);
    target.et_weight_kg = Utils.findRequiredViewAsType(source, R.id.et_weight_kg, "field 'et_weight_kg'", EditText.class);
    target.et_size_breast = Utils.findRequiredViewAsType(source, R.id.et_size_breast, "field 'et_size_breast'", EditText.class);
    target.et_size_waist = Utils.findRequiredViewAsType(source, R.id.et_size_waist, "field 'et_size_waist'", EditText.class);
    target.et_size_hip = Utils.findRequiredViewAsType(source, R.id.et_size_hip, "field 'et_size_hip'", EditText.class);
    target.et_size_cup = Utils.findRequiredViewAsType(source, R.id.et_size_cup, "field 'et_size_cup'", EditText.class);
    target.et_remark_chi = Utils.findRequiredViewAsType(source, R.id.et_remark_chi, "field 'et_remark_chi'", EditText.class);
    target.et_remark_eng = Utils.findRequiredViewAsType(source, R.id.et_remark_eng, "field 'et_remark_eng'", EditText.class);
    // The last four are project spinners; a view of another class under these ids fails the same
    // type check.
    target.sp_blood_type = Utils.findRequiredViewAsType(source, R.id.sp_blood_type, "field 'sp_blood_type'", MaterialSpinner.class);
    target.sp_site_id = Utils.findRequiredViewAsType(source, R.id.sp_site_id, "field 'sp_site_id'", MaterialSpinner.class);
    target.sp_girl_nationality_id = Utils.findRequiredViewAsType(source, R.id.sp_girl_nationality_id, "field 'sp_girl_nationality_id'", MaterialSpinner.class);
    target.sp_girl_status_id = Utils.findRequiredViewAsType(source, R.id.sp_girl_status_id, "field 'sp_girl_status_id'", MaterialSpinner.class);
  }

  /**
   * Subclasses that override unbind must call this one, because it both clears these fields and
   * guards against unbinding twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the holder from keeping the views reachable after the screen is
    // gone; holder methods that touch them afterwards throw NullPointerException.
    target.et_title_chi = null;
    target.et_title_eng = null;
    target.et_name_chi = null;
    target.et_name_eng = null;
    target.et_price = null;
    target.et_tel_chi = null;
    target.et_wechat_chi = null;
    target.et_line_chi = null;
    target.et_email_chi = null;
    target.et_yahoo_chi = null;
    target.et_skype_chi = null;
    target.et_whatsapp_chi = null;
    target.et_age = null;
    target.et_height_cm = null;
    target.et_weight_kg = null;
    target.et_size_breast = null;
    target.et_size_waist = null;
    target.et_size_hip = null;
    target.et_size_cup = null;
    target.et_remark_chi = null;

    target.et_remark_eng = null;
    target.sp_blood_type = null;
    target.sp_site_id = null;
    target.sp_girl_nationality_id = null;
    target.sp_girl_status_id = null;

    // target is dropped last, which marks this binding as spent for the check above.
    this.target = null;
  }
}
