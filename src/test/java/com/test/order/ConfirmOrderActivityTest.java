/*
 * Checks the order confirmation screen, started with an amount of 28.0, against a cart filled
 * through OrderTestBase. submit fills in phone and mail and presses the submit button. The first
 * test follows where submit leads before and after login and for each payment choice. The second
 * checks the toasts for an empty cart, an empty phone and an empty mail.
 */
package com.test.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ConfirmOrderActivityTest extends OrderTestBase {

    private ConfirmOrderActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
        // The amount travels as a string extra and is passed on unchanged to the next screen.
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent.putExtra("money", "28.0")).setup().get();
    }

    private static void submit(ConfirmOrderActivity confirm, String phone, String mail) {
        ((EditText) confirm.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) confirm.findViewById(R.id.et_mail)).setText(mail);
        confirm.findViewById(R.id.submit_order).performClick();
    }

    @Test
    public void showsTheGoodsAndRoutesBySelectedPaymentAndLogin() throws Exception {
        addToCart("101", "连衣裙", "12.5", "http://img.mall.example/37/101.png");
        // This image cannot be fetched, so the row falls back to the launcher icon resource.
        addToCart("102", "袜子", "3", "http://nowhere.invalid/102.png");
        ConfirmOrderActivity confirm = start();
        ListView list = populated(confirm.findViewById(R.id.cart_listview));
        ImageView dress = list.getChildAt(0).findViewById(R.id.prodImg);
        ImageView socks = list.getChildAt(1).findViewById(R.id.prodImg);
        // The images arrive later, so the test waits for both rows before checking them.
        waitFor(() -> dress.getDrawable() != null && socks.getDrawable() != null);
        assertEquals(R.drawable.ic_launcher, shadowOf(socks.getDrawable()).getCreatedFromResId());
        assertNotNull(((BitmapDrawable) dress.getDrawable()).getBitmap());

        submit(confirm, "13900000000", "a@b.example");
        // The user is not yet logged in, so submit sends them to Login with index 0 and the
        // amount.
        Intent login = nextStarted();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertEquals(0, login.getIntExtra("index", -1));
        assertEquals("28.0", login.getStringExtra("money"));

        logIn();
        // Discards the next started intent so that the following checks read only what the later
        // submits start.
        nextStarted();
        ((RadioButton) confirm.findViewById(R.id.rb_unonline_pay)).setChecked(true);
        // Choosing offline payment relabels the submit button.
        assertEquals("完成", ((Button) confirm.findViewById(R.id.submit_order)).getText().toString());
        submit(confirm, "13900000000", "a@b.example");
        Intent offline = nextStarted();
        assertEquals(OffLineOrderActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals("13900000000", offline.getStringExtra("phone"));
        assertEquals("a@b.example", offline.getStringExtra("email"));
        ((RadioButton) confirm.findViewById(R.id.rb_online_pay)).setChecked(true);
        submit(confirm, "13900000000", "a@b.example");
        // Online payment after login goes straight to the order confirmation screen.
        assertEquals(OrderConfirmationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void submitWantsGoodsPhoneAndMail() {
        ConfirmOrderActivity confirm = start();
        submit(confirm, "13900000000", "a@b.example");
        assertEquals("往购物车加点东西吧.", ShadowToast.getTextOfLatestToast());
        addToCart("101", "连衣裙", "12.5");
        // A fresh screen is started after adding the goods so that it sees them.
        confirm = start();
        submit(confirm, "", "a@b.example");
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        // A mail of only a space is rejected like an empty one.
        submit(confirm, "13900000000", " ");
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        // None of the refused submits started another screen.
        assertNull(nextStarted());
    }
}
