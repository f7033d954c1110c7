/*
 * Only the dataInfo key of the reply has a field here.
 */
package com.welvatra.shop.turntable;

/**
 * 大转盘抽奖的返回，dataInfo 是抽中的奖项
 */
public class MessageBean {

	private PriceMessage dataInfo;

	public PriceMessage getDataInfo() {
		return dataInfo;
	}
}
