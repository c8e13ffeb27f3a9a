/*
 * A Robolectric run that launches StartActivity and follows the first activity it starts, if any.
 * It then prints the visible text of the resulting screen and of any dialog that is showing. It
 * asserts nothing; its output is the text dump.
 */
package com.elmetra.jiakao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.elmetra.jiakao.activity.StartActivity;

/** Starts the app as a user would and prints the screen: mvn -B -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Activity a = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Runs every queued main-looper task, delayed ones included, so navigation that
		// StartActivity posts has happened before the next started activity is read.
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		Intent next = shadowOf(a).getNextStartedActivity();
		if (next != null)
			a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		// The sleep gives background threads time to finish, and idle then runs whatever they
		// posted to the main looper.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + a.getClass().getSimpleName());
		print(a.getWindow().getDecorView());
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			System.out.println("== dialog");
			print(d.getWindow().getDecorView());
		}
	}

	private void print(View v) {
		// An invisible or gone view is skipped along with its whole subtree.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// The hint is printed when the text is empty, so an empty input field still shows
			// something.
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.length() > 0)
				System.out.println(s);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
