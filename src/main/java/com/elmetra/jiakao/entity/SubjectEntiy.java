/*
 * A vehicle type cx and subject km pair from the subject table. click is a selection flag that is
 * never stored.
 */
package com.elmetra.jiakao.entity;

/** 车型和科目 */
public class SubjectEntiy {
	private String cx;
	private int km;
	private boolean click;

	public String getCx() { return cx; }
	public void setCx(String cx) { this.cx = cx; }
	public int getKm() { return km; }
	public void setKm(int km) { this.km = km; }
	public boolean isClick() { return click; }
	public void setClick(boolean click) { this.click = click; }
}
