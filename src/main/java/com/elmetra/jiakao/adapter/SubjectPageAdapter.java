/*
 * Supplies one SubjectFragment per question to a ViewPager, passing the shared DbQuestions,
 * DbHistory and DbConfig plus the mode and exam serial. FragmentStatePagerAdapter keeps only
 * nearby pages, so getItem builds a fresh fragment, with its page index, each time a page is
 * needed.
 */
package com.elmetra.jiakao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elmetra.jiakao.activity.SubjectFragment;
import com.elmetra.jiakao.db.DbConfig;
import com.elmetra.jiakao.db.DbHistory;
import com.elmetra.jiakao.db.DbQuestions;
import com.elmetra.jiakao.entity.QuestionsEntity;

import java.util.HashMap;
import java.util.List;

/**
 * Description: 练习、考试逐题做
 */
public class SubjectPageAdapter extends FragmentStatePagerAdapter {
	private List<QuestionsEntity> queEntities;
	/** d 练习，e 考试 */
	private String type;
	/**
	 * Exam serial from FragmentParent, null during practice.
	 */
	private String random;
	private DbQuestions dbQuestions;
	private DbHistory dbHistory;
	private DbConfig dbConfig;

	/** 已答题的页码，答对、答错题数；每个新的适配器清零 */
	public static HashMap<Integer, String> yidaList;
	public static int sureCount, errCount;

	@SuppressLint("UseSparseArrays")
	public SubjectPageAdapter(FragmentManager fm, Context context,
			List<QuestionsEntity> queEntities, String type, String random) {
		super(fm);
		this.queEntities = queEntities;
		this.type = type;
		this.random = random;
		// These fields are static and shared by all instances, so building a new adapter resets
		// the answered pages and counts for every reader.
		yidaList = new HashMap<Integer, String>();
		sureCount = 0;
		errCount = 0;
		dbQuestions = new DbQuestions(context);
		dbHistory = new DbHistory(context);
		dbConfig = new DbConfig(context);
	}

	public List<QuestionsEntity> getQueEntities() {
		return queEntities;
	}

	public HashMap<Integer, String> getYidaList() {
		return yidaList;
	}

	@Override
	public Fragment getItem(int position) {
		SubjectFragment fragment = SubjectFragment.newInstance(type,
				queEntities.get(position), dbQuestions, random, dbHistory, dbConfig);
		fragment.setCurentPage(position);
		return fragment;
	}

	@Override
	public int getCount() {
		// A null list yields no pages instead of failing.
		return queEntities == null ? 0 : queEntities.size();
	}
}
