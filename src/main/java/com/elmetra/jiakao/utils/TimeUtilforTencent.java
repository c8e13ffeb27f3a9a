/*
 * Turns epoch timestamps and Weibo-style date strings into display text: converTime gives a
 * relative age, getStandardTime a full date and time, and SinWeiboconverTime a short
 * month-day-time form. All three methods are static and keep no state, so they can be called in
 * any order.
 */
package com.elmetra.jiakao.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtilforTencent {

	/**
	 * Takes seconds since the epoch, and every threshold is strict, so a gap of exactly 3600
	 * seconds falls to the minutes branch and gives 60. For example, a gap of 90000 seconds gives
	 * 1 day, because integer division by 86400 drops the remainder. A timestamp in the future
	 * makes the gap negative, so it falls through to the last branch.
	 */
	public static String converTime(long timestamp){
		long currentSeconds = System.currentTimeMillis() / 1000;
		long timeGap = currentSeconds-timestamp;
		if (timeGap>24*60*60) {
			return timeGap/(24*60*60)+"天前";    //天前
		}else if (timeGap>3600) {
			return timeGap/3600+"小时前";    //小时前
		}else if (timeGap>60) {
			return timeGap/60+"分钟内";    //分钟内
		}else {
			return "刚刚";
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String getStandardTime(long timestamp){
		// Formats in the device's default time zone and locale, with a 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date = new Date(timestamp*1000);//时间戳为10位需*1000，时间戳为13位的话不需乘1000

		return sdf.format(date);
	}
	/*
     *SINA微博的第三方返回的时间
     * 字符串转化形式  Sun Jan 18 09:30:00 +0800 2015
     */
	public static String SinWeiboconverTime(String dataString){
		// Expects fields separated by spaces, with the month abbreviation at index 1, the day at
		// index 2 and the time at index 3. Fewer than four fields throw
		// ArrayIndexOutOfBoundsException, and an unrecognised month passes through unchanged. For
		// example, "Sun Jan 18 09:30:00 +0800 2015" gives "1-18 09:30:00".
		String[] strings = dataString.split(" ");
		String monthString = strings[1];
		if (monthString.equals("Jan")) {
			monthString = "1";
		}else if (monthString.equals("Feb")) {
			monthString = "2";
		}else if (monthString.equals("Mar")) {
			monthString = "3";
		}else if (monthString.equals("Apr")) {
			monthString = "4";
		}else if (monthString.equals("May")) {
			monthString = "5";
		}else if (monthString.equals("Jun")) {
			monthString = "6";
		}else if (monthString.equals("Jul")) {
			monthString = "7";
		}else if (monthString.equals("Aug")) {
			monthString = "8";
		}else if (monthString.equals("Sep")) {
			monthString = "9";
		}else if (monthString.equals("Oct")) {
			monthString = "10";
		}else if (monthString.equals("Nov")) {
			monthString = "11";
		}else if (monthString.equals("Dec")) {
			monthString = "12";
		}
		return monthString+"-"+strings[2]+" "+strings[3];
	}
}
