/*
 * Tests the login screen against StubBackend and the static login state in Common. start launches
 * Login with an intent, and type fills in account and password and presses login. The first test
 * logs in and follows the extras to the next screen; the second checks the field errors and a
 * wrong password.
 */
package com.test.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.test.order.constant.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;

public class LoginTest extends OrderTestBase {

    private Login start(Intent intent) {
        return Robolectric.buildActivity(Login.class, intent).setup().get();
    }

    private void type(Login login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_passward)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void loginKeepsTheSessionAndGoesOnToTheOnlineOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login.class);
        // With index 0 these extras are handed on to the order confirmation screen after login.
        intent.putExtra("index", 0).putExtra("money", "39.8").putExtra("phone", "13900000000")
                .putExtra("email", "a@b.example");
        Login login = start(intent);
        type(login, USER, PASSWORD);
        // The screen finishes only when the login succeeds, so the test waits for that.
        waitFor(login::isFinishing);

        assertTrue(Common.IS_LOGIN);
        // The backend's session store now maps the new ticket to uid "1", and the cookie carries
        // the same ticket as PHPSESSID.
        assertTrue(StubBackend.get("sessions").contains("\"" + Common.USER_TICKET + "\":\"1\""));
        assertEquals("PHPSESSID=" + Common.USER_TICKET, Common.COOKIE_VAL);
        assertEquals("1", Common.USER_UID);
        Intent next = nextStarted();
        assertEquals(OrderConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("39.8", next.getStringExtra("money"));
        assertEquals("13900000000", next.getStringExtra("phone"));
        assertEquals("a@b.example", next.getStringExtra("email"));
    }

    @Test
    public void badInputAndWrongPasswordKeepTheScreen() throws Exception {
        Login login = start(new Intent(RuntimeEnvironment.getApplication(), Login.class));
        EditText account = login.findViewById(R.id.et_login_account);
        EditText password = login.findViewById(R.id.et_login_passward);
        // An account of only spaces counts as empty.
        type(login, "  ", PASSWORD);
        assertEquals("账号不能为空", account.getError().toString());
        type(login, USER, "");
        assertEquals("密码不能为空", password.getError().toString());
        // A space inside the password is rejected as an illegal character.
        type(login, USER, "12 3456");
        assertEquals("非法密码字符", password.getError().toString());

        // A well-formed but wrong password comes back as a toast rather than a field error.
        type(login, USER, "654321");
        waitForToast("密码错误");
        assertFalse(Common.IS_LOGIN);
        // A failed login leaves no ticket and no login flag behind.
        assertNull(Common.USER_TICKET);
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
