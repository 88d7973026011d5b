package com.fenvato.camera.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

/**
 * Checks local connectivity state, and can also probe a remote host over HTTP or DNS.
 */
@SuppressLint("NewApi")
public class ConnectionDetector {

	private Context _context;
 
	public ConnectionDetector(Context context) {
		this._context = context;
	}
 
	/**
	 * Checking for all possible internet providers
	 * **/
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) this._context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service, every network is treated as down.
		if (connectivity != null) {
			NetworkInfo[] info = null;
			info = connectivity.getAllNetworkInfo();
			if (info != null) {
				// True as soon as any network reports CONNECTED, whatever its type.
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean hasInternetAccess(Context context) {
        if (isConnectingToInternet()) {
			HttpURLConnection urlc = null;
			try {
				// Only an HTTP 200 counts as access; any other code or an IOException gives false.
				// The timeout covers connecting only.
				urlc = (HttpURLConnection) (new URL(com.brimelix.camera.BuildConfig.probeUrl).openConnection());
				urlc.setRequestProperty("User-Agent", "Test");
				// Closes the socket after the probe so it does not stay pooled.
				urlc.setRequestProperty("Connection", "close");
				urlc.setConnectTimeout(1500);
				urlc.connect();
				Log.e("hasInternetAccess", "urlc.getResponseCode() = " + urlc.getResponseCode());
				return (urlc.getResponseCode() == 200);
			} catch (IOException e) {
				Log.e("hasInternet", "Error checking internet connection", e);
			} finally {
				if (urlc != null) {
					urlc.disconnect();
				}
			}
		} else {
			Log.d("hasInternet", "No network available!");
		}
		return false;
    }

	public boolean isInternetAvailable(){

		// Any exception from the lookup, including failed resolution, returns false.
		try {
			// check network availability using  InetAddress
			InetAddress ipAddr = InetAddress.getByName("google.com");
			boolean isNetAvail = false;
			Log.e("isInternetAvailable", "ipAddr = " + ipAddr);
			if(ipAddr.equals("")) {
				isNetAvail = true;
			}

			return !isNetAvail;

		} catch (Exception e) {
			Log.e("isInternetAvailable", " Exception  : " + e.toString());
			return false;
		}
	}


	/**
	 * Function to display simple Alert Dialog
	 * @param context - context used to build the dialog
	 * @param title - alert dialog title
	 * @param message - alert message
	 * @param status - unused
	 * */
	public static void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		// Request tasks call this from doInBackground when offline: the dialog is then built and
		// shown on the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					showAlertDialog(context, title, message, status);
				}
			});
			return;
		}
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
	 
		// Setting Dialog Title
		alertDialog.setTitle(title);
	 
		// Setting Dialog Message
		alertDialog.setMessage(message);
	 
		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			// Empty handler: pressing OK only dismisses the dialog.
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	 
		// Showing Alert Message
		alertDialog.show();
	}
}
