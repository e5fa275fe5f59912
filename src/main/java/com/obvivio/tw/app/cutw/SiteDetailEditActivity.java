/*
 * Shows a form for editing one site's details, fills its three pick lists and the current values
 * from the server, and posts the edited site back. onCreate binds the views, then xPreloadViewData
 * runs five Waterfall steps: girl type list, site status list, location list, the site detail
 * itself, and a last step that closes the progress dialog. Each step moves on only when its reply
 * succeeds; otherwise operationFailure ends the chain with a message. On submit the form is read
 * into a Site, checked by validateSiteData and posted; success finishes with RESULT_OK and cancel
 * with RESULT_CANCELED. HttpOK.showLoadingDialog is a shared flag turned off while the preload's
 * own dialog is up.
 */
package com.obvivio.tw.app.cutw;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obvivio.tw.app.cutw.component.BaseAppCompatActivity;
import com.obvivio.tw.app.cutw.data.AT;
import com.obvivio.tw.app.cutw.data.Config;
import com.obvivio.tw.app.cutw.data.Site;
import com.obvivio.tw.app.cutw.lib.HttpOK;
import com.obvivio.tw.app.cutw.lib.Waterfall;
import com.obvivio.tw.app.cutw.lib.thirdparty.MaterialSpinner;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteDetailEditActivity extends BaseAppCompatActivity {

    /**
     * Set in onCreate and used inside the anonymous callbacks, where this would refer to the
     * callback object rather than the activity.
     */
    public SiteDetailEditActivity self;

    /**
     * Anchor view for the validation Snackbars.
     */
    @BindView(R.id.rl_main)
    public RelativeLayout rl_main;

    @BindView(R.id.b_submit)
    public Button b_submit;

    @BindView(R.id.b_cancel)
    public Button b_cancel;

    /**
     * Created by xPreloadViewData and null before that, which is why operationFailure checks it
     * before dismissing.
     */
    private MaterialDialog progressDialog;

    /**
     * Holds the form's input views, bound apart from the activity's own fields, and copies values
     * between them and a Site.
     */
    static public class SiteAttributeUiViewHolder {

        @BindView(R.id.et_title_chi)
        public EditText et_title_chi;

        @BindView(R.id.et_title_eng)
        public EditText et_title_eng;

        @BindView(R.id.et_name_chi)
        public EditText et_name_chi;

        @BindView(R.id.et_name_eng)
        public EditText et_name_eng;

        @BindView(R.id.et_contact_chi)
        public EditText et_contact_chi;

        @BindView(R.id.et_address_chi)
        public EditText et_address_chi;

        @BindView(R.id.et_address_eng)
        public EditText et_address_eng;

        @BindView(R.id.et_wechat_chi)
        public EditText et_wechat_chi;

        @BindView(R.id.et_line_chi)
        public EditText et_line_chi;

        @BindView(R.id.et_email_chi)
        public EditText et_email_chi;

        @BindView(R.id.et_skype_chi)
        public EditText et_skype_chi;

        @BindView(R.id.et_yahoo_chi)
        public EditText et_yahoo_chi;

        @BindView(R.id.et_whatsapp_chi)
        public EditText et_whatsapp_chi;

        @BindView(R.id.et_open_hour_chi)
        public EditText et_open_hour_chi;

        @BindView(R.id.et_open_hour_eng)
        public EditText et_open_hour_eng;

        @BindView(R.id.et_consume_chi)
        public EditText et_consume_chi;

        @BindView(R.id.et_consume_eng)
        public EditText et_consume_eng;

        @BindView(R.id.et_remark_chi)
        public EditText et_remark_chi;

        @BindView(R.id.et_remark_eng)
        public EditText et_remark_eng;

        @BindView(R.id.sp_girl_type_id)
        public MaterialSpinner sp_girl_type_id;

        @BindView(R.id.sp_site_status_id)
        public MaterialSpinner sp_site_status_id;

        @BindView(R.id.sp_location_id)
        public MaterialSpinner sp_location_id;

        /**
         * data[0] holds the labels and data[1] the matching ids, in the shape makeKeyValueData
         * returns.
         */
        public void setGirlTypeSpinnerData(String[][] data) {
            sp_girl_type_id.setEntryData(data[0], data[1]);
        }

        public void setSiteStatusSpinnerData(String[][] data) {
            sp_site_status_id.setEntryData(data[0], data[1]);
        }

        public void setLocationSpinnerData(String[][] data) {
            sp_location_id.setEntryData(data[0], data[1]);
        }

        private String getText(EditText et) {
            return et.getText().toString();
        }

        /**
         * Reads the form into a fresh Site; s_id is not set here, so xSubmit fills it afterwards.
         */
        public Site loadTo() {
            Site site = new Site();
            loadTo(site);
            return site;
        }

        /**
         * Contact, WeChat, LINE, email, Skype, Yahoo and WhatsApp have only a Chinese box, so both
         * the Chi and the Eng field of each take that box's text.
         */
        public void loadTo(Site site) {
            site.s_titleChi = getText(et_title_chi);
            site.s_titleEng = getText(et_title_eng);
            site.s_nameChi = getText(et_name_chi);
            site.s_nameEng = getText(et_name_eng);
            site.s_contactChi = getText(et_contact_chi);
            site.s_contactEng = getText(et_contact_chi);
            site.s_addressChi = getText(et_address_chi);
            site.s_addressEng = getText(et_address_eng);
            site.s_wechatChi = getText(et_wechat_chi);
            site.s_wechatEng = getText(et_wechat_chi);
            site.s_lineChi = getText(et_line_chi);
            site.s_lineEng = getText(et_line_chi);
            site.s_emailChi = getText(et_email_chi);
            site.s_emailEng = getText(et_email_chi);
            site.s_skypeChi = getText(et_skype_chi);
            site.s_skypeEng = getText(et_skype_chi);
            site.s_yahooChi = getText(et_yahoo_chi);
            site.s_yahooEng = getText(et_yahoo_chi);
            site.s_whatsappChi = getText(et_whatsapp_chi);
            site.s_whatsappEng = getText(et_whatsapp_chi);
            site.s_openHourChi = getText(et_open_hour_chi);
            site.s_openHourEng = getText(et_open_hour_eng);
            site.s_consumeChi = getText(et_consume_chi);
            site.s_consumeEng = getText(et_consume_eng);
            site.s_remarkChi = getText(et_remark_chi);
            site.s_remarkEng = getText(et_remark_eng);
            site.s_girlTypeId = sp_girl_type_id.getSelectedValue();
            site.s_siteStatusId = sp_site_status_id.getSelectedValue();
            site.s_locationId = sp_location_id.getSelectedValue();
        }

        /**
         * Only Chi values feed the single-language boxes, so stored Eng values of those fields are
         * not shown and are replaced by the Chi text on the next loadTo.
         */
        public void loadFrom(Site site) {
            et_title_chi.setText(site.s_titleChi);
            et_title_eng.setText(site.s_titleEng);
            et_name_chi.setText(site.s_nameChi);
            et_name_eng.setText(site.s_nameEng);
            et_contact_chi.setText(site.s_contactChi);
            et_address_chi.setText(site.s_addressChi);
            et_address_eng.setText(site.s_addressEng);
            et_wechat_chi.setText(site.s_wechatChi);
            et_line_chi.setText(site.s_lineChi);
            et_email_chi.setText(site.s_emailChi);
            et_skype_chi.setText(site.s_skypeChi);
            et_yahoo_chi.setText(site.s_yahooChi);
            et_whatsapp_chi.setText(site.s_whatsappChi);
            et_open_hour_chi.setText(site.s_openHourChi);
            et_open_hour_eng.setText(site.s_openHourEng);
            et_consume_chi.setText(site.s_consumeChi);
            et_consume_eng.setText(site.s_consumeEng);
            et_remark_chi.setText(site.s_remarkChi);
            et_remark_eng.setText(site.s_remarkEng);
            // The preload fills all three spinner lists before xLoadSiteData calls this, so the
            // stored ids are selected among entries that are already present.
            sp_girl_type_id.setSelection(site.s_girlTypeId);
            sp_site_status_id.setSelection(site.s_siteStatusId);
            sp_location_id.setSelection(site.s_locationId);
        }
    }

    /**
     * Bound in setControl and shared by the preload callbacks and xSubmit.
     */
    public SiteAttributeUiViewHolder svh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before setControl because the preload started there builds its dialog and
        // requests with self.
        self = this;
        setControl();
    }

    private void setControl() {
        setContentView(R.layout.activity_site_detail_edit);
        svh = new SiteAttributeUiViewHolder();
        // The holder is bound against the activity's content view, so setContentView has to come
        // first; the holder and the activity are bound in two separate calls.
        ButterKnife.bind(svh, this);
        ButterKnife.bind(this);

        // Starts the network preload as soon as the views exist; until it ends, the form shows
        // empty boxes.
        xPreloadViewData();
    }

    // Splits the "data" list into display names (key) and ids (value) for the spinners
    private String[][] makeKeyValueData(JSONObject json) {
        // The loop is driven by total, not by the array length. Example: total 2 with data
        // [{r_name_chi:A, r_id:1},{r_name_chi:B, r_id:2}] gives {{A,B},{1,2}}; a missing total
        // gives two empty arrays.
        int size = json.optInt("total", 0);
        String[] key = new String[size];
        String[] val = new String[size];
        for (int i = 0; i < size; i++) {
            String name = "";
            String id = "";
            try {
                // If data has fewer entries than total, getJSONObject throws JSONException, which
                // is caught, so that slot keeps an empty name and id. A missing data array would
                // throw NullPointerException instead; every caller checks for it first.
                name = json.optJSONArray("data").getJSONObject(i).optString("r_name_chi", "");
                id = json.optJSONArray("data").getJSONObject(i).optString("r_id", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            key[i] = name;
            val[i] = id;
        }
        return new String[][]{key, val};
    }

    /**
     * Request body that carries only the access token; Moshi writes its public field under its own
     * name, r_accesstoken.
     */
    public static class XAccessToken {
        public String r_accesstoken;

        public XAccessToken(String accesstoken) {
            r_accesstoken = accesstoken;
        }

        /**
         * A new Moshi instance and adapter are built on every call.
         */
        public String toJsonString() {
            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<XAccessToken> jsonAdapter = moshi.adapter(XAccessToken.class);
            return jsonAdapter.toJson(this);
        }
    }

    /**
     * Adds the site id for the detail request; toJsonString is redeclared with an XSiteDetail
     * adapter so that r_site_id is written along with the token.
     */
    public static class XSiteDetail extends XAccessToken {
        public String r_site_id;

        public XSiteDetail(String accesstoken, String siteId) {
            super(accesstoken);
            r_site_id = siteId;
        }

        public String toJsonString() {
            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<XSiteDetail> jsonAdapter = moshi.adapter(XSiteDetail.class);
            return jsonAdapter.toJson(this);
        }
    }

    /**
     * Wraps the whole edited Site under r_site_data, so Moshi serializes Site's fields inside the
     * request.
     */
    public static class XSubmit extends XAccessToken {
        public Site r_site_data;

        public XSubmit(String accesstoken, Site site) {
            super(accesstoken);
            r_site_data = site;
        }

        public String toJsonString() {
            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<XSubmit> jsonAdapter = moshi.adapter(XSubmit.class);
            return jsonAdapter.toJson(this);
        }
    }

    private void xPreloadViewData() {
        // Turned off for the whole preload and turned back on either by the last step or by
        // operationFailure.
        HttpOK.showLoadingDialog = false;
        // Non-cancelable indeterminate dialog that stays up across all five steps.
        progressDialog = new MaterialDialog.Builder(self).title(AT.get("載入中"))
                .cancelable(false).progress(true, 0).show();

        // Each step receives t, the continuation into the next step, and calls it only after its
        // own work succeeds.
        Waterfall.job(new Waterfall.WRunnable() {
            @Override
            public void run(final Runnable t, Handler current) {
                // Each list request sends only the token.
                HttpOK.post(self, "/R-GIRL-TYPE-LIST", new XAccessToken(Config.accesstoken(self)).toJsonString(), new HttpOK.Complete() {
                    @Override
                    public void run(String rawString, JSONObject json) {
                        if (json == null) {
                            operationFailure(AT.get("無法連線到伺服器"));
                        } else {
                            // Success needs result "success" and a data array; total is not
                            // checked, so total 0 gives an empty spinner and the chain still moves
                            // on.
                            if (json.optString("result", "").equals("success") && json.optJSONArray("data") != null) {
                                svh.setGirlTypeSpinnerData(makeKeyValueData(json));
                                // Moving on to the next step only happens on success. On any
                                // failure t is not run, so the chain stops, and operationFailure
                                // closes the progress dialog and turns showLoadingDialog back on.
                                t.run();
                            } else {
                                // A reply without an error key passes an empty string, which still
                                // adds the blank separator lines in operationFailure.
                                operationFailure(json.optString("error", ""));
                            }
                        }
                    }
                });
            }
        }, new Waterfall.WRunnable() {

            @Override
            public void run(final Runnable t, Handler current) {
                HttpOK.post(self, "/R-SITE-STATUS-LIST", new XAccessToken(Config.accesstoken(self)).toJsonString(), new HttpOK.Complete() {
                    @Override
                    public void run(String rawString, JSONObject json) {
                        if (json == null) {
                            operationFailure(AT.get("無法連線到伺服器"));
                        } else {
                            if (json.optString("result", "").equals("success") && json.optJSONArray("data") != null) {
                                // Fills the site status spinner; a failure here leaves the girl
                                // type list filled and the rest empty.
                                svh.setSiteStatusSpinnerData(makeKeyValueData(json));
                                t.run();
                            } else {
                                operationFailure(json.optString("error", ""));
                            }
                        }
                    }
                });
            }
        }, new Waterfall.WRunnable() {

            @Override
            public void run(final Runnable t, Handler current) {
                HttpOK.post(self, "/R-LOCATION-LIST", new XAccessToken(Config.accesstoken(self)).toJsonString(), new HttpOK.Complete() {
                    @Override
                    public void run(String rawString, JSONObject json) {
                        if (json == null) {
                            operationFailure(AT.get("無法連線到伺服器"));
                        } else {
                            if (json.optString("result", "").equals("success") && json.optJSONArray("data") != null) {
                                // Last of the three lists, so all spinners hold entries before the
                                // site detail selects values in them.
                                svh.setLocationSpinnerData(makeKeyValueData(json));
                                t.run();
                            } else {
                                operationFailure(json.optString("error", ""));
                            }
                        }
                    }
                });
            }
        }, new Waterfall.WRunnable() {
            @Override
            public void run(final Runnable t, Handler current) {
                // Passes a runnable that forwards to t, so the chain continues only if the site
                // detail loads.
                xLoadSiteData(new Runnable() {
                    @Override
                    public void run() {
                        t.run();
                    }
                });
            }
        }, new Waterfall.WRunnable() {
            // Besides operationFailure, this is where the progress dialog is dismissed and
            // HttpOK's loading dialog is turned back on.
            @Override
            public void run(Runnable t, Handler current) {
                // Reached only when all four earlier steps called their continuation.
                progressDialog.dismiss();
                HttpOK.showLoadingDialog = true;
                t.run();
            }
        });
    }

    /**
     * Fills the form from the first site in the response and calls callback only on success. A
     * reply with total 0 has no site and counts as a failure. If "data" is shorter than total,
     * optJSONObject returns null and toString() throws a NullPointerException.
     */
    protected void xLoadSiteData(final Runnable callback) {

        // The token and the site id both come from Config for the current context.
        HttpOK.post(self, "/R-SITE-DETAIL", new XSiteDetail(Config.accesstoken(self), Config.siteId(self)).toJsonString(), new HttpOK.Complete() {
            @Override
            public void run(String rawString, JSONObject json) {
                if (json == null) {
                    operationFailure(AT.get("無法連線到伺服器"));
                } else {
                    // Unlike the list steps, total must be above zero, because site[0] is read
                    // below.
                    if (json.optString("result", "").equals("success") && json.optJSONArray("data") != null && json.optInt("total", 0) > 0) {
                        int size = json.optInt("total", 0);
                        // Every entry up to total is parsed, but only the first one feeds the
                        // form.
                        final Site[] site = new Site[size];
                        for (int i = 0; i < size; i++) {
                            site[i] = Site.fromJsonString(json.optJSONArray("data").optJSONObject(i).toString());
                        }
                        // Selecting spinner values here relies on the list steps having already
                        // run.
                        svh.loadFrom(site[0]);
                        callback.run();
                    } else {
                        operationFailure(json.optString("error", ""));
                    }
                }
            }
        });
    }

    /**
     * A null error shows only the generic failure text. An empty string, which is what the callers
     * pass when the response has no "error", still adds the blank separator lines. A failed load
     * also closes the load's progress dialog.
     */
    public void operationFailure(String error) {
        if (progressDialog != null) progressDialog.dismiss();
        // Restores the flag that xPreloadViewData turned off; on submit failures the flag is set
        // to true again.
        HttpOK.showLoadingDialog = true;
        new MaterialDialog.Builder(this).title(AT.get("提示")).content(AT.get("操作失敗") + (error != null ? "\n\n" + error : "")).positiveText(AT.get("確定")).show();
    }

    /**
     * A short toast, then the activity closes with RESULT_OK.
     */
    public void operationSuccessExit() {
        Toast.makeText(this, AT.get("操作成功"), Toast.LENGTH_SHORT).show();
        finishSuccess();
    }

    /**
     * Checks the required values in a fixed order and shows a Snackbar only for the first empty
     * one; returns true only when all five are non-empty. Example: title filled but name empty
     * shows the name message and returns false. A null value throws NullPointerException at
     * equals.
     */
    protected boolean validateSiteData(Site site) {
        boolean ret = false;
        if (site.s_titleChi.equals("")) {
            Snackbar.make(rl_main, AT.get("「簡稱(中)」不能留空"), Snackbar.LENGTH_LONG).show();
        } else if (site.s_nameChi.equals("")) {
            Snackbar.make(rl_main, AT.get("「名稱(中)」不能留空"), Snackbar.LENGTH_LONG).show();
        } else if (site.s_girlTypeId.equals("")) {
            Snackbar.make(rl_main, AT.get("「種類」不能留空"), Snackbar.LENGTH_LONG).show();
        } else if (site.s_locationId.equals("")) {
            Snackbar.make(rl_main, AT.get("「地區」不能留空"), Snackbar.LENGTH_LONG).show();
        } else if (site.s_siteStatusId.equals("")) {
            Snackbar.make(rl_main, AT.get("「狀態」不能留空"), Snackbar.LENGTH_LONG).show();
        } else {
            ret = true;
        }
        return ret;
    }

    protected void xSubmit() {
        // The form is read fresh on each click, so edits made after a failed submit are included.
        Site site = svh.loadTo();
        site.s_id = Config.siteId(this);

        // When validation fails, nothing is posted and the Snackbar is the only feedback.
        if (validateSiteData(site)) {
            HttpOK.post(this, "/R-SITE-DETAIL-EDIT", new XSubmit(Config.accesstoken(this), site).toJsonString(), new HttpOK.Complete() {
                @Override
                public void run(String rawString, JSONObject json) {
                    if (json == null) {
                            operationFailure(AT.get("無法連線到伺服器"));
                        } else if (!json.optString("result", "").equals("success")) {
                            operationFailure(json.optString("error", ""));
                        } else {
                            // Only a reply with result "success" closes the activity.
                            operationSuccessExit();
                        }

                }
            });
        }
    }

    /**
     * Bound by ButterKnife.bind(this) in setControl; each click starts its own request.
     */
    @OnClick(R.id.b_submit)
    public void onSubmitClick(Button view) {
        xSubmit();
    }

    @OnClick(R.id.b_cancel)
    public void onCancelClick(Button view) {
        // Leaves without posting anything; edits in the form are discarded.
        finishCancel();
    }

    public void finishSuccess() {
        // The result code lets the calling screen tell a saved edit from a cancel.
        setResult(RESULT_OK);
        finish();
    }

    public void finishCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

}
