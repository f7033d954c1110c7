/*
 * Query methods for the shop's categories, goods, activities and news. Each builds a GET URL by
 * appending an act value and its parameters to the query string, picks a Gson TypeToken for the
 * expected ResponseBean payload, and hands both to getResponseBean, which runs the request as an
 * executor task and reports through the handler. Most use baseURL, so the code comes from
 * UrlManager.ShopCode; a few embed a fixed code in a full URL instead. Only the deprecated
 * getCategory(String) blocks and returns the bean directly.
 */
package com.welvatra.shop.webapi;

import com.google.gson.reflect.TypeToken;
import com.welvatra.shop.webapi.bean.AdvTheme;
import com.welvatra.shop.webapi.bean.Article;
import com.welvatra.shop.webapi.bean.CommodityCategory;
import com.welvatra.shop.webapi.bean.GoodsInfo;
import com.welvatra.shop.webapi.bean.NewsArticle;
import com.welvatra.shop.webapi.bean.ProductInfo;
import com.welvatra.shop.webapi.bean.ResponseBean;
import com.welvatra.shop.webapi.util.AsyncResponseCompletedHandler;
import com.welvatra.shop.webapi.util.WebApiException;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class CategoryServiceApi extends AbstractWebApi {

	/**
	 * 获取所有商品分类
	 * 
	 * @param url
	 */
	@Deprecated
	public ResponseBean<?> getCategory(String url) {
		// Runs on the calling thread; the untyped parse acts as a check, so the typed parse to a
		// category list runs only when the JSON already maps to a ResponseBean.
		String json = get(url);
		ResponseBean<?> result = transToBean(json);
		if (result != null) {
			final Type beanType = new TypeToken<ResponseBean<List<CommodityCategory>>>() {
			}.getType();
			result = transToBean(json, beanType);
		}
		return result;
	}

	/**
	 * 获取所有商品分类 异步调用
	 * 
	 * @param handler
	 * @return Future<ResponseBean<?>>
	 */
	@SuppressWarnings("unchecked")
	@Deprecated
	public <T> Future<ResponseBean<?>> getCategory(final String url,
			final AsyncResponseCompletedHandler<T> handler) {
		Future<ResponseBean<?>> future = executor
				.doTask(new Callable<ResponseBean<?>>() {

					// Stays null if getCategory throws, so the Future then yields null.
					ResponseBean<?> bean = null;

					@Override
					public ResponseBean<?> call() {
						// Failures from the fetch and from onCompleted are handled alike: the
						// trace is printed and onError gets the same message.
						try {
							bean = getCategory(url);
							if (handler != null) {
								handler.onCompleted(bean);
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (handler != null) {
								handler.onError(new WebApiException(
										"onCompleted Error!"));
							}
						}
						return bean;
					}
				});
		return future;
	}

	/**
	 * 获取最新消息.优惠活动. 异步调用
	 * 
	 * @param handler
	 * @return Future<ResponseBean<?>>
	 */
	@SuppressWarnings("unchecked")
	@Deprecated
	public <T> Future<ResponseBean<?>> getAdvtisement(
			final String article_type,
			final AsyncResponseCompletedHandler<T> handler) {

		// Uses a fixed code in the URL rather than baseURL, so this request ignores
		// UrlManager.ShopCode; article_type is appended as given.
		String url = "http://shop.example/pub2014.php?code=141210370&act=listshopnews&article_type="
				+ article_type;
		final Type beanType = new TypeToken<ResponseBean<List<NewsArticle>>>() {
		}.getType();
		return getResponseBean(url, 0, beanType, handler);
	}

	@SuppressWarnings("unchecked")
	@Deprecated
	public <T> Future<ResponseBean<?>> getNews(final String article_id,
			final AsyncResponseCompletedHandler<T> handler) {
		// Same fixed code as getAdvtisement, but the payload is a single Article rather than a
		// list.
		String url = "http://shop.example/pub2014.php?code=141210370&act=shopnews&id="
				+ article_id;
		final Type beanType = new TypeToken<ResponseBean<Article>>() {
		}.getType();
		return getResponseBean(url, 0, beanType, handler);
	}

	/**
	 * 获取所有子分类或根据父id获取下面的子分类 默认：0，获取所有商品分类
	 * 
	 * @param parentId
	 * @param <T>
	 * @param handler
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> Future<ResponseBean<?>> getClassify(final String parentId,
			final AsyncResponseCompletedHandler<T> handler) {

		// For example parentId "5" yields baseURL + "&act=getcats&parent_id=5", and the reply is
		// parsed as a list of CommodityCategory.
		String url = baseURL + "&act=getcats&parent_id=" + parentId;
		final Type beanType = new TypeToken<ResponseBean<List<CommodityCategory>>>() {
		}.getType();
		return getResponseBean(url, 0, beanType, handler);
	}

	@SuppressWarnings("unchecked")
	public <T> Future<ResponseBean<?>> getTypeGoods(final String type,
			final int page, final int psize,
			final AsyncResponseCompletedHandler<T> handler) {

		// With type "hot", page 2 and psize 10 the URL ends in
		// "&act=listgoods&type=hot&psize=10&page=2".
		String url = baseURL + "&act=listgoods&type=" + type
				+ "&psize=" + psize + "&page=" + page;
		final Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
		}.getType();
		return getResponseBean(url, 0, beanType, handler);
	}

	/**
	 * 全部商品
	 * 
	 * @param page
	 * @param psize
	 * @param <T>
	 * @param handler
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> Future<ResponseBean<?>> getAllGoods(final int page,
			final int psize, final AsyncResponseCompletedHandler<T> handler) {

		// Same listgoods action with no filter parameter; the payload is a ProductInfo list, as in
		// the other listgoods calls.
		String url = baseURL + "&act=listgoods&psize=" + psize + "&page=" + page;
		final Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
		}.getType();
		return getResponseBean(url, 0, beanType, handler);
	}
	
	/********************获取彩票全部商品START*****************************/
	@SuppressWarnings("unchecked")
	public <T> Future<ResponseBean<?>> getAllCaiPiaoGoods(final int page,
			final int psize, final AsyncResponseCompletedHandler<T> handler) {

		// Fixed code rather than baseURL, so this list comes from that code even when
		// UrlManager.ShopCode differs.
		String url = "http://shop.example/pub2014.php?code=150112371&act=listgoods"
				+ "&psize=" + psize + "&page=" + page;
		final Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
		}.getType();
		return getResponseBean(url, 0, beanType, handler);
	}
	/********************获取彩票全部商品END*****************************/

	/**
	 * 分类商品
	 * 
	 * @param cat_id
	 * @param <T>
	 * @param handler
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> Future<ResponseBean<?>> getClassifyGoods(final String cat_id,
			final int page, final int psize,
			final AsyncResponseCompletedHandler<T> handler) {

		// cat_id is appended as given, so several ids or an empty string reach the server
		// unchanged.
		String url = baseURL + "&act=listgoods&cat_id=" + cat_id
				+ "&page=" + page + "&psize=" + psize;
		final Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
		}.getType();
		return getResponseBean(url, 0, beanType, handler);
	}

	/**
	 * 品牌商品
	 * 
	 * @param brand_id
	 * @param <T>
	 * @param handler
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> Future<ResponseBean<?>> getBrandGoods(final String brand_id,
			final int page, final int psize,
			final AsyncResponseCompletedHandler<T> handler) {

		// Differs from getClassifyGoods only in filtering by brand_id.
		String url = baseURL + "&act=listgoods&brand_id=" + brand_id
				+ "&page=" + page + "&psize=" + psize;
		final Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
		}.getType();
		return getResponseBean(url, 0, beanType, handler);
	}

	/**
	 * 商品列表.
	 * 
	 * @param good_ids
	 * @param <T>
	 * @param handler
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> Future<ResponseBean<?>> getGoods(final String good_ids,
			final int page, final int psize,
			final AsyncResponseCompletedHandler<T> handler) {

		// good_ids is passed through as one string, so any separator between ids must already be
		// in it.
		String url = baseURL + "&act=listgoods&good_ids=" + good_ids
				+ "&page=" + page + "&psize=" + psize;
		final Type beanType = new TypeToken<ResponseBean<List<ProductInfo>>>() {
		}.getType();
		return getResponseBean(url, 0, beanType, handler);
	}

	/**
	 * 根据活动获取商品. 返回前top个活动商品信息
	 * 
	 * @param act_top
	 * @param <T>
	 * @param handler
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> Future<ResponseBean<?>> getAdvTheme(final String act_top,
			final AsyncResponseCompletedHandler<T> handler) {

		// act_top goes into the query as given and the reply is parsed as a list of AdvTheme.
		String url = baseURL + "&act=getactivity&act_top=" + act_top;
		final Type beanType = new TypeToken<ResponseBean<List<AdvTheme>>>() {
		}.getType();
		return getResponseBean(url, 0, beanType, handler);
	}

	/**
	 * 商品详情
	 * 
	 * @param goods_id
	 * @param <T>
	 * @param handler
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> Future<ResponseBean<?>> getGoodsInfo(final String goods_id,
			final AsyncResponseCompletedHandler<T> handler) {

		// Single GoodsInfo payload, not a list, so handlers receive a ResponseBean wrapping one
		// object.
		String url = baseURL + "&act=goodsinfo&id=" + goods_id;
		final Type beanType = new TypeToken<ResponseBean<GoodsInfo>>() {
		}.getType();
		return getResponseBean(url, 0, beanType, handler);
	}
	
	/*********获取彩票商品详情***********/
	@SuppressWarnings("unchecked")
	public <T> Future<ResponseBean<?>> getCaiPiaoGoodsInfo(final String goods_id,
			final AsyncResponseCompletedHandler<T> handler) {

		// Same as getGoodsInfo but with the fixed code in place of baseURL's.
		String url = "http://shop.example/pub2014.php?code=150112371&act=goodsinfo&id=" + goods_id;
		final Type beanType = new TypeToken<ResponseBean<GoodsInfo>>() {
		}.getType();
		return getResponseBean(url, 0, beanType, handler);
	}
}
