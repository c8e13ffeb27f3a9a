/*
 * Renders one exam question inside a fragment and grades the user's choice for it. onCreateView
 * inflates the layout, getView binds the widgets, and setVault fills in the text and picture and
 * restores any earlier selection and result from the QuestionsEntity. Taps go through
 * onClickListener to setClick, which edits the entity's ChangeAnswer. Single-answer and true/false
 * questions are graded at once through submit, while multiple-choice questions wait for the submit
 * button. Grading updates the static sureCount, errCount and yidaList on SubjectPageAdapter, which
 * every page reads and writes, and a wrong answer increments the question's error count in the
 * database.
 */
package com.elmetra.jiakao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.elmetra.jiakao.R;
import com.elmetra.jiakao.adapter.SubjectPageAdapter;
import com.elmetra.jiakao.db.DbConfig;
import com.elmetra.jiakao.db.DbHistory;
import com.elmetra.jiakao.db.DbQuestions;
import com.elmetra.jiakao.entity.QuestionsEntity;
import com.elmetra.jiakao.utils.PicGetUtil;
import com.elmetra.jiakao.utils.TextViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Arrays;

/**
 * Built only through the argument constructor or newInstance; all of the question data and
 * database handles arrive that way rather than through a Bundle.
 */
@SuppressLint("ValidFragment")
public class SubjectFragment extends Fragment {
	/**
	 * Mode flag, compared only against "e". In mode "e" the analysis panel is never shown, and
	 * single-answer and true/false taps are graded locally instead of through submit. Any other
	 * value, such as "d" from the constructor doc, gives the normal flow.
	 */
	private String type;
	/**
	 * Set from the entity's TX on every click, just before setClick reads it.
	 */
	public String currentType;
	/**
	 * Values of the entity's TX field: "2" is true/false with two choices, "1" is single answer,
	 * and "0" is multiple choice with a submit button.
	 */
	private final String TYPE_JUDGE = "2";
	private final String TYPE_MULTIPE = "0";
	private final String TYPE_RADIO = "1";
	private DbQuestions dbQuestions;
	/**
	 * Both the source and the record of state. ChangeAnswer holds the selected choice digits, and
	 * RightOrWrong holds "1" for right or "2" for wrong. setVault reads both back when the page
	 * view is rebuilt.
	 */
	private QuestionsEntity currentqEntity;
	private DbHistory dbHistory;
	private DbConfig dbConfig;
	private TextView tvTitle;
	private TextView tvCheckOne;
	private TextView tvCheckTwo;
	private TextView tvCheckThree;
	private TextView tvCheckFour;
	private ImageView imageView;
	private GifView gifView;
	private LinearLayout ll;
	private LinearLayout llWebview;
	private LinearLayout llSl;
	private ScrollView sl;
	/**
	 * Kept in a field only so onDestroy can recycle it.
	 */
	private Bitmap bitmap;

	private ImageView imgCheckOne;
	private ImageView imgCheckTwo;
	private ImageView imgCheckThree;
	private ImageView imgCheckFour;

	private RelativeLayout rlCheckOne;
	private RelativeLayout rlCheckTwo;
	private RelativeLayout rlCheckThree;
	private RelativeLayout rlCheckFour;
	private Button btn;
	private RelativeLayout rlAnalysis;

	private TextView tvErrorCount;
	private ImageView imgErrOrSuer;
	private TextView tTopicSureOrErr;

	private TextView tvTvTopicSureTitle;
	private TextView tvTvTopicSureCount;

	private TextView tvTvTopicAnalysisContentBg;

	/**
	 * Zero-based page index. The title shows it plus one, and it is the key written into
	 * SubjectPageAdapter.yidaList.
	 */
	private int curentPage;
	/** 接受陌生序列号 */
	private String random;

	public final View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The type is taken from the entity again on every click, so currentType always
			// matches the question shown before setClick branches on it.
			if (currentqEntity.getTX().equals(TYPE_JUDGE)) {
				currentType = TYPE_JUDGE;
			} else if (currentqEntity.getTX().equals(TYPE_RADIO)) {
				currentType = TYPE_RADIO;
			} else if (currentqEntity.getTX().equals(TYPE_MULTIPE)) {
				currentType = TYPE_MULTIPE;
			}
			switch (v.getId()) {
			case R.id.rlCheckOne:
				setClick(1);
				break;
			case R.id.rlCheckTwo:
				setClick(2);
				break;
			case R.id.rlCheckThree:
				setClick(3);
				break;
			case R.id.rlCheckFour:
				setClick(4);
				break;
			case R.id.btnSubmit:
				submit(currentqEntity);
				break;
			}

		}
	};

	/**
	 * Returns the page index that setVault uses for the title number and that grading uses as the
	 * yidaList key.
	 */
	public int getCurentPage() {
		return curentPage;
	}

	/**
	 * Must be called before onCreateView, because setVault reads the index while building the
	 * title.
	 */
	public void setCurentPage(int curentPage) {
		this.curentPage = curentPage;
	}

	/**
	 * Only wraps the constructor; the arguments are not placed in a Bundle.
	 */
	@SuppressLint("ValidFragment")
	public static final SubjectFragment newInstance(String type,
			QuestionsEntity currentqEntity, DbQuestions dbQuestions,
			String random, DbHistory dbHistory, DbConfig dbConfig) {
		SubjectFragment f = new SubjectFragment(type, currentqEntity,
				dbQuestions, random, dbHistory, dbConfig);
		return f;
	}

	/**
	 * Disables all four choice rows but leaves the submit button as it is.
	 */
	public void set() {
		rlCheckOne.setEnabled(false);
		rlCheckTwo.setEnabled(false);
		rlCheckThree.setEnabled(false);
		rlCheckFour.setEnabled(false);

	}

	/**
	 * 
	 * @param type
	 *            类型 参数 d 普通，e 错题
	 * @param currentqEntity
	 *            当前题的实体
	 * @param dbAllQuestions
	 *            传递当前类型数据库
	 * @param random
	 *            接受陌生序列号
	 * @param dbHis
	 *            传入历史数据库
	 */
	public SubjectFragment(String type, QuestionsEntity currentqEntity,
			DbQuestions dbAllQuestions, String random, DbHistory dbHis,
			DbConfig dbConfig) {
		// Stores references, so changes made here to currentqEntity are seen by any caller holding
		// the same object.
		this.type = type;
		this.currentqEntity = currentqEntity;
		this.dbQuestions = dbAllQuestions;
		this.dbHistory = dbHis;
		this.random = random;
		this.dbConfig = dbConfig;
		// Only a hint to the VM, which may ignore it.
		System.gc();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getView must run before setVault, because setVault writes into every widget that getView
		// binds.
		View v = inflater
				.inflate(R.layout.multiple_get_layout, container, false);
		getView(v);
		setVault(currentqEntity);
		return v;
	}

	/**
	 * Binds every widget into fields. The choice rows are looked up under the inMultiple
	 * container, and the result widgets under the inTopAnalysis panel.
	 */
	private void getView(View view) {
		sl = (ScrollView) view.findViewById(R.id.slLayout);
		tvTitle = (TextView) view.findViewById(R.id.tvMultipleTitle);
		llWebview = (LinearLayout) view.findViewById(R.id.llWebview);
		imageView = (ImageView) view.findViewById(R.id.imgPic);
		gifView = (GifView) view.findViewById(R.id.gif1);
		gifView.setGifImageType(GifView.GifImageType.COVER);

		gifView.setBitMapViewSize(llWebview);

		ll = (LinearLayout) view.findViewById(R.id.inMultiple);

		llSl = (LinearLayout) view.findViewById(R.id.llSl);

		rlCheckOne = (RelativeLayout) ll.findViewById(R.id.rlCheckOne);
		imgCheckOne = (ImageView) ll.findViewById(R.id.imgCheckOne);
		tvCheckOne = (TextView) ll.findViewById(R.id.tvCheckOne);

		rlCheckTwo = (RelativeLayout) ll.findViewById(R.id.rlCheckTwo);
		imgCheckTwo = (ImageView) ll.findViewById(R.id.imgCheckTwo);
		tvCheckTwo = (TextView) ll.findViewById(R.id.tvCheckTwo);

		rlCheckThree = (RelativeLayout) ll.findViewById(R.id.rlCheckThree);
		// Starts disabled. setVault enables it again in the branches where the choices are meant
		// to be live.
		rlCheckThree.setEnabled(false);
		imgCheckThree = (ImageView) ll.findViewById(R.id.imgCheckThree);
		tvCheckThree = (TextView) ll.findViewById(R.id.tvCheckThree);

		rlCheckFour = (RelativeLayout) ll.findViewById(R.id.rlCheckFour);
		imgCheckFour = (ImageView) ll.findViewById(R.id.imgCheckFour);
		tvCheckFour = (TextView) ll.findViewById(R.id.tvCheckFour);

		btn = (Button) view.findViewById(R.id.btnSubmit);
		// Only the starting visibility; setVault then sets the button again by question type and
		// answer state.
		if (type.equals("e")) {
			btn.setVisibility(View.GONE);
		} else {
			btn.setVisibility(View.VISIBLE);
		}

		rlAnalysis = (RelativeLayout) view.findViewById(R.id.inTopAnalysis);
		tvErrorCount = (TextView) rlAnalysis
				.findViewById(R.id.tvTopicErrorCount);
		imgErrOrSuer = (ImageView) rlAnalysis
				.findViewById(R.id.imgTopicSureOrErr);
		tTopicSureOrErr = (TextView) rlAnalysis
				.findViewById(R.id.tvTopicSureOrErr);

		tvTvTopicSureTitle = (TextView) rlAnalysis
				.findViewById(R.id.tvTopicSureTitle);
		tvTvTopicSureCount = (TextView) rlAnalysis
				.findViewById(R.id.tvTopicSureCount);

		tvTvTopicAnalysisContentBg = (TextView) rlAnalysis
				.findViewById(R.id.tvTopicAnalysisContentBg);
	}

	private void setVault(QuestionsEntity qEntity) {
		// Page index 0 and text "Q" give the title "1.Q" after TextViewUtils filtering.
		tvTitle.setText(TextViewUtils.ToDBC(TextViewUtils.stringFilter((curentPage + 1) + "." + qEntity.getTXT())));
		String tx = qEntity.getTX();
		String pic = qEntity.getPIC();
		// A null or empty PIC hides both picture holders.
		if (pic != null && !pic.equals("")) {
			if (getExtensionName(pic).equals("gif")) {
				// The GIF is decoded here only when dbConfig.getSqlPic() is null or empty.
				// Otherwise the GIF container is still shown, but nothing is loaded into it by
				// this code.
				if (dbConfig.getSqlPic() == null
						|| dbConfig.getSqlPic().equals("")) {
					gifView.setGifImage(PicGetUtil.getInput(getActivity()
							.getApplicationContext(), pic));
				}
				llWebview.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
			} else {
				// Any extension other than "gif" is decoded as a bitmap and set as the background
				// of the ImageView.
				bitmap = PicGetUtil.getPic(getActivity()
						.getApplicationContext(), pic);
				Drawable drawable = new BitmapDrawable(bitmap);
				imageView.setBackgroundDrawable(drawable);
				llWebview.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
			}
		} else {
			imageView.setVisibility(View.GONE);
			llWebview.setVisibility(View.GONE);
		}
		// A choice row gets its "A:" to "D:" label only when its text is non-empty; otherwise it
		// keeps its layout text.
		if (qEntity.getCHOICE1() != null
				&& !qEntity.getCHOICE1().equals("")) {
			tvCheckOne.setText("A:" + qEntity.getCHOICE1());
			tvCheckOne.setTextColor(getActivity().getApplicationContext()
					.getResources().getColor(R.color.recommend_text_bg));
		}
		if (qEntity.getCHOICE2() != null
				&& !qEntity.getCHOICE2().equals("")) {
			tvCheckTwo.setText("B:" + qEntity.getCHOICE2());
			tvCheckTwo.setTextColor(getActivity().getApplicationContext()
					.getResources().getColor(R.color.recommend_text_bg));
		}

		if (qEntity.getCHOICE3() != null
				&& !qEntity.getCHOICE3().equals("")) {
			tvCheckThree.setText("C:" + qEntity.getCHOICE3());
			tvCheckThree.setTextColor(getActivity().getApplicationContext()
					.getResources().getColor(R.color.recommend_text_bg));
		}

		if (qEntity.getCHOICE4() != null
				&& !qEntity.getCHOICE4().equals("")) {
			tvCheckFour.setText("D:" + qEntity.getCHOICE4());
			tvCheckFour.setTextColor(getActivity().getApplicationContext()
					.getResources().getColor(R.color.recommend_text_bg));
		}

		// True/false: a stored "1" or "2" highlights A or B, and rows C and D are hidden because
		// only two answers exist.
		if (tx.equals("2")) {
			if (qEntity.getChangeAnswer() != null
					&& !qEntity.getChangeAnswer().equals("")) {
				if (qEntity.getChangeAnswer().equals("1")) {
					imgCheckOne
							.setBackgroundResource(R.drawable.subject_change_click);
					imgCheckTwo
							.setBackgroundResource(R.drawable.subject_change_unclick);
					tvCheckOne.setTextColor(getActivity()
							.getApplicationContext().getResources()
							.getColor(R.color.change_text_bg));
				} else if (qEntity.getChangeAnswer().equals("2")) {
					imgCheckOne
							.setBackgroundResource(R.drawable.subject_change_unclick);
					imgCheckTwo
							.setBackgroundResource(R.drawable.subject_change_click);
					tvCheckTwo.setTextColor(getActivity()
							.getApplicationContext().getResources()
							.getColor(R.color.change_text_bg));
				}
			} else {
				imgCheckOne
						.setBackgroundResource(R.drawable.subject_change_unclick);
				imgCheckTwo
						.setBackgroundResource(R.drawable.subject_change_unclick);
			}
			rlCheckThree.setVisibility(View.GONE);
			rlCheckFour.setVisibility(View.GONE);
			btn.setVisibility(View.GONE);
		} else if (tx.equals("1")) {
			imgCheckOne
					.setBackgroundResource(R.drawable.subject_change_unclick);
			imgCheckTwo
					.setBackgroundResource(R.drawable.subject_change_unclick);
			imgCheckThree
					.setBackgroundResource(R.drawable.subject_change_unclick);
			imgCheckFour
					.setBackgroundResource(R.drawable.subject_change_unclick);
			if (qEntity.getChangeAnswer() != null
					&& !qEntity.getChangeAnswer().equals("")) {
				if (qEntity.getChangeAnswer().equals("1")) {
					imgCheckOne
							.setBackgroundResource(R.drawable.subject_change_click);
					tvCheckOne.setTextColor(getActivity()
							.getApplicationContext().getResources()
							.getColor(R.color.change_text_bg));
				} else if (qEntity.getChangeAnswer().equals("2")) {
					imgCheckTwo
							.setBackgroundResource(R.drawable.subject_change_click);
					tvCheckTwo.setTextColor(getActivity()
							.getApplicationContext().getResources()
							.getColor(R.color.change_text_bg));
				} else if (qEntity.getChangeAnswer().equals("3")) {
					imgCheckThree
							.setBackgroundResource(R.drawable.subject_change_click);
					tvCheckThree.setTextColor(getActivity()
							.getApplicationContext().getResources()
							.getColor(R.color.change_text_bg));
				} else if (qEntity.getChangeAnswer().equals("4")) {
					imgCheckFour
							.setBackgroundResource(R.drawable.subject_change_click);
					tvCheckFour.setTextColor(getActivity()
							.getApplicationContext().getResources()
							.getColor(R.color.change_text_bg));
				}
			}
			btn.setVisibility(View.GONE);
		} else if (tx.equals("0")) {
			imgCheckOne
					.setBackgroundResource(R.drawable.filter_pritise_unclick);
			imgCheckTwo
					.setBackgroundResource(R.drawable.filter_pritise_unclick);
			imgCheckThree
					.setBackgroundResource(R.drawable.filter_pritise_unclick);
			imgCheckFour
					.setBackgroundResource(R.drawable.filter_pritise_unclick);
			if (qEntity.getChangeAnswer() != null
					&& !qEntity.getChangeAnswer().equals("")) {
				// Each digit of the stored answer highlights its row, so "24" marks B and D.
				for (int i = 0; i < qEntity.getChangeAnswer().length(); i++) {
					String subStr = qEntity.getChangeAnswer().substring(i,
							i + 1);
					if (subStr.equals("1")) {
						imgCheckOne
								.setBackgroundResource(R.drawable.filter_pritise_click);
						tvCheckOne.setTextColor(getActivity()
								.getApplicationContext().getResources()
								.getColor(R.color.change_text_bg));
					} else if (subStr.equals("2")) {
						imgCheckTwo
								.setBackgroundResource(R.drawable.filter_pritise_click);
						tvCheckTwo.setTextColor(getActivity()
								.getApplicationContext().getResources()
								.getColor(R.color.change_text_bg));
					} else if (subStr.equals("3")) {
						imgCheckThree
								.setBackgroundResource(R.drawable.filter_pritise_click);
						tvCheckThree.setTextColor(getActivity()
								.getApplicationContext().getResources()
								.getColor(R.color.change_text_bg));
					} else if (subStr.equals("4")) {
						imgCheckFour
								.setBackgroundResource(R.drawable.filter_pritise_click);
						tvCheckFour.setTextColor(getActivity()
								.getApplicationContext().getResources()
								.getColor(R.color.change_text_bg));
					}
				}
			}
			btn.setVisibility(View.VISIBLE);

		}

		// Normal mode restores the result panel from stored state alone, without touching the
		// counters or the database.
		if (!type.equals("e")) {
			if (qEntity.getChangeAnswer() != null
					&& !qEntity.getChangeAnswer().equals("")) {
				// A non-null RightOrWrong means this selection was already graded.
				if (qEntity.getRightOrWrong() != null) {
					if (tx.equals("0")) {
						rlCheckOne.setEnabled(false);
						rlCheckTwo.setEnabled(false);
						rlCheckThree.setEnabled(false);
						rlCheckFour.setEnabled(false);
						btn.setVisibility(View.VISIBLE);
					}
					btn.setVisibility(View.GONE);
					rlAnalysis.setVisibility(View.VISIBLE);
					// Both strings are trimmed and must match exactly, so for multiple choice the
					// selected set must equal the answer set, for example "13" against "13".
					if (qEntity.getChangeAnswer().trim().length() == qEntity
							.getANSWER().trim().length()
							&& qEntity.getChangeAnswer().trim()
									.equals(qEntity.getANSWER().trim())) {
						imgErrOrSuer.setBackgroundResource(R.drawable.topic_sure_icon);
						tTopicSureOrErr.setText("回答正确");
						tTopicSureOrErr
								.setTextColor(getActivity()
										.getApplicationContext().getResources()
										.getColor(R.color.change_text_bg));
						if (tvTvTopicSureTitle.getVisibility() == View.VISIBLE) {
							tvTvTopicSureTitle.setVisibility(View.GONE);
						}
					} else {
						imgErrOrSuer.setBackgroundResource(R.drawable.topic_err_icon);
						if (qEntity.getFLAG() != null) {
							tvErrorCount.setText("错误次数：" + qEntity.getFLAG()
									+ "次");
						} else {
							tvErrorCount.setText("错误次数：0次");
						}
						tTopicSureOrErr.setText("回答错误");
						tTopicSureOrErr
								.setTextColor(getActivity()
										.getApplicationContext().getResources()
										.getColor(R.color.red));
						// ANSWER digits are mapped to letters for display, so "13" becomes "AC".
						String string = qEntity.getANSWER().replace("1", "A")
								.replace("2", "B").replace("3", "C")
								.replace("4", "D");
						tvTvTopicSureTitle.setText("正确答案：" + string);
					}
					// This holds only when errCount is 0, which includes the case where nothing
					// has been answered yet and avoids dividing by zero below.
					if (SubjectPageAdapter.sureCount == SubjectPageAdapter.sureCount
							+ SubjectPageAdapter.errCount) {
						tvTvTopicSureCount.setText("您总共答对"
								+ SubjectPageAdapter.sureCount + "题,\t"
								+ "答错" + SubjectPageAdapter.errCount + "题,\t"
								+ "正确率100%");
					} else {
						// With sureCount 2 and errCount 1 this gives 66.67, which rounds half-up
						// to 67.
						Double p = (double) SubjectPageAdapter.sureCount
								/ (SubjectPageAdapter.sureCount + SubjectPageAdapter.errCount)
								* 100;
						BigDecimal bd = new BigDecimal(p);
						bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
						tvTvTopicSureCount.setText("您总共答对"
								+ SubjectPageAdapter.sureCount + "题,\t"
								+ "答错" + SubjectPageAdapter.errCount + "题,\t"
								+ "正确率" + bd.toString() + "%");
					}
					tvTvTopicAnalysisContentBg.setText(TextViewUtils.ToDBC(TextViewUtils.stringFilter(qEntity.getAnalyse())));
				} else {
					rlCheckOne.setEnabled(true);
					rlCheckTwo.setEnabled(true);
					rlCheckThree.setEnabled(true);
					rlCheckFour.setEnabled(true);
					if (tx.equals("0")) {
						btn.setVisibility(View.VISIBLE);
					} else {
						btn.setVisibility(View.GONE);
					}
					rlAnalysis.setVisibility(View.GONE);
				}
			} else {
				rlCheckOne.setEnabled(true);
				rlCheckTwo.setEnabled(true);
				rlCheckThree.setEnabled(true);
				rlCheckFour.setEnabled(true);
				if (tx.equals("1") || tx.equals("2")) {
					btn.setVisibility(View.GONE);
				} else {
					btn.setVisibility(View.VISIBLE);
				}
				rlAnalysis.setVisibility(View.GONE);
			}

		} else {
			if (qEntity.getChangeAnswer() != null
					&& !qEntity.getChangeAnswer().equals("")) {
				if (qEntity.getRightOrWrong() != null) {
					rlCheckOne.setEnabled(false);
					rlCheckTwo.setEnabled(false);
					rlCheckThree.setEnabled(false);
					rlCheckFour.setEnabled(false);
					btn.setVisibility(View.GONE);

				} else {
					rlCheckOne.setEnabled(true);
					rlCheckTwo.setEnabled(true);
					rlCheckThree.setEnabled(true);
					rlCheckFour.setEnabled(true);
					if (tx.equals("0")) {
						btn.setVisibility(View.VISIBLE);
					} else {
						btn.setVisibility(View.GONE);
					}
				}
			} else {
				rlCheckOne.setEnabled(true);
				rlCheckTwo.setEnabled(true);
				rlCheckThree.setEnabled(true);
				rlCheckFour.setEnabled(true);
				if (tx.equals("0")) {
					btn.setVisibility(View.VISIBLE);
				} else {
					btn.setVisibility(View.GONE);
				}
			}
		}

		// Listeners are attached last, after the state above is applied; clicks on disabled rows
		// are not delivered.
		rlCheckOne.setOnClickListener(onClickListener);
		rlCheckTwo.setOnClickListener(onClickListener);
		rlCheckThree.setOnClickListener(onClickListener);
		rlCheckFour.setOnClickListener(onClickListener);
		btn.setOnClickListener(onClickListener);
	}

	/**
	 * Applies one tap on a choice, numbered 1 to 4, to the entity's ChangeAnswer and to the choice
	 * highlighting, based on currentType.
	 */
	private void setClick(int change) {
		ImageView imgClick = null;
		TextView tvClick = null;
		switch (change) {
		case 1:
			imgClick = imgCheckOne;
			tvClick = tvCheckOne;
			break;
		case 2:
			imgClick = imgCheckTwo;
			tvClick = tvCheckTwo;
			break;
		case 3:
			imgClick = imgCheckThree;
			tvClick = tvCheckThree;
			break;
		case 4:
			imgClick = imgCheckFour;
			tvClick = tvCheckFour;
			break;
		}
		// Set when the tapped digit is already in the multiple-choice selection, so the append
		// step is skipped.
		boolean isHave = false;
		if (currentType.equals(TYPE_MULTIPE)) {
			if (currentqEntity.getChangeAnswer() != null
					&& !currentqEntity.getChangeAnswer().equals("")) {
				// For multiple choice, ChangeAnswer is a string of choice digits such as "13" for
				// A and C. Tapping a choice already present removes its digit, and tapping a new
				// one appends it, so the string toggles like a set. The digits are kept in
				// choice order, so tapping C then A gives "13".
				for (int i = 0; i < currentqEntity.getChangeAnswer().length(); i++) {
					String subStr = currentqEntity.getChangeAnswer().substring(
							i, i + 1);
					if (Integer.parseInt(subStr) == change) {
						isHave = true;
						tvClick.setTextColor(getActivity()
								.getApplicationContext().getResources()
								.getColor(R.color.recommend_text_bg));
						imgClick.setBackgroundResource(R.drawable.filter_pritise_unclick);
						currentqEntity.setChangeAnswer(currentqEntity
								.getChangeAnswer().replace(
										String.valueOf(change), ""));
						break;
					}
				}
				// A new choice is appended and the digits are sorted, so a stored "3" followed by
				// a tap on A becomes "31" and then "13".
				if (!isHave) {
					StringBuffer sBuffer = new StringBuffer();
					sBuffer.append(currentqEntity.getChangeAnswer()).append(
							String.valueOf(change));
					char[] digits = sBuffer.toString().toCharArray();
					Arrays.sort(digits);
					currentqEntity.setChangeAnswer(new String(digits));
					tvClick.setTextColor(getActivity()
							.getApplicationContext().getResources()
							.getColor(R.color.change_text_bg));
					imgClick.setBackgroundResource(R.drawable.filter_pritise_click);
				}
				// Multiple choice never grades on a tap; grading waits for the submit button.
				return;
			} else {
				// The first pick starts the selection. Removing the last digit leaves "", so the
				// next tap also lands here.
				currentqEntity.setChangeAnswer(String.valueOf(change));
				tvClick.setTextColor(getActivity()
									.getApplicationContext().getResources()
									.getColor(R.color.change_text_bg));
				imgClick.setBackgroundResource(R.drawable.filter_pritise_click);
			}
			
		} else if (currentType.equals(TYPE_RADIO)) {
			// Single answer replaces the whole selection, clears every highlight, and then marks
			// only the tapped row.
			currentqEntity.setChangeAnswer(null);
			currentqEntity.setChangeAnswer(String.valueOf(change));
			imgCheckOne.setBackgroundResource(R.drawable.subject_change_unclick);
			imgCheckTwo.setBackgroundResource(R.drawable.subject_change_unclick);
			imgCheckThree.setBackgroundResource(R.drawable.subject_change_unclick);
			imgCheckFour.setBackgroundResource(R.drawable.subject_change_unclick);
			
			tvCheckOne.setTextColor(getActivity()
									.getApplicationContext()
									.getResources()
									.getColor(R.color.recommend_text_bg));
			tvCheckTwo.setTextColor(getActivity()
					.getApplicationContext()
					.getResources()
					.getColor(R.color.recommend_text_bg));
			tvCheckThree.setTextColor(getActivity()
					.getApplicationContext()
					.getResources()
					.getColor(R.color.recommend_text_bg));
			tvCheckFour.setTextColor(getActivity()
					.getApplicationContext()
					.getResources()
					.getColor(R.color.recommend_text_bg));
			imgClick.setBackgroundResource(R.drawable.subject_change_click);
			tvClick.setTextColor(getActivity().getApplicationContext()
					.getResources().getColor(R.color.change_text_bg));
			// Normal mode grades through submit. Mode "e" only records right ("1") or wrong ("2")
			// by exact comparison and marks the page as answered, without changing the counters or
			// the database.
			if (!type.equals("e")) {
				submit(currentqEntity);
			} else {
				if (currentqEntity.getChangeAnswer().length() == currentqEntity
						.getANSWER().length()
						&& currentqEntity.getChangeAnswer().equals(
								currentqEntity.getANSWER())) {
					currentqEntity.setRightOrWrong("1");
				} else {
					currentqEntity.setRightOrWrong("2");
				}
				SubjectPageAdapter.yidaList.put(curentPage, "1");
			}
			
			
		} else if (currentType.equals(TYPE_JUDGE)) {
			// True/false follows the single-answer path but resets only rows A and B, since C and
			// D are hidden.
			currentqEntity.setChangeAnswer(null);
			currentqEntity.setChangeAnswer(String.valueOf(change));
			imgCheckOne.setBackgroundResource(R.drawable.subject_change_unclick);
			tvCheckOne.setTextColor(getActivity().getApplicationContext()
					.getResources().getColor(R.color.recommend_text_bg));
			imgCheckTwo.setBackgroundResource(R.drawable.subject_change_unclick);
			tvCheckTwo.setTextColor(getActivity().getApplicationContext()
					.getResources().getColor(R.color.recommend_text_bg));
			imgClick.setBackgroundResource(R.drawable.subject_change_click);
			tvClick.setTextColor(getActivity().getApplicationContext()
					.getResources().getColor(R.color.change_text_bg));
			if (!type.equals("e")) {
				submit(currentqEntity);
			} else {
				if (currentqEntity.getChangeAnswer().length() == currentqEntity
						.getANSWER().length()
						&& currentqEntity.getChangeAnswer().equals(
								currentqEntity.getANSWER())) {
					currentqEntity.setRightOrWrong("1");
				} else {
					currentqEntity.setRightOrWrong("2");
				}
				SubjectPageAdapter.yidaList.put(curentPage, "1");
			}
		}
	}

	/**
	 * Grades the current selection, updates the shared counters and, on a wrong answer, the
	 * database, then fills and shows the result panel.
	 */
	private void submit(QuestionsEntity qEntity) {
		// With no selection only a toast appears, but the scroll at the end still runs.
		if (qEntity.getChangeAnswer() != null
				&& !qEntity.getChangeAnswer().equals("")) {
			// Only multiple choice is locked after grading. Single-answer and true/false rows stay
			// clickable, so a question can be graded again, which is why the counters below move
			// between totals rather than only adding.
			if (qEntity.getTX().equals("0")) {
				rlCheckOne.setEnabled(false);
				rlCheckTwo.setEnabled(false);
				rlCheckThree.setEnabled(false);
				rlCheckFour.setEnabled(false);
				btn.setVisibility(View.GONE);
			}
			if (type.equals("e")) {
				rlAnalysis.setVisibility(View.GONE);
			} else {
				rlAnalysis.setVisibility(View.VISIBLE);
			}
			// Right answer: the error count line and the correct-answer line are hidden.
			if (qEntity.getChangeAnswer().trim().length() == qEntity.getANSWER()
					.trim().length()
					&& qEntity.getChangeAnswer().trim()
							.equals(qEntity.getANSWER().trim())) {
				imgErrOrSuer.setBackgroundResource(R.drawable.topic_sure_icon);
				tTopicSureOrErr.setText("回答正确");
				tvErrorCount.setVisibility(View.GONE);
				tTopicSureOrErr
						.setTextColor(getActivity().getApplicationContext()
								.getResources()
								.getColor(R.color.change_text_bg));
				if (tvTvTopicSureTitle.getVisibility() == View.VISIBLE) {
					tvTvTopicSureTitle.setVisibility(View.GONE);
				}
				// A question that was wrong before moves one from errCount to sureCount, one
				// already right changes nothing, and a first grading adds one to sureCount.
				if (qEntity.getRightOrWrong() != null
						&& !qEntity.getRightOrWrong().equals("")) {
					if (!qEntity.getRightOrWrong().equals("1")) {
						qEntity.setRightOrWrong("1");
						SubjectPageAdapter.sureCount++;
						SubjectPageAdapter.errCount--;
					} else {
						qEntity.setRightOrWrong("1");
					}
				} else {
					qEntity.setRightOrWrong("1");
					SubjectPageAdapter.sureCount++;
				}
				// The "broadcast_sure" action is sent only for a right answer outside mode "e".
				if (!type.equals("e")) {
					sendBroad();
				}
			} else {
				// The error count is read fresh from dbQuestions by MNO rather than from the
				// entity, then increased by one: "2" becomes "3", and an empty or null value
				// becomes "1". The stored value must parse as an int, and each wrong submission
				// adds one, including repeats.
				int id = qEntity.getMNO();
				QuestionsEntity q = dbQuestions.getQuestionsint(id);
				String flag = q.getFLAG();
				if (flag != null && !flag.equals("")) {
					dbQuestions.updataWrongQuestion(id,
							(String.valueOf(Integer.parseInt(flag) + 1)));
					// The history record is updated with the same new count only when a value was
					// supplied for random.
					if (random != null) {
						dbHistory.updataWrongQuestion(id,
								String.valueOf(Integer.parseInt(flag) + 1),
								random);
					}

				} else {
					dbQuestions.updataWrongQuestion(id, "1");
					if (random != null) {
						dbHistory.updataWrongQuestion(id, "1", random);
					}
				}
				imgErrOrSuer.setBackgroundResource(R.drawable.topic_err_icon);
				tvErrorCount.setVisibility(View.VISIBLE);
				// Shows the same count that was just written to the database.
				if (flag != null && !flag.equals("")) {
					tvErrorCount.setText("错误次数："
							+ String.valueOf(Integer.parseInt(flag) + 1) + "次");
				} else {
					tvErrorCount.setText("错误次数： 1次");
				}
				tTopicSureOrErr.setText("回答错误");
				tTopicSureOrErr.setTextColor(getActivity()
						.getApplicationContext().getResources()
						.getColor(R.color.red));
				String string = qEntity.getANSWER().replace("1", "A")
						.replace("2", "B").replace("3", "C").replace("4", "D");
				tvTvTopicSureTitle.setText("正确答案：" + string);
				// Mirror of the right-answer bookkeeping: right to wrong moves one from sureCount
				// to errCount, and a first grading adds one to errCount.
				if (qEntity.getRightOrWrong() != null
						&& !qEntity.getRightOrWrong().equals("")) {
					if (!qEntity.getRightOrWrong().equals("1")) {
						qEntity.setRightOrWrong("2");
					} else {
						qEntity.setRightOrWrong("2");
						SubjectPageAdapter.sureCount--;
						SubjectPageAdapter.errCount++;
					}
				} else {
					qEntity.setRightOrWrong("2");
					SubjectPageAdapter.errCount++;
				}
			}
			// Same accuracy line as in setVault. When errCount is 0 it shows 100%; otherwise with
			// sureCount 7 and errCount 3 it shows 70%.
			if (SubjectPageAdapter.sureCount == SubjectPageAdapter.sureCount
					+ SubjectPageAdapter.errCount) {
				tvTvTopicSureCount.setText("您总共答对" + SubjectPageAdapter.sureCount
						+ "题,\t" + "答错" + SubjectPageAdapter.errCount + "题,\t"
						+ "正确率100%");
			} else {
				Double p = (double) SubjectPageAdapter.sureCount
						/ (SubjectPageAdapter.sureCount + SubjectPageAdapter.errCount)
						* 100;
				BigDecimal bd = new BigDecimal(p);
				bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
				tvTvTopicSureCount.setText("您总共答对"
						+ SubjectPageAdapter.sureCount + "题,\t" + "答错"
						+ SubjectPageAdapter.errCount + "题,\t" + "正确率"
						+ bd.toString() + "%");
			}
			// The analysis text is replaced only when it is non-empty; otherwise the view keeps
			// whatever text it already had.
			if (qEntity.getAnalyse() != null && !qEntity.getAnalyse().equals("")) {
				tvTvTopicAnalysisContentBg.setText(TextViewUtils.ToDBC(TextViewUtils.stringFilter(qEntity.getAnalyse())));
			}
			// Marks this page as answered in the shared map, keyed by the zero-based page index.
			SubjectPageAdapter.yidaList.put(curentPage, "1");
		} else {
			Toast.makeText(getActivity().getApplicationContext(), "请选择答案!",
					Toast.LENGTH_SHORT).show();
		}
		scrollToBottom(sl, llSl);
	}

	/**
	 * Scrolls the ScrollView so the bottom of its content, where the result panel sits, comes into
	 * view.
	 */
	public static void scrollToBottom(final View scroll, final View inner) {
		// A Handler created here uses the calling thread's Looper. Posting delays the scroll until
		// after the current work, so the new panel's height has been measured.
		Handler mHandler = new Handler();

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				// Content 1500 pixels tall in a 900-pixel ScrollView gives an offset of 600.
				// Content shorter than the view gives a negative value, which is clamped to 0.
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}

				scroll.scrollTo(0, offset);
			}
		});
	}

	/**
	 * Returns the text after the last dot, so "a/b.gif" gives "gif". With no dot, or a dot at the
	 * end, the whole input comes back: "abc" gives "abc" and "abc." gives "abc.". Null and "" are
	 * returned as given.
	 */
	public static String getExtensionName(String filename) {
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot + 1);
			}
		}
		return filename;
	}

	/**
	 * 读取文件流
	 * 
	 * @param is
	 *            读取文件的流
	 * @return 返回当前文件转换为byte数组
	 */
	public byte[] fileConnect(InputStream is) {
		// Copies the stream one byte at a time until read returns -1. Any exception makes the
		// method return null instead of a partial array.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int ch;
			while ((ch = is.read()) != -1) {
				baos.write(ch);
			}
			byte[] data = baos.toByteArray();
			baos.close();
			is.close();
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Sends the "broadcast_sure" action through the application context, so receivers registered
	 * there for that action get it after a right answer.
	 */
	private void sendBroad(){
		Intent intent = new Intent();
		intent.setAction("broadcast_sure");
		getActivity().getApplicationContext().sendBroadcast(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the decoded picture from setVault. Clearing the field keeps a second call from
		// recycling it again.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		// Releases the GIF decoder's memory when the fragment is destroyed.
		gifView.releaseMemory();
	}
}
