/*
 * Hosts one question session in a ViewPager: it picks the questions by type, optionally shuffles
 * them, builds a SubjectPageAdapter, and implements the navigation, hint and wrong-book callbacks
 * of MultipeOrJudgeActivity. Type "E" loads up to 100 exam questions, sets a timestamp serial in
 * random, starts a countdown and turns the wrong-book button into hand-in. "C" loads a chapter,
 * "Q" uses the list passed in, and any other type loads all questions for the subject and car
 * type. Page changes broadcast the title, and a "broadcast_sure" broadcast moves to the next
 * question.
 */
package com.elmetra.jiakao.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.adapter.SubjectPageAdapter;
import com.elmetra.jiakao.db.DbHistory;
import com.elmetra.jiakao.db.DbQuestions;
import com.elmetra.jiakao.entity.QuestionsEntity;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 做题页：按类型取题，ViewPager 逐题显示；E 为模拟考试（计时、交卷、评分）
 */
@SuppressLint("ValidFragment")
public class FragmentParent extends Fragment implements
		MultipeOrJudgeActivity.OnSubjectClickListener {
	private String type, cx, times;
	/** 考试序列号，练习时为 null */
	private String random;
	/**
	 * h is the view height in pixels, id is the chapter id for type "C", and r equal to 1 asks for
	 * a chapter to be shuffled.
	 */
	private int h, km, id, r;
	private List<QuestionsEntity> questionsEntities;
	private DbQuestions dbQuestions;
	private SubjectPageAdapter subAdapter;
	private ViewPager viewPager;
	private TextView tvTime;
	private CountDownTimer timer;

	/**
	 * Arguments are kept in fields rather than a Bundle, so they exist only on the instance
	 * created here.
	 */
	public static FragmentParent getNew(String type, int h, int km, String cx,
			int id, int r, String times, List<QuestionsEntity> questionsEntities) {
		FragmentParent f = new FragmentParent();
		f.type = type;
		f.h = h;
		f.km = km;
		f.cx = cx;
		f.id = id;
		f.r = r;
		f.times = times;
		f.questionsEntities = questionsEntities;
		return f;
	}

	public SubjectPageAdapter getSubAdapter() {
		return subAdapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dbQuestions = new DbQuestions(getActivity());
		List<QuestionsEntity> list = questionsEntities;
		if ("E".equals(type)) {
			list = dbQuestions.getExamQuestions(km, cx, 100);
			// The current time in milliseconds serves as this exam's serial and switches the
			// fragment into exam behaviour everywhere random is tested.
			random = String.valueOf(System.currentTimeMillis());
		} else if ("C".equals(type)) {
			list = dbQuestions.getChapterQuestions(km, cx, id);
		} else if (!"Q".equals(type)) {
			list = dbQuestions.getQuestions(km, cx);
		}
		// With no questions the host activity is closed and no view is returned, so sureReceiver
		// is never registered and subAdapter stays null.
		if (list == null || list.isEmpty()) {
			toast("暂无题目");
			getActivity().finish();
			return null;
		}
		// && binds tighter than ||, so type "R" is always shuffled and type "C" only when r is 1.
		if ("R".equals(type) || "C".equals(type) && r == 1) {
			Collections.shuffle(list);
		}
		View v = inflater.inflate(R.layout.fragment_parent_layout, container, false);
		v.getLayoutParams().height = h;
		tvTime = (TextView) v.findViewById(R.id.tvExamTime);
		viewPager = (ViewPager) v.findViewById(R.id.vpSubject);
		subAdapter = new SubjectPageAdapter(getFragmentManager(), getActivity(),
				list, random == null ? "d" : "e", random);
		viewPager.setAdapter(subAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				sendTitle(position);
			}
		});
		sendTitle(0);
		getActivity().registerReceiver(sureReceiver, new IntentFilter("broadcast_sure"));
		if (random != null) {
			((TextView) getActivity().findViewById(R.id.tvErr)).setText("交卷");
			tvTime.setVisibility(View.VISIBLE);
			// times holds minutes as text, e.g. "45" gives 45 × 60000 = 2,700,000 ms with a tick
			// every second.
			timer = new CountDownTimer(Integer.parseInt(times) * 60000L, 1000) {
				@Override
				public void onTick(long ms) {
					// At 2,699,000 ms left this shows 44:59, since 2699000 / 60000 = 44 and 2699 %
					// 60 = 59.
					tvTime.setText(String.format("剩余时间：%02d:%02d", ms / 60000, ms / 1000 % 60));
				}

				@Override
				public void onFinish() {
					handIn();
				}
			}.start();
		}
		return v;
	}

	/** 通知 MultipeOrJudgeActivity 显示题型和页码 */
	private void sendTitle(int page) {
		// Pages are shown 1-based, so page 0 is sent as 1 along with the total count and the
		// question type of that page.
		getActivity().sendBroadcast(new Intent("SET_TITLE").putExtra("page", page + 1)
				.putExtra("count", subAdapter.getCount())
				.putExtra("type", subAdapter.getQueEntities().get(page).getTX()));
	}

	/** 答对后进入下一题 */
	private BroadcastReceiver sureReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onClickDown();
		}
	};

	private QuestionsEntity current() {
		return subAdapter.getQueEntities().get(viewPager.getCurrentItem());
	}

	private void toast(String s) {
		Toast.makeText(getActivity().getApplicationContext(), s, Toast.LENGTH_SHORT).show();
	}

	/** 交卷：未答的题算错，复选题选了未提交的按所选答案判分 */
	private void handIn() {
		if (timer != null) {
			timer.cancel();
		}
		List<QuestionsEntity> list = subAdapter.getQueEntities();
		int right = 0;
		for (QuestionsEntity q : list) {
			// Questions with no recorded result are judged by comparing the chosen answer with
			// ANSWER, storing "1" for right and "2" for wrong.
			if (q.getRightOrWrong() == null) {
				q.setRightOrWrong(q.getANSWER().equals(q.getChangeAnswer()) ? "1" : "2");
			}
			if (q.getRightOrWrong().equals("1")) {
				right++;
			}
		}
		// Rounded percentage correct, e.g. 87 of 100 gives 87 and 45 of 50 gives 90, and 90 or
		// more passes; the list is never empty here because onCreateView stops on an empty list.
		int score = Math.round(right * 100f / list.size());
		// The result is stored under the exam serial with the score as text and the hand-in time.
		new DbHistory(getActivity()).saveExam(random, list, String.valueOf(score),
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		new AlertDialog.Builder(getActivity()).setTitle("考试结束")
				.setMessage("您的成绩：" + score + "分，" + (score >= 90 ? "合格" : "不合格"))
				.setCancelable(false)
				.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						getActivity().finish();
					}
				}).show();
	}

	@Override
	public void onClickChange(int id) {
		viewPager.setCurrentItem(id);
	}

	@Override
	public void onClickDown() {
		// Positions count from 0, so the last page is getCount() - 1.
		if (viewPager.getCurrentItem() == subAdapter.getCount() - 1) {
			toast("已经是最后一题");
		} else {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		}
	}

	@Override
	public void onClickUp() {
		if (viewPager.getCurrentItem() == 0) {
			toast("已经是第一题");
		} else {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
		}
	}

	/** 练习时加入错题，考试时交卷 */
	@Override
	public void onClickErr() {
		if (random != null) {
			handIn();
			return;
		}
		// The wrong count is kept in FLAG as text: null or empty becomes "1", otherwise it is
		// incremented, e.g. "2" becomes "3".
		int mno = current().getMNO();
		String flag = dbQuestions.getQuestionsint(mno).getFLAG();
		dbQuestions.updataWrongQuestion(mno, flag == null || flag.equals("") ? "1"
				: String.valueOf(Integer.parseInt(flag) + 1));
		toast("已加入错题");
	}

	@Override
	public void onClickHint() {
		if (random != null) {
			toast("考试中不能查看提示");
			return;
		}
		QuestionsEntity q = current();
		// Digits 1 to 4 map to A to D, so an answer of "13" is shown as "AC".
		String answer = q.getANSWER().replace("1", "A").replace("2", "B")
				.replace("3", "C").replace("4", "D");
		new AlertDialog.Builder(getActivity()).setTitle("提示")
				.setMessage("正确答案：" + answer + "\n" + (q.getAnalyse() == null ? "" : q.getAnalyse()))
				.setPositiveButton("关闭", null).show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (timer != null) {
			timer.cancel();
		}
		// subAdapter is set only when onCreateView reached the registerReceiver call, so this
		// guard unregisters only a receiver that was registered.
		if (subAdapter != null) {
			getActivity().unregisterReceiver(sureReceiver);
		}
	}
}
