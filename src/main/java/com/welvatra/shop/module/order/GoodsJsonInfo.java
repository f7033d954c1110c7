/*
 * Holder for one goods entry under short field names (sid, gid, gname and so on), plus the same
 * promotion fields that Goods has. Unlike Goods, every value here is a String, including gnum. It
 * also carries a list of MyAddress objects in gship. The constructor sets everything except
 * goods_sn and ref_id, which are only set through their setters.
 */
package com.welvatra.shop.module.order;

import java.util.ArrayList;

public class GoodsJsonInfo {  
	private String goods_sn;
	public String getGoods_sn() {
		return goods_sn;
	}
	public void setGoods_sn(String goods_sn) {
		this.goods_sn = goods_sn;
	}

	public String getRef_id() {
		return ref_id;
	}
	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}

	private String ref_id;
	private String sid;  
    private String gid;  
    private String gname;  
    private String gprice; 
    private String gnum;  
    private String gattr;  
    private String gapp;
    private String gimg;
    /**
     * The constructor stores the list reference it receives, and getGship returns that same
     * reference, so changes made through either side are shared.
     */
    private ArrayList<MyAddress> gship;
    private String is_miao; //是否是秒杀商品
    private String mailijian_man;//满
    private String mailijian_jian;	//减
    private String even_price;
    
    /**
     * Parameter order puts mailijian_man before mailijian_jian, although the body assigns them in
     * the reverse order. Callers must pass values in parameter order, since the arguments are
     * positional.
     */
    public GoodsJsonInfo(String sid, String gid, String gname, String gprice,  
            String gnum, String gattr, String gapp, String gimg, ArrayList<MyAddress> gship,String is_miao,String mailijian_man,String mailijian_jian,String even_price) {  
        super();  
        this.sid = sid;  
        this.gid = gid;  
        this.gname = gname;  
        this.gprice = gprice;  
        this.gnum = gnum;  
        this.gattr = gattr;  
        this.gapp = gapp;  
        this.gimg = gimg;  
        this.gship = gship;  
        this.is_miao = is_miao;
        this.mailijian_jian = mailijian_jian;
        this.mailijian_man = mailijian_man;
        this.even_price = even_price;
    }  
    
    public String getIs_miao() {
		return is_miao;
	}

	public void setIs_miao(String is_miao) {
		this.is_miao = is_miao;
	}
	public String getMailijian_man() {
		return mailijian_man;
	}

	public void setMailijian_man(String mailijian_man) {
		this.mailijian_man = mailijian_man;
	}
	public String getMailijian_jian() {
		return mailijian_jian;
	}

	public void setMailijian_jian(String mailijian_jian) {
		this.mailijian_jian = mailijian_jian;
	}
	
	public String getEven_price() {
		return even_price;
	}

	public void setEven_price(String even_price) {
		this.even_price = even_price;
	}

	public String getSid() {  
        return sid;  
    }  
  
    public void setSid(String sid) {  
        this.sid = sid;  
    }  
  
    public String getGid() {  
        return gid;  
    }  
  
    public void setGid(String gid) {  
        this.gid = gid;  
    }  
  
    public String getGname() {  
        return gname;  
    }  
  
    public void setGname(String gname) {  
        this.gname = gname;  
    }  
  
    public String getGprice() {  
        return gprice;  
    }  
  
    public void setGprice(String gprice) {  
        this.gprice = gprice;  
    }  
  
    public String getGnum() {  
        return gnum;  
    }  
  
    public void setGnum(String gnum) {  
        this.gnum = gnum;  
    }  
  
    public String getGattr() {  
        return gattr;  
    }  
  
    public void setGattr(String gattr) {  
        this.gattr = gattr;  
    }  
  
    public String getGapp() {  
        return gapp;  
    }  
  
    public void setGapp(String gapp) {  
        this.gapp = gapp;  
    }  
  
    public String getGimg() {  
        return gimg;  
    }  
  
    public void setGimg(String gimg) {  
        this.gimg = gimg;  
    }  
  
    /**
     * Returns the stored list itself rather than a copy.
     */
    public ArrayList<MyAddress> getGship() {  
        return gship;  
    }  
  
    public void setGship(ArrayList<MyAddress> gship) {  
        this.gship = gship;  
    }  
}
