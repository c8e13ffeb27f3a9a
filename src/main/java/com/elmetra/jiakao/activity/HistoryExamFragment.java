/*
 * Renders one reviewed exam question as read-only text: a numbered title, an optional GIF or still
 * image, the non-empty choices, the user's answer, the correct answer and the analysis. Answer
 * digits become letters through letters, and onDestroy frees the bitmap and GIF memory the page
 * holds.
 */
package com.elmetra.jiakao.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.elmetra.jiakao.R;
import com.elmetra.jiakao.db.DbConfig;
import com.elmetra.jiakao.entity.QuestionsEntity;
import com.elmetra.jiakao.utils.PicGetUtil;
import com.elmetra.jiakao.utils.TextViewUtils;

/**
 * 历史考试的一题：题目、图片、选项、你的答案、正确答案和解析
 */
public class HistoryExamFragment extends Fragment {
	/**
	 * Set only by newInstance rather than from a Bundle, so they exist only on the instance
	 * created there.
	 */
	private QuestionsEntity qEntity;
	private DbConfig dbConfig;
	private int curentPage;
	private Bitmap bitmap;
	private GifView gifView;

	public static HistoryExamFragment newInstance(QuestionsEntity qEntity, DbConfig dbConfig) {
		HistoryExamFragment f = new HistoryExamFragment();
		f.qEntity = qEntity;
		f.dbConfig = dbConfig;
		return f;
	}

	/**
	 * Page index from the adapter, shown 1-based in the title.
	 */
	public void setCurentPage(int curentPage) {
		this.curentPage = curentPage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.history_exam_item, container, false);
		((TextView) v.findViewById(R.id.tvHistoryTitle)).setText(TextViewUtils.ToDBC(TextViewUtils
				.stringFilter((curentPage + 1) + "." + qEntity.getTXT())));
		String pic = qEntity.getPIC();
		View llGif = v.findViewById(R.id.llHistoryGif);
		gifView = (GifView) v.findViewById(R.id.gifHistory);
		if (pic != null && !pic.equals("")) {
			// The file extension decides between the GIF view and a plain ImageView.
			if (SubjectFragment.getExtensionName(pic).equals("gif")) {
				gifView.setGifImageType(GifView.GifImageType.COVER);
				gifView.setBitMapViewSize(llGif);
				// 与做题页相同：配置了图片更新包时不从assets读GIF
				if (dbConfig.getSqlPic() == null || dbConfig.getSqlPic().equals("")) {
					gifView.setGifImage(PicGetUtil.getInput(getActivity().getApplicationContext(), pic));
				}
				llGif.setVisibility(View.VISIBLE);
			} else {
				bitmap = PicGetUtil.getPic(getActivity().getApplicationContext(), pic);
				ImageView imageView = (ImageView) v.findViewById(R.id.imgHistoryPic);
				imageView.setImageBitmap(bitmap);
				imageView.setVisibility(View.VISIBLE);
			}
		}
		String[] choices = { qEntity.getCHOICE1(), qEntity.getCHOICE2(), qEntity.getCHOICE3(), qEntity.getCHOICE4() };
		int[] ids = { R.id.tvHistoryA, R.id.tvHistoryB, R.id.tvHistoryC, R.id.tvHistoryD };
		// Null or empty choices are hidden, so a question with fewer than four choices shows fewer
		// rows; each shown row gets the letter 'A' + i, e.g. i = 2 gives "C:".
		for (int i = 0; i < 4; i++) {
			TextView tv = (TextView) v.findViewById(ids[i]);
			if (choices[i] == null || choices[i].equals("")) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setText((char) ('A' + i) + ":" + choices[i]);
			}
		}
		// A null or empty chosen answer is shown as not answered.
		String answer = qEntity.getChangeAnswer();
		((TextView) v.findViewById(R.id.tvHistoryYour)).setText("你的答案："
				+ (answer == null || answer.equals("") ? "未作答" : letters(answer)));
		((TextView) v.findViewById(R.id.tvHistoryAnswer)).setText("正确答案：" + letters(qEntity.getANSWER()));
		if (qEntity.getAnalyse() != null && !qEntity.getAnalyse().equals("")) {
			((TextView) v.findViewById(R.id.tvHistoryAnalyse)).setText(TextViewUtils.ToDBC(TextViewUtils
					.stringFilter(qEntity.getAnalyse())));
		}
		return v;
	}

	/**
	 * Replaces each digit 1 to 4 with A to D, e.g. "24" becomes "BD"; other characters are left as
	 * they are.
	 */
	private static String letters(String answer) {
		return answer.replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a still image creates a bitmap, so it stays null for GIF questions and questions
		// without a picture.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		gifView.releaseMemory();
	}
}
