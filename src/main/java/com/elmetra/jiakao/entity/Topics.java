/*
 * A question number with a click flag; a plain holder.
 */
package com.elmetra.jiakao.entity;

/** 题号 */
public class Topics {
	private int num;
	private boolean click;

	public int getNum() { return num; }
	public void setNum(int num) { this.num = num; }
	public boolean isClick() { return click; }
	public void setClick(boolean click) { this.click = click; }
}
