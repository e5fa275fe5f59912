/*
 * Runs an edit form for one Girl record that is fetched from and saved to a server. onCreate
 * inflates the layout, binds views into the activity and into a GirlAttributeUiViewHolder, then
 * runs a five-step chain under one progress dialog that cannot be cancelled. Three list requests
 * fill the site, nationality and status spinners, the detail request fills the form, and a last
 * step closes the dialog. Submitting copies the form into a Girl, checks three required fields and
 * posts it, finishing with RESULT_OK on success, while cancel finishes with RESULT_CANCELED. Every
 * server failure goes through operationFailure, which also undoes the loading-dialog state.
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
import com.obvivio.tw.app.cutw.data.Girl;
import com.obvivio.tw.app.cutw.lib.HttpOK;
import com.obvivio.tw.app.cutw.lib.Waterfall;
import com.obvivio.tw.app.cutw.lib.thirdparty.MaterialSpinner;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import org.json.JSONException;
import org.json.JSONObject;

public class GirlDetailEditActivity extends BaseAppCompatActivity {

    /**
     * Alias of the activity used inside the anonymous callbacks, where this would mean the
     * callback object.
     */
    public GirlDetailEditActivity self;

    @BindView(R.id.rl_main) public RelativeLayout rl_main;
    @BindView(R.id.b_submit) public Button b_submit;
    @BindView(R.id.b_cancel) public Button b_cancel;

    /**
     * Owns the form's input views and the copying between them and a Girl; assigned in setControl,
     * so it is null before onCreate.
     */
    public GirlAttributeUiViewHolder gvh;

    /**
     * Set only by xPreloadViewData, and closed either by the chain's last step or by
     * operationFailure.
     */
    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        setControl();
    }

    /**
     * Order matters here: binding needs the content view in place, onPostBind needs sp_blood_type
     * bound, and the preload writes into the bound spinners and text fields.
     */
    private void setControl() {
        setContentView(R.layout.activity_girl_detail_edit);

        gvh = new GirlAttributeUiViewHolder();
        // Binds the holder's fields to views in this activity's window, so every form view must be
        // part of activity_girl_detail_edit itself.
        ButterKnife.bind(gvh,this);
        ButterKnife.bind(this);
        gvh.onPostBind();

        xPreloadViewData();
    }

    /**
     * Turns a list reply into two parallel arrays, display names at index 0 and ids at index 1, as
     * setEntryData takes them. With total 2 and data [{r_name_chi:"X", r_id:"3"}, {r_name_chi:"Y",
     * r_id:"7"}] it returns {{"X","Y"},{"3","7"}}. A missing total gives two empty arrays. Callers
     * check first that data is an array.
     */
    private String[][] makeKeyValueData(JSONObject data){
        // The loop goes by total, not by the array's length.
        int total = data.optInt("total",0);
        String[] key = new String[total];
        String[] value = new String[total];
        for(int i = 0; i < total; i++){
            String name = "";
            String id = "";
            try {
                name = data.optJSONArray("data").getJSONObject(i).optString("r_name_chi","");
                id = data.optJSONArray("data").getJSONObject(i).optString("r_id","");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            key[i] = name;
            value[i] = id;
        }
        return new String[][]{key,value};
    }

    private void xPreloadViewData() {
        // One progress dialog covers the whole chain, so the per-request loading dialog is turned
        // off here and turned back on in the last step, or by operationFailure.
        HttpOK.showLoadingDialog = false;
        progressDialog = new MaterialDialog.Builder(self)
                .title(AT.get("載入中"))
                .cancelable(false)
                .progress(true, 0)
                .show();

        // Each step calls t.run() only on success, so any failure shows an error and stops the
        // chain; operationFailure closes the progress dialog, which cannot be cancelled.
        Waterfall.job(new Waterfall.WRunnable() {
            @Override
            public void run(Runnable t, Handler current) {
                // Each list request sends only the access token, and its reply handler moves to
                // the next step only after the spinner has been filled.
                HttpOK.post(self
                                , "/R-SITE-LIST"
                                , new XAccessToken(Config.accesstoken(self)).toJsonString()
                                , new HttpOK.Complete() {
                                    @Override
                                    public void run(String s, JSONObject data) {
                                        if (data == null) {
                                            operationFailure(AT.get("無法連線到伺服器"));
                                            return;
                                        }
                                        // A reply counts as good only with result "success" and a
                                        // data array; a missing result reads as "" and fails.
                                        boolean success = data.optString("result","").equals("success")
                                                && (data.optJSONArray("data")!=null);
                                        if(success){
                                            gvh.setSiteSpinnerData(makeKeyValueData(data));
                                            t.run();
                                        }
                                        else{
                                            operationFailure(data.optString("error",""));
                                        }
                                    }
                                }
                );
            }
        }, new Waterfall.WRunnable() {
            @Override
            public void run(Runnable t, Handler current) {
                HttpOK.post(self
                        , "/R-GIRL-NATIONALITY-LIST"
                        , new XAccessToken(Config.accesstoken(self)).toJsonString()
                        , new HttpOK.Complete() {
                            @Override
                            public void run(String s, JSONObject data) {
                                if (data == null) {
                                    operationFailure(AT.get("無法連線到伺服器"));
                                    return;
                                }
                                boolean success = data.optString("result","").equals("success")
                                        && (data.optJSONArray("data")!=null);
                                if(success){
                                    gvh.setGirlNationalityData(makeKeyValueData(data));
                                    t.run();
                                }
                                else{
                                    operationFailure(data.optString("error",""));
                                }
                            }
                        }
                );
            }
        }, new Waterfall.WRunnable() {
            @Override
            public void run(Runnable t, Handler current) {
                HttpOK.post(self
                        , "/R-GIRL-STATUS-LIST"
                        , new XAccessToken(Config.accesstoken(self)).toJsonString()
                        , new HttpOK.Complete() {
                            @Override
                            public void run(String s, JSONObject data) {
                                if (data == null) {
                                    operationFailure(AT.get("無法連線到伺服器"));
                                    return;
                                }
                                boolean success = data.optString("result","").equals("success")
                                        && (data.optJSONArray("data")!=null);
                                if(success){
                                    gvh.setGirlStatusData(makeKeyValueData(data));
                                    t.run();
                                }
                                else{
                                    operationFailure(data.optString("error",""));
                                }
                            }
                        }
                );
            }
        }, new Waterfall.WRunnable() {
            @Override
            public void run(Runnable t, Handler current) {
                // The detail load gets t wrapped in a Runnable, so the last step runs only after
                // the form has been filled.
                xLoadGirlData(new Runnable() {
                    @Override
                    public void run() {
                        t.run();
                    }
                });
            }
        }, new Waterfall.WRunnable() {
            @Override
            public void run(Runnable t, Handler current) {
                // Reached only when every earlier step has called its t; it restores the flag that
                // was cleared when the chain began.
                progressDialog.dismiss();
                HttpOK.showLoadingDialog = true;
                t.run();
            }
        });

    }

    /**
     * Fetches the record named by Config.girlId, fills the form from it, then runs callback. On
     * any failure callback is never run, so the caller's chain stops there.
     */
    protected void xLoadGirlData(Runnable callback){
        HttpOK.post(self
                , "/R-GIRL-DETAIL"
                , new XGirlDetail(Config.accesstoken(self),Config.girlId(self)).toJsonString()
                , new HttpOK.Complete() {
                    @Override
                    public void run(String s, JSONObject data) {
                        if (data == null) {
                            operationFailure(AT.get("無法連線到伺服器"));
                            return;
                        }
                        boolean success = data.optString("result","").equals("success")
                                && (data.optJSONArray("data")!=null) && data.optInt("total",0) > 0;
                        if(success){
                            int total = data.optInt("total",0);
                            Girl[] rows = new Girl[total];
                            for(int i = 0; i < total; i++){
                                // Every row is parsed even though only the first is shown; each
                                // row is turned back into a string for Girl.fromJsonString.
                                rows[i] = Girl.fromJsonString(data.optJSONArray("data").optJSONObject(i).toString());
                            }
                            // Takes the first row; a reply with total 0 has none and fails above.
                            gvh.loadFrom(rows[0]);
                            callback.run();
                        }
                        else{
                            operationFailure(data.optString("error",""));
                        }
                    }
                }
        );
    }

    /**
     * Request body carrying only the access token; Moshi writes public fields under their own
     * names, so the JSON key is r_accesstoken.
     */
    public static class XAccessToken {
        public String r_accesstoken;

        public XAccessToken(String accesstoken){
            r_accesstoken = accesstoken;
        }

        /**
         * Builds a new Moshi on each call; with default settings a null token is left out of the
         * JSON rather than written as null.
         */
        public String toJsonString(){
            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<XAccessToken> jsonAdapter = moshi.adapter(XAccessToken.class);
            return jsonAdapter.toJson(this);
        }
    }

    /**
     * Adds r_girl_id to the token body for the detail request.
     */
    public static class XGirlDetail extends XAccessToken {
        public String r_girl_id;

        public XGirlDetail(String accesstoken,String girl_id){
            super(accesstoken);
            r_girl_id = girl_id;
        }

        /**
         * Overridden because the XAccessToken adapter knows only that class's field and would drop
         * r_girl_id; this subclass adapter also writes the inherited r_accesstoken.
         */
        @Override
        public String toJsonString(){
            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<XGirlDetail> jsonAdapter = moshi.adapter(XGirlDetail.class);
            return jsonAdapter.toJson(this);
        }
    }

    /**
     * Submit body: the token, plus the whole Girl nested as an object under r_girl_data.
     */
    public static class XSubmit extends XAccessToken {
        public Girl r_girl_data;

        public XSubmit(String accesstoken,Girl girl_data){
            super(accesstoken);
            r_girl_data = girl_data;
        }

        @Override
        public String toJsonString(){
            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<XSubmit> jsonAdapter = moshi.adapter(XSubmit.class);
            return jsonAdapter.toJson(this);
        }
    }

    /**
     * Groups every input of the form, fills the spinner choices and copies values between the
     * views and a Girl in both directions; its fields stay null until ButterKnife.bind runs.
     */
    public static class GirlAttributeUiViewHolder {

        @BindView(R.id.et_title_chi) public EditText et_title_chi;
        @BindView(R.id.et_title_eng) public EditText et_title_eng;
        @BindView(R.id.et_name_chi) public EditText et_name_chi;
        @BindView(R.id.et_name_eng) public EditText et_name_eng;
        @BindView(R.id.et_price) public EditText et_price;
        @BindView(R.id.et_tel_chi) public EditText et_tel_chi;
        @BindView(R.id.et_wechat_chi) public EditText et_wechat_chi;
        @BindView(R.id.et_line_chi) public EditText et_line_chi;
        @BindView(R.id.et_email_chi) public EditText et_email_chi;
        @BindView(R.id.et_yahoo_chi) public EditText et_yahoo_chi;
        @BindView(R.id.et_skype_chi) public EditText et_skype_chi;
        @BindView(R.id.et_whatsapp_chi) public EditText et_whatsapp_chi;
        @BindView(R.id.et_age) public EditText et_age;
        @BindView(R.id.et_height_cm) public EditText et_height_cm;
        @BindView(R.id.et_weight_kg) public EditText et_weight_kg;
        @BindView(R.id.et_size_breast) public EditText et_size_breast;
        @BindView(R.id.et_size_waist) public EditText et_size_waist;
        @BindView(R.id.et_size_hip) public EditText et_size_hip;
        @BindView(R.id.et_size_cup) public EditText et_size_cup;
        @BindView(R.id.et_remark_chi) public EditText et_remark_chi;
        @BindView(R.id.et_remark_eng) public EditText et_remark_eng;
        @BindView(R.id.sp_blood_type) public MaterialSpinner sp_blood_type;
        @BindView(R.id.sp_site_id) public MaterialSpinner sp_site_id;
        @BindView(R.id.sp_girl_nationality_id) public MaterialSpinner sp_girl_nationality_id;
        @BindView(R.id.sp_girl_status_id) public MaterialSpinner sp_girl_status_id;

        /**
         * Each setter takes the names-and-ids pair from makeKeyValueData, with names at index 0
         * and ids at index 1.
         */
        public void setSiteSpinnerData(String[][] keyvalue){
            sp_site_id.setEntryData(keyvalue[0],keyvalue[1]);
        }

        public void setGirlNationalityData(String[][] keyvalue){
            sp_girl_nationality_id.setEntryData(keyvalue[0],keyvalue[1]);
        }

        public void setGirlStatusData(String[][] keyvalue){
            sp_girl_status_id.setEntryData(keyvalue[0],keyvalue[1]);
        }

        /**
         * Blood type choices are fixed in the app rather than fetched. Labels go through AT.get
         * while the values stay untranslated, and the first choice maps to the empty value.
         */
        public void onPostBind(){
            String[] blood_type_key = new String[]{AT.get("未指定"),AT.get("A 型"),AT.get("B 型"),AT.get("AB 型"),AT.get("O 型")};
            String[] blood_type_value = new String[]{"","A","B","AB","O"};
            sp_blood_type.setEntryData(blood_type_key,blood_type_value);

        }

        /**
         * An empty field gives the empty string, which is what validateGirlData tests the text
         * fields against.
         */
        private String getText(EditText editText){
            return editText.getText().toString();
        }

        /**
         * Copies the views into a fresh Girl through the overload below.
         */
        public Girl loadTo(){
            Girl data = new Girl();
            loadTo(data);
            return data;
        }

        /**
         * Overwrites the record's form-backed fields from the views. Each contact input fills both
         * its Chi and Eng field with the same text: typing 0912 in et_tel_chi sets s_telChi and
         * s_telEng to 0912. Fields this method never writes, such as s_id, keep their values,
         * which is why xSubmit sets s_id afterwards.
         */
        public void loadTo(Girl data){
            data.s_nameChi = getText(et_name_chi);
            data.s_nameEng = getText(et_name_eng);

            data.s_titleChi = getText(et_title_chi);
            data.s_titleEng = getText(et_title_eng);

            data.s_price = getText(et_price);

            data.s_telChi = getText(et_tel_chi);
            data.s_telEng = getText(et_tel_chi);

            data.s_wechatChi = getText(et_wechat_chi);
            data.s_wechatEng = getText(et_wechat_chi);

            data.s_lineChi = getText(et_line_chi);
            data.s_lineEng = getText(et_line_chi);

            data.s_emailChi = getText(et_email_chi);
            data.s_emailEng = getText(et_email_chi);

            data.s_skypeChi = getText(et_skype_chi);
            data.s_skypeEng = getText(et_skype_chi);

            data.s_yahooChi = getText(et_yahoo_chi);
            data.s_yahooEng = getText(et_yahoo_chi);

            data.s_whatsappChi = getText(et_whatsapp_chi);
            data.s_whatsappEng = getText(et_whatsapp_chi);

            data.s_age = getText(et_age);
            data.s_heightCm = getText(et_height_cm);
            data.s_weightKg = getText(et_weight_kg);

            data.s_sizeBreast = getText(et_size_breast);
            data.s_sizeWaist = getText(et_size_waist);
            data.s_sizeHip = getText(et_size_hip);
            data.s_sizeCup = getText(et_size_cup);

            data.s_remarkChi = getText(et_remark_chi);
            data.s_remarkEng = getText(et_remark_eng);

            data.s_bloodType = sp_blood_type.getSelectedValue();
            data.s_girlNationalityId = sp_girl_nationality_id.getSelectedValue();
            data.s_girlStatusId = sp_girl_status_id.getSelectedValue();
        }

        /**
         * Reverse of loadTo: only the Chi contact fields are read, matching loadTo writing the
         * same text to both languages.
         */
        public void loadFrom(Girl data){
            et_name_chi.setText(data.s_nameChi);
            et_name_eng.setText(data.s_nameEng);

            et_title_chi.setText(data.s_titleChi);
            et_title_eng.setText(data.s_titleEng);

            et_price.setText(data.s_price);

            et_tel_chi.setText(data.s_telChi);

            et_wechat_chi.setText(data.s_wechatChi);

            et_line_chi.setText(data.s_lineChi);

            et_email_chi.setText(data.s_emailChi);

            et_skype_chi.setText(data.s_skypeChi);

            et_yahoo_chi.setText(data.s_yahooChi);

            et_whatsapp_chi.setText(data.s_whatsappChi);

            et_age.setText(data.s_age);
            et_height_cm.setText(data.s_heightCm);
            et_weight_kg.setText(data.s_weightKg);

            et_size_breast.setText(data.s_sizeBreast);
            et_size_waist.setText(data.s_sizeWaist);
            et_size_hip.setText(data.s_sizeHip);
            et_size_cup.setText(data.s_sizeCup);

            et_remark_chi.setText(data.s_remarkChi);
            et_remark_eng.setText(data.s_remarkEng);

            sp_blood_type.setSelection(data.s_bloodType);
            sp_girl_nationality_id.setSelection(data.s_girlNationalityId);
            sp_girl_status_id.setSelection(data.s_girlStatusId);
        }
    }

    /**
     * A null message shows only the generic failure text; an empty string still adds the blank
     * separator lines. A failed load also closes the load's progress dialog.
     */
    public void operationFailure(String message){
        if (progressDialog != null) progressDialog.dismiss();
        // Restores the flag that xPreloadViewData cleared, since a failed chain never reaches the
        // step that would restore it.
        HttpOK.showLoadingDialog = true;
        new MaterialDialog.Builder(this)
                .title(AT.get("提示"))
                .content(AT.get("操作失敗") + ((message!=null)?"\n\n"+message:""))
                .positiveText(AT.get("確定"))
                .show();
    }

    /**
     * Shows a short toast, then returns RESULT_OK to the caller through finishSuccess.
     */
    public void operationSuccessExit(){
        Toast.makeText(this,AT.get("操作成功"),Toast.LENGTH_SHORT).show();
        finishSuccess();
    }

    /**
     * Checks the three required fields in order and reports only the first empty one in a
     * Snackbar. With both name and title empty, the user sees only the name message and has to fix
     * the fields one at a time. Returns true only when all three are non-empty.
     */
    protected boolean validateGirlData(Girl girl){
        boolean ok = false;
        if(girl.s_nameChi.equals("")){
            Snackbar.make(rl_main,AT.get("「簡稱(中)」不能留空"),Snackbar.LENGTH_LONG).show();
        }
        else if(girl.s_titleChi.equals("")){
            Snackbar.make(rl_main,AT.get("「名稱(中)」不能留空"),Snackbar.LENGTH_LONG).show();
        }
        else if(girl.s_girlStatusId.equals("")){
            Snackbar.make(rl_main,AT.get("「狀態」不能留空"),Snackbar.LENGTH_LONG).show();
        }
        else {
            ok = true;
        }

        return ok;
    }

    /**
     * Collects the form, adds the record id and posts only if validation passes. On failure the
     * screen stays open with a dialog; on success it closes.
     */
    protected void xSubmit(){
        Girl data = gvh.loadTo();
        data.s_id = Config.girlId(this); // 應該放入 loadTo 之中。
        if(validateGirlData(data)){
            HttpOK.post(this
                    , "/R-GIRL-DETAIL-EDIT"
                    , new XSubmit(Config.accesstoken(this), data).toJsonString()
                    , new HttpOK.Complete() {
                        @Override
                        public void run(String s, JSONObject data) {
                            if (data == null) {
                                operationFailure(AT.get("無法連線到伺服器"));
                                return;
                            }
                            // Unlike the load replies, success here needs only result "success";
                            // no data array is checked.
                            boolean success = data.optString("result","").equals("success");
                            if(success){
                                operationSuccessExit();
                            }
                            else{
                                operationFailure(data.optString("error",""));
                            }
                        }
                    }
            );
        }
    }

    /**
     * Wired up by ButterKnife.bind(this) in setControl; the click only starts xSubmit, which may
     * stop at validation.
     */
    @OnClick(R.id.b_submit)
    public void onSubmitClick(Button b){
        xSubmit();
    }

    @OnClick(R.id.b_cancel)
    public void onCancelClick(Button b){
        finishCancel();
    }

    public void finishSuccess(){
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Finishes without any request, so RESULT_CANCELED tells the caller nothing was posted.
     */
    public void finishCancel(){
        setResult(RESULT_CANCELED);
        finish();
    }
}
