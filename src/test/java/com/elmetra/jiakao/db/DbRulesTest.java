/*
 * Checks three database rules: the exam draw stops at its limit, the wrong-answer list follows the
 * stored counts, and a script that fails part way leaves no change.
 */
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
	public void examDrawStopsAtItsLimit() {
		assertEquals(3, new DbQuestions(ctx).getExamQuestions(4, "A1", 3).size());
	}

	@Test
	public void wrongCountsOrderTheErrorListNumerically() {
		DbQuestions db = new DbQuestions(ctx);
		assertTrue(db.getAllWrong(1, "C1").isEmpty());
		// Counts are stored as text. 1 with "10" comes before 3 with "2", which text order would
		// reverse, and 6 does not appear in the subject 1, C1 list.
		db.updataWrongQuestion(3, "2");
		db.updataWrongQuestion(1, "10");
		db.updataWrongQuestion(6, "4");
		assertEquals(Arrays.asList(1, 3), mnos(db.getAllWrong(1, "C1")));
		assertEquals("10", db.getQuestionsint(1).getFLAG());
		// Setting a count of "0" removes the question from the list.
		db.updataWrongQuestion(1, "0");
		assertEquals(Arrays.asList(3), mnos(db.getAllWrong(1, "C1")));
	}

	@Test
	public void aFailingUpdateScriptChangesNothing() {
		DbConfig config = new DbConfig(ctx);
		try {
			// The second statement is not SQL, so the first one's change must be undone and FLAG
			// stays "0".
			config.execScript("UPDATE questions SET FLAG='9' WHERE MNO=1;\nNOT SQL;\n");
			fail();
		} catch (RuntimeException expected) {
		}
		assertEquals("0", new DbQuestions(ctx).getQuestionsint(1).getFLAG());
	}
}
