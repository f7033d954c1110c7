/*
 * Checked exception for a failed file download; it carries only a message.
 */
package com.fendabex.frame.exception;

/**
 * 文件下载异常
 * */
public class FileDownloadException extends Exception
{
	public FileDownloadException(String message)
	{
		super(message);
	}
}
