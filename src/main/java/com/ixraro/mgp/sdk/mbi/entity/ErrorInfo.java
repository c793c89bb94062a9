/*
 * Holds an int error code that is 0 when unset, and a client message string; there is no other
 * state or logic.
 */
package com.ixraro.mgp.sdk.mbi.entity;

/**
 * 服务端错误返回
 */
public class ErrorInfo {

	private int error_code;
	private String client_message;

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
