/*
 * Checked exception carrying an integer error code, which defaults to -1, and a description that
 * stays empty unless built from a code and description or from a GMError.
 */
package net.garroria.im.exceptions;

import net.garroria.im.GMError;

public class GMException extends Exception {
	private static final long serialVersionUID = 1L;

	public String getDescription() {
		return desc;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int code) {
		this.errorCode = code;
	}

	public GMException(String message, Throwable cause) {
		super(message);
		super.initCause(cause);
	}

	public GMException() {
	}

	public GMException(int error) {
		this.errorCode = error;
	}

	public GMException(String description) {
		super(description);
	}

	public GMException(int error, String description) {
		super(description);
		this.errorCode = error;
		this.desc = description;
	}

	public GMException(GMError error) {
		super(error.errMsg());
		this.errorCode = error.errCode();
		this.desc = error.errMsg();
	}

	/**
	 * Stays at -1 after the no-argument, message-only and message-with-cause constructors, unless
	 * setErrorCode changes it later.
	 */
	protected int errorCode = -1;
	protected String desc = "";
}
