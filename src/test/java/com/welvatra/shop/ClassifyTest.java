/*
 * Exercises the category screens against StubBackend. It covers the category tab's expandable tree
 * and goods list, the chain from ActivityClassify_3_2 through 3_3 to 3_4, and the 3_4 product list
 * for each source type, with paging, returning, cart and favourite buttons, and a reply it can't
 * read. Lists load asynchronously, so each step waits with ShopRun.until for a count or text.
 * Product-list counts include one footer row: ten goods read as 11, and list(...) results are
 * reduced by one. row finds a tree row by name after forcing a layout, because rows are bound anew
 * on each layout.
 */
package com.welvatra.shop;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import backend.StubBackend;

import com.welvatra.shop.database.bean.Commodity;
import com.welvatra.shop.database.dao.CommodityDao;
import com.welvatra.shop.module.classify.activity.ActivityClassify_3_2;
import com.welvatra.shop.module.classify.activity.ActivityClassify_3_3;
import com.welvatra.shop.module.classify.activity.ActivityClassify_3_4;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.shopwanpan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category tab's tree and goods, the category screens 3_2 and 3_3, the product lists of 3_4. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyTest {

    @Before
    public void backend() {
        ShopRun.backend();
    }

    @Test
    public void categoryTabShowsTheSpecialsAndTheWholeTreeWithItsGoods() {
        final MainActivity main = ShopRun.startMain();
        ShopRun.click(main.findViewById(R.id.activity_home_menu_classify_layout));
        final ExpandableListView tree = (ExpandableListView) main.findViewById(R.id.classify_listview);
        final ListView goods = (ListView) main.findViewById(R.id.detail_listview);
        ShopRun.until(() -> tree.getExpandableListAdapter() != null && goods.getAdapter() != null);
        // Four groups, the first being the specials, while the goods list starts with 5 goods.
        assertEquals(4, tree.getExpandableListAdapter().getGroupCount());
        assertEquals("主题特惠", tree.getExpandableListAdapter().getGroup(0));
        assertEquals(5, goods.getCount());

        // Flat position 1 is the header after the collapsed first group. Clicking it opens that
        // group, and the idle lets the expansion lay out.
        tree.performItemClick(tree.getChildAt(1), 1, tree.getItemIdAtPosition(1));
        ShopRun.idle(100);
        // Clicking a second-level name opens its third-level list inside that row.
        ShopRun.click(row(tree, "饮料").findViewById(R.id.tv_name));
        // the rows are bound anew on each layout
        ListView third = (ListView) row(tree, "饮料").findViewById(R.id.listivew_3);
        assertTrue(third.isShown());
        assertEquals(2, third.getCount());
        // The second third-level category narrows the goods list to 2, among them the orange
        // juice.
        third.performItemClick(third.getChildAt(1), 1, 1);
        ShopRun.until(() -> goods.getCount() == 2);
        assertTrue(ShopRun.texts(goods).toString(), ShopRun.texts(goods).contains("鲜榨橙汁"));

        // Flat position 5 is another group header, below the opened group's rows.
        tree.performItemClick(tree.getChildAt(5), 5, tree.getItemIdAtPosition(5));
        ShopRun.idle(100);
        // opening another group binds the rows anew: the open third level stays open
        assertTrue(row(tree, "饮料").findViewById(R.id.listivew_3).isShown());
        ShopRun.click(row(tree, "蔬菜").findViewById(R.id.tv_name));
        ShopRun.until(() -> goods.getCount() == 1);
        assertTrue(ShopRun.texts(goods).contains("有机菠菜"));
    }

    @Test
    public void categoryTabWithoutCategoriesSaysSo() {
        StubBackend.put("cats", "[]");
        MainActivity main = ShopRun.startMain();
        ShopRun.click(main.findViewById(R.id.activity_home_menu_classify_layout));
        ShopRun.until(() -> "暂时没有数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.findViewById(R.id.ll_line).getVisibility());
    }

    /** The shown row of the tree whose name is that text. */
    private static View row(ViewGroup tree, String name) {
        // A fixed 400 × 2000 measure and layout binds the rows now. getChildAt reaches only rows
        // that are laid out.
        tree.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        tree.layout(0, 0, 400, 2000);
        for (int i = 0; i < tree.getChildCount(); i++) {
            TextView text = (TextView) tree.getChildAt(i).findViewById(R.id.tv_name);
            // contentEquals compares against the CharSequence the TextView holds. A tree without
            // such a row fails the test through the AssertionError below.
            if (text != null && name.contentEquals(text.getText())) {
                return tree.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void categoryScreensLeadDownToTheGoodsList() {
        final ActivityClassify_3_2 top = Robolectric.buildActivity(ActivityClassify_3_2.class,
                new Intent().putExtra("cat_id", "1").putExtra("title", "食品饮料")).setup().get();
        final ListView level2 = (ListView) top.findViewById(R.id.listview);
        ShopRun.until(() -> level2.getCount() == 2);
        // A null view is enough for performItemClick here. Position 0 opens the first second-level
        // category.
        level2.performItemClick(null, 0, 0);
        final ActivityClassify_3_3 drinks = ShopRun.next();
        final ListView level3 = (ListView) drinks.findViewById(R.id.listview);
        ShopRun.until(() -> level3.getCount() == 2);
        assertEquals("饮料", ((TextView) drinks.findViewById(R.id.title)).getText().toString());
        level3.performItemClick(null, 1, 1);
        Intent juice = ShopRun.started();
        // The third level starts 3_4 with type 1, and the test opens that Intent itself.
        assertEquals(1, juice.getIntExtra("type", -1));
        final ActivityClassify_3_4 list = ShopRun.open(juice);
        ShopRun.until(() -> ShopRun.items(list) == 2);
        assertEquals("果汁", ((TextView) list.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void productListsOfEverySourcePageAndAddToTheCartAndFavourites() {
        ActivityController<ActivityClassify_3_4> brand = Robolectric.buildActivity(ActivityClassify_3_4.class,
                new Intent().putExtra("type", 2).putExtra("cat_id", "1")).setup();
        ShopRun.until(() -> ShopRun.items(brand.get()) == 2);
        // back on the screen: the stored reply and the new one each load the list again, with one footer
        brand.pause().stop().restart().start().resume();
        ShopRun.settle();
        // One footer after the double reload shows the second load did not add another.
        assertEquals(1, ((ListView) brand.get().findViewById(R.id.listview)).getFooterViewsCount());
        // Type 3 takes a comma list of goods ids as cat_id: three ids give 3 rows once the footer
        // is removed. Type 4 with "new" gives 5.
        assertEquals(3, list(new Intent().putExtra("type", 3).putExtra("cat_id", "1001,1005,1011")).getCount() - 1);
        assertEquals(5, list(new Intent().putExtra("type", 4).putExtra("cat_id", "new")).getCount() - 1);

        ActivityController<ActivityClassify_3_4> allGoods = Robolectric.buildActivity(ActivityClassify_3_4.class,
                new Intent().putExtra("type", 0).putExtra("psize", 10)).setup();
        final ListView all = (ListView) allGoods.get().findViewById(R.id.listview);
        // psize 10: ten goods plus the footer make 11.
        ShopRun.until(() -> all.getCount() == 11);
        // scrolled down until the tenth row is the last one shown
        all.setSelectionFromTop(9, all.getHeight() - all.getChildAt(0).getHeight());
        ShopRun.until(() -> all.getCount() == 13);
        assertEquals(1, all.getFooterViewsCount());
        assertEquals("没有更多数据", ((TextView) all.findViewById(R.id.textView1)).getText().toString());
        // back from a product: the list from page 1 again
        allGoods.pause().stop().restart().start().resume();
        // Resuming reloads from page 1, so the count returns to 11.
        ShopRun.until(() -> all.getCount() == 11);

        all.setSelection(0);
        ShopRun.idle(100);
        View first = all.getChildAt(0);
        ShopRun.click(first.findViewById(R.id.iv_gouwuche));
        // Two cart clicks store quantity "2". The favourite click marks the goods collected and
        // swaps in the red icon.
        ShopRun.click(first.findViewById(R.id.iv_gouwuche));
        ShopRun.click(first.findViewById(R.id.iv_shoucang));
        Commodity stored = new CommodityDao(all.getContext()).selectOne("1001");
        assertEquals(1, stored.getType_car());
        assertEquals("2", stored.getGoods_sum());
        assertEquals(1, stored.getType_collected());
        assertEquals(R.drawable.shoucang_hong, shadowOf(first.findViewById(R.id.iv_shoucang).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aStoredNextPageIsAddedOnlyOnce() {
        // The first run leaves stored replies behind, so the second run meets page 2 twice. Adding
        // both copies would settle at 15 rows (11 + 2 + 2) instead of 13.
        for (int run = 0; run < 2; run++) {
            final ListView all = (ListView) Robolectric.buildActivity(ActivityClassify_3_4.class,
                    new Intent().putExtra("type", 0).putExtra("psize", 10)).setup().get().findViewById(R.id.listview);
            ShopRun.until(() -> all.getCount() == 11);
            ShopRun.settle();
            // the second time, page 2 comes from the stored reply and the network reply follows
            all.setSelectionFromTop(9, all.getHeight() - all.getChildAt(0).getHeight());
            // Waiting for at least 13 and then settling lets a late duplicate show up before the
            // exact check.
            ShopRun.until(() -> all.getCount() >= 13);
            ShopRun.settle();
            assertEquals(13, all.getCount());
        }
    }

    @Test
    public void anUnreadableReplyEndsTheLoadWithAnError() {
        // a unit that is an object where a string belongs: the reply can't be read as goods
        StubBackend.put("goods", StubBackend.get("goods").replaceAll("(\"goodsdw\":)(\"[^\"]*\")", "$1{\"w\":$2}"));
        final ListView all = (ListView) Robolectric.buildActivity(ActivityClassify_3_4.class,
                new Intent().putExtra("type", 0)).setup().get().findViewById(R.id.listview);
        // The footer is the adapter's last row, and getView builds it so its text can be read.
        ShopRun.until(() -> all.getFooterViewsCount() == 1 && "加载数据错误".contentEquals(((TextView) all.getAdapter()
                .getView(all.getCount() - 1, null, all).findViewById(R.id.textView1)).getText()));
    }

    /**
     * Opens 3_4 for the intent and waits for goods. It then idles 100 ms more before the caller
     * counts rows.
     */
    private static ListView list(Intent intent) {
        final ActivityClassify_3_4 screen = Robolectric.buildActivity(ActivityClassify_3_4.class, intent).setup().get();
        ShopRun.until(() -> ShopRun.items(screen) > 0);
        ShopRun.idle(100);
        return (ListView) screen.findViewById(R.id.listview);
    }
}
