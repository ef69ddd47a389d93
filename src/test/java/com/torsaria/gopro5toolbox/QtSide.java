/*
 * Drives APSActivity the way the Qt side would. start installs the stub media provider, saves the
 * given Wi-Fi networks and launches the activity from its launcher intent. It also fills the
 * static media and wifi fields that tests read afterwards. settle drains the main and background
 * loopers. run takes saved SSIDs from -Dsaved and semicolon-separated calls from -Dcalls, invokes
 * each reflectively and prints the results and resulting state.
 */
package com.torsaria.gopro5toolbox;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.WindowManager;

import com.android.internal.os.BackgroundThread;

import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

import media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: APSActivity from the launcher, then the Qt side's calls in -Dcalls, with the Wi-Fi networks in -Dsaved. */
@RunWith(RobolectricTestRunner.class)
public class QtSide {
	static MediaProvider media;
	static WifiManager wifi;

	static ActivityController<APSActivity> start(String... saved) {
		// Each start replaces the provider, so media always refers to the latest activity's
		// provider.
		media = Robolectric.setupContentProvider(MediaProvider.class, "media");
		Context context = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		for (String ssid : saved) {
			WifiConfiguration config = new WifiConfiguration();
			config.SSID = ssid;
			wifi.addNetwork(config);
		}
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() carries the activity through create, start and resume, so it begins resumed.
		return Robolectric.buildActivity(APSActivity.class, launcher).setup();
	}

	/** Runs what is left on the UI thread and the media scanner's. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		// The background looper runs the media scanner's work, which the main looper alone would
		// leave pending.
		shadowOf(BackgroundThread.get().getLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		String saved = System.getProperty("saved", "");
		// An empty -Dsaved gives no networks rather than one empty SSID, since "".split(",")
		// yields [""].
		APSActivity activity = start(saved.isEmpty() ? new String[0] : saved.split(",")).get();
		// Calls are split on semicolons and words on single spaces, so "connectToWifiNetwork
		// \"Home\"; setKeepScreenOn" makes two calls.
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] words = call.trim().split(" ");
			// This message is kept if no method matches both name and argument count.
			Object result = "no method " + words[0] + " with " + (words.length - 1) + " arguments";
			for (Method method : APSActivity.class.getDeclaredMethods()) {
				// The loop doesn't stop at a match, so every overload with that count runs and the
				// last result is printed.
				if (!method.getName().equals(words[0]) || method.getParameterCount() != words.length - 1)
					continue;
				Object[] args = new Object[words.length - 1];
				for (int i = 0; i < args.length; i++)
					args[i] = method.getParameterTypes()[i] == Uri.class ? Uri.parse(words[i + 1]) : words[i + 1];
				method.setAccessible(true);
				result = method.invoke(activity, args);
				if (result instanceof List)
					result = ((List<WifiConfiguration>) result).stream().map(c -> c.SSID).collect(Collectors.toList());
			}
			// Settling after each call lets scans and posted UI work finish before printing and
			// before the next call.
			settle();
			System.out.println(words[0] + " -> " + result);
		}
		System.out.println("screen kept on: " + ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
		// Only the first activity started is reported.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		if (chooser != null) {
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			System.out.println("chooser: " + chooser.getStringExtra(Intent.EXTRA_TITLE) + ", " + send.getType() + ", " + send.getParcelableExtra(Intent.EXTRA_STREAM));
		}
		System.out.println("media provider: " + media.files);
		if (shadowOf(wifi).getLastEnabledNetwork() != null)
			System.out.println("last enabled network: " + wifi.getConfiguredNetworks().get(shadowOf(wifi).getLastEnabledNetwork().first).SSID);
	}
}
