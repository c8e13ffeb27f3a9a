/*
 * Normalizes question text for display. ToDBC turns full-width characters into half-width ones,
 * stringFilter swaps Chinese punctuation for ASCII, and ToDBCErrRate runs ToDBC and then colors
 * and shrinks a range. Every replacement is one char for one char, so an index computed on the
 * input is still valid on the output, and ToDBCErrRate's span range depends on that.
 */
package com.elmetra.jiakao.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.elmetra.jiakao.R;

/** TextView 排版：全角转半角、替换中文标点，长度都不变 */
public class TextViewUtils {
	/**
	 * CN and EN are aligned by position, with 15 chars each: the char at index k of CN becomes
	 * char k of EN, so 『 at index 2 becomes '['.
	 */
	private static final String CN = "【】『』“”‘’：；，！？（）", EN = "[][]\"\"'':;,!?()";

	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The ideographic space U+3000 lies outside the contiguous full-width block, so it
			// gets its own case.
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	public static String stringFilter(String str) {
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// indexOf returns -1 for any char outside CN, and such chars are left unchanged.
			int k = CN.indexOf(c[i]);
			if (k >= 0) {
				c[i] = EN.charAt(k);
			}
		}
		return new String(c);
	}

	/** 半角后把 [start, start+len) 标成红色小字 */
	public static SpannableString ToDBCErrRate(Context context, String str, int start, int len) {
		SpannableString s = new SpannableString(ToDBC(str));
		// start + len must not exceed the string's length, or setSpan throws
		// IndexOutOfBoundsException.
		s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new RelativeSizeSpan(0.8f), start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}
}
