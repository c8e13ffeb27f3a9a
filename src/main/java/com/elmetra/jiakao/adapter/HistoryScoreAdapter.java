/*
 * Lists a user's past exam attempts, each with a descending attempt number, a score, a date and
 * two buttons. Both buttons carry the row position as their tag and share one click listener set
 * from outside, which must tell the buttons apart and read the tag to find the attempt. A missing
 * score is shown as 0.
 */
package com.elmetra.jiakao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.entity.QuestionsEntity;

import java.util.List;

public class HistoryScoreAdapter extends BaseAdapter {

	private Context context;
	private List<QuestionsEntity> quesEntities;
	/**
	 * Shared by the view and error buttons of every row; set it before the rows are drawn, or
	 * bound rows keep a null listener until they are bound again.
	 */
	private View.OnClickListener onClickListener;

	public HistoryScoreAdapter(Context context,
			List<QuestionsEntity> quesEntities) {
		this.quesEntities = quesEntities;
		this.context = context;
	}

	/**
	 * 更新数据
	 * 
	 * @param quesEntities
	 */
	public void updata(List<QuestionsEntity> quesEntities) {
		this.quesEntities = quesEntities;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return quesEntities == null ? 0 : quesEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return quesEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Numbers attempts counting down: with 5 entries, positions 0 to 4 are labelled 5 to 1.
		int count = quesEntities.size();
		if (position != 0) {
			count -= position;
		}
		QuestionsEntity questionsEntity = (QuestionsEntity) getItem(position);

		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.history_score_item, null);
			vHolder.tvScore = (TextView) convertView
					.findViewById(R.id.tvHistoryExamTitle);
			vHolder.tvTime = (TextView) convertView
					.findViewById(R.id.tvHistoryExamTime);
			vHolder.btnLook = (Button) convertView
					.findViewById(R.id.imgHistoryExamLook);
			vHolder.btnErr = (Button) convertView
					.findViewById(R.id.imgHistoryExamErr);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		String score = questionsEntity.getScore();
		String time = questionsEntity.getDate();

		// An empty or null score shows as 0 points rather than a blank.
		if (score != null && !score.equals("")) {
			vHolder.tvScore.setText("第" + count + "次考试\t(\t" + score + "分\t)");

		} else {
			vHolder.tvScore.setText("第" + count + "次考试\t(\t" + "0" + "分\t)");
		}

		// An empty date leaves the text view unchanged.
		if (time != null && !time.equals("")) {
			vHolder.tvTime.setText(time.trim());
		}

		// The position tag is how the shared listener finds which attempt's row was clicked.
		vHolder.btnLook.setTag(position);
		vHolder.btnErr.setTag(position);
		vHolder.btnLook.setOnClickListener(onClickListener);
		vHolder.btnErr.setOnClickListener(onClickListener);

		return convertView;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tvScore;
		TextView tvTime;
		Button btnLook, btnErr;
	}

}
