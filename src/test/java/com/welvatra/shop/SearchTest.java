/*
 * Drives the search screen opened from the home tab's search icon through three keywords in one
 * test. An empty field leaves the empty-keyword hint in place. A keyword the backend has no goods
 * for shows a no-result toast and leaves the grid empty. A keyword with two goods fills the grid,
 * and clicking its first cell starts a screen carrying goods_id 1005. ShopRun.backend runs first,
 * so the search sees StubBackend's seed data and nobody is logged in.
 */
package com.welvatra.shop;

import android.widget.EditText;
import android.widget.GridView;

import com.welvatra.shop.module.classify.activity.ProductSearchActivity;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.shopwanpan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search by keyword from the home tab, with its no-result and empty-keyword answers. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchFindsTheGoodsOfAKeywordOrSaysThereAreNone() {
        ShopRun.backend();
        MainActivity main = ShopRun.startMain();
        ShopRun.click(main.findViewById(R.id.activity_home_search_img));
        ProductSearchActivity search = ShopRun.next();
        EditText keyword = (EditText) search.findViewById(R.id.keyword);
        final GridView grid = (GridView) search.findViewById(R.id.search_gridview);

        ShopRun.click(search.findViewById(R.id.searchbutton));
        assertEquals("不能为空", keyword.getHint().toString());

        keyword.setText("巧克力");
        ShopRun.click(search.findViewById(R.id.searchbutton));
        ShopRun.until(() -> "没有相关结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, grid.getCount());

        keyword.setText("饼干");
        ShopRun.click(search.findViewById(R.id.searchbutton));
        ShopRun.until(() -> grid.getAdapter() != null && grid.getCount() == 2);
        // The adapter can report two goods before the grid has made its cells. Idling 100 ms lets
        // the cells exist before their texts are read and getChildAt(0) is clicked.
        ShopRun.idle(100);
        assertTrue(ShopRun.texts(grid).toString(), ShopRun.texts(grid).contains("苏打饼干"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("1005", ShopRun.started().getStringExtra("goods_id"));
    }
}
