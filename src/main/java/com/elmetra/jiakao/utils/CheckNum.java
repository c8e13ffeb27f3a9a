/*
 * True only for one or more ASCII digits 0-9; empty input gives false, and null throws.
 */
package com.elmetra.jiakao.utils;

/** 数字检查 */
public class CheckNum {

	/** 非空且全是数字 */
	public static boolean judgeNum(String str) {
		return str.matches("[0-9]+");
	}
}
