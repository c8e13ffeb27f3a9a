/*
 * Holds error_code from a Weibo reply; it stays 0 when the key is absent.
 */
package com.elmetra.jiakao.entity;

/**
 * 微博发送的返回状态
 */
public class WeiboStatus {
	private int error_code;

	public int getError_code() {
		return error_code;
	}
	public void setError_code(int error_code) {
		this.error_code = error_code;
	}
}
