/*
 * Sets up the main screen, its ad library and a one-time ad-consent prompt. On create, a worker
 * thread fetches a short text reply from a remote address if a network is active; with no network,
 * a dialog ends the activity instead. The worker packs the parsed reply into a Bundle and posts it
 * to a main-thread Handler. The Handler copies the values into the activity's fields, runs the
 * consent check and then shows the splash ad, plus a link dialog for one status value. Twelve
 * buttons open CityMapActivity in pairs, and the menu opens links or reopens the consent dialog.
 */
package com.jalvitor.city_maps_mods;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {
	/**
	 * Written on the main thread by the Handler from the reply; url, dialogTitle and message are
	 * read later by linkDialogRunnable.
	 */
	String url,countryCode,dialogTitle,message,tagValue;
	/**
	 * Assigned on the main thread after the worker thread has started, and read by that worker;
	 * volatile lets the worker see the assignment.
	 */
	volatile Handler handler;
	public static final String MYPREFS_PRGD_INFO = "prgd_myprefs";
	/**
	 * Key of the flag that marks the consent dialog as answered; once true, checkConsent skips the
	 * dialog for good.
	 */
	private static final String SHARED_MYPREFS_PRGD_DELEGSHOWN = "prgd_delegshown";
// Country and territory codes for which ad consent is asked
	String[] euCountryCodes = { "NO","DK","EE","IT","LV","LT","MC","AT","ME", "YT","RE","MF","BG","FI","HR", "CY","IE", "CZ", "BE", "FR", "DE","GR","BM","AX","PL","NC","TF","AI","SE","GB","GI","HU","PN","SX","AW","CW","SM","VA", "JE","GG","PM","GL","BL","SI","ES","AD","MQ","WF","PF","IO","VG", "KY", "FK", "MS","GF","GP","TC","IS","LI", "EU","SK","SH", "LU", "MT", "GS", "NL","PT","RO"};
	/**
	 * Shows a dialog built from the fields the Handler filled in, and it has only an OK button. OK
	 * opens url with ACTION_VIEW; any error in building the dialog or starting the intent is
	 * dropped silently.
	 */
	final Runnable linkDialogRunnable = new Runnable() { public void run() {
		try { AlertDialog.Builder builder;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);} else {builder = new AlertDialog.Builder(MainActivity.this);}
			builder.setTitle(dialogTitle).setIcon(android.R.drawable.ic_dialog_info).setCancelable(false).setPositiveButton(android.R.string.ok,
			new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try { startActivity(intent); } catch(Exception e) {}
		} } ).setMessage(message).show(); } catch(Exception e) {}
	} };
 	/**
 	 * Used when no network is active; it cannot be cancelled, and OK calls finish() to close the
 	 * activity.
 	 */
 	final Runnable exitDialogRunnable = new Runnable() { public void run() {
		try { AlertDialog.Builder builder;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);} else {builder = new AlertDialog.Builder(MainActivity.this);}
			builder.setIcon(android.R.drawable.ic_dialog_info).setMessage(getString(R.string.foqmb3l8bfcprhbsf)).setCancelable(false) .setTitle(getString(R.string.Lm6ibvf4a1)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { finish(); } }).show();
		} catch(Exception e) {}
	} };

  @Override public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.nyzrlfwwt3, menu);
		return true; }

	/**
	 * Gives the ad library its turn on a back press before the default handling runs.
	 */
	@Override public void onBackPressed()
	{StartAppAd.onBackPressed(this);

	super.onBackPressed(); }

	/**
	 * Records the choice with the ad SDK, stamped with the current time, then sets the answered
	 * flag; commit() writes it synchronously, so the flag is already stored when the callback
	 * runs.
	 */
	private void saveConsent(boolean consent) { StartAppSDK.setUserConsent(this,"pas",System.currentTimeMillis(), consent);

		getSharedPreferences(MYPREFS_PRGD_INFO, MODE_PRIVATE).edit().putBoolean(SHARED_MYPREFS_PRGD_DELEGSHOWN, true).commit(); }

		  /**
		   * Opens a full-screen consent dialog whose two buttons save false or true. Cancelling
		   * saves false only when a callback is given, so the menu path, which passes null, saves
		   * nothing on cancel.
		   */
		  private void showConsentDialog(final Runnable callback) {View view = getLayoutInflater().inflate(R.layout.skxwq4ujvw6, null);
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar); dialog.setContentView(view);
	view.findViewById(R.id.Qymix5uv2all).setOnClickListener(new View.OnClickListener() {
	// The choice is saved before the callback runs; both buttons dismiss the dialog after saving.
	@Override public void onClick(View v) { saveConsent(false); if(callback!=null) {callback.run(); } dialog.dismiss(); } });
		view.findViewById(R.id.Bgt7txn1utsq).setOnClickListener(new View.OnClickListener() {
		@Override public void onClick(View v) { saveConsent(true); if(callback!=null) {callback.run(); } dialog.dismiss(); } });
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
		@Override public void onCancel(DialogInterface di) { if(callback!=null) {saveConsent(false);
		callback.run(); } } }); dialog.show(); }

	/**
	 * Runs the callback at once if consent was answered before or is not needed; otherwise the
	 * callback waits until the dialog is answered or cancelled.
	 */
	private void checkConsent(boolean needConsent, final Runnable callback) {if (getSharedPreferences(MYPREFS_PRGD_INFO, MODE_PRIVATE).getBoolean(SHARED_MYPREFS_PRGD_DELEGSHOWN,false))
	{ callback.run();
	} else if (needConsent) { showConsentDialog(callback); } else {callback.run(); } }

	@Override protected void onCreate(final Bundle savedInstanceState) {
super.onCreate(savedInstanceState);

StartAppSDK.init(this, getString(R.string.Kfuovmr),true);
StartAppAd.disableSplash();

// Runs on a worker thread. Its defaults are status 0 and a locale-based country flag, so a failed
// request still yields a usable message. Example: locale FR is in the list, so it gives "1:FR",
// while US gives "0:US".
final Runnable linkRunnable = new Runnable() { public void run() {
	String baseUrl = getString(R.string.yndas1dyjahhw66u), linkUrl = "", messageText = "", tag = "", title = "";
	int msgid = 0; String country, queryId = getString(R.string.Ydvtn35aznas6);
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {country = getResources().getConfiguration().getLocales().get(0).getCountry();
	} else {country = getResources().getConfiguration().locale.getCountry();} if(Arrays.asList(euCountryCodes).contains(country)) {country = "1:" + country;} else {country = "0:" + country;}
	// Reply lines are stored here; slots that are never read stay empty strings.
	try { String[] lines = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
	HttpURLConnection connection = (HttpURLConnection) (new URL(baseUrl+"?i="+queryId)).openConnection(); connection.connect();
	// On any response other than 200 the connection is closed and the defaults are kept.
	if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) { try { BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream())); int countln = 0;
	// Stores at most ten lines of the reply, one per slot.
	String line; while ((line = br.readLine()) != null & countln < 10) {lines[countln] = line; countln++;}
	// Reply lines: status, country flag, tag, title, message, link
	msgid = Integer.parseInt(lines[0]); if (msgid != 0) {country = lines[1]; title = lines[3]; linkUrl = lines[5]; tag = lines[2]; messageText = lines[4];
	} else {country = lines[1];}
			} finally { connection.disconnect(); }
		} else {
		// The thread is started before handler is assigned, so it loops until the main thread has
		// set it.
		connection.disconnect(); }} catch (Exception e) {} while (handler == null) {}
	// These Bundle keys must match the ones the Handler reads below.
	Message msg = handler.obtainMessage(); Bundle bnd = new Bundle(); bnd.putString("xqdhszz", tag);
	bnd.putInt("Jcp7db3sm57cgvx6", msgid); bnd.putString("Yy0pr956", country);
	bnd.putString("hachqo6t11u4m2u", messageText); bnd.putString("Oyabvftsbz4", title);
	bnd.putString("pav8hq1", linkUrl); msg.setData(bnd);
	handler.sendMessage(msg); } };
	ConnectivityManager con = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	// A null active network means no fetch takes place; the Handler then never gets a message, and
	// neither the splash ad nor the consent check runs.
	NetworkInfo inf = con.getActiveNetworkInfo(); if (inf != null) { new Thread(linkRunnable).start();
	} else { exitDialogRunnable.run(); }
				handler = new Handler() { @Override
				public void handleMessage(Message msg) { Bundle bnd = msg.getData();
				url = bnd.getString("pav8hq1"); dialogTitle = bnd.getString("Oyabvftsbz4");
				final int status = bnd.getInt("Jcp7db3sm57cgvx6"); tagValue = bnd.getString("xqdhszz");
				countryCode = bnd.getString("Yy0pr956"); message = bnd.getString("hachqo6t11u4m2u");
				boolean need_consent = countryCode.charAt(0) == '1'; checkConsent(need_consent, new Runnable() { @Override
				public void run() {
StartAppAd.showSplash(MainActivity.this, savedInstanceState, new SplashConfig().setTheme(SplashConfig.Theme.SKY));
StartAppAd.disableAutoInterstitial();
StartAppAd.setAutoInterstitialPreferences(new AutoInterstitialPreferences().setSecondsBetweenAds(64));
// The link dialog is posted after a short delay, and only when the status is 3 and the url starts
// with "mark".
if((status == 3) & url.startsWith("mark")) { new Handler().postDelayed(linkDialogRunnable, 264); } } });  } };

setContentView(R.layout.activity_main);
setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Each numbered button and the unlabelled button after it start CityMapActivity with the
		// same extra value, "1" to "6", under one key.
		Button button = (Button) findViewById(R.id.Webtggcmnqjb); button.setText(getString(R.string.o4o7c6xsmizgr0bt) + " 1");
Button button1 = (Button) findViewById(R.id.p2olf2o8kocf);
button.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) { Intent intent = new Intent(MainActivity.this, CityMapActivity.class); intent.putExtra("Yqhrk0wephj", "1"); startActivity(intent); } });
button1.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) { Intent intent = new Intent(MainActivity.this, CityMapActivity.class); intent.putExtra("Yqhrk0wephj", "1"); startActivity(intent); } });
Button button2 = (Button) findViewById(R.id.a6jrdqnr); button2.setText(getString(R.string.o4o7c6xsmizgr0bt) + " 2");
		Button button3 = (Button) findViewById(R.id.Ghrmradh);
button2.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) { Intent intent = new Intent(MainActivity.this, CityMapActivity.class); intent.putExtra("Yqhrk0wephj", "2"); startActivity(intent); } });
button3.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) { Intent intent = new Intent(MainActivity.this, CityMapActivity.class); intent.putExtra("Yqhrk0wephj", "2"); startActivity(intent); } });
				Button button4 = (Button) findViewById(R.id.vghpf6h4r9u); button4.setText(getString(R.string.o4o7c6xsmizgr0bt) + " 3");
				Button button5 = (Button) findViewById(R.id.rh7jyrqibwcqq1h);
button4.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) { Intent intent = new Intent(MainActivity.this, CityMapActivity.class); intent.putExtra("Yqhrk0wephj", "3"); startActivity(intent); } });
button5.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) { Intent intent = new Intent(MainActivity.this, CityMapActivity.class); intent.putExtra("Yqhrk0wephj", "3"); startActivity(intent); } });
				Button button6 = (Button) findViewById(R.id.ls0scqqzwmlnofy); button6.setText(getString(R.string.o4o7c6xsmizgr0bt) + " 4");
		Button button7 = (Button) findViewById(R.id.Ndqn2lp66uqr4);
button6.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) { Intent intent = new Intent(MainActivity.this, CityMapActivity.class); intent.putExtra("Yqhrk0wephj", "4"); startActivity(intent); } });
button7.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) { Intent intent = new Intent(MainActivity.this, CityMapActivity.class); intent.putExtra("Yqhrk0wephj", "4"); startActivity(intent); } });
				Button button8 = (Button) findViewById(R.id.xx3uumj); button8.setText(getString(R.string.o4o7c6xsmizgr0bt) + " 5");
		Button button9 = (Button) findViewById(R.id.l1dp5bm213sfhiao);
button8.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) { Intent intent = new Intent(MainActivity.this, CityMapActivity.class); intent.putExtra("Yqhrk0wephj", "5"); startActivity(intent); } });
button9.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) { Intent intent = new Intent(MainActivity.this, CityMapActivity.class); intent.putExtra("Yqhrk0wephj", "5"); startActivity(intent); } });
				Button button10 = (Button) findViewById(R.id.eykvwhf7xnfdh); button10.setText(getString(R.string.o4o7c6xsmizgr0bt) + " 6");
		Button button11 = (Button) findViewById(R.id.br0jrrzk9mo0);
button10.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) { Intent intent = new Intent(MainActivity.this, CityMapActivity.class); intent.putExtra("Yqhrk0wephj", "6"); startActivity(intent); } });
button11.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) { Intent intent = new Intent(MainActivity.this, CityMapActivity.class); intent.putExtra("Yqhrk0wephj", "6"); startActivity(intent); } });
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
int id = item.getItemId();
		// Two items open fixed links from string resources, dropping any failure to start them.
		// The third reopens the consent dialog without a callback, so it bypasses the answered
		// flag. Every item returns true.
		if (id == R.id.Zxhuzgsaz3u) {
		Uri uri = Uri.parse(getString(R.string.ytdyfnb4r));
		try { startActivity(new Intent(Intent.ACTION_VIEW, uri)); } catch (Exception e) {}
		} else if(id == R.id.fovxriufeatdkoq) {
		Uri uri = Uri.parse(getString(R.string.ymb7lmajk));
		try { startActivity(new Intent(Intent.ACTION_VIEW, uri)); } catch (Exception e) {} } else if(id == R.id.wqtlm85qocpjxj) { 
		try {showConsentDialog(null);} catch(Exception e){} }

		return true; }
	}
