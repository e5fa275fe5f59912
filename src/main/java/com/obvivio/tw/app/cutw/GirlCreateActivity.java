/*
 * Creates a new record through its parent's edit screen. Loading is skipped because there is
 * nothing to read, and submitting reads the form, stamps it with the stored site id, validates it
 * and posts it with the access token to the create endpoint. A null response or a result other
 * than success opens the failure dialog, and success calls operationSuccessExit.
 */
package com.obvivio.tw.app.cutw;

import com.obvivio.tw.app.cutw.data.AT;
import com.obvivio.tw.app.cutw.data.Config;
import com.obvivio.tw.app.cutw.data.Girl;
import com.obvivio.tw.app.cutw.lib.HttpOK;

import org.json.JSONObject;

public class GirlCreateActivity
    extends GirlDetailEditActivity {

    @Override
    protected void xLoadGirlData(Runnable r) {
        r.run(); // 新增時不需讀取資料
    }

    @Override
    protected void xSubmit() {
        Girl girl = gvh.loadTo();
        girl.s_siteId = Config.siteId(GirlCreateActivity.this);

        /* 資料正確無誤，提交到伺服器 */
        if (validateGirlData(girl)) {
            XSubmit data = new XSubmit(Config.accesstoken(GirlCreateActivity.this), girl);
            HttpOK.post(this, "/R-GIRL-CREATE", data.toJsonString(), new HttpOK.Complete() {
                @Override
                public void run(String jsonString, JSONObject json) {

                    if (json == null) {
                        operationFailure(AT.get("無法連線到伺服器"));
                        return;
                    }

                    // 伺服器回報失敗
                    if (!json.optString("result", "").equals("success")) {
                        operationFailure(json.optString("error", ""));
                        return;
                    }

                    operationSuccessExit();
                }
            });
        }
    }
}
