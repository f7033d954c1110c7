/*
 * Drives the favourites screen end to end: two goods are favourited from a category list, the
 * screen is reached from the user tab, one favourite is deleted and the other is put into the
 * cart. Each step is checked both on screen and in the rows that CommodityDao reads back. The
 * steps must stay in this order, because after the delete the only row left, child 0, is goods
 * 1005, which the cart step and the item click use.
 */
package com.welvatra.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvatra.shop.database.bean.Commodity;
import com.welvatra.shop.database.dao.CommodityDao;
import com.welvatra.shop.module.classify.activity.ActivityClassify_3_4;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.module.shoucang.ActivityShoucang;
import com.welvatra.shop.shopwanpan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My favourites (ActivityShoucang): lists, removes and puts into the cart. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void favouritesListRemoveAndGoIntoTheCart() {
        ShopRun.backend();
        MainActivity main = ShopRun.startMain();
        ActivityClassify_3_4 list = ShopRun.goodsList("1001,1005");
        // The two rows favourited here are the two entries the favourites screen later counts.
        ShopRun.clickRow(list, R.id.listview, 0, R.id.iv_shoucang);
        ShopRun.clickRow(list, R.id.listview, 1, R.id.iv_shoucang);

        ShopRun.click(main.findViewById(R.id.activity_home_menu_user_layout));
        // The favourites row of the user tab starts ActivityShoucang, which next() returns.
        ShopRun.click(main.findViewById(R.id.wodeshoucang));
        ActivityShoucang favourites = ShopRun.next();
        ListView shown = (ListView) favourites.findViewById(R.id.listview);
        // Gives the list 100 ms to fill before its count is read.
        ShopRun.idle(100);
        assertEquals(2, shown.getCount());
        assertTrue(ShopRun.texts(shown).contains("龙井绿茶 "));

        ShopRun.click(shown.getChildAt(0).findViewById(R.id.cb));
        ShopRun.click(favourites.findViewById(R.id.delete));
        // The toast asserted below follows the negative button, so on this dialog the negative
        // button carries out the delete.
        ShopRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shown.getCount());
        CommodityDao dao = new CommodityDao(favourites);
        // The delete also clears the favourite flag in the local database, setting it to 0 for
        // goods 1001.
        assertEquals(0, dao.selectOne("1001").getType_collected());

        // Lets the list redraw after the delete, so that child 0 is the one remaining favourite.
        ShopRun.idle(100);
        ShopRun.click(shown.getChildAt(0).findViewById(R.id.cb));
        ShopRun.click(favourites.findViewById(R.id.add_gouwuche));
        // As with the delete, the negative button is the one that confirms.
        ShopRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("成功加入购物车", ShadowToast.getTextOfLatestToast());
        Commodity biscuits = dao.selectOne("1005");
        assertEquals(1, biscuits.getType_car());
        assertEquals("1", biscuits.getGoods_sum());
        // Adding to the cart sets the cart flag and a count of "1" but leaves the favourite flag
        // at 1, so the goods stays in both lists.
        assertEquals(1, biscuits.getType_collected());

        shown.performItemClick(shown.getChildAt(0), 0, 0);
        // An item click opens the detail of the remaining goods, 1005.
        assertEquals("1005", ShopRun.started().getStringExtra("goods_id"));
        // Called directly with a null view to go to the cart; back on MainActivity the cart
        // container holds one child, the goods just added.
        favourites.to_gouwuche(null);
        main = ShopRun.backToMain();
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.fragment_shopping_car_container)).getChildCount());
    }
}
