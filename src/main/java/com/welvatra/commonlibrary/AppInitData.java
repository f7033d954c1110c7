/*
 * Keeps app-wide session state for the life of the process: Android creates this Application
 * subclass once, and code that reaches the instance reads and writes the values held here. Most
 * members are String fields with getters and setters that store and return the value unchanged,
 * with no checks or defaults beyond what onCreate seeds. A single static DefaultHttpClient is
 * shared by every caller. client() builds it lazily on first use, while the two setClient methods
 * replace it outright. Until onCreate runs, uckey, ucpwd and traindatatype are null like every
 * other field.
 */
package com.welvatra.commonlibrary;

import android.app.Application;

import com.welvatra.comonnet.NewHttpClient;

import java.io.Serializable;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Serializable is declared, but the static client is never part of the serialized state, since
 * Java serializes only instance fields.
 */
public  class AppInitData extends Application implements Serializable {
	
	/**
	 * Public and static, so a direct read can see null before client() or a setClient method has
	 * run; getClient() avoids that by going through client().
	 */
	public static DefaultHttpClient client = null;
	/**
	 * A fixed version id keeps serialized instances readable after fields are added; changing it
	 * makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = 5856354497932793759L;
	/**
	 * Public and also exposed through getCookies and setCookies, so both routes share one list
	 * reference; setCookies stores the caller's list itself, not a copy.
	 */
	public List<Cookie> cookies;
    private String loginrand;
    private String registrand;
    private String uinforand;
    private String psgrrand;
    private String fgtpwdrand;
    private String submorderrand;
    private String submorder;
    private String autosub;
    /**
     * Public, and also seeded by onCreate through setUcpwd, so a direct read before onCreate sees
     * null.
     */
    public String ucpwd;
    private String curtype;
    
    private String type;
    private String src;
    
    /*************余票+时刻表 附加价格 begin*/
    
    private String disc_amt ; 
    
    /**
     * Like the other add-on price fields, this is kept as raw text: nothing here parses it, so the
     * getter returns exactly what the setter stored.
     */
    private String disc_perc; 
    
    private String disc_fee; 
    
    private String disc_feeper;
    /*************余票+时刻表 附加价格 end*/
    /**
     * 更新提示
     */
    private String cpver;
  
    private String tiptime;
    /**
     * 公告
     */
    private String[] cpdates;
    
    private String cpbefor;
    
    private String artdata;
    
    private String artlist;
    
    /**
     * Public and also reachable through getShowmytime and setShowmytime; both paths touch this one
     * field.
     */
    public String showmytime;
    
    private String cookiestr;
    private String loginOut;
    private String regist1;
    private String regist2;
    private String dofgtpwd;
    private String editpwd;
    private String edittel;
    private String editmail;
    private String payinit;
    
    
    private String paycheck;
    
    private String confirmResign;
    private String returnTicketAffirm;
    private String continuePay;
	private String payConfirmN;
	private String payConfirmT;
	private String initGc;
	private String resginTicket;
	private String myOrder;
	private String queryOrderinit;
	private String getQueue0;
	private String submitOrderRequest;
    private String initDc;
    private String addpassenger;
    private String editpassenger;
    private String saveUser;
    private String activeAcc;
    private String login1;
    private String checkUser;
    private String leftTicket;//查询余票
    
    private String ucleftTicket;//查询余票
    
    private String chkrand;
    private String autoSubmit;
    private String getQueue;
    private String registcheckuser;
    private String confirmorder;
    private String TicketPrice;
    private String checkOrderInfo;
    private String cancelOrder;
    private String getPassenger;
    private String Passengerdelete;
    private String login;
    private String UserInfo;//获得用户信息
    private String NoComplete;//查询未完成订单
    
    
    private String ver;
    
    
    /***餐饮服务***/
    public String shop_code;
    /**
     * Arrays are stored by reference: setTels and setAdress keep the caller's array and the
     * getters hand out that same array, so a change to an element on either side shows on both.
     */
    public String[] tels;
    public String[] adress;
    
    public String train_fee;
    
    public String share_train;//分享信息+分享URL+详细话题+名称
    
    public String share_weather;
    
    public String share_app_uctrain;
    
    public String share_app_ucweather;
    
    public String uckey;
    
	/**
	 * curtime is also public, so this getter and direct field access always return the same value.
	 */
	public String getCurtime() {
		return curtime;
	}

	public void setCurtime(String curtime) {
		this.curtime = curtime;
	}

	/**
	 * Public, with getThost and setThost further down; both forms read and write this one field.
	 */
	public String thost;
	public String curtime;
    
    
    private String zwdcc;
    private String zwdquery;
    
	public String getUckey() {
		return uckey;
	}

	public void setUckey(String uckey) {
		this.uckey = uckey;
	}

	public String getUcpwd() {
		return ucpwd;
	}

	public void setUcpwd(String ucpwd) {
		this.ucpwd = ucpwd;
	}


	/**
	 * onCreate sets this to outer; afterwards it holds whatever setTraindatatype last stored, with
	 * no check against the inner and outer values.
	 */
	public String traindatatype;

    public String getTraindatatype() {
		return traindatatype;
	}

	public void setTraindatatype(String traindatatype) {
		this.traindatatype = traindatatype;
	}

	/**
	 * Android calls this once per process, before any activity is created. super.onCreate runs
	 * first, as the framework requires, and only then are the three values stored, so from here on
	 * getUckey, getUcpwd and getTraindatatype return non-null unless a setter clears them.
	 */
	public void onCreate(){
		
    	super.onCreate();
    	setUckey("YOUR_UC_KEY");
    	setUcpwd("YOUR_UC_PASSWORD");
    	setTraindatatype("outer");//inner / outer
    }
    
	public String getShop_code() {
		return shop_code;
	}

	public void setShop_code(String shop_code) {
		this.shop_code = shop_code;
	}

	public String[] getTels() {
		return tels;
	}

	public void setTels(String[] tels) {
		this.tels = tels;
	}

	public String[] getAdress() {
		return adress;
	}

	public void setAdress(String[] adress) {
		this.adress = adress;
	}

	public String getShare_train() {
		return share_train;
	}

	public void setShare_train(String share_train) {
		this.share_train = share_train;
	}

	public String getShare_weather() {
		return share_weather;
	}

	public void setShare_weather(String share_weather) {
		this.share_weather = share_weather;
	}

	public String getShare_app_uctrain() {
		return share_app_uctrain;
	}

	public void setShare_app_uctrain(String share_app_uctrain) {
		this.share_app_uctrain = share_app_uctrain;
	}

	public String getShare_app_ucweather() {
		return share_app_ucweather;
	}

	public void setShare_app_ucweather(String share_app_ucweather) {
		this.share_app_ucweather = share_app_ucweather;
	}

	public String getTrain_fee() {
		return train_fee;
	}

	public void setTrain_fee(String train_fee) {
		this.train_fee = train_fee;
	}

	/**
	 * Static accessor for the serialization version id; it gives the same constant whichever
	 * instance asks.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Public and also wrapped by getPhoneMac and setPhoneMac; nothing in this class fills it.
	 */
	public String phoneMac;

    public String getPhoneMac() {
        return phoneMac;

    }

    public void setPhoneMac(String phoneMac) {
        this.phoneMac = phoneMac;

    }

    /**
     * Instance route to the shared client: it delegates to the static client(), so the first call
     * builds a client through NewHttpClient and later calls return that same object.
     */
    public DefaultHttpClient getClient(){
        return client();
    }
    /**
     * Replaces the shared client with a fresh DefaultHttpClient on every call, unlike client(),
     * which builds only when the field is null. Callers still holding the earlier client keep
     * using that object. The println writes to standard output on each call.
     */
    public  void setClient() {
        System.out.println("client初始化");
         client = new DefaultHttpClient();
    }
    /**
     * Each getter from here on returns its field as last set, or null if no setter has run; none
     * falls back to a default.
     */
    public String getLoginrand() {
        return loginrand;
    }

    public void setLoginrand(String loginrand) {
        this.loginrand = loginrand;
    }

    public String getRegistrand() {
        return registrand;
    }

    public void setRegistrand(String registrand) {
        this.registrand = registrand;
    }

    public String getUinforand() {
        return uinforand;
    }

    public void setUinforand(String uinforand) {
        this.uinforand = uinforand;
    }

    public String getPsgrrand() {
        return psgrrand;
    }

    public void setPsgrrand(String psgrrand) {
        this.psgrrand = psgrrand;
    }

    public String getFgtpwdrand() {
        return fgtpwdrand;
    }

    public void setFgtpwdrand(String fgtpwdrand) {
        this.fgtpwdrand = fgtpwdrand;
    }

    public String getSubmorder() {
        return submorder;
    }

    public void setSubmorder(String submorder) {
        this.submorder = submorder;
    }

    public String getAutosub() {
        return autosub;
    }

    public void setAutosub(String autosub) {
        this.autosub = autosub;
    }
    /**
     * Synchronized on the class, so when two threads call it while client is null, the second
     * waits and then finds the first one's client instead of building another. Example: the first
     * call finds null and stores NewHttpClient.getNewHttpClient(), and every later call returns
     * that object until a setClient method replaces it.
     */
    public static synchronized DefaultHttpClient client() {
        if (client == null) {
                 client = NewHttpClient.getNewHttpClient();
        }
        return client;
    }

	/**
	 * Returns the stored list itself, so changes made through it show up in the cookies field.
	 */
	public List<Cookie> getCookies() {
		return cookies;
	}

	public void setCookies(List<Cookie> cookies) {
		this.cookies = cookies;
	}

	public String getCookiestr() {
		return cookiestr;
	}

	public void setCookiestr(String cookiestr) {
		this.cookiestr = cookiestr;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getUserInfo() {
		return UserInfo;
	}

	/**
	 * The field name differs from the parameter only in case, so the plain assignment targets the
	 * field; setPassengerdelete, setNoComplete and setTicketPrice use the same pattern.
	 */
	public void setUserInfo(String userInfo) {
		UserInfo = userInfo;
	}

	public String getLeftTicket() {
		return leftTicket;
	}

	public void setLeftTicket(String leftTicket) {
		this.leftTicket = leftTicket;
	}

	public String getGetPassenger() {
		return getPassenger;
	}

	public void setGetPassenger(String getPassenger) {
		this.getPassenger = getPassenger;
	}

	public String getPassengerdelete() {
		return Passengerdelete;
	}

	public void setPassengerdelete(String passengerdelete) {
		Passengerdelete = passengerdelete;
	}

	public String getNoComplete() {
		return NoComplete;
	}

	public void setNoComplete(String noComplete) {
		NoComplete = noComplete;
	}

	public String getCancelOrder() {
		return cancelOrder;
	}

	public void setCancelOrder(String cancelOrder) {
		this.cancelOrder = cancelOrder;
	}

	public String getAutoSubmit() {
		return autoSubmit;
	}

	public void setAutoSubmit(String autoSubmit) {
		this.autoSubmit = autoSubmit;
	}

	public String getGetQueue() {
		return getQueue;
	}

	public void setGetQueue(String getQueue) {
		this.getQueue = getQueue;
	}

	public String getRegistcheckuser() {
		return registcheckuser;
	}

	public void setRegistcheckuser(String registcheckuser) {
		this.registcheckuser = registcheckuser;
	}

	public String getConfirmorder() {
		return confirmorder;
	}

	public void setConfirmorder(String confirmorder) {
		this.confirmorder = confirmorder;
	}

	public String getCheckOrderInfo() {
		return checkOrderInfo;
	}

	public void setCheckOrderInfo(String checkOrderInfo) {
		this.checkOrderInfo = checkOrderInfo;
	}

	public String getTicketPrice() {
		return TicketPrice;
	}

	public void setTicketPrice(String ticketPrice) {
		TicketPrice = ticketPrice;
	}

	public String getCheckUser() {
		return checkUser;
	}

	public void setCheckUser(String checkUser) {
		this.checkUser = checkUser;
	}

	public String getSubmitOrderRequest() {
		return submitOrderRequest;
	}

	public void setSubmitOrderRequest(String submitOrderRequest) {
		this.submitOrderRequest = submitOrderRequest;
	}

	public String getInitDc() {
		return initDc;
	}

	public void setInitDc(String initDc) {
		this.initDc = initDc;
	}

	public String getAddpassenger() {
		return addpassenger;
	}

	public void setAddpassenger(String addpassenger) {
		this.addpassenger = addpassenger;
	}

	public String getEditpassenger() {
		return editpassenger;
	}

	public void setEditpassenger(String editpassenger) {
		this.editpassenger = editpassenger;
	}

	public String getLogin1() {
		return login1;
	}

	public void setLogin1(String login1) {
		this.login1 = login1;
	}

	public String getLoginOut() {
		return loginOut;
	}

	public void setLoginOut(String loginOut) {
		this.loginOut = loginOut;
	}

	public String getRegist1() {
		return regist1;
	}

	public void setRegist1(String regist1) {
		this.regist1 = regist1;
	}

	public String getRegist2() {
		return regist2;
	}

	public void setRegist2(String regist2) {
		this.regist2 = regist2;
	}

	public String getDofgtpwd() {
		return dofgtpwd;
	}

	public void setDofgtpwd(String dofgtpwd) {
		this.dofgtpwd = dofgtpwd;
	}

	public String getEditpwd() {
		return editpwd;
	}

	public void setEditpwd(String editpwd) {
		this.editpwd = editpwd;
	}

	public String getEdittel() {
		return edittel;
	}

	public void setEdittel(String edittel) {
		this.edittel = edittel;
	}

	public String getEditmail() {
		return editmail;
	}

	public void setEditmail(String editmail) {
		this.editmail = editmail;
	}

	public String getActiveAcc() {
		return activeAcc;
	}

	public void setActiveAcc(String activeAcc) {
		this.activeAcc = activeAcc;
	}

	public String getSaveUser() {
		return saveUser;
	}

	public void setSaveUser(String saveUser) {
		this.saveUser = saveUser;
	}

	public String getChkrand() {
		return chkrand;
	}

	public void setChkrand(String chkrand) {
		this.chkrand = chkrand;
	}
	/**
	 * Declared among the accessors rather than with the other fields; the place has no effect,
	 * because Java fields are visible to every method of the class.
	 */
	private String timelist;
		
		private String waitTime;//等待付款时间
		private String reSendEmail;//重发邮件
		public String getTimelist() {
			return timelist;
		}

		public void setTimelist(String timelist) {
			this.timelist = timelist;
		}

		public String getThost() {
			return thost;
		}

		public void setThost(String thost) {
			this.thost = thost;
		}

		public String getWaitTime() {
			return waitTime;
		}

		public void setWaitTime(String waitTime) {
			this.waitTime = waitTime;
		}

		public String getReSendEmail() {
			return reSendEmail;
		}

		public void setReSendEmail(String reSendEmail) {
			this.reSendEmail = reSendEmail;
		}

		public String getVer() {
			return ver;
		}

		public void setVer(String ver) {
			this.ver = ver;
		}

		public String getSrc() {
			return src;
		}

		public void setSrc(String src) {
			this.src = src;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		/**
		 * Static overload of setClient that stores any client, including null. With null, the next
		 * client() or getClient() call builds a new one through NewHttpClient.
		 */
		public static void setClient(DefaultHttpClient client) {
			AppInitData.client = client;
		}

		public String getCurtype() {
			return curtype;
		}

		public void setCurtype(String curtype) {
			this.curtype = curtype;
		}
		
		/*********************************余票+时刻表 附加价格   begin************************************************************/
		
		public String getDisc_amt() {
			return disc_amt;
		}

		public void setDisc_amt(String disc_amt) {
			this.disc_amt = disc_amt;
		}

		public String getDisc_perc() {
			return disc_perc;
		}

		public void setDisc_perc(String disc_perc) {
			this.disc_perc = disc_perc;
		}

		public String getDisc_fee() {
			return disc_fee;
		}

		public void setDisc_fee(String disc_fee) {
			this.disc_fee = disc_fee;
		}

		public String getDisc_feeper() {
			return disc_feeper;
		}

		public void setDisc_feeper(String disc_feeper) {
			this.disc_feeper = disc_feeper;
		}
		/*********************************余票+时刻表  end************************************************************/

		public String getCpver() {
			return cpver;
		}

		public void setCpver(String cpver) {
			this.cpver = cpver;
		}

		public String getTiptime() {
			return tiptime;
		}

		public void setTiptime(String tiptime) {
			this.tiptime = tiptime;
		}

		public String getCpbefor() {
			return cpbefor;
		}

		public void setCpbefor(String cpbefor) {
			this.cpbefor = cpbefor;
		}

		/**
		 * Hands out the stored array itself, so callers can change its elements in place.
		 */
		public String[] getCpdates() {
			return cpdates;
		}

		public void setCpdates(String[] cpdates) {
			this.cpdates = cpdates;
		}

		public String getArtdata() {
			return artdata;
		}

		public void setArtdata(String artdata) {
			this.artdata = artdata;
		}

		public String getArtlist() {
			return artlist;
		}

		public void setArtlist(String artlist) {
			this.artlist = artlist;
		}

		/**
		 * Kept apart from getQueue; setting one of the two fields never changes the other.
		 */
		public String getGetQueue0() {
			return getQueue0;
		}

		public void setGetQueue0(String getQueue0) {
			this.getQueue0 = getQueue0;
		}

		public String getQueryOrderinit() {
			return queryOrderinit;
		}

		public void setQueryOrderinit(String queryOrderinit) {
			this.queryOrderinit = queryOrderinit;
		}

		public String getMyOrder() {
			return myOrder;
		}

		public void setMyOrder(String myOrder) {
			this.myOrder = myOrder;
		}

		public String getResginTicket() {
			return resginTicket;
		}

		public void setResginTicket(String resginTicket) {
			this.resginTicket = resginTicket;
		}

		public String getInitGc() {
			return initGc;
		}

		public void setInitGc(String initGc) {
			this.initGc = initGc;
		}

		public String getConfirmResign() {
			return confirmResign;
		}

		public void setConfirmResign(String confirmResign) {
			this.confirmResign = confirmResign;
		}

		public String getContinuePay() {
			return continuePay;
		}

		public void setContinuePay(String continuePay) {
			this.continuePay = continuePay;
		}

		public String getPayConfirmN() {
			return payConfirmN;
		}

		public void setPayConfirmN(String payConfirmN) {
			this.payConfirmN = payConfirmN;
		}

		public String getPayConfirmT() {
			return payConfirmT;
		}

		public void setPayConfirmT(String payConfirmT) {
			this.payConfirmT = payConfirmT;
		}

		public String getReturnTicketAffirm() {
			return returnTicketAffirm;
		}

		public void setReturnTicketAffirm(String returnTicketAffirm) {
			this.returnTicketAffirm = returnTicketAffirm;
		}

		/**
		 * Reads returnTicket, which is declared after this pair of accessors; like the other
		 * String fields, it stays null until its setter runs.
		 */
		public String getReturnTicket() {
			return returnTicket;
		}

		public void setReturnTicket(String returnTicket) {
			this.returnTicket = returnTicket;
		}
		
		private String returnTicket;

		public String getSubmorderrand() {
			return submorderrand;
		}

		public void setSubmorderrand(String submorderrand) {
			this.submorderrand = submorderrand;
		}

		public String getShowmytime() {
			return showmytime;
		}

		public void setShowmytime(String showmytime) {
			this.showmytime = showmytime;
		}

		public String getPayinit() {
			return payinit;
		}

		public void setPayinit(String payinit) {
			this.payinit = payinit;
		}

		public String getPaycheck() {
			return paycheck;
		}

		public void setPaycheck(String paycheck) {
			this.paycheck = paycheck;
		}

		public String getZwdcc() {
			return zwdcc;
		}

		public void setZwdcc(String zwdcc) {
			this.zwdcc = zwdcc;
		}

		public String getZwdquery() {
			return zwdquery;
		}

		public void setZwdquery(String zwdquery) {
			this.zwdquery = zwdquery;
		}

		/**
		 * Separate from leftTicket even though both carry the same note; each accessor pair stores
		 * its own value.
		 */
		public String getUcleftTicket() {
			return ucleftTicket;
		}

		public void setUcleftTicket(String ucleftTicket) {
			this.ucleftTicket = ucleftTicket;
		}

}
