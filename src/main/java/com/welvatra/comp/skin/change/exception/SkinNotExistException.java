/*
 * Checked exception whose fixed message says the skin does not exist.
 */
package com.welvatra.comp.skin.change.exception;

public class SkinNotExistException extends Exception {
	private static final long serialVersionUID = 1L;

	public SkinNotExistException() {
		super("皮肤不存在");
	}

}
