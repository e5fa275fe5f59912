/*
 * Reuses the site editing screen to create a new site. With no existing data to load, setup
 * continues at once. On submit, the form's values are validated and then posted with the stored
 * access token, and the screen either shows the server's error or leaves through
 * operationSuccessExit.
 */
package com.obvivio.tw.app.cutw;

import com.obvivio.tw.app.cutw.data.AT;
import com.obvivio.tw.app.cutw.data.Config;
import com.obvivio.tw.app.cutw.data.Site;
import com.obvivio.tw.app.cutw.lib.HttpOK;

import org.json.JSONObject;

public class SiteCreateActivity extends SiteDetailEditActivity {

  @Override
  protected void xLoadSiteData(Runnable r) {
    r.run();
  }

  @Override
  protected void xSubmit() {
    Site site = this.svh.loadTo();
    if(validateSiteData(site)) {
      HttpOK.post(this, "/R-SITE-CREATE", new XSubmit(Config.accesstoken(this), site).toJsonString(), new HttpOK.Complete() {
        @Override
        public void run(String jsonString, JSONObject json) {
          // Unlike the registration screen, the server's error text is shown as sent, without
          // passing through AT.get.
          if (json == null)
            operationFailure(AT.get("無法連線到伺服器"));
          else if (!json.optString("result", "").equals("success"))
            operationFailure(json.optString("error", ""));
          else
            operationSuccessExit();
        }
      });
    }
  }
}
