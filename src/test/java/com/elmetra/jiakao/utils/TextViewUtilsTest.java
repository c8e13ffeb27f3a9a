/*
 * Checks that stringFilter turns Chinese punctuation into ASCII and ToDBC turns full-width
 * characters into half-width, one for one, so the length is unchanged.
 */
package com.elmetra.jiakao.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextViewUtilsTest {

	@Test
	public void conversionsKeepTheLength() {
		String s = "1.【注意】“是”：否；A，B！";
		assertEquals("1.[注意]\"是\":否;A,B!", TextViewUtils.stringFilter(s));
		// The ideographic space becomes a plain space, and the tab passes through unchanged.
		assertEquals("1.注意 A\t", TextViewUtils.ToDBC("１．注意\u3000Ａ\t"));
		assertEquals(s.length(), TextViewUtils.ToDBC(TextViewUtils.stringFilter(s)).length());
	}
}
