/*
 * Checks ParseJson on good, incomplete and non-JSON replies, and the TimeUtilforTencent
 * formatters. A reply that lacks required fields or is not JSON gives null rather than an
 * exception.
 */
package com.elmetra.jiakao.utils;

import static org.junit.Assert.*;

import com.elmetra.jiakao.entity.UpDataMessage;
import com.elmetra.jiakao.entity.UpdataSql;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {

	@Test
	public void parseJsonReadsRepliesAndRejectsBadOnes() {
		UpDataMessage m = ParseJson.getUpdataMessage("{\"verCode\":3,\"verName\":\"1.2\",\"url\":\"a.apk\",\"desc\":\"新\"}");
		assertEquals(3, m.getVerCode());
		assertEquals("1.2", m.getVerName());
		assertEquals("a.apk", m.getUrl());
		assertEquals("新", m.getDesc());
		UpdataSql s = ParseJson.getUpdataSql("{\"verCode\":4,\"url\":\"tk4.sql\"}");
		assertEquals(4, s.getVerCode());
		assertEquals("tk4.sql", s.getUrl());
		assertNull(ParseJson.getUpdataMessage("{\"verCode\":3,\"verName\":\"1.2\"}"));
		assertNull(ParseJson.getUpdataSql("{\"url\":\"tk4.sql\"}"));
		assertNull(ParseJson.getUpdataSql("<html>not found</html>"));
		assertEquals(20019, ParseJson.getWeiBoStatus("{\"error_code\":20019,\"error\":\"repeat\"}").getError_code());
		assertNull(ParseJson.getWeiBoStatus("not json"));
	}

	/** converTime of a timestamp gap seconds ago, taken within one clock second */
	private static String ago(long gap) {
		// Repeating until the clock second is the same after the call as before keeps now equal to
		// the second converTime compared against, so the boundary gaps are exact.
		long now;
		String r;
		do {
			now = System.currentTimeMillis() / 1000;
			r = TimeUtilforTencent.converTime(now - gap);
		} while (now != System.currentTimeMillis() / 1000);
		return r;
	}

	@Test
	public void tencentTimesReadAsDaysHoursMinutesOrJustNow() {
		// A gap of 90000 seconds gives days while 86400 still gives 24 hours. 3601 gives hours
		// while 3600 gives 60 minutes. 61 gives minutes while 60, and any future time, give 刚刚.
		assertEquals("1天前", ago(90000));
		assertEquals("24小时前", ago(86400));
		assertEquals("1小时前", ago(3601));
		assertEquals("60分钟内", ago(3600));
		assertEquals("1分钟内", ago(61));
		assertEquals("刚刚", ago(60));
		assertEquals("刚刚", ago(-500));
	}

	@Test
	public void standardAndSinaTimesKeepTheirFormats() {
		TimeZone zone = TimeZone.getDefault();
		// getStandardTime formats in the default zone, so the zone is pinned to Shanghai and
		// restored in finally. 1421544600 is 09:30 there.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			assertEquals("2015-01-18 09:30:00", TimeUtilforTencent.getStandardTime(1421544600));
		} finally {
			TimeZone.setDefault(zone);
		}
		// Sina dates lose the year and the zone, and the month is printed without a leading zero.
		assertEquals("1-18 09:30:00", TimeUtilforTencent.SinWeiboconverTime("Sun Jan 18 09:30:00 +0800 2015"));
		assertEquals("12-31 23:59:59", TimeUtilforTencent.SinWeiboconverTime("Wed Dec 31 23:59:59 +0800 2014"));
	}
}
