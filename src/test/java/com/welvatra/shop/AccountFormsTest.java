/*
 * Drives the account screens through their UI against StubBackend: sign-up by SMS code followed by
 * a log-in, then a password change and an SMS reset. Each form is walked one empty or wrong field
 * at a time, and each refusal's toast is checked before that field is filled. Answers produced by
 * the backend arrive after the click, so they are awaited with ShopRun.until. StubBackend.smsCode
 * gives the code issued for a number, and StubBackend.get("users") exposes the stored passwords.
 */
package com.welvatra.shop;

import android.app.Activity;
import android.widget.Button;

import backend.StubBackend;

import com.welvatra.shop.common.Common;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.module.mycenter.activity.ChangePasswordActivity;
import com.welvatra.shop.module.mycenter.activity.Login;
import com.welvatra.shop.module.mycenter.activity.Register;
import com.welvatra.shop.module.mycenter.activity.RetrievePasswordActivity;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.welvatra.shop.MyCenterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign-up with an SMS code (Register), a forgotten password reset by SMS code, changing the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountFormsTest {

    /**
     * Runs before each test, so both tests start from the backend that ShopRun.backend() sets up.
     */
    @Before
    public void loggedOut() {
        ShopRun.backend();
    }

    /**
     * Returns whichever toast is latest after the click. If the click shows none, it returns an
     * earlier one.
     */
    static String toastAfter(Button button) {
        ShopRun.click(button);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Submitting the form is refused with the message (a field empty or wrong); then the field is typed. */
    static void refusedThenType(Activity form, Button submit, String message, int field, String text) {
        assertEquals(message, toastAfter(submit));
        type(form, field, text);
    }

    /**
     * Polls until the latest toast is this text. It is used where the answer comes from the
     * backend after the click returns.
     */
    static void untilToast(String text) {
        ShopRun.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signUpWithAnSmsCodeThenLogIn() {
        MainActivity main = MyCenterTest.myCenter();
        ShopRun.click(main.findViewById(R.id.login));
        Login login = ShopRun.next();
        ShopRun.click(login.findViewById(R.id.register));
        Register form = ShopRun.next();
        Button code = (Button) form.findViewById(R.id.code_btn), commit = (Button) form.findViewById(R.id.commit_btn);
        // "1390000" has only 7 digits, so the code button then refuses it as a wrong number rather
        // than an empty one.
        refusedThenType(form, commit, "手机号码不能为空", R.id.phone, "1390000");
        assertEquals("手机号码输入不正确", toastAfter(code));
        // a number already signed up: refused, and the button comes back at the next tick
        type(form, R.id.phone, "13800138000");
        ShopRun.click(code);
        untilToast("该手机号已注册");
        ShopRun.idle(1000);
        assertTrue(code.isEnabled());

        type(form, R.id.phone, "13900000001");
        ShopRun.click(code);
        untilToast("验证码已发送");
        // Once a code is sent, the button stays disabled, unlike after the refusal above.
        assertFalse(code.isEnabled());
        refusedThenType(form, commit, "验证码不能为空", R.id.code, StubBackend.smsCode("13900000001"));
        refusedThenType(form, commit, "密码不能为空", R.id.pass, "pw1");
        // "pw2" makes the next submit fail on the mismatch, which is then corrected to "pw1".
        type(form, R.id.repass, "pw2");
        refusedThenType(form, commit, "两次输入的密码不一致", R.id.repass, "pw1");
        // A code with an extra leading character passes the local checks and is turned down by the
        // backend, so its message is awaited.
        type(form, R.id.code, "x" + StubBackend.smsCode("13900000001"));
        ShopRun.click(commit);
        untilToast("验证码错误");
        type(form, R.id.code, StubBackend.smsCode("13900000001"));
        ShopRun.click(commit);
        // The form finishing is the success signal, and the toast is read only after it.
        ShopRun.until(form::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // The Login screen opened earlier is still there, so the new account logs in on it.
        // Common.USER_NAME holding the number shows the log-in took.
        type(login, R.id.et_username, "13900000001");
        type(login, R.id.et_pwd, "pw1");
        ShopRun.click(login.findViewById(R.id.tologin));
        ShopRun.until(login::isFinishing);
        assertEquals("13900000001", Common.USER_NAME);
    }

    @Test
    public void changeThePasswordThenResetItBySmsCode() {
        MainActivity main = MyCenterTest.myCenter();
        ShopRun.login();
        ShopRun.click(main.findViewById(R.id.ll_change_pwd));
        ChangePasswordActivity change = ShopRun.next();
        Button sure = (Button) change.findViewById(R.id.btn_sure);
        // a new password with a space in it, which only reaches the server encoded
        refusedThenType(change, sure, "请输入当前密码", R.id.et_now_password, "111111");
        refusedThenType(change, sure, "请输入新密码", R.id.et_new_password, "pw 9");
        refusedThenType(change, sure, "请再次输入新密码", R.id.et_repeat_new_password, "pw 9");
        // With current password "111111" the change fails; once "123456" is typed below, it
        // succeeds.
        ShopRun.click(sure);
        untilToast("修改密码失败");
        // the server can't be reached: the same answer, the loading dialog goes
        String live = HttpUtil.changePwdUrl;
        HttpUtil.changePwdUrl = live.replace("shop.example", "shop.test.example");
        // Clearing the earlier failure toast lets untilToast match only this click's answer. The
        // URL is restored straight after the click, so the test relies on the request reading the
        // field when clicked.
        ShadowToast.reset();
        ShopRun.click(sure);
        HttpUtil.changePwdUrl = live;
        untilToast("修改密码失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(change, R.id.et_now_password, "123456");
        type(change, R.id.et_repeat_new_password, "pw7");
        // "pw7" in the repeat field gives the mismatch refusal before the matching "pw 9" is
        // typed.
        refusedThenType(change, sure, "两次输入的新密码不一致", R.id.et_repeat_new_password, "pw 9");
        ShopRun.click(sure);
        ShopRun.until(() -> change.findViewById(R.id.rl_result_success).isShown());
        // A successful change logs the user out, and the backend stores the new password with its
        // space.
        assertFalse(Common.IS_LOGIN);
        assertTrue(StubBackend.get("users").contains("\"password\":\"pw 9\""));

        ShopRun.click(main.findViewById(R.id.login));
        Login login = ShopRun.next();
        ShopRun.click(login.findViewById(R.id.forgetpwd));
        RetrievePasswordActivity reset = ShopRun.next();
        Button getCode = (Button) reset.findViewById(R.id.btn_get_code);
        sure = (Button) reset.findViewById(R.id.btn_sure);
        refusedThenType(reset, getCode, "请输入手机号码", R.id.et_phone_num, "13900000009");
        // 13900000009 gets a send failure from the backend, while 13800138000 below gets a code.
        ShopRun.click(getCode);
        untilToast("发送验证码失败");
        type(reset, R.id.et_phone_num, "13800138000");
        ShopRun.click(getCode);
        untilToast("验证码已发送");
        refusedThenType(reset, sure, "请输入验证码", R.id.et_code, "x");
        refusedThenType(reset, sure, "请输入新密码", R.id.et_new_password, "pw8");
        refusedThenType(reset, sure, "请再次输入新密码", R.id.et_repeat_new_password, "pw8");
        // The code "x" passes the local checks but the backend rejects it, before the real code is
        // typed.
        ShopRun.click(sure);
        untilToast("找回密码失败");
        type(reset, R.id.et_code, StubBackend.smsCode("13800138000"));
        type(reset, R.id.et_repeat_new_password, "pw7");
        refusedThenType(reset, sure, "两次输入的密码不一致", R.id.et_repeat_new_password, "pw8");
        ShopRun.click(sure);
        ShopRun.until(() -> reset.findViewById(R.id.rl_result_success).isShown());
        // On success the result panel replaces the form.
        assertFalse(reset.findViewById(R.id.rl_retrieve_pwd).isShown());
        assertTrue(StubBackend.get("users").contains("\"password\":\"pw8\""));
    }
}
