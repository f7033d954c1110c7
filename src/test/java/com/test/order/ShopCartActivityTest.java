/*
 * Tests ShopCartActivity over goods stored through addToCart. The total starts as the sum of price
 * times quantity. Each row's plus and minus buttons change that row's count, the total and the
 * quantity stored through CartService, and go_pay hands the current total to ConfirmOrderActivity.
 * One test rebinds a row through the adapter to check that a recycled view still shows and changes
 * the right goods; the last checks the empty-cart toasts and that pay then starts nothing.
 */
package com.test.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.test.order.dao.CartService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShopCartActivityTest extends OrderTestBase {

    private ShopCartActivity start() {
        return Robolectric.buildActivity(ShopCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopCartActivity.class)).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void quantitiesChangeTheStoredCartAndTheTotal() throws Exception {
        addToCart("101", "连衣裙", "12.5");
        addToCart("101", "连衣裙", "12.5");
        addToCart("102", "袜子", "3");
        ShopCartActivity cart = start();
        TextView total = cart.findViewById(R.id.total_price);
        // 12.5 × 2 + 3 × 1 = 28.0, shown with one decimal.
        assertEquals("28.0", total.getText().toString());
        ListView list = populated(cart.findViewById(R.id.cart_listview));
        View dress = list.getChildAt(0), socks = list.getChildAt(1);
        assertEquals("连衣裙", text(dress, R.id.goodName));
        assertEquals("2", text(dress, R.id.produCount));

        // Raising the dress to 3 gives 12.5 × 3 + 3 = 40.5.
        dress.findViewById(R.id.cart_add).performClick();
        assertEquals("3", text(dress, R.id.produCount));
        assertEquals("40.5", total.getText().toString());
        // Minus at quantity 1 leaves the socks at 1 rather than zeroing or removing the line; the
        // later total of 12.5 × 2 + 3 = 28.0 agrees.
        socks.findViewById(R.id.cart_reduce).performClick();
        assertEquals("1", text(socks, R.id.produCount));
        dress.findViewById(R.id.cart_reduce).performClick();
        assertEquals("28.0", total.getText().toString());
        // A fresh CartService reads the stored table, so these checks prove the buttons wrote the
        // quantities through and did not only change the views.
        CartService stored = new CartService(cart);
        assertEquals(2, stored.find("101").getNum());
        assertEquals(1, stored.find("102").getNum());

        cart.findViewById(R.id.go_pay).performClick();
        Intent next = nextStarted();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("28.0", next.getStringExtra("money"));
    }

    @Test
    public void aRowBoundAgainShowsItsNewQuantity() throws Exception {
        addToCart("101", "连衣裙", "12.5");
        ShopCartActivity cart = start();
        ListView list = populated(cart.findViewById(R.id.cart_listview));
        View dress = list.getChildAt(0);
        dress.findViewById(R.id.cart_add).performClick();
        // scrolled out of sight and back: the list binds the row again
        dress = list.getAdapter().getView(0, dress, list);
        // After rebinding into the same view, the row shows the new count 2. A further click must
        // act on the same goods, so the stored quantity reaches 3.
        assertEquals("2", text(dress, R.id.produCount));
        dress.findViewById(R.id.cart_add).performClick();
        assertEquals(3, new CartService(cart).find("101").getNum());
    }

    @Test
    public void anEmptyCartDoesNotGoOn() {
        ShopCartActivity cart = start();
        // The empty-cart toast appears as soon as the screen opens; pressing pay then only
        // replaces it with a second toast.
        assertEquals("购物车为空", ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.go_pay).performClick();
        assertEquals("往购物车加点东西吧.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
