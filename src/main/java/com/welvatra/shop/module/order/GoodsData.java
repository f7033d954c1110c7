/*
 * Response of the price lookup, filled field by field from JSON by ParseJsonUtil. A status of "0"
 * marks a failure explained in description, and dataInfo holds one GoodsDataParam per goods id.
 */
package com.welvatra.shop.module.order;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsData implements Serializable{
	/**
	 * For logging only: prints just the first dataInfo entry, or "null" when the list is null or
	 * empty or its first element is null.
	 */
	public String toStr() {
		return "status:"+status+ "more:"+more+"dataInfo:"+(dataInfo == null || dataInfo.isEmpty() || dataInfo.get(0) == null ? "null" : dataInfo.get(0).toStr());
	}
	private static final long serialVersionUID = -6919461967497580385L;
	public String status;
	public String description;
	public String more;
	public ArrayList<GoodsDataParam> dataInfo;
	/**
	 * A non-static inner class, so each instance belongs to an enclosing GoodsData.
	 */
	public class GoodsDataParam implements Serializable{
		private static final long serialVersionUID = -6919461967497580385L;
		public String goods_id;
		public String promote_price;
		public String tejia_begin_time;
		public String tejia_end_time;
		public String tejia_price;
		public String mailijian_begin_time;
		public String mailijian_end_time;
		public String mailijian_man;
		public String mailijian_jian;
		public String toStr() {
			return "goods_id:"+goods_id+ "promote_price:"+promote_price+ "tejia_begin_time:"+tejia_begin_time+ "tejia_end_time:"+tejia_end_time
					+ "tejia_price:"+tejia_price+ "mailijian_begin_time:"+mailijian_begin_time+"mailijian_end_time:"+mailijian_end_time+"mailijian_man:"+mailijian_man+ "mailijian_jian:"+mailijian_jian;
		}
	}
}
