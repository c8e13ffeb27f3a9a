/*
 * Tests exam mode end to end: the rules screen, the question set, the countdown, hand-in scoring,
 * storage in DbHistory, and the history list and review screens. The fields exam and at hold the
 * open exam and the pager position reached so far. page only moves forward from at, so within one
 * test, pages must be requested in non-decreasing order. Questions are indexed from 0 here, while
 * titles are numbered from 1. A question of type "0" is the multiple-choice kind, which needs the
 * submit button.
 */
package com.elmetra.jiakao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.adapter.HistoryExamAdapter;
import com.elmetra.jiakao.db.DbConfig;
import com.elmetra.jiakao.db.DbDrivingMessage;
import com.elmetra.jiakao.db.DbHistory;
import com.elmetra.jiakao.db.DbQuestions;
import com.elmetra.jiakao.entity.QuestionsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {
	/**
	 * Maps the digits '1' to '4' onto the four option rows; tap indexes it with c - '1'.
	 */
	private static final int[] CHOICE = { R.id.rlCheckOne, R.id.rlCheckTwo, R.id.rlCheckThree, R.id.rlCheckFour };
	private final Context ctx = RuntimeEnvironment.getApplication();
	private MultipeOrJudgeActivity exam;
	/**
	 * Starts at 0 for each test, because JUnit creates a new instance per test.
	 */
	private int at;

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pass(int minutes) {
		// idleFor advances the fake clock, so the exam countdown fires as if that many minutes had
		// passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
	}

	private static String text(Object o, int id) {
		// Accepts either an Activity or a View as the root to search.
		View v = o instanceof Activity ? ((Activity) o).findViewById(id) : ((View) o).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private Intent fromMain(int tile) {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tile).performClick();
		// Returns the intent the tile started without launching it.
		return shadowOf(main).getNextStartedActivity();
	}

	private void open(Intent intent) {
		exam = Robolectric.buildActivity(MultipeOrJudgeActivity.class, intent).setup().get();
		idle();
	}

	private void open() {
		// Opens an exam directly, bypassing the rules screen: class C1, subject 1, type E, 45
		// minutes.
		open(new Intent(ctx, MultipeOrJudgeActivity.class).putExtra("km", 1).putExtra("cx", "C1")
				.putExtra("TYPE", "E").putExtra("times", "45"));
	}

	private List<QuestionsEntity> qs() {
		// The exam's questions, in exam order, as held by the fragment's adapter.
		return ((FragmentParent) exam.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
				.getSubAdapter().getQueEntities();
	}

	private View page(int i) {
		// Presses llDown from at up to i. A smaller i presses nothing and only searches the pages
		// already loaded.
		for (; at < i; at++) {
			exam.findViewById(R.id.llDown).performClick();
			idle();
		}
		ViewPager vp = (ViewPager) exam.findViewById(R.id.vpSubject);
		for (int k = 0; k < vp.getChildCount(); k++) {
			// The pager only holds nearby pages as children, so the page is found by its title
			// prefix; i = 2 looks for a title starting with "3.".
			if (text(vp.getChildAt(k), R.id.tvMultipleTitle).startsWith(i + 1 + ".")) {
				return vp.getChildAt(k);
			}
		}
		throw new AssertionError("no page " + i);
	}

	/** Taps the choices on page i; a multiple choice is also submitted when submit is set. */
	private View tap(int i, String digits, boolean submit) {
		View v = page(i);
		for (char c : digits.toCharArray()) {
			// For example, digits "12" clicks options one and two.
			v.findViewById(CHOICE[c - '1']).performClick();
		}
		if (submit) {
			v.findViewById(R.id.btnSubmit).performClick();
		}
		idle();
		return v;
	}

	private View answer(int i, boolean right) {
		QuestionsEntity q = qs().get(i);
		// A wrong answer taps "2" when the right answer starts with "1" and "1" otherwise, so it
		// always differs from the correct answer. For example, correct "13" taps "2". Only
		// multiple choice is submitted.
		return tap(i, right ? q.getANSWER() : q.getANSWER().startsWith("1") ? "2" : "1", q.getTX().equals("0"));
	}

	private int indexOfTx(String tx) {
		// Has no bound: it throws IndexOutOfBoundsException if no question has the given type.
		for (int i = 0; ; i++) {
			if (qs().get(i).getTX().equals(tx)) {
				return i;
			}
		}
	}

	private static String verdict() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null until an alert dialog has been shown, otherwise that dialog's message.
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	private String handIn() {
		// In exam mode the llErr bar item is the hand-in button, whose label 交卷 is checked below.
		exam.findViewById(R.id.llErr).performClick();
		idle();
		return verdict();
	}

	private List<QuestionsEntity> stored(boolean onlyWrong) {
		DbHistory h = new DbHistory(ctx);
		// Asserts that exactly one exam is stored, then loads its questions by that history row's
		// random key.
		assertEquals(1, h.getHistory().size());
		return h.getExamQuestions(h.getHistory().get(0).getRandom(), onlyWrong);
	}

	@Test
	public void examIsTakenHandedInScoredAndStored() {
		DbDrivingMessage.keepSubject(ctx, "C1", 1);
		DbDrivingMessage.keepDrivingMessage(ctx, "广州东方驾校", "", "", "广东", "广州");
		Activity hint = Robolectric.buildActivity(ExamHintActivity.class, fromMain(R.id.llExam)).setup().get();
		String rules = text(hint, R.id.tvExamHint);
		// The rules text must name the city, class and subject, the question limit, the time and
		// the pass mark.
		for (String s : new String[] { "广州", "C1", "科目1", "最多100题", "45分钟", "90分及格" }) {
			assertTrue(rules, rules.contains(s));
		}
		hint.findViewById(R.id.btnExamStart).performClick();
		open(shadowOf(hint).getNextStartedActivity());
		// The C1 subject 1 bank has 5 questions.
		assertEquals(5, qs().size());
		assertEquals("交卷", text(exam, R.id.tvErr));
		// A 45-minute exam starts with remaining time in the 40s, so the text begins with 4.
		assertTrue(text(exam, R.id.tvExamTime).startsWith("剩余时间：4"));
		assertTrue(exam.findViewById(R.id.tvExamTime).isShown());
		exam.findViewById(R.id.llHint).performClick();
		idle();
		assertEquals("考试中不能查看提示", ShadowToast.getTextOfLatestToast());
		assertNull(verdict());

		answer(0, true);
		View wrong = answer(1, false);
		assertEquals(View.GONE, wrong.findViewById(R.id.inTopAnalysis).getVisibility());
		answer(2, true);
		// 2 right out of 5 gives 40, below the 90 pass mark.
		assertEquals("您的成绩：40分，不合格", handIn());
		// Advances past the time limit after hand-in; stored then still finds exactly one history
		// row.
		pass(46);
		List<QuestionsEntity> saved = stored(false);
		assertEquals(5, saved.size());
		assertEquals("40", new DbHistory(ctx).getHistory().get(0).getScore());
		for (int i = 0; i < 5; i++) {
			assertEquals(qs().get(i).getMNO(), saved.get(i).getMNO());
			// "1" means right and "2" means wrong; the unanswered questions 3 and 4 are stored as
			// wrong.
			assertEquals(i == 0 || i == 2 ? "1" : "2", saved.get(i).getRightOrWrong());
			assertEquals(qs().get(i).getChangeAnswer(), saved.get(i).getChangeAnswer());
		}
		// The verdict dialog's positive button closes the exam.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(exam.isFinishing());
	}

	@Test
	public void unansweredQuestionsCountAsWrongAndTheScoreIsRounded() {
		// Adds a sixth C1 subject 1 question. One right out of 6 is 16.67, which rounds to 17, and
		// the 5 unanswered questions are stored as wrong.
		new DbConfig(ctx).getWritableDatabase().execSQL("INSERT INTO questions VALUES(99, 'C1', 1, 1, 1, '2', 'x', '', '正确', '错误', '', '', '1', '', '0')");
		open();
		assertEquals(6, qs().size());
		answer(0, true);
		assertEquals("您的成绩：17分，不合格", handIn());
		assertEquals(5, stored(true).size());
	}

	@Test
	public void runningOutOfTimeHandsInAndGradesAChosenButUnsubmittedMultipleChoice() {
		open();
		for (int i = 0; i < 5; i++) {
			tap(i, qs().get(i).getANSWER(), false);
		}
		// A multiple choice that was chosen but not submitted is not graded yet.
		assertNull(qs().get(indexOfTx("0")).getRightOrWrong());
		// At 44 minutes the time shows 0 minutes and there is no verdict yet; the next minute
		// reaches 45, and the automatic hand-in grades the chosen options as all correct for 100.
		pass(44);
		assertTrue(text(exam, R.id.tvExamTime).startsWith("剩余时间：0"));
		assertNull(verdict());
		pass(1);
		assertEquals("您的成绩：100分，合格", verdict());
		assertEquals(0, stored(true).size());
	}

	@Test
	public void aSubmittedMultipleChoiceIsGradedWithoutShowingTheResult() {
		open();
		int m = indexOfTx("0");
		// Submitting "12" grades the question wrong without showing the analysis, hides the submit
		// button and locks the options.
		View v = tap(m, "12", true);
		assertEquals(View.GONE, v.findViewById(R.id.inTopAnalysis).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.btnSubmit).getVisibility());
		assertFalse(v.findViewById(R.id.rlCheckThree).isEnabled());
		assertEquals("2", qs().get(m).getRightOrWrong());
		handIn();
		List<QuestionsEntity> wrong = stored(true);
		assertEquals(5, wrong.size());
		assertEquals("12", wrong.get(m).getChangeAnswer());
		// The bank row for MNO 5 has FLAG "1" after this exam.
		assertEquals("1", new DbQuestions(ctx).getQuestionsint(5).getFLAG());
	}

	private static View row(Activity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.lvHistoryScore);
		// Builds the row view from the adapter directly instead of reading laid-out children.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static View review(Intent intent, int count, int i) {
		Activity a = Robolectric.buildActivity(HistoryExamActivity.class, intent).setup().get();
		ViewPager vp = (ViewPager) a.findViewById(R.id.vpHistoryExam);
		assertEquals(count, vp.getAdapter().getCount());
		vp.setCurrentItem(i);
		idle();
		// After setCurrentItem the adapter's map holds the page object for position i, and its
		// view is returned.
		return ((HistoryExamAdapter) vp.getAdapter()).getHashMap().get(i).getView();
	}

	@Test
	public void pastExamsAreListedAndReviewed() {
		Intent toHistory = fromMain(R.id.llHistorial);
		Activity empty = Robolectric.buildActivity(HistoryScoreActivity.class, toHistory).setup().get();
		// No exam has been saved yet, so the list is empty.
		assertEquals(0, ((ListView) empty.findViewById(R.id.lvHistoryScore)).getAdapter().getCount());

		DbQuestions bank = new DbQuestions(ctx);
		// Exam a holds three subject 1 questions, one right, one wrong and one unanswered, stored
		// with score "33". Exam b holds one right subject 4 question with "100".
		List<QuestionsEntity> a = bank.getQuestions(1, "C1").subList(0, 3);
		a.get(0).setChangeAnswer("1");
		a.get(0).setRightOrWrong("1");
		a.get(1).setChangeAnswer("1");
		a.get(1).setRightOrWrong("2");
		a.get(2).setRightOrWrong("2");
		DbHistory history = new DbHistory(ctx);
		history.saveExam("a", a, "33", "2024-01-01 10:00");
		List<QuestionsEntity> b = bank.getQuestions(4, "C1").subList(0, 1);
		b.get(0).setChangeAnswer("1");
		b.get(0).setRightOrWrong("1");
		history.saveExam("b", b, "100", "2024-01-02 09:00");

		Activity list = Robolectric.buildActivity(HistoryScoreActivity.class, toHistory).setup().get();
		// The newest exam is listed first and numbered by count, so exam b is "第2次".
		assertEquals("第2次考试\t(\t100分\t)", text(row(list, 0), R.id.tvHistoryExamTitle));
		assertEquals("2024-01-02 09:00", text(row(list, 0), R.id.tvHistoryExamTime));
		assertEquals("第1次考试\t(\t33分\t)", text(row(list, 1), R.id.tvHistoryExamTitle));

		// imgHistoryExamLook reviews all 3 questions of exam a, while imgHistoryExamErr below
		// reviews only its 2 non-right ones.
		row(list, 1).findViewById(R.id.imgHistoryExamLook).performClick();
		Intent all = shadowOf(list).getNextStartedActivity();
		View first = review(all, 3, 0);
		assertEquals("1.驾驶机动车应当随身携带驾驶证。", text(first, R.id.tvHistoryTitle));
		assertEquals("你的答案：A", text(first, R.id.tvHistoryYour));
		assertEquals("正确答案：A", text(first, R.id.tvHistoryAnswer));
		assertEquals("上路驾驶必须随身携带驾驶证。", text(first, R.id.tvHistoryAnalyse));
		View third = review(all, 3, 2);
		// A question with no chosen answer shows 未作答.
		assertEquals("你的答案：未作答", text(third, R.id.tvHistoryYour));
		assertEquals(View.VISIBLE, third.findViewById(R.id.imgHistoryPic).getVisibility());

		row(list, 1).findViewById(R.id.imgHistoryExamErr).performClick();
		View w = review(shadowOf(list).getNextStartedActivity(), 2, 0);
		assertTrue(text(w, R.id.tvHistoryTitle).contains("少量饮酒"));
		assertEquals("正确答案：B", text(w, R.id.tvHistoryAnswer));

		// An exam with no wrong questions toasts and starts no review.
		row(list, 0).findViewById(R.id.imgHistoryExamErr).performClick();
		assertEquals("本次考试没有错题", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
