/*
 * Keeps {flag, receiver} pairs in one static list. register appends a pair, and sendBroadcast
 * calls every receiver whose flag equals the sent one, in registration order, on the sending
 * thread while it holds the class lock.
 */
package com.fendabex.frame.notification;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程内通知: sendBroadcast 把消息交给按 flag 注册的接收者
 * */
public class Notification
{
	public interface Receiver
	{
		void onReceive(String flag, Object payload);
	}

	private static final List<Object[]> receivers = new ArrayList<Object[]>();

	public static synchronized void register(String flag, Receiver receiver)
	{
		receivers.add(new Object[] { flag, receiver });
	}

	public static synchronized void sendBroadcast(String flag, Object payload)
	{
		for (Object[] r : receivers)
		{
			if (flag.equals(r[0]))
			{
				((Receiver) r[1]).onReceive(flag, payload);
			}
		}
	}
}
