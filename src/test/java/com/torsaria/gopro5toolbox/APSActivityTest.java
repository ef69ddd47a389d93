/*
 * Tests APSActivity under Robolectric, with the stub media provider and two saved Wi-Fi networks.
 * The tests cover launching from the launcher and scanning media only while resumed. They also
 * check resolving scanned and picked Uris to paths, toggling the keep-screen-on flag, sharing
 * through a chooser, and listing and switching networks. Every test starts through QtSide.start,
 * and each check reads the provider or WifiManager kept in QtSide's static fields.
 */
package com.torsaria.gopro5toolbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class APSActivityTest {
	private ActivityController<APSActivity> controller;
	private APSActivity activity;

	@Before
	public void start() {
		// The SSIDs carry their quotes, as WifiConfiguration stores them, and
		// switchesToSavedNetworkOnly depends on that.
		controller = QtSide.start("\"Cam\"", "\"Home\"");
		activity = controller.get();
	}

	/** Asks for a scan from another thread, as Qt does. */
	private String scan(String name) throws Exception {
		// The file must exist, because the stub provider records a scan only for an existing path.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		file.createNewFile();
		// The call comes from a separate thread, and join ensures it has returned before the
		// loopers are drained.
		Thread qt = new Thread(() -> activity.addMediaFileToGallery(file.getPath()));
		qt.start();
		qt.join();
		// Draining both loopers lets the scan reach the provider before anything is asserted.
		QtSide.settle();
		// The canonical path is what the checks compare with the provider's recorded paths.
		return file.getCanonicalPath();
	}

	@Test
	public void startsFromLauncherAndScansOnlyWhileResumed() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(APSActivity.class.getName(), context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
		controller.pause();
		// A file scanned while paused is expected never to reach the provider, even after
		// resuming.
		String paused = scan("paused.jpg");
		controller.resume();
		assertTrue(QtSide.media.files.containsValue(scan("resumed.jpg")));
		assertFalse(QtSide.media.files.containsValue(paused));
	}

	@Test
	public void addsFileToGalleryAndGivesPathOfItsUri() throws Exception {
		String path = scan("a.mp4");
		// A fresh provider gives the first scan row id 1 (files.size() + 1), so file/1 resolves to
		// a.mp4.
		assertEquals(path, activity.getPath(Uri.parse("content://media/external/file/1")));
		// A row id with no entry is expected to give the Uri's own path rather than null.
		assertEquals("/external/file/9", activity.getPath(Uri.parse("content://media/external/file/9")));
	}

	@Test
	public void importsPickedFiles() throws Exception {
		// importPickedFile is private, so it is reached through reflection.
		Method importPickedFile = APSActivity.class.getDeclaredMethod("importPickedFile", Uri.class);
		importPickedFile.setAccessible(true);
		// The encoded document id decodes to primary:DCIM/a.jpg.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg").getPath(), importPickedFile.invoke(activity,
				Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADCIM%2Fa.jpg")));
		String path = scan("b.jpg");
		// image:1 maps to the images content Uri ending in 1, and the stub looks up row 1, which
		// is b.jpg.
		assertEquals(path, importPickedFile.invoke(activity, Uri.parse("content://com.android.providers.media.documents/document/image%3A1")));
		assertEquals("/sdcard/c.jpg", importPickedFile.invoke(activity, Uri.parse("file:///sdcard/c.jpg")));
	}

	@Test
	public void keepsScreenOnThenLetsItGo() {
		int keepScreenOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		activity.setKeepScreenOn();
		// Masking with the flag ignores every other window flag.
		assertEquals(keepScreenOn, activity.getWindow().getAttributes().flags & keepScreenOn);
		activity.setKeepScreenOff();
		assertEquals(0, activity.getWindow().getAttributes().flags & keepScreenOn);
	}

	@Test
	public void sharesFileThroughChooser() {
		activity.showShareIntent("/sdcard/a.jpg", "image/jpeg");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.getString(com.torsaria.xiaomiyi4ktoolbox.R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.parse("file:///sdcard/a.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void listsSavedNetworks() {
		assertEquals(2, activity.getWifiNetworkList().size());
	}

	@Test
	public void switchesToSavedNetworkOnly() {
		// An unquoted name matches no saved SSID.
		assertFalse(activity.connectToWifiNetwork("Home"));
		assertTrue(activity.connectToWifiNetwork("\"Home\""));
		// The last enabled network id indexes the configured list to read back which SSID was
		// switched to.
		assertEquals("\"Home\"", QtSide.wifi.getConfiguredNetworks().get(shadowOf(QtSide.wifi).getLastEnabledNetwork().first).SSID);
	}
}
