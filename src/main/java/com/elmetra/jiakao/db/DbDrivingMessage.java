/*
 * Writes the chosen vehicle type and subject, and the school and coach details, into a
 * SharedPreferences file whose name comes from a string resource. Each method opens its own editor
 * and commits, so the two groups of keys are saved separately and neither clears the other.
 */
package com.elmetra.jiakao.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.elmetra.jiakao.R;

/** 保存驾校信息和所选车型科目 */
public class DbDrivingMessage {

	private static SharedPreferences.Editor editor(Context context) {
		return context.getSharedPreferences(context.getString(R.string.driving_message_sp), Context.MODE_PRIVATE).edit();
	}

	public static void keepSubject(Context context, String cx, int km) {
		editor(context).putString("driving_cx", cx).putInt("driving_subject", km).commit();
	}

	public static void keepDrivingMessage(Context context, String school, String coach, String coachPhone, String province, String city) {
		editor(context).putString("driving_school", school).putString("driving_coach", coach).putString("driving_coachPhone", coachPhone)
				.putString("province", province).putString("city", city).commit();
	}
}
