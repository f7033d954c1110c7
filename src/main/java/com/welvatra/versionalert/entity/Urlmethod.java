/*
 * Keeps a large set of named string values in a mutable holder with an implicit no-argument
 * constructor and one getter/setter pair per field. SecondData holds one instance in its urlm
 * field, so a reader goes through getUrlm() and then the matching getter, and either step may
 * return null. Nothing is computed, validated or defaulted. Each getter returns what its setter
 * last stored, or null before any set, and the fields are independent of one another.
 */
package com.welvatra.versionalert.entity;

public class Urlmethod {
	/**
	 * Separate from login1 below and from the login field of UrlRand; nothing here copies one into
	 * another, so the caller chooses which slot to read.
	 */
	private String login;//登录 
	private String timelist;//获取时间表
	/**
	 * Starts with a capital letter, as NoComplete, Passengerdelete and TicketPrice do. Their
	 * accessors still use the usual get/set prefixes, so the JavaBeans property names (userInfo,
	 * noComplete, passengerdelete, ticketPrice) differ in case from the fields.
	 */
	private String UserInfo;//个人信息 
	private String NoComplete;//未完成订单
	private String myOrder;//我的订单
	private String Passengerdelete;//乘车人删除
	private String TicketPrice;//车票价格
	private String cancelOrder;//取消订单
	/**
	 * Independent of leftTicket, which carries the same label; each has its own accessors, so
	 * updating one leaves the other as it was.
	 */
	private String ucleftTicket;//余票查询

	/**
	 * Because the field name starts with get, its accessors are getGetPassenger and
	 * setGetPassenger.
	 */
	private String getPassenger;//查询乘车人
	private String leftTicket;//余票查询

	/**
	 * Shares its label with initGc, but the two are separate fields with separate accessors.
	 */
	private String initDc;//初始化
	/**
	 * Exposed as getGetQueue/setGetQueue; getQueue0 further down is a different field with its own
	 * pair, getGetQueue0/setGetQueue0.
	 */
	private String getQueue;
	private String confirmorder;//确认下单

	private String getQueue0;

	private String autoSubmit;//自动提交

	private String checkUser;//检查用户
	private String checkOrderInfo;//检查订单信息
	private String initGc;//初始化
	private String waitTime;//剩余等待时间
	private String reSendEmail;//重新发送邮件信息
	
	private String submitOrderRequest;//提交订单请求
	private String returnTicket;//查询退票
	private String returnTicketAffirm;//查询确认退票
	private String zwdcc;
	private String zwdquery;
	private String submorder;//提交订单
	private String confirmResign;//改签申请
	private String resginTicket;//改签余票查询
	private String queryOrderinit;//查询订单初始化
	private String payinit;//支付初始化
	private String paycheck;//查询是否支付成功
	
	private String continuePay;//继续支付
	private String payConfirmN;//网银普通
	private String payConfirmT;//网银快捷
	private String addpassenger;//新增乘车人
	private String editpassenger;//编辑乘车人
	private String login1;//登录

	private String loginOut;//退出登陆

	/**
	 * Nothing in this class ties regist1 to regist2 or enforces an order between them; each is set
	 * and read on its own.
	 */
	private String regist1;//注册发送验证码

	private String regist2;//注册

	private String editpwd;//修改密码

	private String dofgtpwd;//找回密码

	private String edittel;//修改手机号码

	private String editmail;//修改邮箱

	private String activeAcc;//激活

	private String saveUser;

	private String registcheckuser;//注册前判断用户名是否可用
	
	
	
	/**
	 * The accessors follow a different order from the field declarations, so look a field up by
	 * name rather than by position.
	 */
	public String getRegistcheckuser() {
		return registcheckuser;
	}

	/**
	 * Setters accept any value, including null or an empty string, and store it as given.
	 */
	public void setRegistcheckuser(String registcheckuser) {
		this.registcheckuser = registcheckuser;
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
	 * Assigns without this. because the parameter userInfo differs in case from the field
	 * UserInfo, so the bare name on the left resolves to the field. Naming the parameter UserInfo
	 * would turn this into a self-assignment that leaves the field unchanged.
	 */
	public void setUserInfo(String userInfo) {
		UserInfo = userInfo;
	}

	public String getLeftTicket() {
		return leftTicket;
	}

	/**
	 * Sets only leftTicket; ucleftTicket keeps its own value.
	 */
	public void setLeftTicket(String leftTicket) {
		this.leftTicket = leftTicket;
	}

	/**
	 * The doubled prefix comes from the field name; this is a single field read, not a second
	 * lookup.
	 */
	public String getGetPassenger() {
		return getPassenger;
	}

	public void setGetPassenger(String getPassenger) {
		this.getPassenger = getPassenger;
	}

	public String getPassengerdelete() {
		return Passengerdelete;
	}

	/**
	 * Same pattern as setUserInfo: the lower-case parameter keeps the capitalised field name
	 * unambiguous.
	 */
	public void setPassengerdelete(String passengerdelete) {
		Passengerdelete = passengerdelete;
	}

	public String getNoComplete() {
		return NoComplete;
	}

	/**
	 * Relies on the case difference between noComplete and NoComplete, as setUserInfo does.
	 */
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

	/**
	 * Writes the capitalised field TicketPrice directly, because the parameter ticketPrice differs
	 * from it only in case.
	 */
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

	/**
	 * Writes login1 only; getLogin still returns whatever setLogin stored.
	 */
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

	public String getTimelist() {
		return timelist;
	}

	public void setTimelist(String timelist) {
		this.timelist = timelist;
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

	/**
	 * Reads getQueue0 only and never falls back to getQueue when this one is null.
	 */
	public String getGetQueue0() {
		return getQueue0;
	}

	public void setGetQueue0(String getQueue0) {
		this.getQueue0 = getQueue0;
	}

	public String getSubmorder() {
		return submorder;
	}

	public void setSubmorder(String submorder) {
		this.submorder = submorder;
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

	/**
	 * Returns initGc alone; a value stored through setInitDc is not visible here.
	 */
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

	public String getReturnTicket() {
		return returnTicket;
	}

	public void setReturnTicket(String returnTicket) {
		this.returnTicket = returnTicket;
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
	 * Returns the ucleftTicket slot, not leftTicket, even when only leftTicket has been set.
	 */
	public String getUcleftTicket() {
		return ucleftTicket;
	}

	public void setUcleftTicket(String ucleftTicket) {
		this.ucleftTicket = ucleftTicket;
	}

	
}
