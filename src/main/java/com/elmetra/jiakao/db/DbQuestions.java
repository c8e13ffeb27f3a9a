/*
 * Query layer for the question bank. Most lookups build on BY_KM_CX, filtering by subject KM and
 * vehicle type CX, and go through read(), which turns a cursor into QuestionsEntity objects and
 * closes it. Chapters and filters use their own small cursor loops.
 */
package com.elmetra.jiakao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elmetra.jiakao.entity.FilterQuestion;
import com.elmetra.jiakao.entity.ModuleEntity;
import com.elmetra.jiakao.entity.QuestionsEntity;

import java.util.ArrayList;
import java.util.List;

/** 题库查询 */
public class DbQuestions {
	/**
	 * The trailing space lets callers append ORDER BY or AND clauses directly.
	 */
	private static final String BY_KM_CX = "SELECT * FROM questions WHERE KM=? AND CX=? ";
	private DbConfig dbConfig;

	public DbQuestions(Context context) {
		dbConfig = new DbConfig(context);
	}

	private SQLiteDatabase db() {
		return dbConfig.getWritableDatabase();
	}

	/** 读出游标中的题目，history 的列存在时一并读出 */
	static List<QuestionsEntity> read(Cursor c) {
		// Package-private so DbHistory can reuse it for joined rows. Columns are looked up by
		// name, so both SELECT * and the history join work.
		List<QuestionsEntity> list = new ArrayList<QuestionsEntity>();
		while (c.moveToNext()) {
			QuestionsEntity q = new QuestionsEntity();
			q.setMNO(c.getInt(c.getColumnIndex("MNO")));
			q.setTX(c.getString(c.getColumnIndex("TX")));
			q.setTXT(c.getString(c.getColumnIndex("TXT")));
			q.setPIC(c.getString(c.getColumnIndex("PIC")));
			q.setCHOICE1(c.getString(c.getColumnIndex("CHOICE1")));
			q.setCHOICE2(c.getString(c.getColumnIndex("CHOICE2")));
			q.setCHOICE3(c.getString(c.getColumnIndex("CHOICE3")));
			q.setCHOICE4(c.getString(c.getColumnIndex("CHOICE4")));
			q.setANSWER(c.getString(c.getColumnIndex("ANSWER")));
			q.setAnalyse(c.getString(c.getColumnIndex("ANALYSE")));
			q.setFLAG(c.getString(c.getColumnIndex("FLAG")));
			// getColumnIndex returns -1 for an absent column. Only RANDOM is checked, so the other
			// four history columns must be present whenever RANDOM is.
			if (c.getColumnIndex("RANDOM") >= 0) {
				q.setRandom(c.getString(c.getColumnIndex("RANDOM")));
				q.setChangeAnswer(c.getString(c.getColumnIndex("CHANGEANSWER")));
				q.setRightOrWrong(c.getString(c.getColumnIndex("RIGHTORWRONG")));
				q.setScore(c.getString(c.getColumnIndex("SCORE")));
				q.setDate(c.getString(c.getColumnIndex("DATE")));
			}
			list.add(q);
		}
		// The cursor is always closed here, so callers must not touch it afterwards.
		c.close();
		return list;
	}

	private List<QuestionsEntity> query(String sql, String... args) {
		return read(db().rawQuery(sql, args));
	}

	public List<QuestionsEntity> getQuestions(int km, String cx) {
		return query(BY_KM_CX + "ORDER BY MNO", String.valueOf(km), cx);
	}

	public List<QuestionsEntity> getChapterQuestions(int km, String cx, int chapterId) {
		return query(BY_KM_CX + "AND ZJ=? ORDER BY MNO", String.valueOf(km), cx, String.valueOf(chapterId));
	}

	public List<QuestionsEntity> getFilterQuestions(int km, String cx, List<Integer> tcIds) {
		// Builds one placeholder per id after km and cx. Example: ids [3,7] give "TC IN (?,?)"
		// with args km, cx, "3", "7".
		StringBuilder in = new StringBuilder();
		String[] args = new String[tcIds.size() + 2];
		args[0] = String.valueOf(km);
		args[1] = cx;
		for (int i = 0; i < tcIds.size(); i++) {
			in.append(i == 0 ? "?" : ",?");
			args[i + 2] = String.valueOf(tcIds.get(i));
		}
		return query(BY_KM_CX + "AND TC IN (" + in + ") ORDER BY MNO", args);
	}

	/** 随机抽题，最多 max 道 */
	public List<QuestionsEntity> getExamQuestions(int km, String cx, int max) {
		// ORDER BY RANDOM() shuffles the rows and LIMIT caps the count. When fewer than max
		// questions match, all of them are returned.
		return query(BY_KM_CX + "ORDER BY RANDOM() LIMIT ?", String.valueOf(km), cx, String.valueOf(max));
	}

	/** 做错过的题，错得最多的在前 */
	public List<QuestionsEntity> getAllWrong(int km, String cx) {
		// FLAG is cast to an integer. Null or non-positive flags are excluded. Example: flags "3",
		// "1", "3" order as the two 3s by MNO, then the 1.
		return query(BY_KM_CX + "AND CAST(FLAG AS INTEGER)>0 ORDER BY CAST(FLAG AS INTEGER) DESC, MNO", String.valueOf(km), cx);
	}

	public QuestionsEntity getQuestionsint(int mno) {
		List<QuestionsEntity> list = query("SELECT * FROM questions WHERE MNO=?", String.valueOf(mno));
		// Returns null when no question has this MNO.
		return list.isEmpty() ? null : list.get(0);
	}

	/** 记下做错的次数 */
	public void updataWrongQuestion(int mno, String flag) {
		// The caller supplies the wrong-count as a string; it is stored unchanged.
		db().execSQL("UPDATE questions SET FLAG=? WHERE MNO=?", new Object[] { flag, mno });
	}

	public List<ModuleEntity> getChapters(int km, String cx) {
		Cursor c = db().rawQuery("SELECT ID, NAME FROM chapter WHERE KM=? AND CX=? ORDER BY ID", new String[] { String.valueOf(km), cx });
		List<ModuleEntity> list = new ArrayList<ModuleEntity>();
		while (c.moveToNext()) {
			ModuleEntity m = new ModuleEntity();
			m.setId(c.getInt(0));
			m.setName(c.getString(1));
			list.add(m);
		}
		c.close();
		return list;
	}

	public List<FilterQuestion> getFilters() {
		// Unlike the other lists, the filter list is not restricted by km or cx.
		Cursor c = db().rawQuery("SELECT ID, TCNAME FROM filter ORDER BY ID", null);
		List<FilterQuestion> list = new ArrayList<FilterQuestion>();
		while (c.moveToNext()) {
			FilterQuestion f = new FilterQuestion();
			f.setId(c.getInt(0));
			f.setTcname(c.getString(1));
			list.add(f);
		}
		c.close();
		return list;
	}
}
