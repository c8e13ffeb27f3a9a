/*
 * Question-bank update information built by ParseJson.getUpdataSql. verCode and url are required;
 * desc is optional.
 */
package com.elmetra.jiakao.entity;

/**
 * 题库版本信息
 */
public class UpdataSql {
	private int verCode;
	private String url;
	private String desc;

	public int getVerCode() {
		return verCode;
	}
	public void setVerCode(int verCode) {
		this.verCode = verCode;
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
