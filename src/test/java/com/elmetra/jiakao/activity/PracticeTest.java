/*
 * Tests the practice modes (order, random, chapter and filter), answer grading, bar navigation and
 * gif questions. The static helpers are shared with ErrorListsTest: tile saves class and subject
 * and follows a main-screen tile, next launches the activity the last one started, and page finds
 * a question's page by its 1-based number. Per the assertions, C1 subject 1 holds MNOs 1 to 5 and
 * subject 4 holds 6 to 10. A right answer moves on to the next question, and a wrong one stays and
 * shows the analysis.
 */
package com.elmetra.jiakao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.db.DbDrivingMessage;
import com.elmetra.jiakao.db.DbQuestions;
import com.elmetra.jiakao.entity.QuestionsEntity;
import com.elmetra.jiakao.entity.Topics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	static Activity next(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		// The class comes from the intent's component name, hence the unchecked cast.
		Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		idle();
		return a;
	}

	/** saves cx/km, opens MainActivity and follows the tile */
	static Activity tile(String cx, int km, int id) throws Exception {
		// A null cx saves no subject, which the no-questions test relies on.
		if (cx != null)
			DbDrivingMessage.keepSubject(RuntimeEnvironment.getApplication(), cx, km);
		Activity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(m, id);
		return next(m);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static List<Integer> mnos(Activity a) {
		List<Integer> l = new ArrayList<Integer>();
		// Reads the MNOs in the order that the fragment's adapter holds the questions.
		for (QuestionsEntity q : ((FragmentParent) ((FragmentActivity) a).getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container)).getSubAdapter().getQueEntities())
			l.add(q.getMNO());
		return l;
	}

	/** the pager's page of question n (1-based) */
	static View page(Activity a, int n) {
		ViewGroup vp = (ViewGroup) a.findViewById(R.id.vpSubject);
		// The pager only holds the loaded pages, so the page is matched by its title prefix "n.".
		for (int i = 0; i < vp.getChildCount(); i++)
			if (text(vp.getChildAt(i), R.id.tvMultipleTitle).startsWith(n + "."))
				return vp.getChildAt(i);
		throw new AssertionError("no page " + n);
	}

	static void tap(Activity a, int n, int id) {
		page(a, n).findViewById(id).performClick();
		idle();
	}

	static String head(Activity a) {
		// The header's type label plus the "index/total" counter, for example "判断题 1/5".
		return text(a.findViewById(R.id.includeHead), R.id.txtHeadline) + " " + text(a.getWindow().getDecorView(), R.id.imgChange);
	}

	static String flag(int mno) {
		// Reads the question's FLAG straight from the bank.
		return new DbQuestions(RuntimeEnvironment.getApplication()).getQuestionsint(mno).getFLAG();
	}

	@Test
	public void orderPractisesTheBankInOrder() throws Exception {
		Activity a = tile("C1", 1, R.id.llOrder);
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), mnos(a));
		assertEquals("判断题 1/5", head(a));
		assertEquals("1.驾驶机动车应当随身携带驾驶证。", text(page(a, 1), R.id.tvMultipleTitle));
	}

	@Test
	public void randomPractisesTheSameQuestionsShuffled() throws Exception {
		List<Integer> l = null;
		// A shuffle can come out in order, so the random screen is opened up to 6 times until the
		// order differs; sorted, it must still be the same five questions.
		for (int i = 0; i < 6 && (l == null || l.equals(Arrays.asList(6, 7, 8, 9, 10))); i++)
			l = mnos(tile("C1", 4, R.id.llRandom));
		assertNotEquals(Arrays.asList(6, 7, 8, 9, 10), l);
		Collections.sort(l);
		assertEquals(Arrays.asList(6, 7, 8, 9, 10), l);
	}

	@Test
	public void chapterRowPractisesThatChapter() throws Exception {
		Activity p = tile("C1", 4, R.id.llChapter);
		ViewGroup lv = (ViewGroup) p.findViewById(R.id.lvPractise);
		// The first chapter row holds 7, 8 and 10 in order; the second row's random button gives 6
		// and 9 in some order.
		assertEquals("1、安全行车常识", text(lv.getChildAt(0), R.id.tvPractiseContent));
		lv.getChildAt(0).findViewById(R.id.btnPractiseOrder).performClick();
		assertEquals(Arrays.asList(7, 8, 10), mnos(next(p)));
		lv.getChildAt(1).findViewById(R.id.btnPractiseRandom).performClick();
		List<Integer> l = mnos(next(p));
		Collections.sort(l);
		assertEquals(Arrays.asList(6, 9), l);
	}

	@Test
	public void filterPractisesTheChosenCategories() throws Exception {
		Activity f = tile("C1", 1, R.id.llFilter);
		// Starting with no category chosen toasts and starts nothing.
		click(f, R.id.btnFilterStart);
		assertEquals("请选择练习类型", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(f).getNextStartedActivity());
		AdapterView<?> gv = (AdapterView<?>) f.findViewById(R.id.gvFilter);
		// Category 0 is clicked twice and category 1 once; practice then holds only the
		// single-choice questions 3 and 4.
		gv.performItemClick(null, 0, 0);
		gv.performItemClick(null, 1, 1);
		gv.performItemClick(null, 0, 0);
		click(f, R.id.btnFilterStart);
		Activity a = next(f);
		assertEquals(Arrays.asList(3, 4), mnos(a));
		assertEquals("单选题 1/2", head(a));
	}

	@Test
	public void noQuestionsToastsAndCloses() throws Exception {
		// No subject has been saved, so the screen toasts and finishes.
		Activity a = tile(null, 0, R.id.llOrder);
		assertEquals("暂无题目", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void tapsGradeJudgeAndSingleAndMoveTheTally() throws Exception {
		Activity a = tile("C1", 1, R.id.llOrder);
		// B is wrong on judge question 1, whose answer is A. The analysis shows, the error count
		// is 1, FLAG becomes "1" and the counter stays at 1/5.
		tap(a, 1, R.id.rlCheckTwo);
		View p = page(a, 1);
		assertEquals(View.VISIBLE, p.findViewById(R.id.inTopAnalysis).getVisibility());
		assertEquals("回答错误 错误次数：1次 正确答案：A", text(p, R.id.tvTopicSureOrErr) + " "
				+ text(p, R.id.tvTopicErrorCount) + " " + text(p, R.id.tvTopicSureTitle));
		assertEquals("您总共答对0题,\t答错1题,\t正确率0%", text(p, R.id.tvTopicSureCount));
		assertEquals("1", flag(1));
		assertEquals("判断题 1/5", head(a));
		// The tally counts each question by its latest result: answering question 1 right turns 0
		// right, 1 wrong into 1 right, 0 wrong, and moves to 2/5.
		tap(a, 1, R.id.rlCheckOne);
		assertEquals("回答正确", text(p, R.id.tvTopicSureOrErr));
		assertEquals("您总共答对1题,\t答错0题,\t正确率100%", text(p, R.id.tvTopicSureCount));
		assertEquals("1", flag(1));
		assertEquals("判断题 2/5", head(a));
		click(a, R.id.llDown);
		assertEquals("单选题 3/5", head(a));
		// Question 3 has a picture, so the image shows and the web view stays hidden.
		assertEquals(View.VISIBLE, page(a, 3).findViewById(R.id.imgPic).getVisibility());
		assertEquals(View.GONE, page(a, 3).findViewById(R.id.llWebview).getVisibility());
		tap(a, 3, R.id.rlCheckThree);
		// Question 3 answered wrong gives 1 right and 1 wrong, which is 50%; answering it right
		// then moves to 4/5.
		assertEquals("您总共答对1题,\t答错1题,\t正确率50%", text(page(a, 3), R.id.tvTopicSureCount));
		tap(a, 3, R.id.rlCheckOne);
		assertEquals("单选题 4/5", head(a));
	}

	@Test
	public void multipleTogglesAndGradesOnSubmit() throws Exception {
		Activity a = tile("C1", 1, R.id.llOrder);
		for (int i = 0; i < 4; i++)
			click(a, R.id.llDown);
		assertEquals("复选题 5/5", head(a));
		// Submitting with nothing chosen toasts and grades nothing.
		tap(a, 5, R.id.btnSubmit);
		assertEquals("请选择答案!", ShadowToast.getTextOfLatestToast());
		// The second tap on option two deselects it, which leaves options one and three, AC, the
		// answer shown by the hint below.
		for (int id : new int[] { R.id.rlCheckThree, R.id.rlCheckTwo, R.id.rlCheckTwo, R.id.rlCheckOne })
			tap(a, 5, id);
		tap(a, 5, R.id.btnSubmit);
		View p = page(a, 5);
		assertEquals("回答正确", text(p, R.id.tvTopicSureOrErr));
		// Once graded, the options are locked and submit is hidden; advancing from the last
		// question toasts.
		assertFalse(p.findViewById(R.id.rlCheckOne).isEnabled());
		assertEquals(View.GONE, p.findViewById(R.id.btnSubmit).getVisibility());
		assertEquals("已经是最后一题", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void barMovesJumpsHintsAndMarksErrors() throws Exception {
		Activity a = tile("C1", 1, R.id.llOrder);
		click(a, R.id.llUp);
		assertEquals("已经是第一题", ShadowToast.getTextOfLatestToast());
		// A wrong answer on question 1 marks its cell in the topics grid as clicked, while
		// question 2's cell stays unclicked.
		tap(a, 1, R.id.rlCheckTwo);
		click(a, R.id.llDown);
		click(a, R.id.llDown);
		click(a, R.id.llUp);
		assertEquals("判断题 2/5", head(a));
		click(a, R.id.llSubjectChange);
		// TopicsActivity is started for a result, which is passed back by hand with receiveResult.
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		Activity t = Robolectric.buildActivity(TopicsActivity.class, i).setup().get();
		AdapterView<?> gv = (AdapterView<?>) t.findViewById(R.id.gvTopics);
		assertEquals(5, gv.getCount());
		assertTrue(((Topics) gv.getItemAtPosition(0)).isClick());
		assertFalse(((Topics) gv.getItemAtPosition(1)).isClick());
		// Cell 4 jumps to question 5 and finishes the grid.
		gv.performItemClick(null, 4, 4);
		assertTrue(t.isFinishing());
		shadowOf(a).receiveResult(i, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		idle();
		assertEquals("复选题 5/5", head(a));
		click(a, R.id.llDown);
		assertEquals("已经是最后一题", ShadowToast.getTextOfLatestToast());
		// The hint dialog shows the answer letters and the explanation.
		click(a, R.id.llHint);
		assertEquals("正确答案：AC\n闯红灯和超速都是违法行为。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After llErr is pressed twice, the toast confirms the question was added to the wrong
		// answers and its FLAG becomes "2".
		click(a, R.id.llErr);
		click(a, R.id.llErr);
		assertEquals("已加入错题", ShadowToast.getTextOfLatestToast());
		assertEquals("2", flag(5));
	}

	@Test
	public void gifQuestionShowsTheGif() throws Exception {
		// Question 3 of subject 4 is a gif, so the web view area shows instead of the image.
		Activity a = tile("C1", 4, R.id.llOrder);
		click(a, R.id.llDown);
		click(a, R.id.llDown);
		View p = page(a, 3);
		assertEquals(View.VISIBLE, p.findViewById(R.id.llWebview).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.imgPic).getVisibility());
		// The gif view's drawable must be a 32 by 32 bitmap.
		Bitmap gif = ((BitmapDrawable) ((ImageView) p.findViewById(R.id.gif1)).getDrawable()).getBitmap();
		assertEquals("32x32", gif.getWidth() + "x" + gif.getHeight());
	}
}
