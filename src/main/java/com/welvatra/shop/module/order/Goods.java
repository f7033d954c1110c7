/*
 * Plain holder for one selected goods item, with prices kept as strings and only shuliang and
 * zengsong as ints. The constructor fills every field except goods_sn, gattr and ref_id, which
 * stay null until their setters are called. CheckPriTAsk reads goods_id and promote_price from it
 * to compare against the server's prices.
 */
package com.welvatra.shop.module.order;

public class Goods {
    private String goods_id;
    private String shop_id;
    private String goods_name;
    private String goods_sn;	//商品编号
    private String goods_img;
    private String shop_price;
    private String promote_price;
    private int shuliang;
    private String type;
    private String gattr;
    /**
     * The initializer of 0 only matters in principle, because the sole constructor always
     * overwrites zengsong.
     */
    private int zengsong = 0;

    private String is_miao; //是否是秒杀商品
    private String mailijian_man;//满
    private String mailijian_jian;	//减
    private String even_price;
    private String ref_id;
    
    public String getGattr() {
		return gattr;
	}

	public void setGattr(String gattr) {
		this.gattr = gattr;
	}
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
	
	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
		
    /**
     * Parameter order differs from the field order: shop_id comes before goods_id, and
     * mailijian_man comes before mailijian_jian. Positional callers must follow this order or the
     * values land in the wrong fields.
     */
    public Goods(String shop_id,String goods_id, String goods_name, String goods_img, String shop_price, String promote_price, int shuliang ,int zengsong,String type,String is_miao,String mailijian_man,String mailijian_jian,String even_price) {
        this.shop_id = shop_id;
    	this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.goods_img = goods_img;
        this.shop_price = shop_price;
        this.promote_price = promote_price;
        this.shuliang = shuliang;
        this.zengsong = zengsong;
        this.type = type;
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

	/**
	 * This id is both joined into the price-request ID list and used as the key for matching
	 * server entries in CheckPriTAsk.comparePri.
	 */
	public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    /**
     * comparePri calls equals on this value, so a null here makes the price check fail through its
     * exception branch.
     */
    public String getPromote_price() {
        return promote_price;
    }

    public void setPromote_price(String promote_price) {
        this.promote_price = promote_price;
    }
    
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getShuliang() {
        return shuliang;
    }

    public void setShuliang(int shuliang) {
        this.shuliang = shuliang;
    }

    public int getZengsong() {
        return zengsong;
    }

    public void setZengsong(int zengsong) {
        this.zengsong = zengsong;
    }
}
