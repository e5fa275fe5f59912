/*
 * Tests RegisterActivity's email registration against the inherited server; each attempt fills
 * both address fields, submits, and returns the dialog text read by dialogText.
 */
package com.obvivio.tw.app.cutw;

import static com.obvivio.tw.app.cutw.EntryActivityTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterActivityTest extends ApiTestBase {

    private String register(String email, String confirm) throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.et_username.setText(email);
        activity.et_cusername.setText(confirm);
        activity.b_register.performClick();
        return dialogText();
    }

    @Test
    public void mismatchedConfirmationPostsNothing() throws Exception {
        // A mismatch is refused, and the server still holds a single user afterwards.
        assertEquals("操作失敗\n\n電郵地址和確認電郵地址不符", register("new@example.com", "other@example.com"));
        assertEquals(1, server.users.size());
    }

    @Test
    public void newAddressIsRegisteredAndExistingOneRefused() throws Exception {
        // A new address is added to the server's users, while registering the agent address the
        // server already knows is refused.
        assertTrue(register("new@example.com", "new@example.com").startsWith("操作成功\n\n密碼已經發送到你的電郵地址"));
        assertTrue(server.users.containsKey("new@example.com"));
        assertEquals("操作失敗\n\n使用者已存在", register("agent@example.com", "agent@example.com"));
    }
}
