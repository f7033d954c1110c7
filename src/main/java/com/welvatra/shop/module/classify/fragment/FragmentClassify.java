/*
 * Shows a shop's category browser: a three-level category tree on the left in an
 * ExpandableListView and a paged product list on the right. On creation it asks the server for
 * special-offer goods, and only when that call answers does it start the thread that fetches the
 * category tree, so the specials are known when the tree is drawn. Network callbacks store results
 * in fields and post a message code to mHandler, whose handleMessage rebuilds adapters, closes the
 * loading dialog and shows toasts. The fields mCatID, mPage and mNeedAdd tie category taps, the
 * first page request and scroll-driven paging together, in pages of 20. When a load fails, the
 * last tree saved in shared preferences is shown instead.
 */
package com.welvatra.shop.module.classify.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvatra.moreset.util.Util;
import com.welvatra.shop.module.classify.activity.ActivityProductDetail;
import com.welvatra.shop.module.classify.activity.ProductSearchActivity;
import com.welvatra.shop.module.classify.adpter.ClassifyExpandableListAdapter;
import com.welvatra.shop.module.classify.adpter.DetailListAdpter;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.net.AsyncResponseCompletedHandler;
import com.welvatra.shop.net.StringRspInterface;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.net.api.commodityAPI;
import com.welvatra.shop.net.entity.ClassifyItem;
import com.welvatra.shop.net.entity.ProductInfo;
import com.welvatra.shop.net.entity.ResponseBean;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.DisplayUtil;
import com.welvatra.shop.util.NetWorkUtil;
import com.welvatra.shop.util.SharePreferenceHelper;
import com.welvatra.shop.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : 分类
 */
public class FragmentClassify extends Fragment implements View.OnClickListener {

    private ExpandableListView mClassifyExListView;// 分类列表视图
    private ClassifyExpandableListAdapter mClassifyAdatper;// 分类适配器

    private ListView mDetailListView;// 详情列表视图
    private DetailListAdpter mDetailListAdpter;// 详情列表适配器

    /**
     * Raw dataInfo string of the last successful tree reply; it is also written to shared
     * preferences, where the ERROR case reads it back.
     */
    private String info = "";// 全部分类信息
    /**
     * Built in initData but started only from the callbacks in initSpecial.
     */
    private Thread getAllClassify;
    private Context mContext;// 上下文
    /**
     * Page number of the current category, starting at 1; reset to 1 for every new category and
     * incremented by the scroll listener before each next-page request.
     */
    private int mPage = 1;// 页码
    /**
     * Category whose products fill the right list; getNextPage compares each reply against it to
     * drop replies for a category the user has left.
     */
    private String mCatID;// 分类ID
    /**
     * True only when the last page reply held exactly 20 items, meaning another page may exist;
     * the scroll listener clears it before requesting, so each page is asked for once.
     */
    private boolean mNeedAdd = false;
    private ArrayList<ClassifyItem> mDataList = new ArrayList<ClassifyItem>();// 分类集合
    private ArrayList<ProductInfo> mDetailItemList = new ArrayList<ProductInfo>();// 详情商品集合

    /**
     * When non-empty, CLASSIFY_LIST puts a synthetic specials group at index 0 of mDataList, and
     * the group click listener treats index 0 as that group.
     */
    private ArrayList<ProductInfo> specialProductsList = new ArrayList<ProductInfo>();// 特惠集合
    /**
     * Starts true because CLASSIFY_LIST expands group 0 when the tree is first shown.
     */
    private boolean isExpand = true;// 特惠视图展开还是关闭

    /**
     * Inflated without a parent; NEXT_PAGE looks up its progress bar and text view.
     */
    private LinearLayout mFooterview;// 脚视图

    private LoadingDialog mLoadingDialog;// 加载对话框

    private LinearLayout mSearch;// 搜索跳转
    /**
     * Hidden, with ll_list given a white background, whenever there is no tree to show.
     */
    private View ll_view;
    private LinearLayout ll_list;

    private final int CLASSIFY_LIST = 0X01;// 请求分类列表信息
    private final int DETAIL_LIST = 0X02;// 请求详细分类列表信息
    private final int NEXT_PAGE = 0X03;// 请求下一页
    private final int ERROR = -1;// 网络异常处理

    /**
     * Every network callback reports back by posting a message code here, so adapter, dialog and
     * toast work all happens in handleMessage; a Handler built with no arguments uses the looper
     * of the thread that creates it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CLASSIFY_LIST:
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    if (mDataList != null && mDataList.size() > 0) {
                        // Prepends a group holding only the specials title, e.g. groups [A, B]
                        // become [specials, A, B], which is why group index 0 means specials when
                        // specialProductsList is non-empty.
                        if (specialProductsList.size() > 0) {
                            ClassifyItem special = new ClassifyItem();
                            special.cat_name = "主题特惠";
                            ArrayList<ClassifyItem> tempDate = new ArrayList<ClassifyItem>();
                            tempDate.addAll(mDataList);
                            mDataList.clear();
                            mDataList.add(special);
                            mDataList.addAll(tempDate);
                        }
                        mClassifyAdatper = new ClassifyExpandableListAdapter(mContext, mDataList);
                        mClassifyExListView.setAdapter(mClassifyAdatper);
                        mClassifyAdatper.setmListener(mListener);
                        // Expanding group 0 here matches isExpand starting true.
                        mClassifyExListView.expandGroup(0);
                        mPage = 1;
                        // Without specials, the first child of the first group becomes the default
                        // category; if that group has no children, break leaves the right list
                        // without an adapter.
                        if (specialProductsList.size() == 0) {
                            if (mDataList.get(0).item == null || mDataList.get(0).item.size() == 0) {
                                break;
                            }
                            mCatID = mDataList.get(0).item.get(0).cat_id;
                        }
                        // The default view shows either the specials or a first page fetched
                        // fresh, so paging stays off until a getGoods reply turns it on.
                        mNeedAdd = false;
                        if (specialProductsList.size() == 0) {
                            getGoods(mDataList.get(0).item.get(0).cat_id, 1, 20);
                        } else {// 刚开始默认显示特惠
                            // Specials are shown without a request; mNeedAdd stays false, so
                            // scrolling them never triggers paging.
                            mDetailItemList.addAll(specialProductsList);
                            mDetailListAdpter = new DetailListAdpter(mContext, mDetailItemList);
                            mDetailListView.setAdapter(mDetailListAdpter);
                        }
                    } else {
                        ll_view.setVisibility(View.GONE);
                        ll_list.setBackgroundResource(R.color.white);
                        Toast.makeText(mContext, "暂时没有数据", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case DETAIL_LIST:
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    // getGoods may have replaced mDetailItemList with a new list object, so a new
                    // adapter is built around the current one rather than notifying the old
                    // adapter.
                    if (mDetailItemList != null) {
                        mDetailListAdpter = new DetailListAdpter(mContext, mDetailItemList);
                        mDetailListView.setAdapter(mDetailListAdpter);
                    }
                    if (mDetailItemList == null || mDetailItemList.size() == 0) {
                        Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Rows were already appended and the adapter notified in getNextPage; this case
                // closes the loading dialog.
                case NEXT_PAGE:
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    ProgressBar progressBar = (ProgressBar) mFooterview.findViewById(R.id.progressBar1);
                    TextView textView = (TextView) mFooterview.findViewById(R.id.textView1);
                    if (!mNeedAdd) {
                    }
                    break;
                case ERROR:
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    // Reads the tree saved by the last successful load, under the same preference
                    // file and key written in initData.
                    String resultData = new SharePreferenceHelper(mContext, "FRAGMENTCLASSIFYFRAMENT").get(
                            "FRAGMENTCLASSIFY", "");
                    if ("".equals(resultData) || resultData == null) {
                        ll_view.setVisibility(View.GONE);
                        ll_list.setBackgroundResource(R.color.white);
                        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    } else {
                        // Specials are dropped so the rebuilt tree has no synthetic group 0 and
                        // the group click listener returns at once; the toast still reports the
                        // failure.
                        specialProductsList.clear();
                        getJsonData(resultData);
                        mClassifyAdatper = new ClassifyExpandableListAdapter(mContext, mDataList);
                        mClassifyExListView.setAdapter(mClassifyAdatper);
                        mClassifyAdatper.setmListener(mListener);
                        mClassifyExListView.expandGroup(0);
                        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.fragment_classify1, container, false);
        // 初始化View控件
        mClassifyExListView = (ExpandableListView) v.findViewById(R.id.classify_listview);
        mDetailListView = (ListView) v.findViewById(R.id.detail_listview);
        // Group clicks drive the specials group; other groups rely on the default expand and
        // collapse.
        mClassifyExListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (specialProductsList.size() == 0) {
                    return false;
                }
                // Each click on group 0 flips isExpand in step with its expand or collapse; only
                // on re-expanding are the specials put back into the right list, replacing
                // whatever category was showing, with paging turned off.
                if (groupPosition == 0) {// 特惠
                    isExpand = !isExpand;
                    if (isExpand) {
                        mNeedAdd = false;
                        if (mDetailItemList.size() != 0) {
                            mDetailItemList.clear();
                        }
                        mDetailItemList.addAll(specialProductsList);
                        mDetailListAdpter.notifyDataSetChanged();
                    }
                }
                // Returning false lets ExpandableListView perform its own expand or collapse for
                // every group.
                return false;
            }
        });
        mSearch = (LinearLayout) v.findViewById(R.id.search);
        mSearch.setOnClickListener(this);
        // mContext must be set before initData runs, since its requests and listeners use it.
        mContext = getActivity();
        // 初始化ListView
        mFooterview = (LinearLayout) inflater.inflate(R.layout.classify_footerview, null);
        ll_view = (View) v.findViewById(R.id.ll_line);
        ll_list = (LinearLayout) v.findViewById(R.id.ll_expandablelistview);

        // 根据配置设置左侧标题图标
        int iconid = getActivity().getResources().getIdentifier(Util.getMetaData(getActivity(), "TITLEICON"), "drawable", getActivity().getPackageName());
        ImageView logo = (ImageView) v.findViewById(R.id.fragment_logo);

        // For every shop code except this one, the logo is set to 38 by 38 dp, converted to
        // pixels.
        if (!UrlManager.ShopCode.equals("141210370")) {
            ViewGroup.LayoutParams param = logo.getLayoutParams();
            param.height = DisplayUtil.dip2px(getActivity(), 38.0F);
            param.width = DisplayUtil.dip2px(getActivity(), 38.0F);
            logo.setLayoutParams(param);
        }
        // iconid is the drawable named by the manifest meta-data TITLEICON; getIdentifier returns
        // 0 when no drawable has that name.
        logo.setBackgroundResource(iconid);
        initData();
        return v;
    }

    // 初始化特惠
    private void initSpecial() {
        new commodityAPI(mContext).getSpecialGoods("FragmentClassify",
                new AsyncResponseCompletedHandler<Integer>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public Integer onCompleted(ResponseBean<?> data) {
                        // Only a status of 1 replaces the specials; any other status keeps the
                        // list as it was.
                        if (data.getStatus() == 1) {
                            if (specialProductsList.size() > 0) {
                                specialProductsList.clear();
                            }
                            ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) data.getDataInfo();
                            if (list != null && list.size() != 0) {
                                specialProductsList.addAll(list);
                            }
                        }
                        // The classification thread is started after the special-goods reply,
                        // so specialProductsList is already filled when CLASSIFY_LIST runs. A
                        // Thread can be started once: here or in onError.
                        getAllClassify.start();
                        return 0;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                            // On failure the classification thread starts without specials. With
                            // no network it also starts without specials and falls back to the
                            // stored tree.
                            getAllClassify.start();
                        } else {
                            getAllClassify.start();
                        }
                    }
                }, 1000);
    }

    // 初始化数据
    @SuppressLint("NewApi")
    private void initData() {
        // Paging starts over at page 1 whenever the fragment's view is built.
        mPage = 1;
        mLoadingDialog = new LoadingDialog(getActivity(), true, "加载中...");
        initSpecial();
        // The thread only issues the tree request; its callbacks parse the reply, cache it and
        // post CLASSIFY_LIST or ERROR.
        getAllClassify = new Thread(new Runnable() {
            @Override
            public void run() {
                new commodityAPI(mContext).getAllClassify("FragmentClassify", new StringRspInterface() {
                    @Override
                    public void onCompleted(String rsp) {
                        try {
                            JSONObject item = new JSONObject(rsp);
                            String status = item.optString("status");
                            // Here status is read as a string from raw JSON, and only "1" counts
                            // as success; anything else falls back through ERROR.
                            if ("1".equals(status)) {
                                info = item.optString("dataInfo");
                                // Saved before parsing, so a later failure can rebuild the tree
                                // from this copy.
                                new SharePreferenceHelper(mContext, "FRAGMENTCLASSIFYFRAMENT").put("FRAGMENTCLASSIFY", info);
                                // mDataList is filled before the message is posted, so
                                // CLASSIFY_LIST sees the parsed tree.
                                getJsonData(info);
                                mHandler.sendEmptyMessage(CLASSIFY_LIST);
                            } else {
                                mHandler.sendEmptyMessage(ERROR);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply is handled like a network error and falls back to
                            // the cached tree.
                            mHandler.sendEmptyMessage(ERROR);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        mHandler.sendEmptyMessage(ERROR);
                    }
                });
            }
        });

        mDetailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Paging fires when the last visible row is the last loaded item: with 20 rows
                // loaded, row 19 becoming visible requests page 2.
                int position = mDetailListView.getLastVisiblePosition();
                // onScroll is called many times during a scroll; clearing mNeedAdd before the
                // request keeps it to one request per page.
                if (mNeedAdd && position == mDetailItemList.size() - 1) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    mNeedAdd = false;
                    mPage++;
                    getNextPage(mCatID, mPage, 20);
                }
            }
        });
        mDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets the static flag MainActivity.isClassify before opening the product screen.
                MainActivity.isClassify = true;
                Intent intent = new Intent();
                try {
                    intent.setClass(mContext, ActivityProductDetail.class);
                    // The row position indexes mDetailItemList directly to pick the goods_id
                    // passed to the detail screen.
                    intent.putExtra("goods_id", mDetailItemList.get(position).getGoods_id());
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Rebuilds mDataList from a JSON object keyed by parent id. For example
     * {"0":[{"cat_id":"5"}],"5":[{"cat_id":"12"}],"12":[{"cat_id":"30"}]} yields group 5 holding
     * child 12, marked as having children, which holds leaf 30 with a null item list.
     */
    protected void getJsonData(String str) {
        try {
            JSONObject item = new JSONObject(str);
            // Key "0" holds the first level; every other key is a cat_id whose array lists that
            // category's children.
            JSONArray sub1 = item.optJSONArray("0");
            // Clearing happens only after the outer object parsed, so earlier entries are replaced
            // rather than appended to.
            if (mDataList != null && mDataList.size() > 0) {
                mDataList.clear();
            }
            // 一级
            JSONArray sub2;
            for (int n = 0; sub1 != null && n < sub1.length(); n++) {
                JSONObject sonitem = (JSONObject) sub1.opt(n);
                ClassifyItem i = new ClassifyItem();
                i.cat_id = sonitem.optString("cat_id");
                i.shop_id = sonitem.optString("shop_id");
                i.cat_name = sonitem.optString("cat_name");
                i.parent_id = sonitem.optString("parent_id");
                i.template_file = sonitem.optString("template_file");
                i.clevel = sonitem.optString("clevel");
                i.item = new ArrayList<ClassifyItem>();
                // Every first-level entry is marked as having children, even when no array exists
                // for its cat_id.
                i.child = true;// 代表有二级
                mDataList.add(i);
            }
            // 二级
            ClassifyItem firstLvItem;
            for (int i = 0; i < mDataList.size(); i++) {
                firstLvItem = mDataList.get(i);
                // A first-level cat_id with no array keeps an empty item list.
                sub1 = item.optJSONArray(firstLvItem.cat_id);
                if (sub1 != null) {
                    for (int j = 0; j < sub1.length(); j++) {
                        JSONObject sonitem = (JSONObject) sub1.opt(j);
                        ClassifyItem secondLvItem = new ClassifyItem();
                        secondLvItem.cat_id = sonitem.optString("cat_id");
                        secondLvItem.shop_id = sonitem.optString("shop_id");
                        secondLvItem.cat_name = sonitem.optString("cat_name");
                        secondLvItem.parent_id = sonitem.optString("parent_id");
                        secondLvItem.template_file = sonitem.optString("template_file");
                        secondLvItem.clevel = sonitem.optString("clevel");
                        secondLvItem.item = new ArrayList<ClassifyItem>();
                        secondLvItem.child = false;
                        firstLvItem.item.add(secondLvItem);
                        // optJSONArray returns null when the key is missing or is not an array, so
                        // such second-level items keep child false; an empty array also leaves it
                        // false because the inner loop never runs.
                        if (null != item.optJSONArray(secondLvItem.cat_id)) {
                            sub2 = item.optJSONArray(secondLvItem.cat_id);
                            for (int k = 0; k < sub2.length(); k++) {
                                secondLvItem.child = true;
                                JSONObject sonsonitem = (JSONObject) sub2.opt(k);
                                ClassifyItem thinkLvItem = new ClassifyItem();
                                thinkLvItem.cat_id = sonsonitem.optString("cat_id");
                                thinkLvItem.shop_id = sonsonitem.optString("shop_id");
                                thinkLvItem.cat_name = sonsonitem.optString("cat_name");
                                thinkLvItem.parent_id = sonsonitem.optString("parent_id");
                                thinkLvItem.template_file = sonsonitem.optString("template_file");
                                thinkLvItem.clevel = sonsonitem.optString("clevel");
                                // Third-level entries are leaves: no item list and child false.
                                thinkLvItem.item = null;
                                // 没有三级
                                thinkLvItem.child = false;
                                secondLvItem.item.add(thinkLvItem);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure here leaves mDataList as it was.
        }
    }

    /**
     * 点击分类的二级标题获取商品信息
     */
    private ClassifyExpandableListAdapter.ClickListener mListener = new ClassifyExpandableListAdapter.ClickListener() {

        @Override
        public void onClick(String cat_id) {
            mLoadingDialog = new LoadingDialog(mContext, true, "加载中...");
            // Switching category resets page and paging flag, which also makes getNextPage discard
            // any late reply for the previous category or page.
            mCatID = cat_id;
            mPage = 1;
            mNeedAdd = false;
            getGoods(mCatID, mPage, 20);
        }
    };

    /**
     * 获取分类下的商品
     *
     * @param cat_id
     * @param page
     * @param psize
     */
    private void getGoods(String cat_id, int page, int psize) {
        new commodityAPI(mContext).getCatIdGoods("FragmentClassify", cat_id, page, psize,
                new AsyncResponseCompletedHandler<Integer>() {

                    @Override
                    public void onError(VolleyError error) {
                        mHandler.sendEmptyMessage(ERROR);
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public Integer onCompleted(ResponseBean<?> data) {
                        // The dialog is closed on any completed reply, before status is checked.
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        // On status 1 the reply list replaces mDetailItemList outright as the
                        // first page, and finally posts DETAIL_LIST even if reading the list
                        // throws.
                        if (data.getStatus() == 1) {
                            try {
                                ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) data.getDataInfo();
                                mNeedAdd = false;
                                if (list != null) {
                                    // 20 matches the page size passed by the callers: a reply of
                                    // 20 items enables paging, while one of 13 marks the last
                                    // page.
                                    if (list.size() == 20) {
                                        mNeedAdd = true;
                                    }
                                    // A null list leaves the previously shown items in place.
                                    mDetailItemList = list;
                                }
                            } finally {
                                mHandler.sendEmptyMessage(DETAIL_LIST);
                            }
                        } else {
                            mHandler.sendEmptyMessage(ERROR);
                        }
                        return 0;
                    }
                });
    }

    /**
     * 获取分页数据
     *
     * @param cat_id
     * @param page
     * @param psize
     */
    private void getNextPage(final String cat_id, final int page, int psize) {
        new commodityAPI(mContext).getCatIdGoods("FragmentClassify", cat_id, page, psize,
                new AsyncResponseCompletedHandler<Integer>() {

                    @Override
                    public void onError(VolleyError error) {
                        mHandler.sendEmptyMessage(ERROR);
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public Integer onCompleted(ResponseBean<?> data) {
                        // Drops replies that no longer match the current request; e.g. page 3 of
                        // category A arrives after a tap on B set mCatID to B and mPage to 1, so
                        // it is ignored.
                        if (!cat_id.equals(mCatID) || page != mPage) {
                            return 0;
                        }
                        if (data.getStatus() == 1) {
                            try {
                                ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) data.getDataInfo();
                                mNeedAdd = false;
                                if (list != null) {
                                    if (list.size() == 20) {
                                        mNeedAdd = true;
                                    }
                                    // Later pages are appended to the items already shown rather
                                    // than replacing them.
                                    for (ProductInfo pi : list) {
                                        mDetailItemList.add(pi);
                                    }
                                }
                                // Notifying here, before NEXT_PAGE is posted, makes the new rows
                                // appear with no adapter rebuild.
                                mDetailListAdpter.notifyDataSetChanged();
                            } finally {
                                mHandler.sendEmptyMessage(NEXT_PAGE);
                            }
                        } else {
                            mHandler.sendEmptyMessage(ERROR);
                        }
                        return 0;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The search bar is the only view wired to this listener; it opens the product search
        // screen.
        if (v.getId() == R.id.search) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ProductSearchActivity.class);
            startActivity(intent);
        }
    }
}
