/*
 * Binds questions ranked by how often they were answered wrongly to list rows, one row per
 * question. Each row shows a numbered title with a wrong-count suffix, up to four lettered choices
 * and the answer. Rows are recycled through a ViewHolder stored as the view's tag. Choices C and D
 * are hidden when blank, so two-choice questions show only A and B.
 */
package com.elmetra.jiakao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.entity.QuestionsEntity;
import com.elmetra.jiakao.utils.TextViewUtils;

import java.util.List;

/**
 * Description: 错题率排行适配器
 */
public class ErrorRateAdapter extends BaseAdapter {

	/**
	 * Used only to inflate the row layout and as the context passed to the text helper.
	 */
	private Context context;
	private List<QuestionsEntity> questionsEntities;

	public ErrorRateAdapter(Context context,
			List<QuestionsEntity> questionsEntities) {
		this.context = context;
		this.questionsEntities = questionsEntities;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return questionsEntities == null ? 0 : questionsEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return questionsEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Throws if position is outside the list, since getItem reads the list directly.
		QuestionsEntity questionsEntity = (QuestionsEntity) getItem(position);

		ViewHolder vHolder;
		// Inflate and look up the six text views only once per recycled row; later binds reuse
		// them through the tag.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.error_rate_item, null);
			vHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvErrorRate);
			vHolder.tvOne = (TextView) convertView
					.findViewById(R.id.tvErrRateOne);
			vHolder.tvTwo = (TextView) convertView
					.findViewById(R.id.tvErrRateTwo);
			vHolder.tvThree = (TextView) convertView
					.findViewById(R.id.tvErrRateThree);
			vHolder.tvFour = (TextView) convertView
					.findViewById(R.id.tvErrRateFour);
			vHolder.tvAnswer = (TextView) convertView
					.findViewById(R.id.tvErrRateAnswer);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		int count = 0;
		// FLAG holds the wrong-answer count as text; a null FLAG shows as 0, and non-numeric text
		// makes Integer.valueOf throw NumberFormatException.
		if (questionsEntity.getFLAG() != null) {
			count = Integer.valueOf(questionsEntity.getFLAG());
		}
		// err is the suffix appended to the title below; its length marks the styled tail.
		String err = "\t(错" + count + "次)";
		if (questionsEntity.getTXT() != null
				&& !questionsEntity.getTXT().equals("")) {
			// The third argument is where err begins, counting the "N." prefix and the question
			// text. For position 0 and the text "abc", it is 1 + 1 + 3 = 5.
			vHolder.tvTitle.setText(TextViewUtils.ToDBCErrRate(context,
					TextViewUtils.stringFilter((position + 1) + "."
							+ questionsEntity.getTXT() + err),
					String.valueOf(position + 1).length() + 1
							+ questionsEntity.getTXT().length(), err.length()));
		}
		if (questionsEntity.getCHOICE1() != null
				&& !questionsEntity.getCHOICE1().equals("")) {
			vHolder.tvOne.setText(TextViewUtils.ToDBC(TextViewUtils
					.stringFilter("A:" + questionsEntity.getCHOICE1())));
		}
		if (questionsEntity.getCHOICE2() != null
				&& !questionsEntity.getCHOICE2().equals("")) {
			vHolder.tvTwo.setText(TextViewUtils.ToDBC(TextViewUtils
					.stringFilter("B:" + questionsEntity.getCHOICE2())));
		}

		// Unlike A and B, C and D are trimmed first, so a choice of only spaces hides the row.
		if (questionsEntity.getCHOICE3() != null
				&& !questionsEntity.getCHOICE3().trim().equals("")) {
			vHolder.tvThree.setVisibility(View.VISIBLE);
			vHolder.tvThree.setText(TextViewUtils.ToDBC(TextViewUtils
					.stringFilter("C:" + questionsEntity.getCHOICE3())));
		} else {
			vHolder.tvThree.setVisibility(View.GONE);
		}

		if (questionsEntity.getCHOICE4() != null
				&& !questionsEntity.getCHOICE4().trim().equals("")) {
			vHolder.tvFour.setVisibility(View.VISIBLE);
			vHolder.tvFour.setText(TextViewUtils.ToDBC(TextViewUtils
					.stringFilter("D:" + questionsEntity.getCHOICE4())));
		} else {
			vHolder.tvFour.setVisibility(View.GONE);
		}

		if (questionsEntity.getANSWER() != null
				&& !questionsEntity.getANSWER().equals("")) {
			// Stored answers use digits 1 to 4 for the choices; for example "13" becomes "AC" for
			// a multiple-answer question.
			String answer = questionsEntity.getANSWER()
					.replace("1", "A")
					.replace("2", "B")
					.replace("3", "C")
					.replace("4", "D");
			vHolder.tvAnswer.setText("答案:" + answer);
		}

		return convertView;
	}

	/**
	 * Caches the row's text views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		TextView tvTitle;
		TextView tvOne, tvTwo, tvThree, tvFour;
		TextView tvAnswer;
	}

}
