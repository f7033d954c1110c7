/*
 * Runs the delivery address list and its add and edit form against StubBackend, which stores
 * addresses as JSON under "mall_addresses". list starts the list and waits until its add button is
 * clickable, and form starts the form with a given intent. fill types every field and submits, and
 * manage long-presses a row and picks an item of the dialog that follows. The tests cover adding,
 * editing and deleting, a delete that fails, form validation and the limit of five addresses.
 */
package com.test.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

public class DeliveryAddressTest extends OrderTestBase {

    private static DeliveryAddressActivity list() throws Exception {
        DeliveryAddressActivity list = Robolectric.buildActivity(DeliveryAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeliveryAddressActivity.class)).setup().get();
        // The tests take the add button becoming clickable as the sign that loading is done.
        waitFor(() -> list.findViewById(R.id.add_address).isClickable());
        return list;
    }

    private static Add_Newaddress_Activity form(Intent intent) {
        return Robolectric.buildActivity(Add_Newaddress_Activity.class, intent).setup().get();
    }

    private static void fill(Activity form, String name, String phone, String zip, String address, String region) {
        ((EditText) form.findViewById(R.id.address_name)).setText(name);
        ((EditText) form.findViewById(R.id.address_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.address_postalcode)).setText(zip);
        ((EditText) form.findViewById(R.id.address_address)).setText(address);
        ((EditText) form.findViewById(R.id.address_region)).setText(region);
        form.findViewById(R.id.submit).performClick();
    }

    /** Long-presses the row and picks the item of the management dialog. */
    private static void manage(DeliveryAddressActivity list, int row, int item) {
        ListView rows = populated(list.findViewById(R.id.address_listview));
        // Calls the long-click listener directly with the row's view and position, passing the
        // position as the id as well.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(row), row, row);
        // Item 0 opens the edit form and item 1 deletes, as the tests below use them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void addEditAndDeleteAnAddress() throws Exception {
        logIn();
        DeliveryAddressActivity list = list();
        // A logged-in user with no stored addresses gets the no-data toast.
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.add_address).performClick();
        // The add button starts the form, and the intent it started is used to build the form
        // activity.
        Add_Newaddress_Activity add = form(nextStarted());
        fill(add, "张三", "13900000000", "100000", "长安街1号", "北京");
        // The form finishes once the save has gone through, so the toast is checked only after
        // that.
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // The list is started again so that it loads the new address.
        list = list();
        ListView rows = populated(list.findViewById(R.id.address_listview));
        assertEquals("名字：张三", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        manage(list, 0, 0);
        Intent edit = nextStarted();
        // The edit intent carries edit=true, and the form opens with the stored fields filled in.
        assertTrue(edit.getBooleanExtra("edit", false));
        Add_Newaddress_Activity change = form(edit);
        assertEquals("长安街1号", ((EditText) change.findViewById(R.id.address_address)).getText().toString());
        fill(change, "李四", "13900000000", "100000", "长安街2号", "北京");
        waitFor(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String stored = StubBackend.get("mall_addresses");
        assertTrue(stored, stored.contains("\"consignee\":\"李四\"") && stored.contains("\"address\":\"长安街2号\""));
        // The edit replaced the stored address instead of adding a second one.
        assertFalse(stored.contains("张三"));

        list = list();
        manage(list, 0, 1);
        waitForToast("删除成功");
        assertEquals(0, ((ListView) list.findViewById(R.id.address_listview)).getAdapter().getCount());
        // After the delete the backend holds an empty JSON array and the list has no rows.
        assertEquals("[]", StubBackend.get("mall_addresses"));
    }

    @Test
    public void anAddressTheServerDidNotDeleteStaysListed() throws Exception {
        logIn();
        // Seeds one address for the logged-in user's uid "1".
        StubBackend.put("mall_addresses", "[{\"address_id\":\"1\",\"uid\":\"1\",\"consignee\":\"张三\",\"mobile\":\"139\","
                + "\"address\":\"路1\",\"zipcode\":\"1\",\"city\":\"京\"}]");
        DeliveryAddressActivity list = list();
        // Emptying the sessions after the list has loaded leaves the delete without a session, and
        // it fails.
        StubBackend.put("sessions", "{}");
        manage(list, 0, 1);
        waitForToast("删除失败");
        // A failed delete leaves the row in the list.
        assertEquals(1, ((ListView) list.findViewById(R.id.address_listview)).getAdapter().getCount());
    }

    @Test
    public void theFormWantsEveryFieldAndTheListAtMostFive() throws Exception {
        Add_Newaddress_Activity add = form(new Intent(RuntimeEnvironment.getApplication(), Add_Newaddress_Activity.class));
        fill(add, "", "13900000000", "100000", "长安街1号", "北京");
        // Each missing field is marked with an error on its own input, and the form stays open.
        assertEquals("请填写姓名！", ((EditText) add.findViewById(R.id.address_name)).getError().toString());
        // A region of only a space counts as missing.
        fill(add, "张三", "13900000000", "100000", "长安街1号", " ");
        assertEquals("请填写区域！", ((EditText) add.findViewById(R.id.address_region)).getError().toString());
        assertFalse(add.isFinishing());

        logIn();
        StringBuilder five = new StringBuilder("[");
        for (int i = 1; i <= 5; i++) {
            // Builds five addresses with ids 1 to 5, with a comma before every entry but the
            // first.
            five.append(i > 1 ? "," : "").append("{\"address_id\":\"").append(i).append("\",\"uid\":\"1\",\"consignee\":\"张")
                    .append(i).append("\",\"mobile\":\"139\",\"address\":\"路").append(i).append("\",\"zipcode\":\"1\",\"city\":\"京\"}");
        }
        StubBackend.put("mall_addresses", five.append("]").toString());
        DeliveryAddressActivity list = list();
        list.findViewById(R.id.add_address).performClick();
        // With five addresses stored, the add button shows the limit toast instead of starting the
        // form.
        assertEquals("最多只能添加5个收货地址，可以删除后再添加", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
