package com.welvatra.comp.traffic.stats;

/**配置文件*/
class Config {
	/**网络状态上传地址*/
public static final String updateUrl="";	
	
}
