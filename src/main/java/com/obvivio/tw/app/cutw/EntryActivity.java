/*
 * Runs the app's start screen. onCreate posts the build's version code to the server, and only a
 * successful check with no forced update loads the login layout and binds its views. A forced
 * update instead downloads an APK and hands it to the package installer, asking for storage
 * permission first and restarting the check once it is granted. Login posts the entered
 * credentials, stores the returned username and token in Config, then either opens MainActivity or
 * first shows each web dialog the server sent. Every server failure ends in operationFailure's
 * dialog.
 */
package com.obvivio.tw.app.cutw;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.obvivio.tw.app.cutw.component.BaseAppCompatActivity;
import com.obvivio.tw.app.cutw.data.AT;
import com.obvivio.tw.app.cutw.data.Config;
import com.obvivio.tw.app.cutw.lib.HttpOK;
import com.obvivio.tw.app.cutw.lib.Waterfall;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntryActivity
    extends BaseAppCompatActivity {

    /**
     * Request code for the storage-permission prompt; onRequestPermissionsResult matches on it to
     * resume the start-up flow.
     */
    public static final int ACT_ENTRY = 136;

    /**
     * These bound views stay null until the version check succeeds, because setContentView and
     * ButterKnife.bind run only in that callback, so the login and register clicks cannot happen
     * earlier.
     */
    @BindView(R.id.et_username)
    public EditText et_username;

    @BindView(R.id.et_password)
    public EditText et_password;

    @BindView(R.id.b_login)
    public Button b_login;

    @BindView(R.id.b_register)
    public Button b_register;

    @BindView(R.id.tv_version)
    public TextView tv_version;

    /**
     * Holds the activity so anonymous callbacks, where this means the callback itself, can pass it
     * as the Context or Activity.
     */
    private EntryActivity self;

    /**
     * Client for the App Indexing API.
     */
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        self = this;

        // Starts the version check; no layout is set yet, so the screen stays blank until the
        // server answers.
        setControl();

        // Built here so that onStart, which follows onCreate, has a client to connect.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Entry point of the start-up flow, also re-run after the storage permission is granted.
     */
    private void setControl() {
        xVersion();
    }

    // --------------------------------------------------------
    // Button Click
    // --------------------------------------------------------
    @OnClick(R.id.b_login)
    public void onLoginClick(Button b) {
        xLogin();
    }

    @OnClick(R.id.b_register)
    public void onRegisterClick(Button b) {
        gotoRegister();
    }
    
     // --------------------------------------------------------
    // 版本確認，一切從這邊開始
    // --------------------------------------------------------
    private void xVersion() {
        // Moshi serialises the public field by name, so version code 10 gives the body
        // {"version":10}.
        XVersion data = new XVersion(BuildConfig.VERSION_CODE);
        HttpOK.post(this, "/R-CHECK-VERSION", data.toJsonString(),
            new HttpOK.Complete() {
                @Override
                public void run(String str, JSONObject json) {

                    // A null json is handled as no connection to the server.
                    if (json == null) {
                        operationFailure(AT.get("無法連線到伺服器"));
                        return;
                    }

                    // 伺服器回報失敗
                    if (!json.optString("result", "").equals("success")) {
                        // Any result other than success, including a missing one, shows the
                        // server's error text run through AT.
                        operationFailure(AT.get(json.optString("error", "")));
                        return;
                    }

                    // On the forced-update path the login layout is never loaded; the APK is
                    // written as update.apk under Config.getFile().
                    if (json.optBoolean("is_force_update", false)) { // 強制更新 App
                        File out = new File(Config.getFile(), "update.apk");

                        // The download starts only when storage permission is already held;
                        // otherwise the request below defers everything to
                        // onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(self,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                            HttpOK.download(self, AT.get("下載更新檔"), json.optString("uri", ""), out,
                                new HttpOK.DownloadComplete() {
                                    @Override
                                    public void run(File out) {
                                        // install apk
                                        Log.v("jj", out.getAbsolutePath());
                                        // Opens the downloaded file with the package-installer
                                        // MIME type, then finishes this activity.
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.fromFile(out), "application/vnd.android.package-archive");
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                        }
                        else {
                            Log.d("info", "未取得權限，向使用者要求允許權限");
                            // The answer arrives in onRequestPermissionsResult under ACT_ENTRY,
                            // which re-runs the whole version check rather than just the download.
                            ActivityCompat.requestPermissions(self,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ACT_ENTRY);
                        }
                    }
                    else { // 版本檢驗沒有問題
                        // Only here is the layout inflated and the view fields bound; the fields
                        // are prefilled from Config's build defaults, and the version label reads
                        // 0.0.10-10 for name 0.0.10 and code 10.
                        setContentView(R.layout.activity_entry);
                        ButterKnife.bind(self);

                        et_username.setText(Config.getBuild().DEFAULT_USER);
                        et_password.setText(Config.getBuild().DEFAULT_PASS);
                        tv_version.setText(BuildConfig.VERSION_NAME+"-"+BuildConfig.VERSION_CODE);
                    }
                }
            });
    }

    /**
     * Request body for the version check; its public field name becomes the JSON key.
     */
    static public class XVersion {
        public int version;

        public XVersion(int v) {
            version = v;
        }

        public String toJsonString() {
            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<XVersion> jsonAdapter = moshi.adapter(XVersion.class);
            return jsonAdapter.toJson(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ACT_ENTRY:
                // An empty grantResults array, as when the prompt is interrupted, counts as a
                // denial.
                if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 權限通過
                    Log.d("info", "已取得權限");
                    // Restarts from the server check, so the forced update is confirmed again
                    // before the download begins.
                    setControl();
                }
                else { // 權限被拒絕
                    Log.d("info", "沒有取得權限");
                    this.operationFailure("權限不足，無法更新 ...");
                }
                break;
            default:
                break;
        }
    }

    // --------------------------------------------------------
    // 登入
    // --------------------------------------------------------
    private void xLogin() {
        // The username is final because the response callback stores it in Config after a
        // successful login; the password is only sent.
        final String s_username = et_username.getText().toString();
        String s_password = et_password.getText().toString();

        XLogin data = new XLogin(s_username, s_password);
        HttpOK.post(this, "/R-LOGIN", data.toJsonString(),

            new HttpOK.Complete() {
                public void run(String str, JSONObject json) {

                    if (json == null) {
                        operationFailure(AT.get("無法連線到伺服器"));
                        return;
                    }

                    // 伺服器認為登入不過關
                    if (!json.optString("result", "").equals("success")) {
                        operationFailure(AT.get(json.optString("error", "")));
                        return;
                    }

                    // Credentials are saved before any web dialog is shown; a missing token is
                    // saved as an empty string.
                    Config.username(self, s_username);
                    Config.accesstoken(self, json.optString("r_accesstoken", ""));

                    // 有沒有要執行什麼事呢？
                    if (json.optJSONArray("web") == null) {
                        // Only a missing web array goes straight to MainActivity; an empty array
                        // still goes through handleLoginMessage, which then runs only its final
                        // job.
                        gotoMain();
                    }
                    else {
                        handleLoginMessage(json);
                    }
                }
            });
    }

    /**
     * Login request body; Moshi writes the fields under their own names, r_username and
     * r_password.
     */
    static public class XLogin {
        public String r_username;
        public String r_password;

        public XLogin(String u, String p) {
            r_username = u;
            r_password = p;
        }

        public String toJsonString() {
            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<XLogin> jsonAdapter = moshi.adapter(XLogin.class);
            return jsonAdapter.toJson(this);
        }
    }

    // --------------------------------------------------------
    // 登入後程序
    // --------------------------------------------------------
    private void handleLoginMessage(JSONObject json) {
        JSONArray jsona = json.optJSONArray("web");
        // One job per web entry plus a final job; for example two entries give three jobs, with
        // indices 0 and 1 showing dialogs and index 2 opening MainActivity.
        final int size = jsona.length();

        // 登入後就要執行的任務
        Waterfall.WRunnable[] jobs = new Waterfall.WRunnable[size+1];

        // 線性顯示各對話盒
        for (int i = 0; i < size; i++) {
            // Each array element is turned back into a JSON string and parsed into a dialog
            // Option; it is final so the job below can capture it.
            final WebViewDialog.Option option =
                WebViewDialog.Option.fromJsonString(jsona.optJSONObject(i).toString());

            jobs[i] = new Waterfall.WRunnable() {
                // The job calls t only when its dialog is dismissed, so whatever Waterfall passes
                // as t waits on the user closing the dialog.
                public void run(final Runnable t, Handler current) {
                    // 需要對話盒確認
                    WebViewDialog dialog = new WebViewDialog(self, option);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            t.run();
                        }
                    }).show();
                }
            };
        }

        // 真正開始 MainActivity
        jobs[size] = new Waterfall.WRunnable() {
            // The last job never calls t, since no job follows it.
            public void run(final Runnable t, Handler current) {
                gotoMain();
            }
        };

        Waterfall.job(jobs);
    }

    // --------------------------------------------------------
    // 操作失敗
    // --------------------------------------------------------
    public void operationFailure(String message) {
        (new MaterialDialog.Builder(this))
            .title(AT.get("提示"))
            .content(AT.get("操作失敗") + (message != null? "\n\n"+message: ""))
            .positiveText(AT.get("確定"))
            .show();
    }

    // --------------------------------------------------------
    // 轉換到 MainActivity
    // --------------------------------------------------------
    private void gotoMain() {
        // Starts MainActivity without finishing this activity, so the entry screen stays on the
        // back stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    // --------------------------------------------------------
    // 轉換到 Register
    // --------------------------------------------------------
    private void gotoRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * App Indexing action describing a view of this page.
     */
    public Action getIndexApiAction() {
        // Describes this screen as a completed view action for App Indexing; onStart and onStop
        // both build it through this method.
        Thing object = new Thing.Builder()
            .setName("Entry Page")
            .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
            .build();
        return new Action.Builder(Action.TYPE_VIEW)
            .setObject(object)
            .setActionStatus(Action.STATUS_TYPE_COMPLETED)
            .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client connects before the view is reported, and in onStop the view is ended before
        // the client disconnects.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
