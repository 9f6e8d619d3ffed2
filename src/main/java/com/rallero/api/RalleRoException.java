package com.rallero.api;

/**
 * MUU平台异常.
 */
public class RalleRoException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private static final String DEFAULT_EXCEPTION = "weldeno_exception";
	/**
	 * 构造抽象的MUU平台的异常.
	 */
	public RalleRoException() {
		// Without a message, the fixed text "weldeno_exception" is used.
		super(DEFAULT_EXCEPTION);
	}
	/**
	 * 构造指定异常信息的MUU平台异常.
	 *
	 * @param message
	 *            异常描述信息
	 */
	public RalleRoException(String message) {
		super(message);
	}
}
