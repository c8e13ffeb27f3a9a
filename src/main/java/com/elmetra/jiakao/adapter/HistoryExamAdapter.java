/*
 * Feeds a ViewPager with one HistoryExamFragment for each question of a past exam, so the
 * questions can be paged through one by one. Fragments are created on demand in getItem and
 * tracked by page in a map until the pager destroys them. getItemPosition always returns
 * POSITION_NONE, so upDate rebuilds every page from the new list. A static map, reset by each
 * constructor, is reachable through getYidaList and setYidaList for any code that pages through
 * the same exam.
 */
package com.elmetra.jiakao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.elmetra.jiakao.activity.HistoryExamFragment;
import com.elmetra.jiakao.db.DbConfig;
import com.elmetra.jiakao.entity.QuestionsEntity;

import java.util.HashMap;
import java.util.List;

/**
 * Description: 历史考试逐题看
 */
@SuppressLint("UseSparseArrays")
public class HistoryExamAdapter extends FragmentStatePagerAdapter {

	/**
	 * The question shown on each page, indexed by page position.
	 */
	private List<QuestionsEntity> queEntities;
	public Drawable drawable;
	/**
	 * Page index, stored only through setCurrentPage; the adapter does not update it when the page
	 * changes.
	 */
	private int currentPage;
	private String random;
	public String currentType;
	/**
	 * The fragment created most recently by getItem. Because the pager also builds neighbouring
	 * pages ahead of time, this is not always the page on screen.
	 */
	HistoryExamFragment fragment;
	/**
	 * Live fragments by page position: added in getItem and removed in destroyItem, so it holds
	 * only pages the pager currently keeps.
	 */
	private HashMap<Integer, HistoryExamFragment> hashMap = new HashMap<Integer, HistoryExamFragment>();
	private DbConfig dbConfig;

	/**
	 * Static, so all adapter instances share it; each new adapter replaces it with an empty map.
	 */
	public static HashMap<Integer, String> yidaList;

	@SuppressLint("UseSparseArrays")
	public HistoryExamAdapter(FragmentManager fm, Context context,
			List<QuestionsEntity> queEntities) {
		super(fm);
		this.queEntities = queEntities;
		yidaList = new HashMap<Integer, String>();
		dbConfig = new DbConfig(context);
	}

	/**
	 * 获取存放fragment的hashMap
	 * 
	 * @return
	 */
	public HashMap<Integer, HistoryExamFragment> getHashMap() {
		return hashMap;
	}

	public void setHashMap(HashMap<Integer, HistoryExamFragment> hashMap) {
		this.hashMap = hashMap;
	}

	/**
	 * 返回当前页面
	 * 
	 * @return
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public List<QuestionsEntity> getQueEntities() {
		return queEntities;
	}

	public void setQueEntities(List<QuestionsEntity> queEntities) {
		this.queEntities = queEntities;
	}

	public HashMap<Integer, String> getYidaList() {
		return yidaList;
	}

	public void setYidaList(HashMap<Integer, String> yidaList) {
		HistoryExamAdapter.yidaList = yidaList;
	}

	public String getRandom() {
		return random;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	public void upDate(List<QuestionsEntity> queEntities) {
		this.queEntities = queEntities;
		this.notifyDataSetChanged();
	}

	/**
	 * Marks every page as changed, so notifyDataSetChanged destroys and recreates all fragments
	 * instead of keeping stale ones.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public HistoryExamFragment getFragment() {
		return fragment;
	}

	public void setFragment(HistoryExamFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Builds a new fragment for the question, records its page index, and remembers it both as the
	 * latest fragment and in the map.
	 */
	@Override
	public Fragment getItem(int position) {
		QuestionsEntity currentqEntity = queEntities.get(position);
		fragment = HistoryExamFragment.newInstance(currentqEntity, dbConfig);
		fragment.setCurentPage(position);
		hashMap.put(position, fragment);
		return fragment;
	}

	/**
	 * Keeps the map in step with the pager so it never keeps fragments that have been destroyed.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		super.destroyItem(container, position, object);
		hashMap.remove(position);
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}

	@Override
	public int getCount() {
		return queEntities == null ? 0 : queEntities.size();
	}

}
