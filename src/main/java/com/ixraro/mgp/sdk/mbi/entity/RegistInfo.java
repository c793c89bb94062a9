/*
 * Holds a registration reply: a message, an int error code that defaults to 0 and a client
 * message. The code and client message are the same pair ErrorInfo carries, and the extra message
 * field is added.
 */
package com.ixraro.mgp.sdk.mbi.entity;

/**
 * 注册接口返回
 */
public class RegistInfo {

	private String message;
	private int error_code;
	private String client_message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getClient_message() {
		return client_message;
	}

	public void setClient_message(String client_message) {
		this.client_message = client_message;
	}
}
