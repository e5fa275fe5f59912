package com.obvivio.tw.app.cutw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class EntryActivityTest extends ApiTestBase {

    @Test
    public void upToDateVersionShowsLoginForm() throws Exception {
        final EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        waitFor(() -> activity.tv_version != null);
        assertEquals("0.0.10-10", activity.tv_version.getText().toString());
    }

    @Test
    public void loginStartsMain() throws Exception {
        final EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        waitFor(() -> activity.tv_version != null);
        activity.et_username.setText("agent@example.com");
        activity.et_password.setText("secret");
        activity.b_login.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
