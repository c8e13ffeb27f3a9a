package com.elmetra.jiakao.utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.elmetra.jiakao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextViewUtilsTest {

	@Test
	public void conversionsKeepTheLength() {
		String s = "1.【注意】“是”：否；A，B！";
		assertEquals("1.[注意]\"是\":否;A,B!", TextViewUtils.stringFilter(s));
		assertEquals("1.注意 A\t", TextViewUtils.ToDBC("１．注意\u3000Ａ\t"));
		assertEquals(s.length(), TextViewUtils.ToDBC(TextViewUtils.stringFilter(s)).length());
	}

	@Test
	public void errorRateTailIsRed() {
		Context ctx = RuntimeEnvironment.getApplication();
		String txt = "【红灯】停车", err = "\t(错3次)";
		int start = "12.".length() + txt.length();
		SpannableString sp = TextViewUtils.ToDBCErrRate(ctx, TextViewUtils.stringFilter("12." + txt + err), start, err.length());
		ForegroundColorSpan[] spans = sp.getSpans(0, sp.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals(start, sp.getSpanStart(spans[0]));
		assertEquals(sp.length(), sp.getSpanEnd(spans[0]));
		assertEquals(TextViewUtils.ToDBC(err), sp.subSequence(start, sp.length()).toString());
		assertEquals(ctx.getResources().getColor(R.color.red), spans[0].getForegroundColor());
	}

	@Test
	public void phoneMustBeDigitsOnly() {
		assertTrue(CheckNum.judgeNum("13800138000"));
		assertFalse(CheckNum.judgeNum("1380013800a"));
		assertFalse(CheckNum.judgeNum(""));
	}
}
