/*
 * Drives the school and subject screens under Robolectric against a local AppServer, whose address
 * each test passes to the app through the jiakao.server property. setUp seeds a saved school and
 * subject, then builds MainActivity. Each test walks from home through DrivingMessageActivity to
 * DrivingSchoolActivity, DrivingSchoolAddActivity or SubjectChangeActivity, using the static
 * helpers imported from StartSetupTest. Activities are built one at a time, so started intents are
 * taken with next() and results are handed back with receiveResult. Background work is awaited
 * with waitFor, and the checked outputs are the home title, the database and the files the server
 * writes.
 */
package com.elmetra.jiakao.activity;

import static com.elmetra.jiakao.activity.StartSetupTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.db.DbDrivingMessage;
import com.elmetra.jiakao.db.DbSchool;
import com.elmetra.jiakao.entity.SubjectEntiy;
import com.elmetra.jiakao.weight.FilterLoaingDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** School details, school picker, adding a school, licence/subject change. */
@RunWith(RobolectricTestRunner.class)
public class SchoolSettingsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private ActivityController<MainActivity> home;
	private DrivingMessageActivity dm;
	private Intent pickIntent;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port. The server keeps its files in the per-test
		// temporary folder, where the tests later look for details.txt and schools.txt.
		server = AppServer.start(0, tmp.getRoot());
		System.setProperty("jiakao.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		// Clearing this static list makes each test load the provinces again, so a list left by an
		// earlier test in the same run does not skip the load that openPicker observes.
		DrivingMessageActivity.lProvinces = null;
		// Seeds 广州东方驾校 in 广东/广州 with licence C1 and subject 4, so home starts with the title
		// 广州东方驾校+科目4+车型C1.
		DbDrivingMessage.keepDrivingMessage(app, "广州东方驾校", "张教练", "13800138000", "广东", "广州");
		DbDrivingMessage.keepSubject(app, "C1", 4);
		home = Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void tearDown() {
		// A stop delay of 0 closes the server at once. Clearing the property keeps its address out
		// of other test classes.
		server.stop(0);
		System.clearProperty("jiakao.server");
	}

	/**
	 * Runs queued main-thread work first, so an intent started by the click just made is queued,
	 * then takes it off the queue. Gives null when nothing was started.
	 */
	private Intent next() {
		idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls every 50 ms for up to 10 seconds and idles the main looper each round, so results
	 * posted back from background threads get handled. The assert fails the test on timeout.
	 */
	private static void waitFor(BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(50)) {
			assertTrue(System.currentTimeMillis() < end);
			idle();
		}
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private String homeTitle() {
		// Pausing and resuming makes home show the title saved since it was built; the checks
		// after a save depend on this.
		home.pause().resume();
		return title(home.get());
	}

	/** 驾校信息 -> 切换: loads the schools once, then the picker opens. */
	private DrivingSchoolActivity openPicker() throws Exception {
		click(home.get(), R.id.btnDriving);
		dm = open(DrivingMessageActivity.class, next());
		click(dm, R.id.btnDrivingChange);
		// Peek, unlike next(), leaves the intent queued so it can be taken below. Plain idling is
		// not enough here, because the school list arrives from the server asynchronously.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The load shows a FilterLoaingDialog, and that dialog must already be dismissed when the
		// picker starts.
		assertTrue(ShadowDialog.getLatestDialog() instanceof FilterLoaingDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Kept so that choose can pass it to receiveResult as the request the picker answers.
		pickIntent = next();
		return open(DrivingSchoolActivity.class, pickIntent);
	}

	/** Clicks the school's row in the picker's open city and hands the result back. */
	private void choose(DrivingSchoolActivity ds, String school) {
		ExpandableListView elv = ds.findViewById(R.id.elvSchool);
		ExpandableListAdapter ad = elv.getExpandableListAdapter();
		// Only group 0 is searched, so the school must sit in the picker's first group. If the
		// name is not found the picker stays open and the assert below fails.
		for (int k = 0; k < ad.getChildrenCount(0); k++)
			if (school.equals(ad.getChild(0, k)))
				ad.getChildView(0, k, false, null, elv).performClick();
		assertTrue(ds.isFinishing());
		// Robolectric does not route the picker's result to dm by itself, so it is delivered by
		// hand with the code and data the picker set.
		shadowOf(dm).receiveResult(pickIntent, shadowOf(ds).getResultCode(), shadowOf(ds).getResultIntent());
		idle();
		assertEquals(school, text(dm, R.id.edDrivingFor));
	}

	private static void pickCity(DrivingSchoolAddActivity add, int province, int city) {
		click(add, R.id.btnSchoolCity);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ExpandableListView elv = (ExpandableListView) shadowOf(d).getView();
		// Expanding first gives the child a flat list position, which it lacks while its group is
		// collapsed. For (1, 1) the dialog yields 广东->深圳.
		elv.expandGroup(province);
		elv.performItemClick(null, elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(province, city)), 0);
		assertFalse(d.isShowing());
	}

	@Test
	public void schoolIsPickedSavedPostedAndShownAtHome() throws Exception {
		DrivingSchoolActivity ds = openPicker();
		assertEquals("广州东方驾校", text(dm, R.id.edDrivingFor));
		assertEquals("张教练", text(dm, R.id.edDrivingCoach));
		assertEquals("13800138000", text(dm, R.id.edDrivingCoachph));
		ListView lv = ds.findViewById(R.id.lvSchool);
		// Both picks go to the same list. Row 0 then row 1 end at 北京 and 海淀, as the posted details
		// line shows.
		pick(lv, 0);
		pick(lv, 1);
		choose(ds, "北京金港驾校");
		click(dm, R.id.btnDrivingSend);
		assertTrue(dm.isFinishing());
		// Sending returns to the existing home screen without starting a new activity.
		assertNull(next());
		assertEquals("北京金港驾校+科目4+车型C1", homeTitle());
		File details = new File(tmp.getRoot(), "details.txt");
		// The post to the server completes asynchronously, so the file is awaited. Its line holds
		// province, city, school, coach and phone, in that order.
		waitFor(details::isFile);
		assertEquals("北京,海淀,北京金港驾校,张教练,13800138000", Files.readString(details.toPath()).trim());
	}

	@Test
	public void addedSchoolIsKeptAndCanBePickedAtOnce() throws Exception {
		DrivingSchoolActivity ds = openPicker();
		ListView lv = ds.findViewById(R.id.lvSchool);
		pick(lv, 1);
		pick(lv, 1);
		click(ds, R.id.btnSchoolAddOpen);
		Intent addIntent = next();
		DrivingSchoolAddActivity add = open(DrivingSchoolAddActivity.class, addIntent);
		pickCity(add, 1, 1);
		assertEquals("广东->深圳", text(add, R.id.tvSchoolCity));
		((EditText) add.findViewById(R.id.edDrivingAdd)).setText("深圳新星驾校");
		click(add, R.id.btnSchoolAdd);
		waitFor(() -> "添加驾校成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// A second add of the same name gives the failure toast, and the database still holds one
		// row for it.
		click(add, R.id.btnSchoolAdd);
		waitFor(() -> "添加驾校失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, new DbSchool(app).getSchoolBySchool("深圳新星驾校").size());
		// A RESULT_OK from the add screen is what lets the picker offer the new school in choose.
		shadowOf(ds).receiveResult(addIntent, Activity.RESULT_OK, null);
		choose(ds, "深圳新星驾校");
		click(dm, R.id.btnDrivingSend);
		assertEquals("深圳新星驾校+科目4+车型C1", homeTitle());
	}

	@Test
	public void addingRefusesNoCityNoNameAndNoNetwork() throws Exception {
		// The checks run in this order: city first, then a blank or space-only name, then the
		// network. None of the refusals posts to the server or stores the school.
		click(openPicker(), R.id.btnSchoolAddOpen);
		DrivingSchoolAddActivity add = open(DrivingSchoolAddActivity.class, next());
		EditText name = add.findViewById(R.id.edDrivingAdd);
		name.setText("深圳新星驾校");
		click(add, R.id.btnSchoolAdd);
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		pickCity(add, 1, 1);
		name.setText(" ");
		click(add, R.id.btnSchoolAdd);
		assertEquals("请输入驾校名称", ShadowToast.getTextOfLatestToast());
		name.setText("深圳新星驾校");
		// A null active network makes the add screen treat the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(add, R.id.btnSchoolAdd);
		assertEquals(app.getString(R.string.unNetMain), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(tmp.getRoot(), "schools.txt").exists());
		assertTrue(new DbSchool(app).getSchoolBySchool("深圳新星驾校").isEmpty());
	}

	@Test
	public void subjectChangeMarksTheSavedPairAndSavesThePick() {
		click(home.get(), R.id.btnSubject);
		SubjectChangeActivity sc = open(SubjectChangeActivity.class, next());
		ListView lv = sc.findViewById(R.id.lvSubject);
		// Only row 1 is marked, matching the saved pair C1 and subject 4. Picking row 2 switches
		// to subject 1 with A1.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			assertEquals(i == 1, ((SubjectEntiy) lv.getAdapter().getItem(i)).isClick());
		pick(lv, 2);
		assertTrue(sc.isFinishing());
		assertNull(next());
		assertEquals("广州东方驾校+科目1+车型A1", homeTitle());
	}
}
