/*
 * Checks the site and girl create and edit forms against the test API server, signed in before
 * each test. Each form is built, set up and left to load; a failed validation is read from the
 * snackbar text, and a good submit must finish the activity with RESULT_OK, after which the
 * server's stored record is checked field by field. The last test points the app at an empty HTTP
 * server to show that a missing record ends in one failure dialog with nothing else left showing.
 */
package com.obvivio.tw.app.cutw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvivio.tw.app.cutw.data.Config;
import com.obvivio.tw.app.cutw.lib.HttpOK;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class EditActivitiesTest extends ApiTestBase {

    @Before
    public void signInFirst() throws Exception {
        signIn();
    }

    /** Builds the form and waits until its lookup lists and record have loaded. */
    private static <T extends Activity> T open(Class<T> type) throws Exception {
        // setup drives the activity through create, start, resume and visible before the wait
        // begins.
        T activity = Robolectric.buildActivity(type).setup().get();
        waitFor(() -> HttpOK.showLoadingDialog);
        return activity;
    }

    private static String snackbar(Activity activity) throws Exception {
        waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        String text = ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
        // SnackbarManager is a static singleton: let this snackbar run out so the next one shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return text;
    }

    private static void submitted(Activity activity) throws Exception {
        // waitFor fails with "timed out" after fifteen seconds if the activity never finishes.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void siteEditLoadsValidatesAndSaves() throws Exception {
        // The edit form loads the site whose id Config holds.
        Config.siteId(RuntimeEnvironment.getApplication(), "2");
        SiteDetailEditActivity activity = open(SiteDetailEditActivity.class);
        assertEquals("蓮花館", activity.svh.et_name_chi.getText().toString());
        assertEquals("2", activity.svh.sp_location_id.getSelectedValue());
        assertEquals("2", activity.svh.sp_girl_type_id.getSelectedValue());
        assertEquals("2", activity.svh.sp_site_status_id.getSelectedValue());

        activity.svh.et_title_chi.setText("");
        activity.b_submit.performClick();
        assertEquals("「簡稱(中)」不能留空", snackbar(activity));
        // The rejected submit left the stored title unchanged.
        assertEquals("安靜舒適", server.site("2").get("r_title_chi"));

        activity.svh.et_title_chi.setText("新簡稱");
        activity.svh.sp_location_id.setSelection("3");
        activity.b_submit.performClick();
        submitted(activity);
        assertEquals("新簡稱", server.site("2").get("r_title_chi"));
        assertEquals("3", server.site("2").get("r_location_id"));
        // A field the form did not touch keeps its loaded value on the server.
        assertEquals("蓮花館", server.site("2").get("r_name_chi"));
    }

    @Test
    public void siteCreateChecksEverySpinnerThenCreates() throws Exception {
        SiteCreateActivity activity = open(SiteCreateActivity.class);
        activity.svh.et_title_chi.setText("新場所");
        activity.svh.et_name_chi.setText("新場所名稱");
        activity.b_submit.performClick();
        // Titles and names are filled but no spinner is chosen, so validation reports the empty 種類
        // spinner.
        assertEquals("「種類」不能留空", snackbar(activity));

        // The girl type is picked by its label here, and the server receives its id 2, as checked
        // below.
        activity.svh.sp_girl_type_id.setSelection("模特兒");
        activity.svh.sp_location_id.setSelection("1");
        activity.svh.sp_site_status_id.setSelection("1");
        activity.b_submit.performClick();
        submitted(activity);
        Map<String, Object> created = server.sites.get(2);
        assertEquals("新場所名稱", created.get("r_name_chi"));
        assertEquals("2", created.get("r_girl_type_id"));
        // r_agent carries the username that signIn stored in Config.
        assertEquals("agent@example.com", created.get("r_agent"));
    }

    @Test
    public void girlEditLoadsAndSaves() throws Exception {
        Config.girlId(RuntimeEnvironment.getApplication(), "1");
        GirlDetailEditActivity activity = open(GirlDetailEditActivity.class);
        assertEquals("小美", activity.gvh.et_name_chi.getText().toString());
        assertEquals("A", activity.gvh.sp_blood_type.getSelectedValue());
        assertEquals("1", activity.gvh.sp_girl_status_id.getSelectedValue());

        activity.gvh.et_age.setText("22");
        activity.gvh.sp_girl_status_id.setSelection("2");
        activity.b_submit.performClick();
        submitted(activity);
        assertEquals("22", server.girl("1").get("r_age"));
        assertEquals("2", server.girl("1").get("r_girl_status_id"));
        // The girl's site id is unchanged by the edit.
        assertEquals("1", server.girl("1").get("r_site_id"));
    }

    @Test
    public void girlCreateNeedsStatusAndJoinsChosenSite() throws Exception {
        Config.siteId(RuntimeEnvironment.getApplication(), "2");
        GirlCreateActivity activity = open(GirlCreateActivity.class);
        activity.gvh.et_name_chi.setText("新人");
        activity.b_submit.performClick();
        assertEquals("「名稱(中)」不能留空", snackbar(activity));

        // Filling the title and choosing a status is enough for the create to go through.
        activity.gvh.et_title_chi.setText("新人名稱");
        activity.gvh.sp_girl_status_id.setSelection("1");
        activity.b_submit.performClick();
        submitted(activity);
        // The newest girl is the last entry of server.girls.
        Map<String, Object> created = server.girls.get(server.girls.size() - 1);
        assertEquals("新人", created.get("r_name_chi"));
        // The new girl joins the site id put in Config before the form opened, not one chosen in
        // the form.
        assertEquals("2", created.get("r_site_id"));
    }

    @Test
    public void aRecordThatIsGoneFailsTheLoadAndClosesItsProgressDialog() throws Exception {
        // A server that finds nothing: every list and record comes back as success with total 0.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            byte[] reply = "{\"result\":\"success\",\"total\":0,\"data\":[]}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        empty.start();
        // Only SERVER is redirected; this server is stopped in finally, while the base class's
        // @After still stops the seeded one.
        Config.Build.SERVER = "http://127.0.0.1:" + empty.getAddress().getPort();
        try {
            for (Class<? extends Activity> type : List.of(SiteDetailEditActivity.class, GirlDetailEditActivity.class)) {
                open(type);
                // With total 0 the record counts as missing, and the form shows 操作失敗 followed by
                // two line breaks.
                assertEquals("操作失敗\n\n", MainActivityTest.dialog().getContentView().getText().toString());
                // Exactly one dialog still showing means the progress dialog was closed and only
                // the failure remains.
                assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
                // Dismissed so the next form's check counts only its own dialogs.
                MainActivityTest.dialog().dismiss();
            }
        } finally {
            empty.stop(0);
        }
    }
}
