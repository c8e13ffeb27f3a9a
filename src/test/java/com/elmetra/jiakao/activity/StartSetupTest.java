/*
 * Covers the first start with no saved data, the checks on the school form, a later start with
 * saved data, and back handling. The static helpers open, fill, title and pick are shared with
 * SchoolSettingsTest by static import. Because open checks an intent's target before building the
 * activity, a flow that goes to the wrong screen fails at that step.
 */
package com.elmetra.jiakao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.db.DbDrivingMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, first-run setup and its checks. */
@RunWith(RobolectricTestRunner.class)
public class StartSetupTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private AlertDialog last;

	private Intent next() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		// Checking the component first makes a wrong destination fail with both class names,
		// rather than with a lookup error later. setup() takes the activity through to resumed and
		// visible.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static void fill(Activity a, String school, String coach, String phone) {
		((EditText) a.findViewById(R.id.edDrivingFor)).setText(school);
		((EditText) a.findViewById(R.id.edDrivingCoach)).setText(coach);
		((EditText) a.findViewById(R.id.edDrivingCoachph)).setText(phone);
	}

	static String title(Activity main) {
		return ((TextView) main.findViewById(R.id.tvMainTitle)).getText().toString();
	}

	static void pick(ListView lv, int row) {
		// The clicked view is a fresh row view from the adapter, and position and id are both the
		// row index. Idling afterwards lets any started activity or posted work run.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private SharedPreferences prefs() {
		// Mode 0 is private mode. The file name comes from the string resource under which the
		// school data is saved.
		return app.getSharedPreferences(app.getString(R.string.driving_message_sp), 0);
	}

	@Test
	public void firstRunSetupLeadsHomeWithTheChosenTitle() {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// With nothing saved, the start screen finishes and opens the school form without extras.
		assertTrue(start.isFinishing());
		Intent i = next();
		assertNull(i.getExtras());
		DrivingMessageActivity dm = open(DrivingMessageActivity.class, i);
		fill(dm, "广州东方驾校", "张教练", "13800138000");
		dm.findViewById(R.id.btnDrivingSend).performClick();
		SubjectChangeActivity sc = open(SubjectChangeActivity.class, next());
		pick((ListView) sc.findViewById(R.id.lvSubject), 2);
		Intent home = next();
		assertTrue(dm.isFinishing());
		assertTrue(sc.isFinishing());
		assertEquals("广州东方驾校+科目1+车型A1", title(open(MainActivity.class, home)));
		// Province and city are stored, although the form only took school, coach and phone.
		assertEquals("广东", prefs().getString("province", null));
		assertEquals("广州", prefs().getString("city", null));
	}

	@Test
	public void isLegalRefusesEachBadFieldWithItsToast() {
		DrivingMessageActivity dm = Robolectric.buildActivity(DrivingMessageActivity.class).setup().get();
		// Each row breaks one field. The phone rows cover a trailing space, ten digits and a
		// letter, and the last row gives a school that does not exist.
		String[][] cases = { { "", "张教练", "13800138000", "驾校不能为空" },
				{ "广州东方驾校", "", "13800138000", "教练姓名不能为空" },
				{ "广州东方驾校", "张教练", "", "教练手机不能为空" },
				{ "广州东方驾校", "张教练", "13800138000 ", "手机号码格式不对" },
				{ "广州东方驾校", "张教练", "1380013800", "手机号码格式不对" },
				{ "广州东方驾校", "张教练", "1380013800a", "手机号码格式不对" },
				{ "火星驾校", "张教练", "13800138000", "没有该驾校" } };
		for (String[] c : cases) {
			// Resetting makes the latest toast belong to this click alone. The phone value labels
			// any failing case.
			ShadowToast.reset();
			fill(dm, c[0], c[1], c[2]);
			dm.findViewById(R.id.btnDrivingSend).performClick();
			assertEquals(c[2], c[3], ShadowToast.getTextOfLatestToast());
		}
		// No case may start an activity, finish the form or save a school.
		assertNull(next());
		assertFalse(dm.isFinishing());
		assertFalse(prefs().contains("driving_school"));
	}

	private void asksToExit() {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Requiring a different dialog each time shows that each back press raised its own prompt.
		// Dismissing instead of confirming keeps both activities open.
		assertNotSame(last, d);
		last = d;
		assertTrue(d.isShowing());
		assertEquals("您确定要退出应用程序吗?", shadowOf(d).getMessage().toString());
		d.dismiss();
	}

	@Test
	public void laterStartOpensHomeAndBackAsksBeforeExiting() {
		DbDrivingMessage.keepDrivingMessage(app, "北京金港驾校", "李教练", "13900139000", "北京", "海淀");
		DbDrivingMessage.keepSubject(app, "C1", 4);
		// With saved data the start screen skips the form and opens home directly.
		Robolectric.buildActivity(StartActivity.class).setup();
		MainActivity main = open(MainActivity.class, next());
		assertEquals("北京金港驾校+科目4+车型C1", title(main));
		main.onBackPressed();
		asksToExit();
		DrivingMessageActivity dm = Robolectric.buildActivity(DrivingMessageActivity.class).setup().get();
		dm.onBackPressed();
		asksToExit();
		dm.findViewById(R.id.btnModelBack).performClick();
		asksToExit();
		assertFalse(main.isFinishing() || dm.isFinishing());
	}
}
