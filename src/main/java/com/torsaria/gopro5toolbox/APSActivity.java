/*
 * A Qt-hosted Android activity that exposes helpers for the Qt side to call: adding files to the
 * media gallery, keeping the screen on or off, sharing a file, turning picked URIs into paths, and
 * switching to or listing saved Wi-Fi networks. The media scanner connection is built in onCreate,
 * connected on each resume and disconnected on each pause, so gallery scans depend on that
 * lifecycle state. Calls that touch the window, start activities or scan are posted with
 * runOnUiThread, so callers may use any thread.
 */
package com.torsaria.gopro5toolbox;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;

import com.torsaria.xiaomiyi4ktoolbox.R;

import java.util.LinkedList;
import java.util.List;

import org.qtproject.qt5.android.bindings.QtActivity;

public class APSActivity extends QtActivity {
	/**
	 * Its client callbacks are empty, so scan results are never reported back.
	 */
	private MediaScannerConnection m_mediaScanner = null;
	private Handler mHandler = new Handler();

	// --------------------------------------------------------------------- 
	// LIFECYCLE
	// --------------------------------------------------------------------- 
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_mediaScanner = new MediaScannerConnection(getBaseContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
			public void onMediaScannerConnected() {}
			public void onScanCompleted(String path, Uri uri) {}
		});
	}

	@Override 
	public void onResume() {
		super.onResume();
		// Pairs with the disconnect in onPause, so the connection is live only between resume and
		// pause.
		m_mediaScanner.connect();
	}
	
	@Override 
	public void onPause() {
		super.onPause();
		if(m_mediaScanner != null)
			m_mediaScanner.disconnect();
	}
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// --------------------------------------------------------------------- 
	// PUBLIC QT INTERFACE
	// --------------------------------------------------------------------- 
	public void addMediaFileToGallery(final String path) {
		if (m_mediaScanner != null)
			runOnUiThread(new Runnable() {
		    public void run() {
				// A scan requested while the connection is not connected throws, and the exception
				// is only printed here.
				try {
					m_mediaScanner.scanFile(path, null);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
		    }
		});
	}
	public void setKeepScreenOn() {
		runOnUiThread(new Runnable() {
	    public void run() {
				// Window flags are changed on the UI thread, which Android requires for view
				// changes.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    }
		});
	}
	public void setKeepScreenOff() {
		runOnUiThread(new Runnable() {
	    public void run() {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    }
		});
	}
	
	
	public void showShareIntent(final String url, final String mime) {
		runOnUiThread(new Runnable() {
		    public void run() {
		    	Intent i = new Intent();
		    	i.setAction(Intent.ACTION_SEND);
		    	i.setType(mime);
		    	i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + url));
		    	try {
		    		startActivity(Intent.createChooser(i, getResources().getString(R.string.share_title)));
		    	}
		    	catch (ActivityNotFoundException ex) {
		    		// When no activity can take the chooser, the error is logged and nothing is
		    		// shown.
		    		Log.e("VM", "Ex: " + ex);
		    	}
		    }
		});
	}
	
    private String importPickedFile(Uri selectedFileUri) {
	    // API 19 and newer resolve through ActivityResultHelper; older versions use getPath below.
	    final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	    return isKitKat ?
	    ActivityResultHelper.getPath(this, selectedFileUri) : getPath(selectedFileUri);
    }
	
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
	    // Reads the DATA column, which holds a file path, and keeps only the first row's value.
	    Cursor cursor = managedQuery(uri, projection, null, null, null);
	    String ret = null;
	    if (cursor != null) {
	    	int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    	if (cursor.moveToFirst())
	    		ret = cursor.getString(column_index);
	    }
	    if(ret == null) {
	    	ret = uri.getPath();
	    }
	    return ret;
	}
	
	//---------------------------------------------------------------------
	// WIFI
	//---------------------------------------------------------------------
	public boolean connectToWifiNetwork(String networkSSID) {
	    try {
	    	boolean found = false;
	        WifiManager wm=(WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	        WifiConfiguration wifi = null;
	        List<WifiConfiguration> available = wm.getConfiguredNetworks();
	        for(WifiConfiguration e : available) {
	        	// The comparison is exact, and saved SSIDs are usually stored in double quotes, so
	        	// the caller must pass the same form.
	        	if( e.SSID != null && e.SSID.equals(networkSSID)) {
	        		wifi = e;
	        		found = true;
	        		break;
	        	}
	        }
	        if(found) {
	        	// Disconnects, enables the match with the other networks disabled, then
	        	// reconnects; true means only that these requests were issued.
	        	wm.disconnect();
	        	wm.enableNetwork(wifi.networkId,true);
	        	wm.reconnect();
	        	return true;
	        }
	        return false;
    	}
    	catch (Exception ex) {
    		// Any exception gives false, including a null list from getConfiguredNetworks, which
    		// makes the loop throw.
    		ex.printStackTrace();
    		return false;
    	}
	}
	
	public List<WifiConfiguration> getWifiNetworkList() {
		try {
	        WifiManager wm=(WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	        List<WifiConfiguration> available = wm.getConfiguredNetworks();
	        // A null list is treated as a failure, so callers get an empty list and never null.
	        if(available == null) {
	        	throw new Exception();
	        }
	        return available;
    	}
    	catch (Exception ex) {
    		ex.printStackTrace();
    		return new LinkedList<WifiConfiguration>();
    	}		
	}
}
