/*
 * A sign-up screen that shows the build version and posts the entered email to the server once the
 * user has typed it identically twice. The reply is shown in a dialog, either as success or as a
 * failure with the server's error text. XRegister builds the request body by having Moshi
 * serialize its single public field.
 */
package com.obvivio.tw.app.cutw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obvivio.tw.app.cutw.component.BaseAppCompatActivity;
import com.obvivio.tw.app.cutw.data.AT;
import com.obvivio.tw.app.cutw.lib.HttpOK;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import org.json.JSONObject;

public class RegisterActivity extends BaseAppCompatActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // self is set before setControl, because ButterKnife binds through it.
    self = this;
    setControl();
  }

  private void setControl() {
    setContentView(R.layout.activity_register);
    ButterKnife.bind(self);
    // The version name and code are joined with a dash; for example, name 1.0 and code 3 show as
    // 1.0-3.
    tv_version.setText(BuildConfig.VERSION_NAME+"-"+BuildConfig.VERSION_CODE);
  }

  @OnClick(R.id.b_back)
  public void onBackClick(Button b) {
    finish();
  }

  @OnClick(R.id.b_register)
  public void onRegisterClick(Button b) {
    xRegister();
  }

  private void xRegister() {
    String s_username = et_username.getText().toString();
    String s_cusername = et_cusername.getText().toString();
    // The comparison is exact and case-sensitive, so a mismatch shows a failure dialog and no
    // request is sent.
    if(!s_username.equals(s_cusername)) {
      operationFailure(AT.get("電郵地址和確認電郵地址不符"));
    }
    else {
      HttpOK.post(this, "/R-REGISTER", new XRegister(s_username).toJsonString(), new HttpOK.Complete() {
        @Override
        public void run(String jsonString, JSONObject json) {
          // A null JSON object means no parsed reply. Any result value other than "success",
          // including a missing one, shows the server's error string, which is also passed through
          // AT.get.
          if (json == null)
            operationFailure(AT.get("無法連線到伺服器"));
          else if (!json.optString("result", "").equals("success"))
            operationFailure(AT.get(json.optString("error", "")));
          else
            operationSuccess(AT.get("密碼已經發送到你的電郵地址，請查閱你的電郵以取後登入資訊。"));
        }
      });
    }
  }

  /**
   * A null message leaves out the blank line and the detail text; only the generic success line is
   * shown.
   */
  public void operationSuccess(String message) {
    new MaterialDialog.Builder(this)
            .title(AT.get("提示"))
            .content(AT.get("操作成功") + (message != null ? "\n\n" + message : ""))
            .positiveText(AT.get("確定"))
            .show();
  }

  /**
   * A null error shows only the generic failure line; an empty error string still adds two blank
   * lines.
   */
  public void operationFailure(String error) {
    new MaterialDialog.Builder(this)
            .title(AT.get("提示"))
            .content(AT.get("操作失敗") + (error != null ? "\n\n" + error : ""))
            .positiveText(AT.get("確定"))
            .show();
  }

  @BindView(R.id.tv_version)
  public TextView tv_version;
  @BindView(R.id.et_username)
  public EditText et_username;
  @BindView(R.id.et_cusername)
  public EditText et_cusername;
  @BindView(R.id.b_register)
  public Button b_register;
  @BindView(R.id.b_back)
  public Button b_back;
  private RegisterActivity self;

  public static class XRegister {
    public String r_username;

    public XRegister(String s_username) {
      r_username = s_username;
    }

    public String toJsonString() {
      Moshi moshi = new Moshi.Builder().build();
      JsonAdapter<XRegister> jsonAdapter = moshi.adapter(XRegister.class);
      return jsonAdapter.toJson(this);
    }
  }
}
