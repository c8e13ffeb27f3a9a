/*
 * Records exams in the history table as one row per question, tagged with the exam's RANDOM key.
 * It reads them back either as one summary per exam or as one exam's questions joined with the
 * questions table.
 */
package com.elmetra.jiakao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elmetra.jiakao.entity.QuestionsEntity;

import java.util.ArrayList;
import java.util.List;

/** 考试记录，每次考试以序列号 random 区分 */
public class DbHistory {
	private DbConfig dbConfig;

	public DbHistory(Context context) {
		dbConfig = new DbConfig(context);
	}

	public void updataWrongQuestion(int mno, String flag, String random) {
		// Only the row for this question within this exam changes; the FLAG in questions is left
		// as it was.
		dbConfig.getWritableDatabase().execSQL("UPDATE history SET FLAG=? WHERE MNO=? AND RANDOM=?", new Object[] { flag, mno, random });
	}

	/** 每题存一行 */
	public void saveExam(String random, List<QuestionsEntity> qs, String score, String date) {
		// All rows go in one transaction, so an exam is saved whole or not at all. The same score
		// and date are repeated on every row.
		SQLiteDatabase db = dbConfig.getWritableDatabase();
		db.beginTransaction();
		try {
			for (QuestionsEntity q : qs) {
				ContentValues v = new ContentValues();
				v.put("RANDOM", random);
				v.put("MNO", q.getMNO());
				v.put("CHANGEANSWER", q.getChangeAnswer());
				v.put("RIGHTORWRONG", q.getRightOrWrong());
				v.put("FLAG", q.getFLAG());
				v.put("SCORE", score);
				v.put("DATE", date);
				db.insert("history", null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 每次考试一条：序列号、分数、日期，最近的在前 */
	public List<QuestionsEntity> getHistory() {
		// GROUP BY RANDOM yields one row per exam. MAX(rowid) is that exam's latest insert, so
		// sorting on it descending puts the most recently saved exam first. SCORE and DATE come
		// from within the group, and saveExam writes the same values on each row.
		Cursor c = dbConfig.getWritableDatabase().rawQuery("SELECT RANDOM, SCORE, DATE, MAX(rowid) AS R FROM history GROUP BY RANDOM ORDER BY R DESC", null);
		List<QuestionsEntity> list = new ArrayList<QuestionsEntity>();
		while (c.moveToNext()) {
			QuestionsEntity q = new QuestionsEntity();
			q.setRandom(c.getString(0));
			q.setScore(c.getString(1));
			q.setDate(c.getString(2));
			list.add(q);
		}
		c.close();
		return list;
	}

	/** 一次考试的题目和所答；onlyWrong 时只要没答对的 */
	public List<QuestionsEntity> getExamQuestions(String random, boolean onlyWrong) {
		// IFNULL turns a null RIGHTORWRONG into an empty string, so unanswered rows count as not
		// correct alongside any value other than '1'. ORDER BY h.rowid keeps the order in which
		// saveExam inserted them. read() closes the cursor.
		return DbQuestions.read(dbConfig.getWritableDatabase().rawQuery("SELECT q.*, h.RANDOM, h.CHANGEANSWER, h.RIGHTORWRONG, h.SCORE, h.DATE FROM history h JOIN questions q ON q.MNO=h.MNO WHERE h.RANDOM=?"
				+ (onlyWrong ? " AND IFNULL(h.RIGHTORWRONG,'')<>'1'" : "") + " ORDER BY h.rowid", new String[] { random }));
	}
}
