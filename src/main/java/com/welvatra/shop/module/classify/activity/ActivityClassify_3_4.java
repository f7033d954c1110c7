/*
 * Shows a paged product list loaded from commodityAPI, with the kind of request (all goods,
 * category, brand, or two further cat_id queries) picked by the Intent's "type" extra. initData
 * fetches the first page and replaces itemlist, and AddNextPager asks for page + 1 and appends to
 * itemlist. Each API call may return a cached JSON string, which is parsed at once, and may later
 * invoke a network callback. Both paths reach the UI only through the Handler han, whose messages
 * refresh the adapter and footer and set the page, need_add and isadding state that onScroll
 * reads. onCreate must run initviews, inithandler and initadapter before initData, because the
 * loaders use title, han, adapter and listview.
 */
package com.welvatra.shop.module.classify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvatra.shop.MyActivitys;
import com.welvatra.shop.ShopApplication;
import com.welvatra.shop.database.bean.Commodity;
import com.welvatra.shop.database.dao.CommodityDao;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.net.AsyncResponseCompletedHandler;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.net.api.ImageCache;
import com.welvatra.shop.net.api.commodityAPI;
import com.welvatra.shop.net.entity.ProductInfo;
import com.welvatra.shop.net.entity.ResponseBean;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.NetWorkUtil;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表
 *
 */
public class ActivityClassify_3_4 extends Activity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    public static boolean FromCaiPiao = false;
    BaseAdapter adapter;
    TextView title;
    ListView listview;
    /**
     * Footer row inflated once in initviews and reused for every status, so han removes it and
     * adds it again rather than creating a new one; its progressBar1 and textView1 children show
     * the paging status.
     */
    LinearLayout footerview;
    ImageView guanggao_iv;
    TextView guanggao_tv;
    Handler han;
    /**
     * Number of the last page merged into itemlist. It starts at 1, goes back to 1 before each
     * full reload, and only message 2 raises it after a page has been appended.
     */
    int page = 1;
    /**
     * Page size sent with every request. initData overwrites it from the "psize" extra (default
     * 20), and han compares itemlist.size() with it to decide whether more pages may exist.
     */
    int psize = 20;
    /**
     * Set by AddNextPager while a next-page load is in flight so repeated onScroll calls start
     * only one; every message han handles clears it again.
     */
    boolean isadding = false;
    /**
     * Lets onScroll ask for the next page. It is set only when a first load returns exactly psize
     * rows, and cleared when a page comes back short or null or a request fails.
     */
    boolean need_add = false;

    /**
     * Rows the adapter shows. initData replaces the reference, AddNextPager appends to it in
     * place, and getCount, getView and onItemClick index it directly.
     */
    ArrayList<ProductInfo> itemlist = new ArrayList<ProductInfo>();
    String title_str;
    /**
     * Value of the "type" extra, or -1 when absent. Values 0 to 4 choose a request in both
     * loaders, any other value loads nothing, and 5 also hides the collect icon on rows.
     */
    int from_type;
    /**
     * Identifier from the "cat_id" extra, passed to every request except the all-goods one.
     */
    String cat_id;
    private Context mContext;
    // 数据库访问
    CommodityDao cd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_3_4);
        // Created before initadapter runs, because every getView call and both row buttons query
        // this DAO by goods id.
        cd = new CommodityDao(this);
        // Registers this screen in MyActivitys; onDestroy removes it again.
        MyActivitys.Add_Activity(this);
        mContext = this;
        // Order matters: initData writes to title and posts to han, and han's handler uses adapter
        // and listview, so views, handler and adapter must exist first.
        initviews();
        inithandler();
        initadapter();
        Log.v("xx159", getIntent().getStringExtra("cat_id") + "<>");
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels pending requests under this class name, the same string given to getGoods and
        // getTypeGoods below. onRestart then reloads the list from the first page.
        ShopApplication.getInstance().cancelPendingRequests("ActivityClassify_3_4");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyActivitys.Remove_Activity(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A full reload replaces itemlist, so page returns to 1 and the next AddNextPager request
        // is again for page 2.
        page = 1;
        initData();
    }

    /**
     * 初始化views
     */
    private void initviews() {
        title = (TextView) findViewById(R.id.title);
        listview = (ListView) findViewById(R.id.listview);
        footerview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.classify_footerview, null);
        guanggao_iv = (ImageView) findViewById(R.id.guanggao_iv);
        guanggao_tv = (TextView) findViewById(R.id.guanggao_tv);

        // Prefixing "" turns a missing extra into the string "null", so the check below treats a
        // missing value the same as an empty one.
        String guanggao_img = "" + getIntent().getStringExtra("guanggao_img");
        String guanggao_text = "" + getIntent().getStringExtra("guanggao_text");
        if (guanggao_img.equals("") || guanggao_img.equals("null")) {
            guanggao_iv.setVisibility(View.GONE);
        } else {
            // The extra holds a path that is appended to imgUrl. That field is set when the object
            // is constructed, so it already has a value here in onCreate.
            Picasso.with(this).load(imgUrl + guanggao_img).into(guanggao_iv);
        }
        if (guanggao_text == null || guanggao_text.equals("") || guanggao_text.equals("null")) {
            guanggao_tv.setVisibility(View.GONE);
        } else {
            guanggao_tv.setText(" " + guanggao_text + "\n");
        }
    }

    /**
     * 载入或刷新数据
     */
    private void initData() {
        // The extras are read fresh on every call, so a reload after onNewIntent's setIntent uses
        // the newest Intent.
        title_str = getIntent().getStringExtra("title");
        if (title_str == null || title_str.equals("")) {
            title_str = "商品列表";
        }
        title.setText(title_str);
        from_type = getIntent().getIntExtra("type", -1);
        cat_id = getIntent().getStringExtra("cat_id");
        // The same psize is used for the request and for han's end-of-data checks. For example, a
        // first page of 12 rows with psize 20 shows the no-more-data text straight away.
        psize = getIntent().getIntExtra("psize", 20);
        Log.d("from_type", "from_type" + from_type);
        String cache = "";
        // Each case asks for the current page. A status-1 reply replaces itemlist and posts
        // message 0, and a network error posts 3. If a non-empty cached string also comes back, it
        // is decoded and posted as 0 too, so one load can refresh the list twice.
        switch (from_type) {
            case 0:// 全部商品（所有）
                cache = new commodityAPI(mContext).getAllGoods(page, psize, new AsyncResponseCompletedHandler<Integer>() {
                    @Override
                    public Integer onCompleted(ResponseBean<?> responseBean) {
                        // A status other than 1 posts no message, so the previous list and footer
                        // stay as they are.
                        if (responseBean.getStatus() == 1) {
                            ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) responseBean.getDataInfo();
                            // A null data list becomes an empty list, so itemlist never holds null
                            // and getCount can always call size().
                            itemlist = list != null ? list : new ArrayList<ProductInfo>();
                            Log.v("条数", "" + itemlist.size());
                            han.sendEmptyMessage(0);
                        }
                        return 0;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.e("WebApi", "WebApi:" + error.getMessage());
                        han.sendEmptyMessage(3);
                    }
                });

                // An empty string means there is no cached reply. A cached string that fails to
                // parse leaves bean null, and nothing is posted.
                if (!cache.equals("")) {
                    Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                    }.getType();
                    ResponseBean<?> bean = transToBean(cache, beanType);
                    if (bean != null) {
                        // The cast holds because Gson builds a List field as an ArrayList when it
                        // decodes with the TypeToken above.
                        ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) bean.getDataInfo();
                        itemlist = list != null ? list : new ArrayList<ProductInfo>();
                        han.sendEmptyMessage(0);
                    }
                }
            break;
            case 1:// 分类
                // Same flow as case 0, limited to the category given by cat_id.
                cache = new commodityAPI(mContext).getClassifyGoods(cat_id, page, psize, new AsyncResponseCompletedHandler<Integer>() {
                    @Override
                    public Integer onCompleted(ResponseBean<?> responseBean) {
                        if (responseBean.getStatus() == 1) {
                            ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) responseBean.getDataInfo();
                            itemlist = list != null ? list : new ArrayList<ProductInfo>();
                            Log.v("条数", "" + itemlist.size());
                            han.sendEmptyMessage(0);
                        }
                        return 0;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.e("WebApi", "WebApi:" + error.getMessage());
                        han.sendEmptyMessage(3);
                    }
                });

                if (!cache.equals("")) {
                    Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                    }.getType();
                    ResponseBean<?> bean = transToBean(cache, beanType);
                    if (bean != null) {
                        ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) bean.getDataInfo();
                        itemlist = list != null ? list : new ArrayList<ProductInfo>();
                        Log.v("条数", "" + itemlist.size());
                        han.sendEmptyMessage(0);
                    }
                }
            break;
            case 2:// 品牌
                // Same flow again, with cat_id used as the brand key.
                cache = new commodityAPI(mContext).getBrandGoods(cat_id, page, psize, new AsyncResponseCompletedHandler<Integer>() {
                    @Override
                    public Integer onCompleted(ResponseBean<?> responseBean) {
                        if (responseBean.getStatus() == 1) {
                            ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) responseBean.getDataInfo();
                            itemlist = list != null ? list : new ArrayList<ProductInfo>();
                            Log.v("条数", "" + itemlist.size());
                            han.sendEmptyMessage(0);
                        }
                        return 0;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.e("WebApi", "WebApi:" + error.getMessage());
                        han.sendEmptyMessage(3);
                    }
                });
                if (!cache.equals("")) {
                    Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                    }.getType();
                    ResponseBean<?> bean = transToBean(cache, beanType);
                    if (bean != null) {
                        ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) bean.getDataInfo();
                        itemlist = list != null ? list : new ArrayList<ProductInfo>();
                        han.sendEmptyMessage(0);
                    }
                }
            break;
            case 3:
                // Passes this class name as the first argument, the same string onStop uses when
                // it cancels requests.
                cache = new commodityAPI(mContext).getGoods("ActivityClassify_3_4", cat_id, page, psize, new AsyncResponseCompletedHandler<Integer>() {
                    @Override
                    public Integer onCompleted(ResponseBean<?> responseBean) {
                        if (responseBean.getStatus() == 1) {
                            ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) responseBean.getDataInfo();
                            itemlist = list != null ? list : new ArrayList<ProductInfo>();
                            Log.v("条数", "" + itemlist.size());
                            han.sendEmptyMessage(0);
                        }
                        return 0;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.e("WebApi", "WebApi:" + error.getMessage());
                        han.sendEmptyMessage(3);
                    }
                });
                if (!cache.equals("")) {
                    Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                    }.getType();
                    ResponseBean<?> bean = transToBean(cache, beanType);
                    if (bean != null) {
                        ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) bean.getDataInfo();
                        itemlist = list != null ? list : new ArrayList<ProductInfo>();
                        Log.v("条数", "" + itemlist.size());
                        han.sendEmptyMessage(0);
                    }
                }
            break;
            case 4:
                // Same as case 3 through getTypeGoods. Like cases 0 and 2, its cached branch does
                // not log the row count.
                cache = new commodityAPI(mContext).getTypeGoods("ActivityClassify_3_4", cat_id, page, psize, new AsyncResponseCompletedHandler<Integer>() {
                    @Override
                    public Integer onCompleted(ResponseBean<?> responseBean) {
                        if (responseBean.getStatus() == 1) {
                            ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) responseBean.getDataInfo();
                            itemlist = list != null ? list : new ArrayList<ProductInfo>();
                            Log.v("条数", "" + itemlist.size());
                            han.sendEmptyMessage(0);
                        }
                        return 0;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.e("WebApi", "WebApi:" + error.getMessage());
                        han.sendEmptyMessage(3);
                    }
                });
                if (!cache.equals("")) {
                    Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                    }.getType();
                    ResponseBean<?> bean = transToBean(cache, beanType);
                    if (bean != null) {
                        ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) bean.getDataInfo();
                        itemlist = list != null ? list : new ArrayList<ProductInfo>();
                        han.sendEmptyMessage(0);
                    }
                }

            break;
        } // end of switch

    }

    /**
     * 初始化adapter
     */
    private void initadapter() {
        // Anonymous adapter over itemlist. getCount reads the field on each call, so when initData
        // swaps in a new list, the rows change at the next notifyDataSetChanged.
        adapter = new BaseAdapter() {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = convertView;
                final ViewHolder holder;
                // A row's child views are found once and kept in its ViewHolder tag. Recycled rows
                // reuse the holder, so text, icons and listeners are all set again below on every
                // bind.
                if (view == null) {
                    view = LayoutInflater.from(ActivityClassify_3_4.this).inflate(R.layout.activity_classify_3_4_item, null);
                    ImageView img = (ImageView) view.findViewById(R.id.img);
                    TextView item_text = (TextView) view.findViewById(R.id.item_text);
                    TextView item_price_text = (TextView) view.findViewById(R.id.item_price_text);
                    ImageView iv_shoucang = (ImageView) view.findViewById(R.id.iv_shoucang);
                    // The icon is hidden only when a row is first inflated, so a recycled row
                    // keeps the visibility it was created with.
                    if (from_type == 5) {
                        iv_shoucang.setVisibility(View.GONE);
                    }
                    ImageView iv_gouwuche = (ImageView) view.findViewById(R.id.iv_gouwuche);
                    LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
                    holder = new ViewHolder();
                    holder.img = img;
                    holder.item_text = item_text;
                    holder.item_price_text = item_price_text;
                    holder.iv_shoucang = iv_shoucang;
                    holder.iv_gouwuche = iv_gouwuche;
                    holder.ll = ll;
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                final ProductInfo pi = itemlist.get(position);
                String spec = pi.getGoodsdw();
                // The spec is left off when it is null or "/". Otherwise it follows the name after
                // a space, so "Milk" with spec "1L" shows "Milk 1L".
                if (spec!=null && !"/".equals(spec)){
                    holder.item_text.setText(pi.getGoods_name() + " " + pi.getGoodsdw());
                }else {
                    holder.item_text.setText(pi.getGoods_name());
                }

                holder.item_price_text.setText("¥" + pi.getPromote_price());
                // The DAO is read on each bind so the icon matches the stored flag. No stored row,
                // or a flag of 0 or less, shows the gray icon.
                Commodity stored = cd.selectOne(pi.getGoods_id());
                if (stored != null && stored.getType_collected() > 0) {
                    holder.iv_shoucang.setBackgroundResource(R.drawable.shoucang_hong);
                } else {
                    holder.iv_shoucang.setBackgroundResource(R.drawable.collect_gray);
                }

                // Final copy for the click listeners. Because each bind replaces the listeners,
                // they always act on the product the row currently shows.
                final ViewHolder itemHolder = holder;
                holder.iv_shoucang.setOnClickListener(new View.OnClickListener() { // 收藏

                    @Override
                    public void onClick(View v) {
                        // The stored record is read again at click time. A product not stored yet
                        // is built from pi, its collected flag is switched between 1 and 0, and it
                        // is written with update2.
                        Commodity cy = cd.selectOne(pi.getGoods_id());
                        if (cy == null)
                            cy = new Commodity(pi);
                        if (cy.getType_collected() < 1) {
                            cy.setType_collected(1);
                            cd.update2(cy);
                            itemHolder.iv_shoucang.setBackgroundResource(R.drawable.shoucang_hong);
                        } else {
                            cy.setType_collected(0);
                            cd.update2(cy);
                            itemHolder.iv_shoucang.setBackgroundResource(R.drawable.collect_gray);
                        }
                    }
                });

                holder.iv_gouwuche.setOnClickListener(new View.OnClickListener() { // 购物车
                    @Override
                    public void onClick(View v) {
                        // Plays the gouwu animation on the row's ll layout as feedback before the
                        // cart record is updated.
                        Animation ani = AnimationUtils.loadAnimation(ActivityClassify_3_4.this, R.anim.gouwu);
                        itemHolder.ll.startAnimation(ani);
                        Commodity cy = cd.selectOne(pi.getGoods_id());
                        if (cy == null)
                            cy = new Commodity(pi);
                        if (cy.getType_car() < 1)
                            cy.setType_car(1);
                        // A missing, empty or "null" count starts at "1"; otherwise the stored
                        // count goes up by one, so "3" becomes "4".
                        if (cy.getGoods_sum() == null || cy.getGoods_sum().equals("") || cy.getGoods_sum().equals("null")) {
                            cy.setGoods_sum("1");
                        } else {
                            int sum = Integer.parseInt(cy.getGoods_sum());
                            sum++;
                            cy.setGoods_sum("" + sum);
                        }

                        // Writes back the whole record, cart flag and count together with whatever
                        // collected flag it already had.
                        cd.update2(cy);
                    }
                });

                // 加载图片
                ImageCache.getInstance(ActivityClassify_3_4.this).into(holder.img, imgUrl + pi.getShop_id() + "/" + pi.getGoods_thumb(), 200, 200);

                return view;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                // Returns the position rather than the ProductInfo, so onItemClick reads itemlist
                // itself.
                return position;
            }

            @Override
            public int getCount() {
                return itemlist.size();
            }
        };
        // The activity handles row taps and scrolling itself; onScroll is what triggers the
        // next-page load.
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens ActivityProductDetail with the tapped product's goods_id. Tapping the footer gives
        // a position equal to itemlist.size(), so get throws and the catch only logs it.
        try {
            ProductInfo pi = itemlist.get(position);
            Intent intent = new Intent();
            intent.setClass(this, ActivityProductDetail.class);
            intent.putExtra("goods_id", pi.getGoods_id());
            this.startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception e) {
            Log.e("Cache", "什么问题：" + e.getMessage());
        }
    }

    /**
     * 接收子线程消息的handler
     */
    private void inithandler() {
        // Created in onCreate on the main thread, so handleMessage runs on the UI thread. Network
        // callbacks post here instead of touching views directly. Message codes: 0 first load
        // shown, 1 no further page, 2 a page was appended, 3 a request failed.
        han = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ProgressBar pb = (ProgressBar) footerview.findViewById(R.id.progressBar1);
                TextView tv = (TextView) footerview.findViewById(R.id.textView1);
                // Every message ends an in-progress page load, so onScroll may call AddNextPager
                // again after any result.
                isadding = false;
                switch (msg.what) {
                    case 0:// 更新adapter
                        adapter.notifyDataSetChanged();
                        // Each load (cached reply, live reply, onRestart) adds the footer again.
                        listview.removeFooterView(footerview);
                        int position = listview.getLastVisiblePosition();
                        // The branches run in order. An empty list shows the no-data text. A list
                        // whose last row is on screen, or one shorter than psize, shows the
                        // no-more-data text. A list of exactly psize rows turns paging on. A
                        // longer list, such as a cached reply, matches no branch, and the footer
                        // stays removed.
                        if (itemlist == null || itemlist.size() == 0) {
                            pb.setVisibility(View.GONE);
                            tv.setText("暂无数据");
                            listview.addFooterView(footerview);
                        } else if (position == itemlist.size() - 1) {
                            pb.setVisibility(View.GONE);
                            tv.setText("没有更多数据");
                            listview.addFooterView(footerview);
                        } else if (itemlist.size() < psize) {
                            pb.setVisibility(View.GONE);
                            tv.setText("没有更多数据");
                            listview.addFooterView(footerview);
                        } else if (itemlist.size() == psize) {
                            // For example, with psize 20 and 20 rows that don't all fit on screen,
                            // scrolling down to row 19 later makes onScroll load page 2.
                            need_add = true;
                            listview.addFooterView(footerview);
                        }
                    break;
                    case 1:// 没有更多数据
                        // Sent when a next-page reply has a null list. The footer stays, with its
                        // spinner hidden.
                        pb.setVisibility(View.GONE);
                        tv.setText("没有更多数据");
                        need_add = false;
                    break;
                    case 2:// 添加列表
                        adapter.notifyDataSetChanged();
                        // page advances only after a page has been merged, so the next
                        // AddNextPager call asks for the following page.
                        page++;
                        // A total that isn't a multiple of psize means the last page came back
                        // short. With psize 20, 20 + 7 = 27 rows ends paging, while 40 rows leaves
                        // need_add true.
                        if (itemlist.size() % psize != 0) {
                            pb.setVisibility(View.GONE);
                            tv.setText("没有更多数据");
                            need_add = false;
                        }
                    break;
                    case 3:// 联网出错
                        need_add = false;
                        // Removing the footer before adding it keeps it from being attached twice
                        // when the list already has it.
                        listview.removeFooterView(footerview);
                        listview.addFooterView(footerview);
                        pb.setVisibility(View.GONE);
                        tv.setText("加载数据错误");
                    break;
                    default:
                    break;
                }

            }
        };
    }

    /**
     * 向下加载数据
     */
    private void AddNextPager() {
        Log.v("add", "加载商品列表");
        // onScroll keeps firing while the last row is on screen. Only the first call goes on,
        // until han clears the flag.
        if (isadding) {
            return;
        } else {
            isadding = true;
        }
        String cache = "";
        // The page this call asks for. For example, with page 2 the request is for 3, and once a
        // message 2 from either path raises page to 3, a network reply for page 3 is no longer
        // merged.
        final int requested = page + 1;
        switch (from_type) {
            case 0:// 全部商品（所有）
                cache = new commodityAPI(mContext).getAllGoods(page + 1, psize, new AsyncResponseCompletedHandler<Integer>() {
                    @Override
                    public Integer onCompleted(ResponseBean<?> responseBean) {
                        if (responseBean.getStatus() == 1 && page < requested) {
                            ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) responseBean.getDataInfo();
                            // A null list stops paging through message 1. An empty but non-null
                            // list still posts message 2.
                            if (list == null) {
                                han.sendEmptyMessage(1);
                            } else {
                                // 把获得的数据添加到总数据中
                                for (ProductInfo productInfo : list) {
                                    itemlist.add(productInfo);
                                }
                                han.sendEmptyMessage(2);
                            }
                        }
                        return 0;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.e("WebApi", "WebApi:" + error.getMessage());
                        // On a failed page request, the whole list is reloaded from the first page when a
                        // network is available. Message 3 is sent either way, which stops further
                        // paging.
                        if (NetWorkUtil.isNetworkAvailable(mContext)) {
                            page = 1;
                            initData();
                        }
                        han.sendEmptyMessage(3);
                    }
                });

                // A non-empty cache string is parsed and appended at once. The network callback
                // above skips its result once the cache has supplied that page.
                if (!cache.equals("")) {
                    Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                    }.getType();
                    ResponseBean<?> bean = transToBean(cache, beanType);
                    if (bean != null) {
                        // The cached reply is decoded the same way as in initData and appended
                        // without a status check.
                        ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) bean.getDataInfo();
                        if (list == null) {
                            han.sendEmptyMessage(1);
                        } else {
                            // 把获得的数据添加到总数据中
                            for (ProductInfo productInfo : list) {
                                itemlist.add(productInfo);
                            }
                            han.sendEmptyMessage(2);
                        }
                    }
                }
            break;
            case 1:// 分类
                // Same next-page flow as case 0, limited to the category given by cat_id.
                cache = new commodityAPI(mContext).getClassifyGoods(cat_id, page + 1, psize, new AsyncResponseCompletedHandler<Integer>() {
                    @Override
                    public Integer onCompleted(ResponseBean<?> responseBean) {
                        if (responseBean.getStatus() == 1 && page < requested) {
                            ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) responseBean.getDataInfo();
                            if (list == null) {
                                han.sendEmptyMessage(1);
                            } else {
                                // 把获得的数据添加到总数据中
                                for (ProductInfo productInfo : list) {
                                    itemlist.add(productInfo);
                                }
                                han.sendEmptyMessage(2);
                            }
                        }
                        return 0;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.e("WebApi", "WebApi:" + error.getMessage());
                        if (NetWorkUtil.isNetworkAvailable(mContext)) {
                            page = 1;
                            initData();
                        }
                        han.sendEmptyMessage(3);
                    }
                });

                if (!cache.equals("")) {
                    Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                    }.getType();
                    ResponseBean<?> bean = transToBean(cache, beanType);
                    if (bean != null) {
                        ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) bean.getDataInfo();
                        if (list == null) {
                            han.sendEmptyMessage(1);
                        } else {
                            // 把获得的数据添加到总数据中
                            for (ProductInfo productInfo : list) {
                                itemlist.add(productInfo);
                            }
                            han.sendEmptyMessage(2);
                        }
                    }
                }
            break;
            case 2:// 品牌
                // Brand listing, with the same skip, reload and cache handling as case 0.
                cache = new commodityAPI(mContext).getBrandGoods(cat_id, page + 1, psize, new AsyncResponseCompletedHandler<Integer>() {
                    @Override
                    public Integer onCompleted(ResponseBean<?> responseBean) {
                        if (responseBean.getStatus() == 1 && page < requested) {
                            ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) responseBean.getDataInfo();
                            if (list == null) {
                                han.sendEmptyMessage(1);
                            } else {
                                // 把获得的数据添加到总数据中
                                for (ProductInfo productInfo : list) {
                                    itemlist.add(productInfo);
                                }
                                han.sendEmptyMessage(2);
                            }
                        }
                        return 0;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.e("WebApi", "WebApi:" + error.getMessage());
                        if (NetWorkUtil.isNetworkAvailable(mContext)) {
                            page = 1;
                            initData();
                        }
                        han.sendEmptyMessage(3);
                    }
                });

                if (!cache.equals("")) {
                    Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                    }.getType();
                    ResponseBean<?> bean = transToBean(cache, beanType);
                    if (bean != null) {
                        ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) bean.getDataInfo();
                        if (list == null) {
                            han.sendEmptyMessage(1);
                        } else {
                            // 把获得的数据添加到总数据中
                            for (ProductInfo productInfo : list) {
                                itemlist.add(productInfo);
                            }
                            han.sendEmptyMessage(2);
                        }
                    }
                }
            break;
            case 3:
                // Passes the class name that onStop cancels with, as initData does for this type.
                cache = new commodityAPI(mContext).getGoods("ActivityClassify_3_4", cat_id, page + 1, psize, new AsyncResponseCompletedHandler<Integer>() {
                    @Override
                    public Integer onCompleted(ResponseBean<?> responseBean) {
                        if (responseBean.getStatus() == 1 && page < requested) {
                            ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) responseBean.getDataInfo();
                            if (list == null) {
                                han.sendEmptyMessage(1);
                            } else {
                                // 把获得的数据添加到总数据中
                                for (ProductInfo productInfo : list) {
                                    itemlist.add(productInfo);
                                }
                                han.sendEmptyMessage(2);
                            }
                        }
                        return 0;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.e("WebApi", "WebApi:" + error.getMessage());
                        if (NetWorkUtil.isNetworkAvailable(mContext)) {
                            page = 1;
                            initData();
                        }
                        han.sendEmptyMessage(3);
                    }
                });

                if (!cache.equals("")) {
                    Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                    }.getType();
                    ResponseBean<?> bean = transToBean(cache, beanType);
                    if (bean != null) {
                        ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) bean.getDataInfo();
                        if (list == null) {
                            han.sendEmptyMessage(1);
                        } else {
                            // 把获得的数据添加到总数据中
                            for (ProductInfo productInfo : list) {
                                itemlist.add(productInfo);
                            }
                            han.sendEmptyMessage(2);
                        }
                    }
                }
            break;
            case 4:
                // Last request type; any from_type outside 0 to 4 makes AddNextPager do nothing
                // except set isadding.
                cache = new commodityAPI(mContext).getTypeGoods("ActivityClassify_3_4", cat_id, page + 1, psize, new AsyncResponseCompletedHandler<Integer>() {
                    @Override
                    public Integer onCompleted(ResponseBean<?> responseBean) {
                        if (responseBean.getStatus() == 1 && page < requested) {
                            ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) responseBean.getDataInfo();
                            if (list == null) {
                                han.sendEmptyMessage(1);
                            } else {
                                // 把获得的数据添加到总数据中
                                for (ProductInfo productInfo : list) {
                                    itemlist.add(productInfo);
                                }
                                han.sendEmptyMessage(2);
                            }
                        }
                        return 0;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.e("WebApi", "WebApi:" + error.getMessage());
                        if (NetWorkUtil.isNetworkAvailable(mContext)) {
                            page = 1;
                            initData();
                        }
                        han.sendEmptyMessage(3);
                    }
                });

                if (!cache.equals("")) {
                    Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                    }.getType();
                    ResponseBean<?> bean = transToBean(cache, beanType);
                    if (bean != null) {
                        ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) bean.getDataInfo();
                        if (list == null) {
                            han.sendEmptyMessage(1);
                        } else {
                            // 把获得的数据添加到总数据中
                            for (ProductInfo productInfo : list) {
                                itemlist.add(productInfo);
                            }
                            han.sendEmptyMessage(2);
                        }
                    }
                }
            break;
        } // end of switch
    }

    public void back(View v) {
        // Closes the list with the reverse of the slide used when a product detail opens.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public void to_gouwuche(View v) {
        // Sends page 2 to MainActivity both as the "action" extra and through the static
        // mGoToPage, then closes this screen after starting it.
        Intent in = new Intent(ActivityClassify_3_4.this, MainActivity.class);
        in.putExtra("action", 2);
        MainActivity.mGoToPage = 2;
        startActivity(in);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads only while the last visible position equals the last product's index, for example
        // 19 with 20 rows. If the footer row is also on screen the position is 20, and nothing
        // loads.
        int position = listview.getLastVisiblePosition();
        if (need_add && position == itemlist.size() - 1) {
            AddNextPager();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Holds a row's child views in its tag so recycled rows skip findViewById. ll is the layout
     * the cart button animates.
     */
    class ViewHolder {
        ImageView img;
        TextView item_text;
        TextView item_price_text;
        ImageView iv_shoucang;
        ImageView iv_gouwuche;
        LinearLayout ll;

    }

    /**
     * Decodes a JSON string into a ResponseBean of the given Gson Type. A null string or any parse
     * exception gives null, which callers treat as no cached data.
     */
    private ResponseBean<?> transToBean(String jsonStr, Type type) {
        ResponseBean<?> result = null;
        if (jsonStr != null) {
            try {
                Gson gson = new Gson();
                result = gson.fromJson(jsonStr, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private String url = "http://shop.example/pub2014.php?code=" + UrlManager.ShopCode + "&act=getcats&parent_id=";
    /**
     * Base for the advert image and for each row's thumbnail, to which shop_id and goods_thumb are
     * appended.
     */
    private String imgUrl = "http://img.shop.example/";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later initData calls, such as the one after onRestart, read this
        // Intent's extras. The advert header set in initviews is not refreshed.
        setIntent(intent);
    }
}
