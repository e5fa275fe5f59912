/*
 * Drives EntryActivity under Robolectric against the server object inherited from ApiTestBase. It
 * covers the version check at launch, a failed and a successful login, the message dialogs queued
 * after login, and the forced update with and without storage permission. The helpers start the
 * activity, fill and submit the login form, poll for the newest dialog's text and pop the next
 * started activity. The tests combine these helpers and assert on dialogs, started intents and
 * values stored in Config. Some tests change the server or Config before the activity is built, so
 * the requests made at launch already see the change.
 */
package com.obvivio.tw.app.cutw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obvivio.tw.app.cutw.data.Config;
import com.obvivio.tw.app.cutw.lib.JAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class EntryActivityTest extends ApiTestBase {

    /**
     * Builds and sets up the activity, then waits for tv_version to be bound, so callers can read
     * the version label and use the login fields at once.
     */
    private EntryActivity start() throws Exception {
        final EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        waitFor(() -> activity.tv_version != null);
        return activity;
    }

    /** The content of the latest shown MaterialDialog, once one with content (not HttpOK's) is up. */
    static String dialogText() throws Exception {
        // Polling is needed because the dialog shows asynchronously. The non-empty content check
        // passes over a MaterialDialog that is up without content, so the text returned is the
        // result dialog's.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
            && ShadowDialog.getLatestDialog().isShowing()
            && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().length() > 0);
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    private static void login(EntryActivity activity, String password) {
        // The username is fixed and only the password varies, so a test picks the server's refusal
        // or acceptance of this one account.
        activity.et_username.setText("agent@example.com");
        activity.et_password.setText(password);
        activity.b_login.performClick();
    }

    private static Intent nextStarted(EntryActivity activity) throws Exception {
        // Peeking first means the wait does not consume the intent; getNextStartedActivity then
        // removes it from the shadow's queue.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void upToDateVersionShowsLoginForm() throws Exception {
        // The server's latest version is left at its default here.
        // forcedUpdateDownloadsAndInstalls raises it to 11 to force an update; without that,
        // launch ends on the login form with this label.
        assertEquals("0.0.10-10", start().tv_version.getText().toString());
    }

    @Test
    public void noServerShowsFailureDialog() throws Exception {
        // This is port 1 on the loopback address, and the connection is expected to fail. It is
        // set before the build so the launch request uses it, and the dialog text must end with
        // the can't-connect message.
        Config.Build.SERVER = "http://127.0.0.1:1/app/oc/C-TW";
        Robolectric.buildActivity(EntryActivity.class).setup();
        assertTrue(dialogText().endsWith("無法連線到伺服器"));
    }

    @Test
    public void loginShowsServerErrorOrStartsMain() throws Exception {
        EntryActivity activity = start();
        login(activity, "wrong");
        // The server's error code LOGIN_FAIL follows the failure title and a blank line. No
        // activity starts, so a failed login leaves the user on this screen.
        assertEquals("操作失敗\n\nLOGIN_FAIL", dialogText());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // The same activity is reused, so a second submit must still work after the error dialog.
        login(activity, "secret");
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // A successful login stores this username and the access token the server issued for the
        // account.
        assertEquals("agent@example.com", Config.username(activity));
        assertEquals(server.users.get("agent@example.com").get("accesstoken"), Config.accesstoken(activity));
    }

    @Test
    public void loginMessagesShowOneAfterAnotherThenMain() throws Exception {
        // Each message added to the server's web list carries a title and a page URL under /web/.
        // Login must show them in this order before MainActivity starts.
        for (String title : new String[]{"公告", "優惠"}) {
            Map<String, Object> message = new HashMap<>();
            message.put("title", title);
            message.put("url", server.serverUrl() + "/web/" + title);
            server.web.add(message);
        }
        EntryActivity activity = start();
        login(activity, "secret");
        for (String title : new String[]{"公告", "優惠"}) {
            // Each message is a JAlertDialog whose first TextView holds the title and whose
            // WebView loaded the URL. MainActivity must not start while a message is still up.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof JAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View content = dialog.getWindow().getDecorView();
            assertEquals(title, find(content, TextView.class).getText().toString());
            assertEquals(server.serverUrl() + "/web/" + title,
                shadowOf(find(content, WebView.class)).getLastLoadedUrl());
            assertNull(shadowOf(activity).peekNextStartedActivity());
            // Dismissing the dialog lets the next message show; after the last one, the main
            // screen starts.
            dialog.dismiss();
        }
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateDownloadsAndInstalls() throws Exception {
        // A higher latest version forces the update at launch. The read permission is granted
        // first, so no permission request stops the download.
        server.latestVersion = 11;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // The install intent is a VIEW of the downloaded file's path, and the file's bytes must
        // equal the server's update.apk.
        Intent install = nextStarted(activity);
        File apk = new File(Config.getFile(), "update.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertArrayEquals(server.files.get("update.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void forcedUpdateWithoutStoragePermissionFails() throws Exception {
        server.latestVersion = 11;
        // Without the permission, launch requests it. The test waits for that request, then
        // answers ACT_ENTRY with a denial, and the dialog must end with the not-enough-permission
        // text.
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        activity.onRequestPermissionsResult(EntryActivity.ACT_ENTRY,
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(dialogText().endsWith("權限不足，無法更新 ..."));
    }

    /**
     * Searches depth-first and returns the first view of the type, checking the view itself before
     * its children; it returns null when none matches. In the message test, the first TextView in
     * the decor must therefore be the title.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
