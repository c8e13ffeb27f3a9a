/*
 * Tests the update, feedback, about and recommend screens reached from MainActivity against a
 * local HTTP server. setUp copies stubs/server/data into a temp directory, starts server.AppServer
 * on a free port serving that directory and publishes its address in the jiakao.server system
 * property before building MainActivity. tearDown stops the server. Network work runs on real
 * background threads, so waitFor polls a condition while idling the main looper.
 */
package com.elmetra.jiakao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.db.DbConfig;
import com.elmetra.jiakao.db.DbDrivingMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The update, feedback, about and recommend screens from the main screen, against the stand-in server */
@RunWith(RobolectricTestRunner.class)
public class MainButtonsTest {
	private HttpServer srv;
	private File dir;
	private Activity main;

	@Before
	public void setUp() throws Exception {
		dir = Files.createTempDirectory("srv").toFile();
		// A copy is used so that a test can rewrite a served file, as the app-update test does
		// with sysver.json.
		for (File f : new File("stubs/server/data").listFiles()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		// Port 0 lets the system choose a free port, which is read back from getAddress.
		srv = server.AppServer.start(0, dir);
		System.setProperty("jiakao.server", "http://127.0.0.1:" + srv.getAddress().getPort() + "/");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		srv.stop(0);
	}

	private Activity open(Activity from, int id) {
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			// Launches whatever activity the click started, by the class name in its intent.
			return (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls every 50 ms for up to 10 seconds, idling the main looper each time so results
		// posted from background threads are delivered. It fails with "timed out".
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(50)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static boolean toast(Object text) {
		// Returns false while no toast has been shown, because the latest toast text is then null.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private AlertDialog offered(Activity a, int button) throws InterruptedException {
		// Reset first so that a dialog from an earlier call is not taken for this one. The result
		// is null when the screen toasts the latest-version message instead.
		ShadowAlertDialog.reset();
		a.findViewById(button).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || toast(a.getString(R.string.latestVersion)));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void bankUpdateIsOfferedAppliedAndThenCurrent() throws Exception {
		Activity up = open(main, R.id.btnUpData);
		offered(up, R.id.btnUpdata).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> toast("题库更新成功"));
		// The applied script sets the bank version to 2, so a second check offers nothing.
		assertEquals(2, new DbConfig(up).getSqlVersion());
		assertNull(offered(up, R.id.btnUpdata));
		DbDrivingMessage.keepSubject(main, "C1", 1);
		// Rebuilt after keepSubject so order practice uses C1 subject 1. Its counter must then end
		// in "/6", one question more than the 5 in the original bank.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity order = open(main, R.id.llOrder);
		waitFor(() -> ((TextView) order.findViewById(R.id.imgChange)).getText().toString().endsWith("/6"));
	}

	@Test
	public void appUpdateIsDownloadedForTheInstallerAndSameVersionIsCurrent() throws Exception {
		Activity up = open(main, R.id.btnUpData);
		offered(up, R.id.btnUpdataForApp).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits for the installer intent that starts once the download finishes.
		waitFor(() -> shadowOf(up).peekNextStartedActivity() != null);
		Intent install = shadowOf(up).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded package must be non-empty.
		assertTrue(new File(install.getData().getPath()).length() > 0);
		// Rewriting sysver.json to version code 1 makes the server report the same version, so the
		// next check offers nothing.
		Files.write(new File(dir, "sysver.json").toPath(), "{\"verCode\":1,\"url\":\"jiakao.apk\"}".getBytes());
		assertNull(offered(up, R.id.btnUpdataForApp));
	}

	@Test
	public void updatesNeedTheNetwork() {
		Activity up = open(main, R.id.btnUpData);
		// Simulates a disconnected network; the toast is shown during the click, so no waitFor is
		// needed.
		shadowOf((ConnectivityManager) up.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		up.findViewById(R.id.btnUpdata).performClick();
		assertTrue(toast(up.getString(R.string.unNetMain)));
	}

	@Test
	public void feedbackIsRefusedEmptyAndKeptByTheServer() throws Exception {
		Activity fb = open(main, R.id.btnFeedback);
		fb.findViewById(R.id.btnFeedbackSend).performClick();
		// Sending empty feedback is refused before anything reaches the server.
		assertTrue(toast("请输入反馈内容"));
		((EditText) fb.findViewById(R.id.edFeedback)).setText("题目太少了");
		fb.findViewById(R.id.btnFeedbackSend).performClick();
		waitFor(() -> toast("反馈成功"));
		// trim removes the line ending around the text that the server kept in feedback.txt.
		assertEquals("题目太少了", new String(Files.readAllBytes(new File(dir, "feedback.txt").toPath()), StandardCharsets.UTF_8).trim());
	}

	@Test
	public void aboutLoadsTheLogoAndOpensEachLink() throws Exception {
		Activity about = open(main, R.id.btnAbout);
		// Waits until the logo's background has been set.
		waitFor(() -> about.findViewById(R.id.tvLogo).getBackground() != null);
		// rows and urls are aligned by index: row i must open URL string i.
		int[] rows = { R.id.llWeb, R.id.llQuestions, R.id.llSinaWeibo, R.id.llTenWeibo, R.id.llVideo };
		int[] urls = { R.string.official_website, R.string.analysis, R.string.sina_weibo, R.string.tenxun_weibo, R.string.video };
		for (int i = 0; i < rows.length; i++) {
			about.findViewById(rows[i]).performClick();
			Intent view = shadowOf(about).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(about.getString(urls[i]), view.getDataString());
		}
	}

	@Test
	public void recommendBySmsAndWeiboIsNotSupported() {
		Activity rec = open(main, R.id.btnRecommend);
		rec.findViewById(R.id.rlMessage).performClick();
		Intent sms = shadowOf(rec).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		// The SMS row opens a compose intent with no recipient and a body that names the app.
		assertTrue(sms.getStringExtra("sms_body").contains("驾考助手"));
		for (int id : new int[] { R.id.rlSina, R.id.rlTenxun }) {
			// Reset so that each click's toast is checked on its own.
			ShadowToast.reset();
			rec.findViewById(id).performClick();
			assertTrue(toast("暂不支持此功能!"));
		}
	}
}
