package com.obvivio.tw.app.cutw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;
import com.obvivio.tw.app.cutw.data.AT;
import com.obvivio.tw.app.cutw.data.Config;
import com.obvivio.tw.app.cutw.lib.HttpOK;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each test against a fresh API stand-in on loopback, as the app's server. */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        Config.getBuild();
        Config.Build.SERVER = server.serverUrl();
        Config.Build.IMAGE_SERVER = server.imageServerUrl();
        // Reset for each test. EditActivitiesTest.open waits for this flag to be true.
        HttpOK.showLoadingDialog = true;
        // The tests assert texts as AT gives them for "tchi".
        AT.set("tchi");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds: HttpOK replies come from a worker thread. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 15-second deadline is checked only after a failed condition, so a condition already
        // true passes at once.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs the main-thread callbacks that worker replies have posted, before
            // the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Signs the seeded agent in and keeps the session in Config, as EntryActivity does. */
    protected void signIn() throws Exception {
        String body = "{\"r_username\":\"agent@example.com\",\"r_password\":\"secret\"}";
        Request request = new Request.Builder().url(server.serverUrl() + "/R-LOGIN")
            .post(RequestBody.create(HttpOK.JSON, body)).build();
        // A direct OkHttp call, not HttpOK, so sign-in finishes before the test goes on. It throws
        // if the reply has no r_accesstoken.
        JSONObject json = new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
        Config.username(RuntimeEnvironment.getApplication(), "agent@example.com");
        Config.accesstoken(RuntimeEnvironment.getApplication(), json.getString("r_accesstoken"));
    }
}
