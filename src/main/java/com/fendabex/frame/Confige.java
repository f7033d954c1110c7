/*
 * Holds process-wide static settings: Init's setters write them, while DefaultException and
 * FileSystem read them at the moment they act, so later changes still take effect on the next
 * crash or storage lookup.
 */
package com.fendabex.frame;

/**
 * 配置管理
 * */
public class Confige
{
	/**
	 * 存放公开文件夹的根目录
	 */
	public static String SDRootDir = "";
	
	/**
	 * 手机应保持着的最小可用内存
	 */
	public static int PhoneMinMemorySize = 0;
	/**
	 * 连接时长
	 */
	public static int ConnectionTimeout = 0;
	/**
	 * 读取时长
	 */
	public static int SocketTimeout = 0;
	/**
	 * 是否监听
	 */
	public static boolean IsCatchUncaughtException = false;
	/**
	 * 是否异常保存
	 */
	public static boolean IsSaveException = false;
	
	/**
	 * Set by Init.setSavaLogFileName and stored exactly as given.
	 */
	public static String SavaLogFileName;
	
	/**
	 * 是否显示错误窗口
	 */
	public static boolean IsShowErrActivity = false;
	/**
	 * 错误窗口,打开地址
	 */
	public static String ErrActivity_Action;

}
