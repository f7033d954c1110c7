/*
 * Fetches the app's init configuration from a server and copies it into the application-level
 * AppInitData object. start() launches a location lookup through NewLocationInfo with this class's
 * Handler and immediately requests the init URL. The Handler repeats that request when it receives
 * message 12, after storing fixed coordinates, or message 17. The response is parsed in two
 * stages: the outer JSON becomes FirstData, whose nested data string is unescaped and parsed again
 * into SecondData. Both results are stored in Version_Constant and their fields are pushed into
 * AppInitData.
 */
package com.welvatra.versionalert.copy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvatra.commonlibrary.AppInitData;
import com.welvatra.comonnet.DataLoadFinish;
import com.welvatra.versionalert.constant.Version_Constant;
import com.welvatra.versionalert.entity.Data;
import com.welvatra.versionalert.entity.FirstData;
import com.welvatra.versionalert.entity.SecondData;
import com.welvatra.versionalert.service.LoadNetData;
import com.welvatra.versionalert.service.NewLocationInfo;
import com.welvatra.versionalert.service.ParseJsonUtil;
import com.welvatra.versionalert.tool.UrlDataUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InitUtil {

	//接口返回的数据
	private AppInitData appdata;
	/**
	 * Passed to UrlDataUtil each time a request is built; null until setChannel is called.
	 */
	private String channel;
	private String TAG="INIT_DATA_INTERFACE";
	private Context ac;
	private Handler handler;
	public InitUtil(Context ac){
		this.ac = ac;
		// The application object is cast to AppInitData, so the app's Application class must be
		// that type or construction throws ClassCastException.
		appdata=(AppInitData)ac.getApplicationContext();
		
		// The no-argument Handler binds to the constructing thread's Looper, so InitUtil must be
		// created on a Looper thread such as the main thread. The handler is handed to
		// NewLocationInfo.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// On message 12, fixed coordinates are written to Version_Constant before the
				// request is repeated, so later readers of lat and lng see those values.
				if(msg.what==12){
					System.out.println("获取位置信息失败！！！！！！！！！");
					Version_Constant.lat = 114.0147466;
					Version_Constant.lng = 22.54040166;
					getInitData();
				}else if(msg.what==17){
					// Message 17 repeats the request without changing the stored coordinates.
					getInitData();
				}
				
				
			}
		};
	}
	
	/**
	 * 启动初始化接口
	 */
	public void start(){
		System.out.println("启动初始化数据接口======");
		Log.i("m_tag", "启动初始化数据接口======");
		// The location lookup and the first init request start together; getInitData does not wait
		// for a location, so the interface may be called once now and again when the handler
		// receives 12 or 17.
		NewLocationInfo locationInfo = new NewLocationInfo(ac,handler);
		locationInfo.init();
		getInitData();
		
	}
	
	private void getInitData(){
		// A new UrlDataUtil is built per call, so a channel changed through setChannel is picked
		// up by the next request.
		UrlDataUtil urldata=new UrlDataUtil(ac, channel);
		String initurl = urldata.getUrl();
		// No extra parameters are passed; the response arrives asynchronously in
		// getUrlData.loadDataAfter.
		new LoadNetData().Execute(ac, initurl, null, new getUrlData());
	}
	
	
	/**
	 * Callback for the init request: a null response is ignored and JSON errors are only printed,
	 * so AppInitData keeps its previous values on those failures.
	 */
	class getUrlData implements DataLoadFinish{
		@Override
		public void loadDataAfter(String data) {
			if(data!=null){
				// 接口返回成功
				try {
					getNetData(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * 接口完整数据解析
	 * @param first_json 接口完整数据
	 * @throws JSONException 
	 */
	private void getNetData(String first_json) throws JSONException {
		JSONTokener jsonParser = new JSONTokener(first_json);
		// The response is read as a generic JSON object first, only to check its status.
		JSONObject datajson = (JSONObject) jsonParser.nextValue();
		String state = datajson.getString("status");
		// Parsing continues only when status is "1" and the raw text contains no empty data array,
		// so a body like {"status":"1","data":[]} is skipped. A missing status key throws
		// JSONException, which the callback catches.
		if ("1".equals(state) && first_json.lastIndexOf("\"data\":[]") == -1) {
					FirstData firstData = ParseJsonUtil
							.fromJson(first_json,FirstData.class);
					//第一部分数据
					Version_Constant.firstData = firstData;
					// The outer fields reach AppInitData as soon as FirstData is parsed, whether
					// or not nested data follows.
					setFistdata(firstData);
					if (firstData != null) {
						// 第二部分数据
						Data data = firstData.getData();
						if (data != null) {
							String str_data = data.getData();
							// The nested data is a JSON document embedded as text; stripping every
							// backslash turns {\"ver\":1} into {"ver":1} so it parses as plain
							// JSON.
							str_data = str_data.replace("\\", "");
							System.out.println("替换反斜杠后---str--" + str_data);
							// An empty nested string leaves Version_Constant.secondData and the
							// second group of AppInitData values unchanged.
							if (str_data != null && !"".equals(str_data)) {
								SecondData secondData = ParseJsonUtil
										.fromJson(str_data,SecondData.class);
								//第二部分数据
								Version_Constant.secondData = secondData;
								setSeconddata(secondData);
								System.out.println("初始化成功！！！！");
							}
						}
					}
				}
	}
	
	
	/**
	 * Copies the top-level values (curtime, traindatatype, uckey, ucpwd) into the shared
	 * AppInitData.
	 */
	private void setFistdata(FirstData firstData){
		appdata.setCurtime(firstData.getCurtime());
		appdata.setTraindatatype(firstData.getTraindatatype());
		appdata.setUckey(firstData.getUckey());
		appdata.setUcpwd(firstData.getUcpwd());
		
	}
	
	/**
	 * Flattens SecondData into AppInitData. The urlrand, urlm, sysmsg, discount, cptips and
	 * url_mytime groups must each be non-null, or a NullPointerException stops the copy partway;
	 * loadDataAfter catches only JSONException, so that exception is not handled there.
	 */
	private void setSeconddata(SecondData seconddata){
		appdata.setAdress(seconddata.getAdress());
		appdata.setShare_app_uctrain(seconddata.getShare_app_uctrain());
		appdata.setShare_app_ucweather(seconddata.getShare_app_ucweather());
		appdata.setShare_train(seconddata.getShare_train());
		appdata.setShare_weather(seconddata.getShare_weather());
		appdata.setTels(seconddata.getTels());
		appdata.setTrain_fee(seconddata.getTrain_fee());
		appdata.setShowmytime(seconddata.getShowmytime());
		appdata.setThost(seconddata.getThost());
		
		// Values from the urlrand group, each copied into its matching setter.
		appdata.setLoginrand(seconddata.getUrlrand().getLogin());
		appdata.setRegistrand(seconddata.getUrlrand().getRegist());
		appdata.setUinforand(seconddata.getUrlrand().getUinfo());
		appdata.setPsgrrand(seconddata.getUrlrand().getPsgr());
		appdata.setFgtpwdrand(seconddata.getUrlrand().getFgtpwd());
		appdata.setSubmorderrand(seconddata.getUrlrand().getSubmorder());
		appdata.setAutosub(seconddata.getUrlrand().getAutosub());
		appdata.setChkrand(seconddata.getUrlrand().getChkrand());
		
		// Values from the urlm group, copied one for one into setters of the same name.
		appdata.setLogin(seconddata.getUrlm().getLogin());
		appdata.setUserInfo(seconddata.getUrlm().getUserInfo());
		appdata.setLeftTicket(seconddata.getUrlm().getLeftTicket());
		appdata.setGetPassenger(seconddata.getUrlm().getGetPassenger());
		appdata.setPassengerdelete(seconddata.getUrlm().getPassengerdelete());
		appdata.setNoComplete(seconddata.getUrlm().getNoComplete());
		appdata.setCancelOrder(seconddata.getUrlm().getCancelOrder());
		appdata.setAutoSubmit(seconddata.getUrlm().getAutoSubmit());
		appdata.setGetQueue(seconddata.getUrlm().getGetQueue());
		appdata.setRegistcheckuser(seconddata.getUrlm().getRegistcheckuser());
		appdata.setConfirmorder(seconddata.getUrlm().getConfirmorder());
		appdata.setCheckOrderInfo(seconddata.getUrlm().getCheckOrderInfo());
		appdata.setTicketPrice(seconddata.getUrlm().getTicketPrice());
		appdata.setCheckUser(seconddata.getUrlm().getCheckUser());
		appdata.setSubmitOrderRequest(seconddata.getUrlm().getSubmitOrderRequest());
		appdata.setInitDc(seconddata.getUrlm().getInitDc());
		appdata.setAddpassenger(seconddata.getUrlm().getAddpassenger());
		appdata.setEditpassenger(seconddata.getUrlm().getEditpassenger());
		appdata.setLogin1(seconddata.getUrlm().getLogin1());
		appdata.setLoginOut(seconddata.getUrlm().getLoginOut());
		appdata.setRegist1(seconddata.getUrlm().getRegist1());
		appdata.setRegist2(seconddata.getUrlm().getRegist2());
		appdata.setTimelist(seconddata.getUrlm().getTimelist());
		appdata.setDofgtpwd(seconddata.getUrlm().getDofgtpwd());
		appdata.setEditpwd(seconddata.getUrlm().getEditpwd());
		appdata.setEdittel(seconddata.getUrlm().getEdittel());
		appdata.setEditmail(seconddata.getUrlm().getEditmail());
		appdata.setActiveAcc(seconddata.getUrlm().getActiveAcc());
		appdata.setSaveUser(seconddata.getUrlm().getSaveUser());
		appdata.setReSendEmail(seconddata.getUrlm().getReSendEmail());
		appdata.setWaitTime(seconddata.getUrlm().getWaitTime());
		appdata.setGetQueue0(seconddata.getUrlm().getGetQueue0());
		appdata.setSubmorder(seconddata.getUrlm().getSubmorder());
		appdata.setQueryOrderinit(seconddata.getUrlm().getQueryOrderinit());
		appdata.setMyOrder(seconddata.getUrlm().getMyOrder());
		appdata.setResginTicket(seconddata.getUrlm().getResginTicket());
		appdata.setInitGc(seconddata.getUrlm().getInitGc());
		appdata.setConfirmResign(seconddata.getUrlm().getConfirmResign());
		appdata.setContinuePay(seconddata.getUrlm().getContinuePay());
		appdata.setPayConfirmN(seconddata.getUrlm().getPayConfirmN());
		appdata.setPayConfirmT(seconddata.getUrlm().getPayConfirmT());
		appdata.setReturnTicketAffirm(seconddata.getUrlm().getReturnTicketAffirm());
		appdata.setReturnTicket(seconddata.getUrlm().getReturnTicket());
		appdata.setPayinit(seconddata.getUrlm().getPayinit());
		appdata.setPaycheck(seconddata.getUrlm().getPaycheck());
		appdata.setZwdcc(seconddata.getUrlm().getZwdcc());
		appdata.setZwdquery(seconddata.getUrlm().getZwdquery());
		appdata.setUcleftTicket(seconddata.getUrlm().getUcleftTicket());
		
		// Values from the sysmsg group.
		appdata.setVer(seconddata.getSysmsg().getVer());
		appdata.setSrc(seconddata.getSysmsg().getSrc());
		appdata.setType(seconddata.getSysmsg().getType());
		
		// Values from the discount group.
		appdata.setCurtype(seconddata.getDiscount().getCurtype());
		appdata.setDisc_amt(seconddata.getDiscount().getDisc_amt());
		appdata.setDisc_perc(seconddata.getDiscount().getDisc_perc());
		appdata.setDisc_fee(seconddata.getDiscount().getDisc_fee());
		appdata.setDisc_feeper(seconddata.getDiscount().getDisc_feeper());

		// The cptips version goes to setCpver, not setVer, so it does not overwrite the sysmsg
		// version set above.
		appdata.setCpver(seconddata.getCptips().getVer());
		appdata.setCpbefor(seconddata.getCptips().getCpbefor());
		appdata.setTiptime(seconddata.getCptips().getTiptime());
		appdata.setCpdates(seconddata.getCptips().getCpdates());
		
		// Values from the url_mytime group.
		appdata.setArtdata(seconddata.getUrl_mytime().getArtdata());
		appdata.setArtlist(seconddata.getUrl_mytime().getArtlist());
	}	

	public String getChannel() {
		return channel;
	}

	/**
	 * Takes effect on the next getInitData call, because the channel is read only when the URL is
	 * built.
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}
}
