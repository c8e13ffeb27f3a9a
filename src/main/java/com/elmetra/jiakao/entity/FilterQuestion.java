/*
 * A question category's id and name, as read by DbQuestions.getFilters. click is a selection flag
 * that is not stored and starts false.
 */
package com.elmetra.jiakao.entity;

/** 题目分类 */
public class FilterQuestion {
	private int id;
	private String tcname;
	private boolean click;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getTcname() { return tcname; }
	public void setTcname(String tcname) { this.tcname = tcname; }
	public boolean isClick() { return click; }
	public void setClick(boolean click) { this.click = click; }
}
