/*
 * App update information built by ParseJson.getUpdataMessage. verCode and url must be in the JSON
 * or parsing yields null. verName and desc are optional and are empty when absent.
 */
package com.elmetra.jiakao.entity;

/**
 * 软件版本信息
 */
public class UpDataMessage {
	private int verCode;
	private String verName;
	private String url;
	private String desc;

	public int getVerCode() {
		return verCode;
	}
	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}
	public String getVerName() {
		return verName;
	}
	public void setVerName(String verName) {
		this.verName = verName;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
