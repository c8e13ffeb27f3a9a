/*
 * Tests the wrong-answer screens reached from the main tiles with the C1 subject 1 bank, using
 * PracticeTest's static helpers. One test answers question 1 wrong once and question 4 wrong twice
 * in order practice. It then checks that error practice lists the questions with the most errors
 * first and that the error-rate list shows each question, its count, its options and the answer.
 * The other test checks that a fresh bank has no errors to show.
 */
package com.elmetra.jiakao.activity;

import static com.elmetra.jiakao.activity.PracticeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmetra.jiakao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ErrorListsTest {

	/**
	 * Joins the text of each visible view in a row, each followed by '|'. Hidden option views drop
	 * out, so a judge question's row ends after A and B.
	 */
	private static String row(View r) {
		String s = "";
		for (int id : new int[] { R.id.tvErrorRate, R.id.tvErrRateOne, R.id.tvErrRateTwo, R.id.tvErrRateThree,
				R.id.tvErrRateFour, R.id.tvErrRateAnswer })
			if (r.findViewById(id).getVisibility() == View.VISIBLE)
				s += text(r, id) + "|";
		return s;
	}

	@Test
	public void wrongAnswersAreListedMostWrongFirst() throws Exception {
		Activity a = tile("C1", 1, R.id.llOrder);
		// B is wrong on question 1, whose answer is A. A wrong answer does not advance, so three
		// llDown presses then reach question 4.
		tap(a, 1, R.id.rlCheckTwo);
		for (int i = 0; i < 3; i++)
			click(a, R.id.llDown);
		// Question 4's answer is B, so tapping A twice records two errors for it.
		tap(a, 4, R.id.rlCheckOne);
		tap(a, 4, R.id.rlCheckOne);

		Activity q = next(tile("C1", 1, R.id.llErr));
		// MNO 4, with 2 errors, comes before MNO 1, with 1 error. The header shows question 4's
		// type, single choice, and a total of 2.
		assertEquals(Arrays.asList(4, 1), mnos(q));
		assertEquals("单选题 1/2", head(q));

		ListView lv = (ListView) tile("C1", 1, R.id.llErrRate).findViewById(R.id.llErrRate);
		assertEquals(2, lv.getCount());
		assertEquals("1.小型汽车在高速公路上最高车速不得超过多少?\t(错2次)|A:100公里/小时|B:120公里/小时|"
				+ "C:140公里/小时|D:160公里/小时|答案:B|", row(lv.getChildAt(0)));
		assertEquals("2.驾驶机动车应当随身携带驾驶证。\t(错1次)|A:正确|B:错误|答案:A|", row(lv.getChildAt(1)));
		// The red span must run from the tab to the end, covering just the "(错1次)" suffix.
		Spanned t = (Spanned) ((TextView) lv.getChildAt(1).findViewById(R.id.tvErrorRate)).getText();
		ForegroundColorSpan s = t.getSpans(0, t.length(), ForegroundColorSpan.class)[0];
		assertEquals(t.toString().indexOf('\t'), t.getSpanStart(s));
		assertEquals(t.length(), t.getSpanEnd(s));
	}

	@Test
	public void freshBankHasNoErrors() throws Exception {
		Activity m = tile("C1", 1, R.id.llErr);
		// With no errors the screen toasts, finishes itself and starts nothing, and the error-rate
		// list is empty.
		assertEquals("暂无错题", ShadowToast.getTextOfLatestToast());
		assertTrue(m.isFinishing());
		assertNull(shadowOf(m).getNextStartedActivity());
		assertEquals(0, ((ListView) tile("C1", 1, R.id.llErrRate).findViewById(R.id.llErrRate)).getCount());
	}
}
