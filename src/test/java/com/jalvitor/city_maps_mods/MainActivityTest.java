package com.jalvitor.city_maps_mods;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Row n-1 holds the two button ids that open city map n; the first of each pair is the one
	 * whose text is checked as "City map n".
	 */
	static final int[][] PAIRS = { { R.id.Webtggcmnqjb, R.id.p2olf2o8kocf }, { R.id.a6jrdqnr, R.id.Ghrmradh },
			{ R.id.vghpf6h4r9u, R.id.rh7jyrqibwcqq1h }, { R.id.ls0scqqzwmlnofy, R.id.Ndqn2lp66uqr4 },
			{ R.id.xx3uumj, R.id.l1dp5bm213sfhiao }, { R.id.eykvwhf7xnfdh, R.id.br0jrrzk9mo0 } };
	/**
	 * A market: link; the third reply in noDialogWithoutConsentNeedOrStatus3MarketLink shows that
	 * an http link gets no dialog.
	 */
	static final String LINK = "market://details?id=com.example.next";
	/**
	 * Null until serve() runs, which is why stopServer checks it.
	 */
	HttpServer server;

	/** Serves one reply at the message server's loopback address (res/values/strings.xml). */
	void serve(final int code, String body) throws Exception {
		// Encoded once, so the declared length counts UTF-8 bytes, not chars.
		final byte[] bytes = body.getBytes("UTF-8");
		// The port is fixed, so binding a second server while one is open would fail, and a test
		// serving several replies must stop each one first. Backlog 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8642), 0);
		// Every request under /msg gets the same code and body, however often the app asks.
		server.createContext("/msg", exchange -> {
			exchange.sendResponseHeaders(code, bytes.length);
			// Headers must already be sent; closing the body stream ends the exchange.
			try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
		});
		server.start();
	}

	/**
	 * stop(0) closes at once without waiting for open exchanges.
	 */
	@After public void stopServer() { if (server != null) server.stop(0); }

	/** Starts the app as Android does and waits until the fetch thread's result is handled. */
	MainActivity start() throws Exception {
		// setup() runs create, start and resume and makes the view visible, which begins the fetch
		// on another thread.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each round sleeps 10 ms so the fetch thread can work, then runs what it posted to the
		// main looper. After 1000 rounds, about 10 s, it gives up and the assert fails.
		for (int i = 0; i < 1000 && activity.countryCode == null; i++) { Thread.sleep(10); shadowOf(getMainLooper()).idle(); }
		assertTrue(activity.countryCode != null);
		return activity;
	}

	boolean consentStored(Context context) {
		// Only the key's presence counts, so a stored accept and a stored decline both give true.
		return context.getSharedPreferences(MainActivity.MYPREFS_PRGD_INFO, Context.MODE_PRIVATE).contains("prgd_delegshown");
	}

	/** The choice must reach the ad SDK before the splash ad starts. */
	boolean consentLoggedBeforeSplash(boolean consent) {
		// The log is scanned in order, and the first showSplash line gives false, so a consent
		// line logged after it does not count. For true, "setUserConsent ... enabled=true"
		// followed by "showSplash ..." gives true; the reverse order gives false, and so does no
		// consent line at all.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdkStandIn")) {
			if (item.msg.startsWith("showSplash")) return false;
			if (item.msg.startsWith("setUserConsent") && item.msg.endsWith("enabled=" + consent)) return true;
		}
		return false;
	}

	@Test public void startShowsSixNumberedMapButtonsInPortrait() throws Exception {
		MainActivity activity = start();
		for (int n = 1; n <= 6; n++) {
			assertEquals("City map " + n, ((Button) activity.findViewById(PAIRS[n - 1][0])).getText().toString());
		}
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test public void bothButtonsOfAPairOpenThatCityMap() throws Exception {
		MainActivity activity = start();
		for (int n = 1; n <= 6; n++) {
			for (int id : PAIRS[n - 1]) {
				activity.findViewById(id).performClick();
				// getNextStartedActivity removes the intent it returns, so each pass reads the one
				// its own click started.
				Intent intent = shadowOf(activity).getNextStartedActivity();
				assertEquals(CityMapActivity.class.getName(), intent.getComponent().getClassName());
				assertEquals(String.valueOf(n), intent.getStringExtra("Yqhrk0wephj"));
				CityMapActivity map = Robolectric.buildActivity(CityMapActivity.class, intent).setup().get();
				// The label is the string resource, a space and the extra, so this holds only
				// while that resource reads "City map".
				assertEquals("City map " + n, ((TextView) map.findViewById(R.id.map_name)).getText().toString());
			}
		}
	}

	@Test public void replyFlagAsksConsentThenStatus3LinkDialogOpensTheLink() throws Exception {
		// The body lines are status 3, the consent flag "1:" with a country, a tag, the title, the
		// message and the link.
		serve(200, "3\n1:US\ntag\nNews\nA new map is out\n" + LINK + "\n");
		MainActivity activity = start();
		// Clicking Bgt7txn1utsq in the consent dialog records acceptance, seen as the stored key
		// and enabled=true logged before the splash.
		ShadowDialog.getLatestDialog().findViewById(R.id.Bgt7txn1utsq).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(consentStored(activity) && consentLoggedBeforeSplash(true));

		// Advancing the looper clock shows the message dialog is held back: it is not up after 200
		// ms but is up by 264 ms.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(64));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("News", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
		assertEquals("A new map is out", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// The positive button starts ACTION_VIEW on the reply's link.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(LINK, view.getDataString());
	}

	@Test @Config(qualifiers = "fr-rFR")
	public void unreadableReplyFallsBackToEuLocaleAndCancelCountsAsDeclineThatIsKept() throws Exception {
		// "none" is no readable status, so the reply's "0:US" is ignored and countryCode comes
		// from the fr-rFR locale as "1:FR".
		serve(200, "none\n0:US\n");
		MainActivity activity = start();
		assertEquals("1:FR", activity.countryCode);
		// Cancelling the dialog, not only pressing a button, stores a decline and logs
		// enabled=false.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(getMainLooper()).idle();
		assertTrue(consentStored(activity) && consentLoggedBeforeSplash(false));

		// reset() clears the latest dialog, so a null after the second start means the stored
		// choice kept the consent dialog away.
		ShadowDialog.reset();
		start();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test public void noDialogWithoutConsentNeedOrStatus3MarketLink() throws Exception {
		// Each reply lacks one condition: HTTP 201 instead of 200, status 2 with flag 0, and flag
		// 0 with an http link instead of a market: link.
		String[][] replies = { { "201", "3\n1:FR\nt\nNews\nMsg\n" + LINK }, { "200", "2\n0:US\nt\nNews\nMsg\n" + LINK },
				{ "200", "3\n0:US\nt\nNews\nMsg\nhttp://example.com" } };
		for (String[] reply : replies) {
			serve(Integer.parseInt(reply[0]), reply[1]);
			start();
			// One second of looper time is past the delay the message dialog needed in the
			// status-3 test.
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
			// The body serves as the failure message and names the reply that showed a dialog. The
			// latest dialog is not reset between rounds, so a dialog from an earlier round also
			// fails every later one.
			assertNull(reply[1], ShadowDialog.getLatestDialog());
			// Frees the fixed port for the next serve().
			server.stop(0);
		}
	}

	@Test public void noNetworkShowsExitDialogWhoseOkFinishes() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// Built without start(), since that would wait for countryCode; this test needs only the
		// exit dialog.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.foqmb3l8bfcprhbsf), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test public void menuLinksOpenTheirStrings() throws Exception {
		MainActivity activity = start();
		// Each row pairs a menu item id with the string resource its ACTION_VIEW intent must carry
		// as data.
		int[][] items = { { R.id.Zxhuzgsaz3u, R.string.ytdyfnb4r }, { R.id.fovxriufeatdkoq, R.string.ymb7lmajk } };
		for (int[] item : items) {
			shadowOf(activity).clickMenuItem(item[0]);
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(activity.getString(item[1]), view.getDataString());
		}
	}

	@Test public void menuConsentReopensDialogAndCancelKeepsStoredChoice() throws Exception {
		MainActivity activity = start();
		// No dialog is up after start here, so the one checked next comes only from the menu item.
		assertNull(ShadowDialog.getLatestDialog());
		shadowOf(activity).clickMenuItem(R.id.wqtlm85qocpjxj);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Cancelling this reopened dialog stores nothing, unlike the start-up cancel in the fr-rFR
		// test.
		dialog.cancel();
		shadowOf(getMainLooper()).idle();
		assertFalse(consentStored(activity));
	}

	@Test public void backPressClosesTheActivity() throws Exception {
		MainActivity activity = start();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
