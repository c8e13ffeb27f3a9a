package com.elmetra.jiakao.db;

import static org.junit.Assert.*;

import android.content.Context;

import com.elmetra.jiakao.entity.QuestionsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbRulesTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private static List<Integer> mnos(List<QuestionsEntity> qs) {
		List<Integer> l = new ArrayList<Integer>();
		for (QuestionsEntity q : qs) {
			l.add(q.getMNO());
		}
		return l;
	}

	@Test
	public void bankQueriesKeepToTheChosenPair() {
		DbQuestions db = new DbQuestions(ctx);
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), mnos(db.getQuestions(1, "C1")));
		assertEquals(Arrays.asList(7, 8, 10), mnos(db.getChapterQuestions(4, "C1", 3)));
		assertEquals(Arrays.asList(3, 4), mnos(db.getFilterQuestions(1, "C1", Arrays.asList(2))));
		assertEquals(Arrays.asList(11, 12, 13, 14, 15), mnos(db.getFilterQuestions(1, "A1", Arrays.asList(1, 2))));
		List<Integer> exam = mnos(db.getExamQuestions(4, "A1", 3));
		assertEquals(3, exam.size());
		assertTrue(Arrays.asList(16, 17, 18, 19, 20).containsAll(exam));
		assertEquals("客车安全驾驶", db.getChapters(4, "A1").get(0).getName());
	}

	@Test
	public void wrongCountsOrderTheErrorListNumerically() {
		DbQuestions db = new DbQuestions(ctx);
		assertTrue(db.getAllWrong(1, "C1").isEmpty());
		db.updataWrongQuestion(3, "2");
		db.updataWrongQuestion(1, "10");
		db.updataWrongQuestion(6, "4");
		assertEquals(Arrays.asList(1, 3), mnos(db.getAllWrong(1, "C1")));
		assertEquals("10", db.getQuestionsint(1).getFLAG());
		db.updataWrongQuestion(1, "0");
		assertEquals(Arrays.asList(3), mnos(db.getAllWrong(1, "C1")));
	}

	@Test
	public void examsAreKeptPerSerialAndReadBackNewestFirst() {
		DbQuestions bank = new DbQuestions(ctx);
		DbHistory history = new DbHistory(ctx);
		List<QuestionsEntity> first = bank.getQuestions(1, "C1").subList(0, 2);
		first.get(0).setChangeAnswer("1");
		first.get(0).setRightOrWrong("1");
		first.get(1).setChangeAnswer("1");
		first.get(1).setRightOrWrong("2");
		history.saveExam("a", first, "50", "2024-01-01 10:00");
		history.saveExam("b", bank.getQuestions(4, "C1").subList(0, 1), "0", "2024-01-02 10:00");
		List<QuestionsEntity> h = history.getHistory();
		assertEquals(Arrays.asList("b", "a"), Arrays.asList(h.get(0).getRandom(), h.get(1).getRandom()));
		assertEquals("50", h.get(1).getScore());
		List<QuestionsEntity> all = history.getExamQuestions("a", false);
		assertEquals(Arrays.asList(1, 2), mnos(all));
		assertEquals("少量饮酒后可以驾驶机动车。", all.get(1).getTXT());
		assertEquals("2", all.get(1).getRightOrWrong());
		assertEquals(Arrays.asList(2), mnos(history.getExamQuestions("a", true)));
		assertEquals(Arrays.asList(6), mnos(history.getExamQuestions("b", true)));
	}

	@Test
	public void aFailingUpdateScriptChangesNothing() {
		DbConfig config = new DbConfig(ctx);
		try {
			config.execScript("UPDATE questions SET FLAG='9' WHERE MNO=1;\nNOT SQL;\n");
			fail();
		} catch (RuntimeException expected) {
		}
		assertEquals("0", new DbQuestions(ctx).getQuestionsint(1).getFLAG());
	}
}
