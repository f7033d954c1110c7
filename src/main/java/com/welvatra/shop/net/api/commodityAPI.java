/*
 * Fetches shop catalogue data (goods lists, categories, goods details, activity themes and news)
 * from the shop service, and pairs every request with a text cache kept through
 * SharePreferenceHelper. Each public method builds its URL, reads the text last stored under that
 * exact URL, queues a Volley GET and at once returns the cached text, or an empty string if none
 * exists. When the reply arrives, it overwrites that cache entry. It is then either parsed with
 * Gson into a ResponseBean for an AsyncResponseCompletedHandler, or handed over raw to a
 * StringRspInterface. Callers can therefore show old data immediately and replace it when the
 * callback fires.
 */
package com.welvatra.shop.net.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvatra.shop.ShopApplication;
import com.welvatra.shop.module.web.StoryDetailData;
import com.welvatra.shop.net.AsyncResponseCompletedHandler;
import com.welvatra.shop.net.StringRspInterface;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.net.entity.AdvTheme;
import com.welvatra.shop.net.entity.CommodityCategory;
import com.welvatra.shop.net.entity.GoodsInfo;
import com.welvatra.shop.net.entity.ProductInfo;
import com.welvatra.shop.net.entity.ResponseBean;
import com.welvatra.shop.util.SharePreferenceHelper;

import java.lang.reflect.Type;
import java.util.List;

public class commodityAPI {

    /**
     * Built once per instance from UrlManager.ShopCode, so a shop code changed later does not
     * reach methods that use baseURL; methods that concatenate UrlManager.ShopCode themselves read
     * it on every call.
     */
    private String baseURL = "http://shop.vendor.example/pub2014.php?code=" + UrlManager.ShopCode;
    /**
     * Used only to open the SharePreferenceHelper stores that hold the cache.
     */
    private Context mContext;
    /**
     * A single Gson instance that parses every response in this object.
     */
    private Gson gson;

    public commodityAPI(Context mContext) {
        this.mContext = mContext;
        gson = new Gson();
    }

    /**
     * 快速浏览
     */
    public String getQuickGoods(String tag, final int psize, final AsyncResponseCompletedHandler<?> handler) {
        // page is fixed at 1 and miao=1 is always sent, so only psize varies. For example, psize
        // 10 ends the URL with &page=1&miao=1&psize=10, and that full URL is also the cache key.
        final String url = baseURL + "&act=listgoods&page=1" + "&miao=1" + "&psize=" + psize;
        // Every method that opens "commodityCache" shares this one store, with each entry kept
        // apart by its full URL.
        final SharePreferenceHelper hp = new SharePreferenceHelper(mContext, "commodityCache");
        // Read before the request is queued, so the value returned is the previous reply even if
        // the network answers quickly.
        final String cache = hp.get(url, "");
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The raw reply is stored before parsing, so a body that Gson cannot read still
                // replaces the cache and is what the next call returns.
                hp.put(url, response);
                Type type = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                }.getType();
                ResponseBean<?> bean = transToBean(response, type);

                if (bean != null) {
                    handler.onCompleted(bean);
                } else {
                    // An unparsable reply reaches the caller as a ParseError through the same
                    // onError used for network failures.
                    handler.onError(new ParseError());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("HttpAPI", volleyError.getMessage(), volleyError);
                handler.onError(volleyError);
            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest, tag);
        // Returned immediately; on the first call for this URL the caller receives an empty string
        // and must wait for the handler.
        return cache;
    }

    //根据父级id获取分类
    public String getClassify(String tag, String parent_id, final AsyncResponseCompletedHandler<?> handler) {
        // Each parent_id produces a different URL, so each level of the category tree gets its own
        // cache entry.
        final String url = baseURL + "&act=getcats" + "&parent_id=" + parent_id;
        final SharePreferenceHelper hp = new SharePreferenceHelper(mContext, "commodityCache");
        final String cache = hp.get(url, "");
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hp.put(url, response);
                // Categories are parsed as a list of CommodityCategory, while the goods list
                // endpoints in this class use ProductInfo.
                Type type = new TypeToken<ResponseBean<List<CommodityCategory>>>() {
                }.getType();
                ResponseBean<?> bean = transToBean(response, type);
                if (bean != null) {
                    handler.onCompleted(bean);
                } else {
                    handler.onError(new ParseError());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("HttpAPI", volleyError.getMessage(), volleyError);
                handler.onError(volleyError);
            }
        });

        ShopApplication.getInstance().addToRequestQueue(stringRequest, tag);

        return cache;
    }

    public String getSpecialGoods(String tag, final AsyncResponseCompletedHandler<?> handler, final int psize) {
        // This URL uses the literal code 141210370 instead of baseURL or UrlManager.ShopCode, and
        // always asks for page 1 of the hot type.
        final String url = "http://shop.vendor.example/pub2014.php?code=141210370&act=listgoods&type=hot&psize=" + psize + "&page=1";
        final SharePreferenceHelper hp = new SharePreferenceHelper(mContext, "commodityCache");
        final String cache = hp.get(url, "");
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hp.put(url, response);
                Type type = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                }.getType();
                ResponseBean<?> bean = transToBean(response, type);
                if (bean != null) {
                    handler.onCompleted(bean);
                } else {
                    handler.onError(new ParseError());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("HttpAPI", volleyError.getMessage(), volleyError);
                handler.onError(volleyError);
            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest, tag);
        return cache;
    }

    /**
     * 商品类型筛选<br>
     *
     * @param type 商品类型
     */
    public String getTypeGoods(String tag, final String type, final int page, final int psize, final AsyncResponseCompletedHandler<?> handler) {
        // type is inserted as given. For type "hot", page 2 and psize 20 the URL ends
        // &type=hot&psize=20&page=2, so every page is cached separately.
        final String url = baseURL + "&act=listgoods&type=" + type + "&psize=" + psize + "&page=" + page;
        final SharePreferenceHelper hp = new SharePreferenceHelper(mContext, "commodityCache");//用与缓存数据
        final String cache = hp.get(url, "");
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hp.put(url, response);
                // This local Type shadows the String parameter type, which has already been used
                // in the URL above, so inside this callback only the TypeToken result is visible
                // under that name.
                Type type = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                }.getType();
                ResponseBean<?> bean = transToBean(response, type);
                if (bean != null) {
                    handler.onCompleted(bean);
                } else {
                    handler.onError(new ParseError());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("HttpAPI", volleyError.getMessage(), volleyError);
                handler.onError(volleyError);
            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest, tag);

        return cache;
    }

    /**
     * 全部商品<br>
     *
     * @param page 请求数据的那一页
     */
    public String getAllGoods(int page, int psize, final AsyncResponseCompletedHandler<?> handler) {
        final String url = baseURL + "&act=listgoods&psize=" + psize + "&page=" + page;
        final SharePreferenceHelper hp = new SharePreferenceHelper(mContext, "commodityCache");
        final String cache = hp.get(url, "");
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hp.put(url, response);
                Type type = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                }.getType();
                ResponseBean<?> bean = transToBean(response, type);
                if (bean != null) {
                    handler.onCompleted(bean);
                } else {
                    handler.onError(new ParseError());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("HttpAPI", volleyError.getMessage(), volleyError);
                handler.onError(volleyError);
            }
        });

        // Queued with the one-argument addToRequestQueue, so this request carries no caller tag;
        // getClassifyGoods and getBrandGoods do the same.
        ShopApplication.getInstance().addToRequestQueue(stringRequest);

        return cache;
    }

    /**
     * 根据类别来筛选一下商品<br>
     *
     * @param cat_id 类别cat的id
     */
    public String getClassifyGoods(final String cat_id, final int page, int psize, final AsyncResponseCompletedHandler<?> handler) {
        // Filters by cat_id in the shared "commodityCache" store, whereas getCatIdGoods filters by
        // p_cat and caches under a store named by its tag.
        final String url = baseURL + "&act=listgoods&cat_id=" + cat_id + "&page=" + page + "&psize=" + psize;
        final SharePreferenceHelper hp = new SharePreferenceHelper(mContext, "commodityCache");
        final String cache = hp.get(url, "");
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hp.put(url, response);
                Type type = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                }.getType();
                ResponseBean<?> bean = transToBean(response, type);
                if (bean != null) {
                    handler.onCompleted(bean);
                } else {
                    handler.onError(new ParseError());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("HttpAPI", volleyError.getMessage(), volleyError);
                handler.onError(volleyError);
            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest);
        return cache;
    }

    /**
     * 根据品牌来筛选商品<br>
     *
     * @param brand_id 品牌brand的id
     */
    public String getBrandGoods(String brand_id, int page, int psize, final AsyncResponseCompletedHandler<?> handler) {
        // Identical to getClassifyGoods except that it filters on brand_id, and it is also queued
        // without a tag.
        final String url = baseURL + "&act=listgoods&brand_id=" + brand_id + "&page=" + page + "&psize=" + psize;
        final SharePreferenceHelper hp = new SharePreferenceHelper(mContext, "commodityCache");
        final String cache = hp.get(url, "");
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hp.put(url, response);
                Type type = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                }.getType();
                ResponseBean<?> bean = transToBean(response, type);
                if (bean != null) {
                    handler.onCompleted(bean);
                } else {
                    handler.onError(new ParseError());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("HttpAPI", volleyError.getMessage(), volleyError);
                handler.onError(volleyError);
            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest);
        return cache;
    }


    /**
     * 根据商品id筛选指定的商品<br>
     *
     * @param tag     用于设置tag
     * @param good_id 商品的id
     */
    public String getGoods(String tag, String good_id, final int page, final int psize, final AsyncResponseCompletedHandler<?> handler) {
        // The single good_id argument is sent unchanged under the key good_ids, together with the
        // page and size.
        final String url = baseURL + "&act=listgoods&good_ids=" + good_id + "&page=" + page + "&psize=" + psize;
        final SharePreferenceHelper hp = new SharePreferenceHelper(mContext, "commodityCache");
        final String cache = hp.get(url, "");
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hp.put(url, response);
                Type type = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                }.getType();
                ResponseBean<?> bean = transToBean(response, type);
                if (bean != null) {
                    handler.onCompleted(bean);
                } else {
                    handler.onError(new ParseError());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("HttpAPI", volleyError.getMessage(), volleyError);
                handler.onError(volleyError);
            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest, tag);
        return cache;
    }

    /**
     * 单独的商品的信息
     *
     * @param goods_id 商品id
     */
    public String getGoodsInfo(String tag, String goods_id, final AsyncResponseCompletedHandler<?> handler) {
        // Details use act=goodsinfo and are parsed as a single GoodsInfo, not as a list.
        final String url = baseURL + "&act=goodsinfo&id=" + goods_id;
        final SharePreferenceHelper hp = new SharePreferenceHelper(mContext, "commodityCache");
        final String cache = hp.get(url, "");
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hp.put(url, response);
                Type type = new TypeToken<ResponseBean<GoodsInfo>>() {
                }.getType();
                ResponseBean<?> bean = transToBean(response, type);
                if (bean != null) {
                    handler.onCompleted(bean);
                } else {
                    handler.onError(new ParseError());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("HttpAPI", volleyError.getMessage(), volleyError);
                handler.onError(volleyError);
            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest, tag);
        return cache;
    }

    /**
     * 向后台请求主题活动列表<br>
     *
     * @param act_top 是活动的主题
     */
    public String getAdvTheme(String tag, String act_top, final AsyncResponseCompletedHandler<?> handler) {
        // Each act_top value produces its own URL and therefore its own cache entry.
        final String url = "http://shop.vendor.example/pub2014.php?code=" + UrlManager.ShopCode + "&act=getactivity&act_top=" + act_top;
        final SharePreferenceHelper hp = new SharePreferenceHelper(mContext, "commodityCache");
        final String cache = hp.get(url, "");
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hp.put(url, response);
                Type type = new TypeToken<ResponseBean<List<AdvTheme>>>() {
                }.getType();
                ResponseBean<?> bean = transToBean(response, type);
                if (bean != null) {
                    handler.onCompleted(bean);
                } else {
                    handler.onError(new ParseError());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("HttpAPI", volleyError.getMessage(), volleyError);
                handler.onError(volleyError);
            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest, tag);
        return cache;
    }

    /**
     * 拿到商城所有的分类<br>
     */
    public String getAllClassify(String tag, final StringRspInterface handler) {
        final String url = "http://shop.vendor.example/pub2014.php?code=" + UrlManager.ShopCode + "&act=getallcats";
        // The cache store is named by tag instead of "commodityCache", so the same tag both names
        // the store and labels the queued request.
        final SharePreferenceHelper hp = new SharePreferenceHelper(mContext, tag);//用于缓存
        final String cache = hp.get(url, "");
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hp.put(url, response);
                // The raw JSON goes straight to the StringRspInterface with no parsing here, so
                // any body that arrives counts as completed.
                handler.onCompleted(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("HttpAPI", volleyError.getMessage(), volleyError);
                handler.onError(volleyError);
            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest, tag);

        return cache;
    }

    /**
     * 根据分类的id拿到该分类下的商品<br>
     *
     * @param catid 分类的id
     */
    public String getCatIdGoods(String tag, String catid, final int page, final int psize, final AsyncResponseCompletedHandler<?> handler) {
        final String url = "http://shop.vendor.example/pub2014.php?code=" + UrlManager.ShopCode + "&act=listgoods&p_cat=" + catid + "&page=" + page + "&psize=" + psize;
        // As in getAllClassify and getNews, the store is named by tag, so calls with different
        // tags keep separate copies of the same URL.
        final SharePreferenceHelper hp = new SharePreferenceHelper(mContext, tag);
        final String cache = hp.get(url, "");
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hp.put(url, response);
                Type type = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                }.getType();
                ResponseBean<?> bean = transToBean(response, type);
                if (bean != null) {
                    handler.onCompleted(bean);
                } else {
                    handler.onError(new ParseError());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("HttpAPI", volleyError.getMessage(), volleyError);
                handler.onError(volleyError);
            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest, tag);
        return cache;
    }


    /**
     * 根据新闻的id加载出详情内容<br>
     *
     * @param id 新闻的id
     */
    public String getNews(String tag, String id, final AsyncResponseCompletedHandler<?> handler) {
        final String url = "http://shop.vendor.example/pub2014.php?code=" + UrlManager.ShopCode + "&act=shopnews&id=" + id;
        final SharePreferenceHelper hp = new SharePreferenceHelper(mContext, tag);
        final String cache = hp.get(url, "");
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hp.put(url, response);
                // News detail is parsed as a single StoryDetailData; like getCatIdGoods, its cache
                // store is named by tag.
                Type type = new TypeToken<ResponseBean<StoryDetailData>>() {
                }.getType();
                ResponseBean<?> bean = transToBean(response, type);
                if (bean != null) {
                    handler.onCompleted(bean);
                } else {
                    handler.onError(new ParseError());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("HttpAPI", volleyError.getMessage(), volleyError);
                handler.onError(volleyError);

            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest, tag);
        return cache;
    }

    /**
     * 拿到分类930下的商品<br>
     */
    public String getFnGoods(String tag, final AsyncResponseCompletedHandler<?> handler) {
        // No page or psize is appended here, so this list request differs from the other goods
        // lists in the class.
        final String url = baseURL + "&act=listgoods&p_cat=930";
        final SharePreferenceHelper hp = new SharePreferenceHelper(mContext, "commodityCache");
        final String cache = hp.get(url, "");
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                hp.put(url, s);
                Type type = new TypeToken<ResponseBean<List<ProductInfo>>>() {
                }.getType();
                ResponseBean<?> bean = transToBean(s, type);
                if (bean != null) {
                    handler.onCompleted(bean);
                } else {
                    handler.onError(new ParseError());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("HttpAPI", volleyError.getMessage(), volleyError);
                handler.onError(volleyError);
            }
        });
        ShopApplication.getInstance().addToRequestQueue(stringRequest, tag);
        return cache;
    }


    /**
     * Same contract as the helper in OrderAPI: it returns null for null input or for any exception
     * from Gson, after printing the stack trace.
     */
    private ResponseBean<?> transToBean(String jsonStr, Type type) {
        ResponseBean<?> bean = null;
        try {
            if (null != jsonStr) {
                bean = gson.fromJson(jsonStr, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    // 距上次记录超过30分钟则需要更新
    private boolean isUpdate(String url) {
        boolean isUpdate = false;
        SharePreferenceHelper hp = new SharePreferenceHelper(mContext, "commodityCache");
        // The timestamp is stored under the key "time" in "commodityCache", next to the URL keys.
        // It reads as 0L when absent, so the first call always reports true.
        long old = hp.get("time", 0L);
        long now = System.currentTimeMillis();
        // 1800000 ms is 30 × 60 × 1000, so a stored time 31 minutes old gives true and one 10
        // minutes old gives false.
        if (now - old > 1800000L) {
            isUpdate = true;
        }
        // The timestamp is rewritten on every call, not only when true, so calls repeated every 20
        // minutes keep returning false; the url argument plays no part in the result.
        hp.put("time", now);
        return isUpdate;
    }
}
