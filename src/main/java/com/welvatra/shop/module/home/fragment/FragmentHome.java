/*
 * Builds and keeps filling a store home screen: a paged banner with indicator dots, a flash-sale
 * strip, a category strip and two product grids. initHome starts a background thread that calls
 * commodityAPI for banners, flash sales, new arrivals and special goods. Each call can hand back
 * cached JSON at once, which transToBean parses, and can later reply through a network callback.
 * Both paths post a Message to handler, the only place views are changed. The same thread then
 * advances the banner every 4 s until page_change turns false or a newer initHome call bumps
 * workerGen. GoodsItemAdapter draws both grids from the shared lists mGoodsListData and
 * mSpecialGoodsData, which handler replaces.
 */
package com.welvatra.shop.module.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.client.android.CaptureActivity;
import com.welvatra.shop.ShopApplication;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.module.classify.activity.ActivityClassify_3_2;
import com.welvatra.shop.module.classify.activity.ActivityClassify_3_4;
import com.welvatra.shop.module.classify.activity.ActivityProductDetail;
import com.welvatra.shop.module.classify.activity.ProductSearchActivity;
import com.welvatra.shop.module.home.adpter.PagerViewAdapter;
import com.welvatra.shop.module.mycenter.activity.Login;
import com.welvatra.shop.module.shake.ActivityShake;
import com.welvatra.shop.module.signin.ActivitySignIn;
import com.welvatra.shop.module.web.ActivityShowWeb;
import com.welvatra.shop.module.web.StoryDetailAc;
import com.welvatra.shop.net.AsyncResponseCompletedHandler;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.net.api.ImageCache;
import com.welvatra.shop.net.api.commodityAPI;
import com.welvatra.shop.net.entity.AdvTheme;
import com.welvatra.shop.net.entity.CommodityCategory;
import com.welvatra.shop.net.entity.ProductInfo;
import com.welvatra.shop.net.entity.ResponseBean;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.turntable.TruntableActivity;
import com.welvatra.shop.util.DisplayUtil;
import com.welvatra.shop.util.NetWorkUtil;
import com.welvatra.shop.util.Util;
import com.welvatra.shop.view.NoScrollGridView;
import com.welvatra.shop.view.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentHome extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Written on the main thread by lifecycle callbacks and read by the background worker, so it
     * is volatile. False makes the banner loop return within one 200 ms sleep. onResume only sets
     * it back to true and starts no worker; a new loop and timer begin only when onCreateView, a
     * pull-to-refresh or unhiding calls initHome.
     */
    volatile boolean page_change = true;
    /**
     * Generation counter for workers. initHome increments it and each worker keeps the value it
     * saw, so an older worker finds a mismatch at its next 200 ms check and returns.
     */
    private volatile int workerGen = 0;
    /**
     * One-shot retry flags for the four loaders initHome uses. Nothing sets them back to false, so
     * each of those requests is retried at most once per fragment instance, however many refreshes
     * follow.
     */
    private boolean advRetried, specialRetried, onSaleRetried, quickRetried;
    private ImageView scanerImg;// 扫描按钮
    private LinearLayout activity_home_search_img;// 图片搜索
    private List<View> adViews;// 广告图片
    private List<ImageView> dots;//广告栏的点
    /**
     * Backing list of the main grid. handler swaps in a new list instead of editing this one, and
     * GoodsItemAdapter and the grid click listener index it directly. Replace it only on the main
     * thread, followed by an adapter notify.
     */
    private List<ProductInfo> mGoodsListData = new ArrayList<>();
    private Context mContext;
    private GoodsItemAdapter mGoodsAdapter;
    private GridView mGoogsListView;
    private ViewPager viewPager;
    private LinearLayout QuickScrollview;
    private LinearLayout classifyScrollview;
    private LinearLayout favorableScrollview;
    private LinearLayout favorableScrollview2;
    private PullToRefreshView PullToRefreshView;
    private PagerViewAdapter adapter;

    private LinearLayout infoScrollview;// 公告
    private LinearLayout dotsLayout;
    private LinearLayout shakeview;
    private LinearLayout signview;

    /**
     * Page count of the banner, set by initAdv after the pages are rebuilt. The worker uses it to
     * wrap currentP; while it is 0 the worker only ends the refresh spinner.
     */
    private int advSize = 0;// 广告栏组件数量
    /**
     * Index of the next banner page to show. The worker advances it each tick, and onPageSelected
     * sets it to the page the user swiped to, so automatic paging continues from there.
     */
    private int currentP = 0;// 广告栏当前第几个点
    /**
     * Base for every product, category and banner image URL built here: base, shop id, "/", then
     * the image file name.
     */
    private String imgUrl = "http://imggoods.example/";

    /**
     * Message.what codes read by handler, each choosing one update method. Together with
     * setAdvPage and the literal 102 they must all stay distinct.
     */
    private final int initAdv = 0;
    private final int setAdvPage = 101;
    private final int classify = 1;
    private final int onSaleToday = 2;
    private final int buyMore = 3;
    private final int theme = 4;
    private final int quick = 5;
    private final int SPECIAL = 6;
    /**
     * Timer for the repeating flash-sale reload. initQuick replaces it and onStop cancels it.
     */
    private Timer mTimer;
    /**
     * Set in onCreateView before initHome runs. quick and GoodsItemAdapter size product images
     * from it as (width - 40) / 2.
     */
    private int mScreenWidth;
    private LinearLayout specialLl;
    private NoScrollGridView specialGv;
    /**
     * Backing list of the special-goods grid. GoodsItemAdapter built with type 1 reads it, and the
     * special grid's click listener indexes it.
     */
    private List<ProductInfo> mSpecialGoodsData = new ArrayList<>();
    private GoodsItemAdapter specialAdapter;

    /**
     * 主线程接口
     */
    private Handler handler = new Handler() {
        // Runs on the looper of the thread that built this fragment. Every view change in the
        // class arrives here, because the worker thread, Timer and network callbacks only post
        // messages.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SPECIAL:
                    // A reply can arrive after the fragment has been detached, and then
                    // getActivity() returns null, so the update is skipped.
                    if (getActivity() != null) {

                        List<ProductInfo> pro = (List<ProductInfo>) msg.obj;
                        // A null or empty list leaves the section's visibility and its previous
                        // items unchanged.
                        if (pro != null && pro.size() != 0) {
                            specialLl.setVisibility(View.VISIBLE);
                            // The list reference is swapped before the notify, so getCount and
                            // getView already see the new data when the grid redraws.
                            mSpecialGoodsData = pro;
                            specialAdapter.notifyDataSetInvalidated();
                        }
                    }
                    break;
                // 初始化广告栏
                case initAdv:
                    initAdv(msg.obj);
                    break;
                case setAdvPage:// 广告栏内容设置
                    // Each banner tick also ends pull-to-refresh, so a spinner started by a
                    // refresh stops at the next 4 s tick.
                    PullToRefreshView.onRefreshComplete();
                    setAdvPage(msg);
                    break;
                // Sent by the worker instead of setAdvPage while no banners are loaded, so the
                // refresh spinner still ends.
                case 102:// 刷新完成
                    PullToRefreshView.onRefreshComplete();
                    break;
                // 分类选择
                case classify:
                    classify(msg.obj);
                    break;
                // 今日上新
                case onSaleToday:
                    onSaleToday(msg.obj);
                    break;
                // 补货列表
                case buyMore:
                    buyMore(msg.obj);
                    break;
                // 主题列表
                case theme:
                    theme(msg.obj);
                    break;
                // 秒杀
                case quick:
                    quick(msg.obj);
                    break;
                default:
                    break;
            }
        }

        // 主题
        @SuppressLint("NewApi")
        private void theme(Object obj) {
            if (getActivity() == null) {
                return;
            }
            List<AdvTheme> themes = (List<AdvTheme>) obj;

            if (themes == null || themes.size() == 0) {
                return;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMarginStart and setMarginEnd exist only from API 17. On older platforms the
            // NoSuchMethodError is caught, and the finally block still sets plain margins, even
            // when the catch returns.
            try {
                params.setMarginEnd(DisplayUtil.dip2px(getActivity(), 5f));
                params.setMarginStart(DisplayUtil.dip2px(getActivity(), 5f));
            } catch (NoSuchMethodError e) {
                return;
            } finally {
                params.setMargins(DisplayUtil.dip2px(getActivity(), 0f), DisplayUtil.dip2px(getActivity(), 5f), 0, 0);
            }
        }

        // 限时特价
        @SuppressLint("NewApi")
        private void quick(Object o) {
            if (getActivity() == null) {
                return;
            }
            List<ProductInfo> pro = (List<ProductInfo>) o;

            if (pro == null || pro.size() == 0) {
                return;
            }
            // Two cards fit across the screen with 40 px left over. For example, a 1080 px wide
            // screen gives (1080 - 40) / 2 = 520 px per card and image.
            int width = (mScreenWidth - 40) / 2;
            int quarterWidth = mScreenWidth / 4;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            try {

                params.setMarginEnd(10);
                params.setMarginStart(10);
            } catch (NoSuchMethodError err) {
            } finally {
                params.setMargins(DisplayUtil.dip2px(getActivity(), 5f), DisplayUtil.dip2px(getActivity(), 5f),
                        DisplayUtil.dip2px(getActivity(), 5f), DisplayUtil.dip2px(getActivity(), 5f));
            }

            // Old cards are removed first, so repeated deliveries (cached reply, network reply,
            // then the 30 s timer reloads) replace the strip instead of adding to it.
            QuickScrollview.removeAllViews();

            for (int i = 0; i < pro.size(); i++) {
                final ProductInfo c = pro.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_view_product, null, false);
                view.setBackgroundResource(R.drawable.shape_rect_stricke_blue);

                // 标题
                TextView name = (TextView) view.findViewById(R.id.home_view_product_name);
                name.setText("" + c.getGoods_name());

                TextView type = (TextView) view.findViewById(R.id.home_view_product_type);
                type.setText("" + c.getGoodsdw());

                // 现价
                TextView priceNow = (TextView) view.findViewById(R.id.home_view_product_price_now);

                // 原价
                TextView priceOriginal = (TextView) view.findViewById(R.id.home_view_product_price_original);

                FrameLayout l = (FrameLayout) view.findViewById(R.id.priceOriginal);

                // A null price counts as 0. With a promote price of 8.5 and a shop price of 10,
                // the struck original price is shown. With 10 and 10, or a shop price of 0, it is
                // made INVISIBLE, which keeps its space so the cards stay aligned.
                double now = c.getPromote_price() == null ? 0 : Double.valueOf(c.getPromote_price());
                double org = c.getShop_price() == null ? 0 : Double.valueOf(c.getShop_price());

                priceNow.setText("" + c.getPromote_price());
                priceOriginal.setText("" + c.getShop_price());

                if (now >= org || org == 0) {
                    l.setVisibility(View.INVISIBLE);
                } else {
                    l.setVisibility(View.VISIBLE);
                }

                TextView time = (TextView) view.findViewById(R.id.home_view_product_time);
                time.setVisibility(View.VISIBLE);
                String goodsTime = c.getTejia_end_time();
                time.setText("截止:" + goodsTime);
                // 库存
                TextView goodsNum = (TextView) view.findViewById(R.id.home_view_product_nums);
                String goodsNumber = c.getGoods_number();
                // A stock value of exactly "0" shows the sold-out text; any other value is shown
                // after the stock label.
                if (goodsNumber != null && "0".equals(goodsNumber)) {
                    goodsNum.setText("抢光了");
                } else {
                    goodsNum.setText("库存:" + goodsNumber);
                }
                goodsNum.setVisibility(View.VISIBLE);
                // Captured for the click listener: a stock of "0" shows a toast in place of
                // opening the product page.
                final String num = c.getGoods_number();
                // 设置图像
                ImageView img = (ImageView) view.findViewById(R.id.home_view_product_logo);

                // Forces the image to a square of the card width, and asks ImageCache to decode at
                // that same size.
                ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width;
                img.setLayoutParams(layoutParams);

                String url = imgUrl + c.getShop_id() + "/" + c.getGoods_img();
                ImageCache.getInstance(getActivity().getApplicationContext()).into(img, url, width, width);
                view.setLayoutParams(params);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(num)) {
                            Toast.makeText(mContext, "秒杀已经结束", Toast.LENGTH_SHORT).show();
                        } else {

                            Intent intent = new Intent();
                            try {
                                intent.setClass(getActivity(), ActivityProductDetail.class);
                                // The detail screen gets the product only through this "goods_id"
                                // extra. The grid click listeners pass it the same way.
                                intent.putExtra("goods_id", c.getGoods_id());
                                startActivity(intent);
                            } catch (Exception e) {
                                Log.e("Cache", "什么问题：" + e.getMessage());
                            }
                        }

                    }
                });

                QuickScrollview.addView(view);
            }

        }

        // 缺货补货
        @SuppressLint("NewApi")
        private void buyMore(Object o) {
            if (getActivity() == null) {
                return;
            }
            List<ProductInfo> pro = (List<ProductInfo>) o;

            if (pro == null || pro.size() == 0) {
                return;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            try {
                params.setMarginEnd(DisplayUtil.dip2px(getActivity(), 5f));
                params.setMarginStart(DisplayUtil.dip2px(getActivity(), 5f));
            } catch (NoSuchMethodError err) {
            } finally {
                params.setMargins(DisplayUtil.dip2px(getActivity(), 0f), DisplayUtil.dip2px(getActivity(), 5f), 0, 0);
            }

            // Writes into the same QuickScrollview container as quick, so whichever of the two
            // messages arrives last decides what the strip holds.
            QuickScrollview.removeAllViews();

            for (int i = 0; i < pro.size(); i++) {
                final ProductInfo c = pro.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_view_product, null, false);
                view.setBackgroundResource(R.drawable.shape_rect_stricke_blue);

                // 标题 型号
                TextView name = (TextView) view.findViewById(R.id.home_view_product_name);
                String spec = c.getGoodsdw();
                if (spec == null || "/".equals(spec)) {
                    name.setText("" + c.getGoods_name());
                } else {
                    name.setText(c.getGoods_name() + "  " + spec);
                }

                name.setText("" + c.getGoods_name());

                // 现价
                TextView priceNow = (TextView) view.findViewById(R.id.home_view_product_price_now);
                priceNow.setText("" + c.getPromote_price());

                // 原价
                TextView priceOriginal = (TextView) view.findViewById(R.id.home_view_product_price_original);
                priceOriginal.setText("" + c.getPromote_price());

                // 设置图像
                ImageView img = (ImageView) view.findViewById(R.id.home_view_product_logo);
                String url = imgUrl + c.getShop_id() + "/" + c.getGoods_img();

                // Unlike quick, the image is requested at a fixed 500 x 500 and the view keeps its
                // layout size.
                ImageCache.getInstance(getActivity().getApplicationContext()).into(img, url, 500, 500);
                view.setLayoutParams(params);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        try {
                            intent.setClass(getActivity(), ActivityProductDetail.class);
                            intent.putExtra("goods_id", c.getGoods_id());
                            startActivity(intent);
                        } catch (Exception e) {
                            Log.e("Cache", "什么问题：" + e.getMessage());
                        }
                    }
                });

                QuickScrollview.addView(view);
            }

        }

        // 今日上新
        @SuppressLint("NewApi")
        private void onSaleToday(Object o) {
            if (getActivity() == null) {
                return;
            }
            List<ProductInfo> pro = (List<ProductInfo>) o;

            if (pro == null || pro.size() == 0) {
                return;
            }
            // Same swap-then-notify pattern as the special grid. A null or empty list keeps the
            // previous products.
            mGoodsListData = pro;
            mGoodsAdapter.notifyDataSetInvalidated();
        }

        // 设置广告栏
        private void setAdvPage(Message msg) {
            try {
                // arg1 is already wrapped modulo advSize by the worker, so it falls within the
                // pager's pages once banners exist. Any exception from the pager is ignored.
                viewPager.setCurrentItem(msg.arg1);
            } catch (Exception err) {
            }
        }

        // 初始化广告栏
        private void initAdv(Object o) {
            if (getActivity() == null) {
                return;
            }
            final List<AdvTheme> news = (List<AdvTheme>) o;

            if (news == null || news.size() == 0) {
                return;
            }
            int screenW = DisplayUtil.getScreenWidth(getActivity());
            // The banner is a third as tall as the screen is wide. For example, 1080 px gives 360
            // px, and the image is requested at 1080 x 360.
            final int advH = screenW / 3;

            LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // The dots and pages from an earlier delivery are discarded. adViews is the list
            // handed to PagerViewAdapter in onCreateView; it is refilled here and the adapter is
            // notified at the end.
            dotsLayout.removeAllViews();
            dots.clear();
            adViews.clear();
            for (int i = 0; i < news.size(); i++) {
                final AdvTheme article = news.get(i);

                View mview = getActivity().getLayoutInflater().inflate(R.layout.produtslipimage, null);

                ImageView imgview = (ImageView) mview.findViewById(R.id.loadimage);
                String loadimgurl = imgUrl + article.getShop_id() + "/" + article.getActivity_img().replace("_320_100", "");

                ImageCache.getInstance(getActivity().getApplicationContext())
                        .into(imgview, loadimgurl, screenW, advH, 1);

                mview.setLayoutParams(paramsImg);
                imgview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routing depends on the banner data. An act_range of 99 with act_id "54"
                        // stores the id in Common.ACT_ID and opens TruntableActivity. Any other
                        // act_id under range 99 opens StoryDetailAc with act_range_ext as "ID".
                        // Every other range opens ActivityClassify_3_4 with the category, the
                        // range, an image path with "_96_96" replaced by "_720_330", and the
                        // comment text.
                        int act_rank = article.getAct_range();
                        String judeAct = article.getAct_id();
                        if (99 == act_rank) {
                            if ("54".equals(judeAct)) {
                                Common.ACT_ID = judeAct;
                                Intent i = new Intent(getActivity(), TruntableActivity.class);
                                getActivity().startActivity(i);
                                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            } else {
                                String id = article.getAct_range_ext();
                                Intent i = new Intent(getActivity(), StoryDetailAc.class);
                                i.putExtra("ID", id);
                                getActivity().startActivity(i);
                                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            }

                        } else {
                            Intent i = new Intent(getActivity(), ActivityClassify_3_4.class);
                            i.putExtra("cat_id", article.getAct_range_ext());
                            i.putExtra("type", article.getAct_range());
                            i.putExtra("guanggao_img", article.getShop_id() + "/"
                                    + article.getActivity_img().replace("_96_96", "_720_330"));
                            i.putExtra("guanggao_text", article.getAct_comment());
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }
                });
                adViews.add(mview);
                ImageView dot = new ImageView(getActivity());
                // Only the first dot starts highlighted, to match the viewPager.setCurrentItem(0)
                // below. Later changes go through selectDot.
                if (i == 0) {
                    dot.setBackgroundResource(R.drawable.shape_circle_white_dot);
                } else {
                    dot.setBackgroundResource(R.drawable.shape_circle_gray_stroke_dot);
                }
                dots.add(dot);
                // Dots are added in the same loop as the pages, so dot i always belongs to page i,
                // which selectDot relies on.
                dotsLayout.addView(dot, paramsImg);
            }
            // Set only after the pages are rebuilt, so the worker never wraps currentP against a
            // page count the pager does not yet have.
            advSize = news.size();

            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(0);
        }

        // 分类
        @SuppressLint("NewApi")
        private void classify(Object obj) {
            if (getActivity() == null) {
                return;
            }
            ArrayList<CommodityCategory> categories = (ArrayList<CommodityCategory>) obj;

            if (categories == null || categories.size() == 0) {
                return;
            }

            // Old category tiles are cleared before rebuilding, as in the other strips.
            classifyScrollview.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            try {
                params.setMarginEnd(DisplayUtil.dip2px(getActivity(), 5f));
                params.setMarginStart(DisplayUtil.dip2px(getActivity(), 5f));
            } catch (NoSuchMethodError err) {
            } finally {
                params.setMargins(DisplayUtil.dip2px(getActivity(), 5f), DisplayUtil.dip2px(getActivity(), 5f), 0, 0);
            }

            for (final CommodityCategory c : categories) {

                View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_view_classify, null, false);

                // 分类名字
                TextView tv = (TextView) view.findViewById(R.id.home_view_classify_title);
                tv.setText("" + c.getCat_name());
                // 图片
                ImageView img = (ImageView) view.findViewById(R.id.home_view_classify_logo);

                ImageCache.getInstance(getActivity()).into(img, imgUrl + c.getShop_id() + "/" + c.getTemplate_file(), 500, 500);

                view.setLayoutParams(params);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(FragmentHome.this.getActivity(), ActivityClassify_3_2.class);
                        // cat_id is passed as a String, built by concatenating onto an empty
                        // string, while the title is the raw category name.
                        in.putExtra("cat_id", "" + c.getCat_id());
                        in.putExtra("title", c.getCat_name());
                        startActivity(in);
                        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                });
                classifyScrollview.addView(view);
            }
        }

    };

    /**
     * Safe to call from any thread, since it only enqueues. obj is the raw dataInfo of a response,
     * and the receiving method casts it to the list type it expects.
     */
    private void sendMessage(int what, Object o) {

        Message msg = new Message();
        msg.what = what;
        msg.obj = o;
        handler.sendMessage(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context outlives the activity. It is handed to commodityAPI and to the
        // sold-out toast.
        mContext = getActivity().getApplicationContext();

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        scanerImg = (ImageView) view.findViewById(R.id.activity_home_scaner);
        scanerImg.setOnClickListener(this);

        activity_home_search_img = (LinearLayout) view.findViewById(R.id.activity_home_search_img);
        activity_home_search_img.setOnClickListener(this);

        viewPager = (ViewPager) view.findViewById(R.id.fragment_home_viewpager);
        // Keeps currentP and the dots in step when the user swipes the banner by hand.
        viewPager.setOnPageChangeListener(this);

        // 限时特价、分类、图文
        QuickScrollview = (LinearLayout) view.findViewById(R.id.fragment_home_quick_scrollview);
        classifyScrollview = (LinearLayout) view.findViewById(R.id.fragment_home_classify_scrollview);
        favorableScrollview = (LinearLayout) view.findViewById(R.id.fragment_home_favorable_scrollview);
        favorableScrollview2 = (LinearLayout) view.findViewById(R.id.fragment_home_favorable_scrollview2);

        PullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pull_to_refresj_view);
        // A refresh starts a fresh worker through initHome. The old one exits on the workerGen
        // mismatch, and the spinner is ended by the next tick message.
        PullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            // 刷新数据
            @Override
            public void onRefresh() {
                initHome();
            }
        });

        mGoogsListView = (GridView) view.findViewById(R.id.gridview);
        mGoogsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent();
                // position indexes mGoodsListData, the same list getCount measures, so the tapped
                // cell and the opened product match.
                final ProductInfo c = mGoodsListData.get(position);
                try {
                    intent.setClass(getActivity(), ActivityProductDetail.class);
                    intent.putExtra("goods_id", c.getGoods_id());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } catch (Exception e) {
                    Log.e("Cache", "什么问题：" + e.getMessage());
                }

            }
        });
        mGoodsAdapter = new GoodsItemAdapter();
        mGoogsListView.setAdapter(mGoodsAdapter);

        // 信息滚动列表
        infoScrollview = (LinearLayout) view.findViewById(R.id.fragment_home_info_scrollview);
        // 广告栏点
        dotsLayout = (LinearLayout) view.findViewById(R.id.fragment_home_dots);
        // 摇一摇 签到
        shakeview = (LinearLayout) view.findViewById(R.id.fragement_home_view_shake);
        signview = (LinearLayout) view.findViewById(R.id.fragement_home_view_sign);
        shakeview.setOnClickListener(this);
        signview.setOnClickListener(this);

        // The lists and the pager adapter must exist before initHome, because initAdv clears and
        // refills them as soon as a banner message is handled.
        dots = new ArrayList<ImageView>();
        adViews = new ArrayList<View>();
        adapter = new PagerViewAdapter(adViews);
        viewPager.setAdapter(adapter);
        view.findViewById(R.id.fragment_home_promise_sheng).setOnClickListener(this);
        view.findViewById(R.id.fragment_home_promise_kuai).setOnClickListener(this);
        view.findViewById(R.id.fragment_home_promise_tui).setOnClickListener(this);

        // The title icon is found by name from the manifest meta-data "TITLEICON". getIdentifier
        // returns 0 when no drawable has that name.
        int iconid = this.getActivity().getResources().getIdentifier(Util.getMetaData(getActivity(), "TITLEICON"),
                "drawable", this.getActivity().getPackageName());
        ImageView logo = (ImageView) view.findViewById(R.id.fragment_logo);
        // For every shop code except this one, the logo is forced to a 38 dp square; for this one
        // it keeps its layout size.
        if (!UrlManager.ShopCode.equals("141210370")) {
            ViewGroup.LayoutParams params = logo.getLayoutParams();
            params.height = DisplayUtil.dip2px(getActivity(), 38f);
            params.width = DisplayUtil.dip2px(getActivity(), 38f);
            logo.setLayoutParams(params);
        }
        logo.setBackgroundResource(iconid);
        String shopname = Util.getMetaData(getActivity(), "SHOP_NAME");
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(shopname);

        mScreenWidth = DisplayUtil.getScreenWidth(getActivity());
        //特价商品
        specialLl = (LinearLayout) view.findViewById(R.id.ll_special);
        specialGv = (NoScrollGridView) view.findViewById(R.id.gv_special);
        // Type 1 makes the adapter read mSpecialGoodsData and show the activity badge on each
        // cell.
        specialAdapter = new GoodsItemAdapter(1);
        specialGv.setAdapter(specialAdapter);
        specialGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ActivityProductDetail.class);
                intent.putExtra("goods_id", mSpecialGoodsData.get(position).getGoods_id());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        // Called last, after every view, list, adapter and mScreenWidth is set, because the
        // handler methods it triggers use all of them.
        initHome();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        page_change = true;
    }

    /**
     * activity被覆盖时 取消相关加载任务
     */
    @Override
    public void onStop() {
        super.onStop();
        // The worker notices the false flag within 200 ms. The timer cancel stops the flash-sale
        // reloads, and the cancel call targets requests sent under the "FragmentHome" tag that the
        // loaders pass as their first argument; initMore passes an empty tag instead.
        page_change = false;
        if (mTimer != null)
            mTimer.cancel();
        ShopApplication.getInstance().cancelPendingRequests("FragmentHome");
    }

    /**
     * 隐藏状态发生改变
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the banner loop and cancels tagged requests, but leaves the flash-sale
        // timer running. Showing again reloads all sections and starts a fresh worker.
        if (hidden) {
            page_change = false;
            ShopApplication.getInstance().cancelPendingRequests("FragmentHome");
        } else {
            page_change = true;
            initHome();
        }
    }

    /**
     * activity销毁时
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * 初始化首页数据
     */
    private void initHome() {
        // The work runs on a new thread because the commodityAPI calls below hand back a string
        // synchronously before their callbacks fire. Every view update is routed back through
        // handler. Each call starts its own thread, which stops on the shared page_change flag or
        // when a newer call has started its own.
        final int gen = ++workerGen;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Cached replies are posted in this order because each call returns its cache at
                // once on this thread. Network replies arrive later, in any order.
                initAdvTop();
                initQuick();
                initOnSale();
                initSpecial();

                // 每4秒轮播一次广告栏，页面不可见时结束
                while (page_change && gen == workerGen) {
                    for (int i = 0; i < 20; i++) {
                        try {
                            Thread.sleep(200);
                            if (page_change == false || gen != workerGen) {
                                return;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }

                    // Wraps the index before posting. For example, with advSize 3 and currentP 4
                    // the pager goes to page 1, onPageSelected sets currentP to 1, and the
                    // increment below makes it 2 for the next tick.
                    if (advSize != 0) {
                        currentP = (currentP % advSize);
                        Message msg = new Message();
                        msg.what = setAdvPage;
                        msg.arg1 = currentP;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 102;
                        msg.arg1 = currentP;
                        handler.sendMessage(msg);
                    }
                    currentP++;

                }

            }
        }).start();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A page reached by a tick or by a swipe both become the new starting point for the
        // worker's next tick.
        currentP = position;
        selectDot(position);
    }

    private void selectDot(int position) {
        // Highlights only the dot at position and greys all others, which assumes dots are in page
        // order as initAdv builds them.
        for (int i = 0; i < dots.size(); i++) {
            if (position == i) {
                dots.get(i).setBackgroundResource(R.drawable.shape_circle_white_dot);
            } else {
                dots.get(i).setBackgroundResource(R.drawable.shape_circle_gray_stroke_dot);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, because one listener serves the scanner, search, promise and
        // shake/sign views.
        int id = v.getId();
        if (id == R.id.activity_home_search_img) {// 搜索
            searchImg();
        } else if (id == R.id.fragment_logo) {// 点击logo
            logoClick();
        } else if (id == R.id.activity_home_scaner) {// 二维码
            scaner();
        } else if (id == R.id.fragment_home_promise_sheng) {
            promiseSheng();
        } else if (id == R.id.fragment_home_promise_kuai) {
            promiseKuai();
        } else if (id == R.id.fragment_home_promise_tui) {
            promiseTui();
        } else if (id == R.id.fragement_home_view_shake) {
            // Shake and sign-in both need Common.IS_LOGIN to be true, otherwise the login screen
            // opens in their place.
            if (Common.IS_LOGIN) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ActivityShake.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Login.class);
                startActivity(intent);
            }
        } else if (id == R.id.fragement_home_view_sign) {
            if (Common.IS_LOGIN) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ActivitySignIn.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Login.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 启动搜索事件
     */
    private void searchTxt() {
        Intent intent = new Intent();

        intent.setClass(getActivity(), ProductSearchActivity.class);
        startActivity(intent);

    }

    /**
     * 启动图片搜索事件
     */
    private void searchImg() {
        Intent intent = new Intent();

        intent.setClass(getActivity(), ProductSearchActivity.class);
        startActivity(intent);

    }

    /**
     * 扫描二维码
     */
    private void scaner() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        // Started through the activity, so the scan result goes to the activity's onActivityResult
        // with request code 1, not to this fragment.
        getActivity().startActivityForResult(intent, 1);
    }

    /**
     * 图标点击事件
     */
    private void logoClick() {
    }

    private void promiseSheng() {
        String address = "file:///android_asset/sheng.html";
        // Loads a page bundled in the app assets; the other promise page for fast delivery is
        // loaded from the web.
        startWebActivity(address, "省心实惠");
    }

    private void promiseKuai() {
        String address = "http://shop.example/apphtml/kuai.html";
        startWebActivity(address, "快速配送");
    }

    private void promiseTui() {
        String address = "file:///android_asset/tui.html";
        startWebActivity(address, "售后无忧");
    }

    /**
     * ActivityShowWeb receives the page only through the "title" and "address" extras set here.
     */
    private void startWebActivity(String address, String title) {
        Intent i = new Intent();
        i.putExtra("title", title);
        i.putExtra("address", address);
        i.setClass(this.getActivity(), ActivityShowWeb.class);
        startActivity(i);
    }

    private void initClassify() {
        // Follows the same pattern as the other loaders: the API returns the cached response body
        // at once (empty when there is none) and reports the network result later through the
        // handler object. Its onError retries for as long as the network is available, with no
        // one-shot flag.
        String cache = new commodityAPI(mContext).getClassify("FragmentHome", "0",new AsyncResponseCompletedHandler<Integer>() {
            @Override
            public Integer onCompleted(ResponseBean<?> bean) {
                sendMessage(classify, bean.getDataInfo());
                return 0;
            }

            @Override
            public void onError(VolleyError e) {
                VolleyLog.e("Error: ", e.getMessage());
                if (NetWorkUtil.isNetworkAvailable(getActivity()))
                    initClassify();
            }
        });

        // The cached body is parsed with the same list type the live reply carries, so the strip
        // can show old data before the network answers.
        if (!cache.equals("")) {
            Type beanType = new TypeToken<ResponseBean<List<CommodityCategory>>>() {
            }.getType();
            ResponseBean<?> bean = transToBean(cache, beanType);
            if (bean != null)
                sendMessage(classify, bean.getDataInfo());
        }
    }

    private void initAdvTop() {
        // The network reply is posted only when its status is 1. A failure retries once through
        // advRetried, and only while a network is available.
        String cache = new commodityAPI(mContext).getAdvTheme("FragmentHome", "1", new AsyncResponseCompletedHandler<Integer>() {
            @Override
            public Integer onCompleted(ResponseBean<?> bean) {
                if (bean.getStatus() == 1) {
                    sendMessage(initAdv, bean.getDataInfo());
                }
                return 0;
            }

            @Override
            public void onError(VolleyError e) {
                VolleyLog.e("Error: ", e.getMessage());
                if (!advRetried && NetWorkUtil.isNetworkAvailable(getActivity())) {
                    advRetried = true;
                    initAdvTop();
                }
            }
        });

        // Cached banners are posted without a status check; a body that fails to parse gives null
        // and is skipped.
        if (!cache.equals("")) {
            Type beanType = new TypeToken<ResponseBean<List<AdvTheme>>>() {
            }.getType();
            ResponseBean<?> bean = transToBean(cache, beanType);
            if (bean != null)
                sendMessage(initAdv, bean.getDataInfo());
        }
    }

    /**
     * 初始化特价商品
     */
    private void initSpecial() {
        // Same flow as initAdvTop, with a one-shot retry through specialRetried. Unlike the other
        // loaders, its onError writes nothing to the log.
        String cache = new commodityAPI(mContext).getSpecialGoods("FragmentHome", new AsyncResponseCompletedHandler<Integer>() {
            @Override
            public Integer onCompleted(ResponseBean<?> bean) {
                if (bean.getStatus() == 1) {
                    sendMessage(SPECIAL, bean.getDataInfo());
                }
                return 0;
            }

            @Override
            public void onError(VolleyError e) {
                if (!specialRetried && NetWorkUtil.isNetworkAvailable(getActivity())) {
                    specialRetried = true;
                    initSpecial();
                }
            }
        }, 4);

        if (!cache.equals("")) {
            Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
            }.getType();
            ResponseBean<?> bean = transToBean(cache, beanType);
            if (bean != null) {
                sendMessage(SPECIAL, bean.getDataInfo());
            }
        }
    }

    /**
     * 初始化今日上新
     */
    private void initOnSale() {
        // Both the cached and live replies fill the main grid through the onSaleToday message.
        String cache = new commodityAPI(mContext).getTypeGoods("FragmentHome", "best", 0, 12,
                new AsyncResponseCompletedHandler<Integer>() {
                    @Override
                    public Integer onCompleted(ResponseBean<?> bean) {
                        if (bean.getStatus() == 1) {
                            sendMessage(onSaleToday, bean.getDataInfo());
                        }
                        return 0;
                    }

                    @Override
                    public void onError(VolleyError e) {
                        VolleyLog.e("Error: ", e.getMessage());
                        if (!onSaleRetried && NetWorkUtil.isNetworkAvailable(getActivity())) {
                            onSaleRetried = true;
                            initOnSale();
                        }
                    }
                });

        if (!cache.equals("")) {
            Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
            }.getType();
            ResponseBean<?> bean = transToBean(cache, beanType);
            if (bean != null)
                sendMessage(onSaleToday, bean.getDataInfo());
        }
    }

    /**
     * 初始化秒杀列表
     */
    private void initQuick() {
        // The live reply is null-checked here and then posted only when its status is 1; the
        // cached copy is posted whenever it parses.
        String cache = new commodityAPI(mContext).getQuickGoods("FragmentHome", 2,new AsyncResponseCompletedHandler<Integer>() {
            @Override
            public Integer onCompleted(ResponseBean<?> bean) {
                if (bean != null) {
                    if (bean.getStatus() == 1)
                        sendMessage(quick, bean.getDataInfo());
                }

                return 0;
            }

            @Override
            public void onError(VolleyError e) {
                VolleyLog.e("Error: ", e.getMessage());
                if (!quickRetried && NetWorkUtil.isNetworkAvailable(getActivity())) {
                    quickRetried = true;
                    initQuick();
                }
            }
        });

        if (!cache.equals("")) {
            Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
            }.getType();
            ResponseBean<?> bean = transToBean(cache, beanType);
            if (bean != null)
                sendMessage(quick, bean.getDataInfo());
        }
        // Runs on the Timer's own thread, so the reload it triggers only posts through handler and
        // never touches views directly.
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                Log.d("TimerTask", "reflash");
                reflashQuick();
            }
        };

        // The previous call's timer is cancelled, so mTimer holds the only one, which onStop cancels.
        // The first run comes after 10 s, then one every 30 s.
        if (mTimer != null)
            mTimer.cancel();
        mTimer = new Timer();
        //延迟 任务类, 延迟时间，  刷新间隔
        mTimer.schedule(task, 10000, 1000 * 30);
    }

    private void reflashQuick() {
        // The reply is posted without a status check. On an error with a connection, it calls
        // initQuick, which cancels this timer and schedules a new one. With no connection, it
        // hands off to NetWorkUtil.isUnconnection.
        new commodityAPI(mContext).getQuickGoods("FragmentHome", 3,new AsyncResponseCompletedHandler<Integer>() {
            @Override
            public Integer onCompleted(ResponseBean<?> bean) {

                sendMessage(quick, bean.getDataInfo());
                return 0;
            }

            @Override
            public void onError(VolleyError e) {
                VolleyLog.e("Error: ", e.getMessage());
                if (NetWorkUtil.isNetworkConnected(getActivity()))
                    initQuick();
                else
                    NetWorkUtil.isUnconnection(getActivity(), null);
            }
        });

    }

    /**
     * 初始化补货列表
     */
    private void initMore() {
        // Results go to buyMore, which draws into the flash-sale container. Its onError retries
        // for as long as the network is available.
        String cache = new commodityAPI(mContext).getTypeGoods("", "hot", 0, 10, new AsyncResponseCompletedHandler<Integer>() {
            @Override
            public Integer onCompleted(ResponseBean<?> bean) {
                sendMessage(buyMore, bean.getDataInfo());
                return 0;
            }

            @Override
            public void onError(VolleyError e) {
                VolleyLog.e("Error: ", e.getMessage());
                if (NetWorkUtil.isNetworkAvailable(getActivity()))
                    initMore();
            }
        });

        if (!cache.equals("")) {
            Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
            }.getType();
            ResponseBean<?> bean = transToBean(cache, beanType);
            sendMessage(buyMore, bean.getDataInfo());
        }
    }

    /**
     * 初始化最新资讯
     */
    private void initTheme() {
        // Same request as initAdvTop, but with "0" in place of "1", and its results go to the
        // theme message.
        String cache = new commodityAPI(mContext).getAdvTheme("FragmentHome", "0", new AsyncResponseCompletedHandler<Integer>() {
            @Override
            public Integer onCompleted(ResponseBean<?> bean) {
                sendMessage(theme, bean.getDataInfo());
                return 0;
            }

            @Override
            public void onError(VolleyError e) {
                VolleyLog.e("Error: ", e.getMessage());
                if (NetWorkUtil.isNetworkAvailable(getActivity()))
                    initTheme();
            }
        });

        if (!cache.equals("")) {
            Type beanType = new TypeToken<ResponseBean<List<AdvTheme>>>() {
            }.getType();
            ResponseBean<?> bean = transToBean(cache, beanType);
            sendMessage(theme, bean.getDataInfo());
        }
    }

    // convert json to ResponseBean
    private ResponseBean<?> transToBean(String jsonStr, Type type) {
        // Returns null for a null string or for JSON Gson cannot parse as the given type. The
        // exception is only printed.
        ResponseBean<?> result = null;
        if (jsonStr != null) {
            try {
                result = new Gson().fromJson(jsonStr, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * One adapter class serves both grids: type 0 reads mGoodsListData with no badge, and any
     * other type reads mSpecialGoodsData and may show an activity badge. getItem returns the
     * position, so click listeners index the lists themselves.
     */
    class GoodsItemAdapter extends BaseAdapter {
        private int mType = 0;
        /**
         * Holds the current product only while getView runs; each call overwrites it before
         * reading.
         */
        private ProductInfo c;

        public GoodsItemAdapter() {
            mType = 0;
        }

        public GoodsItemAdapter(int type) {
            mType = type;
        }

        @Override
        public int getCount() {
            return mType == 0 ? mGoodsListData.size() : mSpecialGoodsData.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (mType == 0) {
                c = mGoodsListData.get(position);
            } else {
                c = mSpecialGoodsData.get(position);
            }
            // A recycled row reuses the views found once and stored in its tag, so findViewById
            // runs only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_view_product1, null, false);
                convertView.setBackgroundResource(R.drawable.shape_rect_stricke_blue);

                holder.name = (TextView) convertView.findViewById(R.id.home_view_product_name);
                holder.priceNow = (TextView) convertView.findViewById(R.id.home_view_product_price_now);
                holder.priceOriginal = (TextView) convertView.findViewById(R.id.home_view_product_price_original);
                holder.img = (ImageView) convertView.findViewById(R.id.home_view_product_logo);
                holder.f1 = (FrameLayout) convertView.findViewById(R.id.f1);
                holder.activityLayoutFl = (FrameLayout) convertView.findViewById(R.id.fl_activity_layout);
                holder.activityName = (TextView) convertView.findViewById(R.id.tv_activity_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String spec = c.getGoodsdw();
            // A unit of null or "/" is left out of the name; otherwise it follows the name after
            // two spaces.
            if (spec == null || "/".equals(spec)) {
                holder.name.setText("" + c.getGoods_name());
            } else {
                holder.name.setText(c.getGoods_name() + "  " + spec);
            }

            double now = c.getPromote_price() == null ? 0 : Double.valueOf(c.getPromote_price());
            double org = c.getShop_price() == null ? 0 : Double.valueOf(c.getShop_price());

            holder.priceNow.setText("" + c.getPromote_price());
            holder.priceOriginal.setText("" + c.getShop_price());

            // Same price rule as the flash-sale cards: a struck original price appears only when
            // the promote price is below a nonzero shop price.
            if (now >= org || org == 0) {
                holder.f1.setVisibility(View.INVISIBLE);
            } else {
                holder.f1.setVisibility(View.VISIBLE);
            }
            //设置图片
            int w = (mScreenWidth - 40) / 2;
            int h = w;
            ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = w;
            holder.img.setLayoutParams(layoutParams);
            ImageCache.getInstance(getActivity().getApplicationContext())
                    .into(holder.img, imgUrl + c.getShop_id() + "/" + c.getGoods_img(), w, h);
            if (mType != 0) {
                holder.activityLayoutFl.setVisibility(View.VISIBLE);//显示活动的布局
                String tj = c.getTj();
                String manlijianMan = c.getMailijian_man();
                String even_price = c.getEven_price();
                // A badge is shown only when tj is "1". It reads "满减" when mailijian_man is
                // non-empty, otherwise "偶降" when even_price parses to 0 or more, and otherwise
                // "特价". For example, tj "1" with an empty mailijian_man and even_price "0" shows
                // "偶降".
                if (tj != null && "1".equals(tj)) {
                    if (manlijianMan != null && !"".equals(manlijianMan)) {
                        holder.activityName.setText("满\n减");
                    } else if (even_price != null && Double.parseDouble(even_price) >= 0) {
                        holder.activityName.setText("偶\n降");
                    } else {
                        holder.activityName.setText("特\n价");
                    }
                } else {
                    holder.activityLayoutFl.setVisibility(View.GONE);//隐藏活动的布局
                }
            } else {
                holder.activityLayoutFl.setVisibility(View.GONE);//隐藏活动的布局
            }
            return convertView;
        }

        /**
         * Cached child views of one grid cell, stored as the cell's tag.
         */
        class ViewHolder {
            TextView name;
            TextView priceNow;
            TextView priceOriginal;
            ImageView img;
            FrameLayout f1;

            TextView activityName;
            FrameLayout activityLayoutFl;
        }
    }
}
