/*
 * Checked exception with no message, signalling that a file already exists.
 */
package com.fendabex.frame.exception;

/**
 * 文件已经存在异常
 * */
public class FileExistException extends Exception
{

	public FileExistException()
	{
		super();
	}

}
