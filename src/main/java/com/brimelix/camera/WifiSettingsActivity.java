/*
 * Lets the user view and change the Wi-Fi network that a camera joins, through HTTP GET requests
 * to a remote service that return JSON. On start it asks the service to refresh the camera's
 * network list and waits 3 s. It then downloads the list into two parallel lists, which fill the
 * network spinner and show the network currently connected. Saving sends the chosen SSID, password
 * and algorithm; on a success reply it waits 10 s, refreshes again and polls the connection
 * status, using the shared counters times and refresh_for_status, until it sees CONNECTED or falls
 * back to a reset prompt. Every delay is posted on one Handler, so stopRepeatingTask cancels each
 * pending step, and the modifier label plus the cancel link's visibility mark edit mode.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.appcompat.app.AlertDialog;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.WifiClass;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.utils.ConnectionDetector;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in instance fields that the inner AsyncTasks read and write from
 * onPostExecute on the main thread; several counters and the camera values are static, so they
 * outlive one instance and are seen by any later one.
 */
public class WifiSettingsActivity extends Activity {
	ConnectionDetector cd;
	Boolean isInternetPresent = false;

	/**
	 * Set in onCreate to the newest instance; the first list download, posted after the initial
	 * refresh, reads this reference, so a later instance replaces it.
	 */
	public static Activity mActivity;
	SessionManager session;
	/**
	 * SSID chosen in the network spinner; it is null until DownloadJSON installs the selection
	 * listener and an item is reported, and saving is refused while it is null or empty.
	 */
	String SelectedIDwifi;
	/**
	 * Static, so the camera id and label from an earlier launch remain when a new launch carries
	 * no extras.
	 */
	static String valueCameraId = "";
	static String valueCameraLabel = "";
	Spinner spinner_wifis;
	Spinner algos_spinner;
	TextView password, connected_to, tvcancel, settings_tv, select_wifi,
			pass_txtv, config_advance_tv;
	static int times;// counter time to check if camera wifi is connected or not
	/**
	 * Counts rescans made during one save attempt; once it reaches 3 with times at 10, status
	 * polling stops and the reset prompt appears.
	 */
	int refresh_for_status = 0;
	Handler handler;
	Runnable mRunnable;
	public static Timer T;
	/**
	 * Shared loading dialog: ResreshTask and SendGetDataToServer show it, and whichever result
	 * handler ends the flow dismisses it; the save click replaces it with a new instance.
	 */
	public ProgressDialog pdialog;
	TextView modifier;
	/**
	 * Static name of the SSID last found as CONNECTED in a downloaded list.
	 */
	static String connectedWifi = "";
	TextView tv_wifi_name, tv_adv_conf;
	AlertDialog.Builder builder;
	AlertDialog alertDialogerror, alertDialogWarning, alertDialogResetWarning, alertDialogsuccess;
	ImageButton imgbtnback;
	/**
	 * Static retry counter for empty network lists; it is reset to 0 only after the first refresh
	 * in onCreate and allows up to 15 retries.
	 */
	static int getlisttimes;
	ProgressDialog mProgressDialog;
	FirebaseAnalytics sFirebaseAnalytics;
	/**
	 * Passed unchanged into each GetCameraWifiStatus, which keeps its own copy.
	 */
	static String isFirstRepeatedTask = "true";
	private Button backBtn, doneBtn, cancel_btn, qrCode_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_setteing);
		mActivity = WifiSettingsActivity.this;

		sFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		sFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

		builder = new AlertDialog.Builder(WifiSettingsActivity.this);
		session = new SessionManager(WifiSettingsActivity.this);
		handler = new Handler();
		// Both keys are read only when extras exist; otherwise the static values from the previous
		// launch stay in place.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			valueCameraId = extras.getString("cameraId");
			valueCameraLabel = extras.getString("cameraname");
		}

		// The dialog must exist before the refresh task below, whose onPreExecute shows it; it
		// stays up through the 3 s wait and the list download, which dismisses it.
		pdialog = new ProgressDialog(mActivity);

		// refresh the list of wifi, then download it
		new ResreshTask(mActivity,
				session.getUserDetails().get(Constant.KEY_ID_SESSION),
				valueCameraId, pdialog) {
			// The base ResreshTask has no onPostExecute of its own, so the dialog is not dismissed
			// here; the download is posted 3 s after the refresh returns, whatever it returned,
			// and getlisttimes is reset so it gets its full 15 retries.
			@Override
			protected void onPostExecute(String s) {
				Log.e("wifisettings", "get camera wifi status  ");

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getlisttimes = 0;
						new DownloadJSON(WifiSettingsActivity.mActivity).execute();
					}
				}, 3000);
			}
		}.execute();

		spinner_wifis = (Spinner) findViewById(R.id.wifis_spinner);
		algos_spinner = (Spinner) findViewById(R.id.algos_spinner);

		password = (TextView) findViewById(R.id.pass_tv);

		settings_tv = (TextView) findViewById(R.id.settings_tv);

		connected_to = (TextView) findViewById(R.id.connected_to);
		select_wifi = (TextView) findViewById(R.id.select_wifi);
		pass_txtv = (TextView) findViewById(R.id.pass_txtv);
		config_advance_tv = (TextView) findViewById(R.id.config_advance_tv);

		modifier = (TextView) findViewById(R.id.modifier);
		tv_wifi_name = (TextView) findViewById(R.id.tv_wifi_name);
		tv_adv_conf = (TextView) findViewById(R.id.tv_adv_conf);
		tvcancel = (TextView) findViewById(R.id.tvcancel);
		tvcancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				afficher_alert_cancel();

			}
		});

		imgbtnback = (ImageButton) findViewById(R.id.imgbtnback);
		hideSoftKeyboard();
		RelativeLayout mrelativeLayout = (RelativeLayout) findViewById(R.id.header_layout);

		Log.e("wifisettings", "connectedWifi :" + connectedWifi);
		connected_to.setTextColor(Color.parseColor(Application.colorLayout));

		// Algorithm choices come from a string array resource; senddatatoserver sends the text of
		// the selected item as algorithmType, unchanged.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.advanced_setting_list,
				R.layout.multiline_spinner_dropdown_item);
		adapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
		algos_spinner.setAdapter(adapter);
		// Pressing Done on the password keyboard hides it and consumes the action; any other
		// action falls through to the default handling.
		password.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					hideSoftKeyboard(mActivity);
					return true;
				}
				return false;
			}
		});

		password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					hideKeyboard(v);
				}
			}
		});

		// The back arrow is visible only outside edit mode; it cancels every pending handler step
		// before closing, so no posted retry fires after finish.
		imgbtnback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stopRepeatingTask();
				finish();

			}
		});

		modifier.setText(getString(R.string.edit));

		// The label doubles as the mode flag: while it shows edit the screen is read-only and a
		// click enters edit mode; while it shows save_btn a click validates and submits.
		modifier.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (modifier.getText().toString()
						.equals(getString(R.string.save_btn))) {
					hideSoftKeyboard(mActivity);
					// An empty password only gets an inline error; the check below then fails as
					// well, so nothing is sent.
					if (password.getText().toString().length() == 0) {
						password.setError(getString(R.string.enter_wifi_password));
					}
					// Both a password and a spinner selection are needed; with no list downloaded
					// SelectedIDwifi is null and the click does nothing beyond hiding the
					// keyboard.
					if (password.getText().toString().length() > 0
							&& SelectedIDwifi != null && SelectedIDwifi.length() > 0) {
						cd = new ConnectionDetector(getApplicationContext());
						isInternetPresent = cd.isConnectingToInternet();
						if (isInternetPresent) {
							// A new dialog replaces the field, so the tasks that follow show and
							// dismiss this one; both counters are zeroed so the polling that
							// senddatatoserver leads to gets its full retry budget.
							pdialog = new ProgressDialog(mActivity);
							connected_to.setText("");
							tv_wifi_name.setText("");
							times = 0;
							refresh_for_status = 0;
							senddatatoserver();
							if (!modifier
									.getText()
									.toString()
									.equals(getString(R.string.update))) {

							}
						} else {
							ConnectionDetector
									.showAlertDialog(
											WifiSettingsActivity.this,
											getString(R.string.internet_cnx_error),
											getString(R.string.internet_inactive),
											false);

						}
					}
				} else {
					// Entering edit mode clears the password and swaps the read-only labels for
					// the two spinners; the cancel link that becomes visible is what onBackPressed
					// checks.
					modifier.setText(getString(R.string.save_btn));
					spinner_wifis.setClickable(true);
					algos_spinner.setClickable(true);

					password.setEnabled(true);
					password.setText("");
					tv_wifi_name.setVisibility(View.GONE);
					tv_adv_conf.setVisibility(View.GONE);
					spinner_wifis.setVisibility(View.VISIBLE);
					algos_spinner.setVisibility(View.VISIBLE);

					tvcancel.setVisibility(View.VISIBLE);
					imgbtnback.setVisibility(View.GONE);
				}

			}
		});

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	}

	/**
	 * Reuses the shared builder field: each call sets its message and buttons again and creates a
	 * new dialog. Continue restores the read-only view with a masked password; the cancel button
	 * only closes the prompt and keeps edit mode.
	 */
	private void afficher_alert_cancel() {
		builder.setMessage(R.string.cancel_message).setTitle("");
		builder.setCancelable(false)
				.setPositiveButton(getString(R.string.continuer),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								tv_wifi_name.setVisibility(View.VISIBLE);
								tv_adv_conf.setVisibility(View.VISIBLE);
								spinner_wifis.setVisibility(View.GONE);
								algos_spinner.setVisibility(View.GONE);
								tvcancel.setVisibility(View.GONE);
								imgbtnback.setVisibility(View.VISIBLE);
								modifier.setText(getString(R.string.edit));
								spinner_wifis.setClickable(false);
								algos_spinner.setClickable(false);
								password.setEnabled(false);
								password.setText("********");
								dialog.cancel();
							}

						})
				.setNegativeButton(getString(R.string.cancel_btn),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.cancel();
							}
						});
		AlertDialog dialog = builder.create();
		dialog.show();
		// The message view is looked up only after show, which is when the dialog's content views
		// exist.
		TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
		messageText.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

	}

	/**
	 * Bottom-anchored version of the cancel prompt, built from a custom layout with a transparent
	 * window and no dimming; its yes button restores the same read-only view as
	 * afficher_alert_cancel.
	 */
	private void cancel() {
		LayoutInflater li = getLayoutInflater();
		View dialoglayout = li.inflate(R.layout.alert_cancel_modif_user, null);
		Button positiveButton = (Button) dialoglayout
				.findViewById(R.id.btn_yes);
		Button negativeButton = (Button) dialoglayout.findViewById(R.id.btn_no);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				WifiSettingsActivity.this);
		builder.setView(dialoglayout);
		builder.setCancelable(true);
		final AlertDialog alertDialog = builder.create();
		positiveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_wifi_name.setVisibility(View.VISIBLE);
				tv_adv_conf.setVisibility(View.VISIBLE);
				spinner_wifis.setVisibility(View.GONE);
				algos_spinner.setVisibility(View.GONE);
				tvcancel.setVisibility(View.GONE);
				imgbtnback.setVisibility(View.VISIBLE);
				modifier.setText(getString(R.string.edit));
				spinner_wifis.setClickable(false);
				algos_spinner.setClickable(false);
				password.setEnabled(false);
				password.setText("********");
				alertDialog.dismiss();
			}
		});
		negativeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = (Gravity.BOTTOM);
		// Clears only the dim flag and keeps every other window flag.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		alertDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alertDialog.show();
	}

	void startRepeatingTask() {
		mRunnable.run();
	}

	/**
	 * Removes every pending callback and message on handler, which covers all the delayed retries
	 * and refreshes this activity posts; a task already executing still runs through to its
	 * onPostExecute.
	 */
	void stopRepeatingTask() {
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {

		// The cancel link is visible only in edit mode, so pressing back there asks whether to
		// drop the edit rather than leaving.
		if (tvcancel.getVisibility() == View.GONE) {
			stopRepeatingTask();
			Log.e("wifisettings", "updateWifi :  handler");
			super.onBackPressed();
			this.finish();
		} else {
			tvcancel.performClick();

		}

	}

	/**
	 * Builds the configuration request from the current spinner selections and password. SSID and
	 * password are percent-encoded so that characters such as & or spaces cannot split the query,
	 * while the algorithm text is appended as is. Example: a password a&b is sent as a%26b, so the
	 * log mask, which stops at the next &, hides all of it.
	 */
	public void senddatatoserver() {

		String URL_add_wifi = Constant.BaseUrl + "ArcFct/setCameraWifiNetworkConfig?sessionId="
				+ session.getUserDetails().get(Constant.KEY_ID_SESSION)
				+ "&SSID=" + Uri.encode(SelectedIDwifi) + "&cameraId="
				+ valueCameraId + "&wifiPassword="
				+ Uri.encode(password.getText().toString()) + "&algorithmType="
				+ algos_spinner.getSelectedItem().toString()
				+ "&securityMode=WPA2-personal";
		// the wifi password is masked in the log
		Log.e("wifisettings", "updateWifi :  "
				+ URL_add_wifi.replaceAll("wifiPassword=[^&]*", "wifiPassword=***"));

		new SendGetDataToServer(WifiSettingsActivity.this, URL_add_wifi)
				.execute();

	}

	/**
	 * Background Async Task to get the list of wifi networks seen by the camera
	 */
	private class DownloadJSON extends AsyncTask<String, String, String> {
		private Activity mActivity;

		public DownloadJSON(Activity activity) {
			mActivity = activity;
		}

		@Override
		protected String doInBackground(String... strings) {
			wifi = new ArrayList<WifiClass>();
			wifilist = new ArrayList<String>();
			JSONParser jParser = new JSONParser();

			String URL_get_wifis = Constant.BaseUrl + "ArcFct/listNetworkWifi?sessionId="
					+ session.getUserDetails().get(Constant.KEY_ID_SESSION)
					+ "&cameraId=" + valueCameraId;
			Log.e("wifisettings", "url wifis :" + URL_get_wifis);
			// Getting JSON from URL
			JSONObject json;
			try {
				json = jParser.getJsonResponse(URL_get_wifis);

				Log.e("wifisettings", "url listnetworkwifi wifis :"
						+ json.toString());
				JSONArray data = json.getJSONArray("data");
				if (data == null) {
					Log.e("wifisettings", "add video : " + "nombre des wifi: "
							+ "vide");
				}

				for (int i = 0; i < data.length(); i++) {
					JSONObject c = data.getJSONObject(i);

					WifiClass wc = new WifiClass();
					wc.setname(c.getString("SSID"));
					wc.setstatus(c.getString(Constant.KEY_STATUS));
					wc.setAlgorithmType(c.getString(Constant.KEY_ALGORITHMType));
					wifi.add(wc);

					wifilist.add(c.getString("SSID"));

				}
				Log.e("wifisettings", "url listnetworkwifi wifis :"
						+ json);

			} catch (Exception e1) {
				Log.e("wifisettings", "error to get list  " + e1.getMessage());
				Log.e("wifisettings", "error to get list wifilist.isEmpty() " + wifilist.isEmpty());
				Log.e("wifisettings", "error to get list wifilist.isNull " + (wifilist == null));
				e1.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task
		 **/
		@Override
		protected void onPostExecute(String response) {
			Log.e("wifisettings", "url listnetworkwifi wifis :"
					+ "12222");
			// The adapter is set even for an empty list, which clears the entries of any earlier
			// download from the spinner.
			final Spinner spinner_wifis = (Spinner) findViewById(R.id.wifis_spinner);
			// Spinner adapter
			spinner_wifis
					.setAdapter(new ArrayAdapter<String>(WifiSettingsActivity.this,
							android.R.layout.simple_spinner_dropdown_item,
							wifilist));

			if (wifilist != null && !wifilist.isEmpty()
					&& wifilist.size() != 0) {
				// Spinner on item click listener
				spinner_wifis
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							// position indexes wifi, which stays in step with the adapter's
							// wifilist; the spinner reports its initial item once laid out, so
							// SelectedIDwifi gets the first SSID without any user action.
							public void onItemSelected(
									AdapterView<?> parentView,
									View selectedItemView, int position, long rowId) {
								String idwifi = wifi.get(position).getname();
								SelectedIDwifi = idwifi;
								Log.e("wifisettings", "SelectedIDwifi :"
										+ SelectedIDwifi);

							}

							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});

				// skip the networks whose status is still unknown
				int k = 0;
				// Only the first entry whose status is not UNKNOWN is examined. Example: statuses
				// UNKNOWN, UNKNOWN, CONNECTED give k = 2 and that SSID is shown; if the first such
				// entry has any other status, a later CONNECTED entry is not shown.
				while (wifi != null && k < wifi.size()
						&& wifi.get(k).getstatus().equalsIgnoreCase("UNKNOWN")) {
					k++;
				}
				// k equals wifi.size() when every entry is UNKNOWN; the bounds check then leaves
				// the labels unchanged.
				if (k < wifi.size()
						&& wifi.get(k).getstatus().equalsIgnoreCase("CONNECTED")) {

					connectedWifi = wifi.get(k).getname();

					connected_to.setText(connectedWifi);
					tv_wifi_name.setText(connectedWifi);
					tv_adv_conf.setText(wifi.get(k).getAlgorithmType());
					Log.e("wifisettings", "connectedWifi :" + connectedWifi);
				}

				// The dialog is dismissed only on this path and on the error path below; an
				// empty-list retry keeps it showing.
				if (pdialog.isShowing()) {
					pdialog.dismiss();
				}

			} else {
				if (wifilist != null && wifilist.isEmpty() && getlisttimes < 15) {
					getlisttimes++;

					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Log.e("wifisettings", " getlisttimes GetCameraWifiStatus  "
									+ getlisttimes);
							new DownloadJSON(WifiSettingsActivity.this).execute();
						}
					}, 2000);
				} else {

					if (pdialog.isShowing()) {
						pdialog.dismiss();
					}
					afficher_alert_error(getString(R.string.msg_wifi_error));
				}

			}

		}

		@Override
		protected void onPreExecute() {

		}
	}

	/**
	 * Asks the service to refresh the camera's network list and ignores the reply, returning null
	 * in every case; callers chain their next step by overriding onPostExecute. The URL is built
	 * from the session and the static valueCameraId, and the dialog it shows is never dismissed
	 * here.
	 */
	private class ResreshTask extends AsyncTask<String, String, String> {

		private ProgressDialog dialog;
		private Activity mActivity;
		private String sessionId = "";
		private String cameraId = "";

		public ResreshTask(Activity Activity, String sessionId, String cameraId,
						   ProgressDialog dialog) {
			mActivity = Activity;
			this.sessionId = sessionId;
			this.cameraId = cameraId;
			this.dialog = dialog;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is made non-cancelable so it stays up for the chained steps; the message
			// is updated even when it is already showing.
			dialog.setMessage(mActivity.getString(R.string.loading) + "...");
			if (!dialog.isShowing()) {
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(String... strings) {

			String URL_get_wifis = Constant.BaseUrl + "ArcFct/refreshListWifiNetworks?sessionId="
					+ session.getUserDetails().get(Constant.KEY_ID_SESSION)
					+ "&cameraId=" + valueCameraId;
			Log.e("wifisettings", "url wifis :" + URL_get_wifis);
			try {
				JSONParser jParser = new JSONParser();
				JSONObject json = jParser.getJsonResponse(URL_get_wifis);
				// A null response ends the task early; a missing success key raises JSONException,
				// which is only logged.
				if (json == null) return null;
				String success = json.getString("success");

				Log.e("wifisettings", "refresh to get list" + success);

			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("wifisettings", "error url refresh wifis :" + e.toString());
			}

			return null;
		}

	}

	/**
	 * Polls the connection status of one SSID and picks the next step from the reply. Its
	 * SelectedIDwifi and isFirstRepeatedTask fields shadow the activity's, so each retry it
	 * schedules carries the SSID it was created with, and the success view shows that SSID.
	 */
	private class GetCameraWifiStatus extends AsyncTask<String, String, String> {

		private Activity mActivity;
		private String sessionId = "";
		private String cameraId = "";
		private String SelectedIDwifi = "";
		private String isFirstRepeatedTask;

		public GetCameraWifiStatus(Activity Activity, String sessionId,
								   String cameraId, String SelectedIDwifi, String isFirstRepeatedTask) {
			this.mActivity = Activity;
			this.sessionId = sessionId;
			this.cameraId = cameraId;
			this.SelectedIDwifi = SelectedIDwifi;
			this.isFirstRepeatedTask = isFirstRepeatedTask;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... strings) {
			String success = "";
			String URL_wifi_status = Constant.BaseUrl + "ArcFct/getCameraWifiNetworkStatus?sessionId="
					+ sessionId + "&SSID=" + Uri.encode(SelectedIDwifi) + "&cameraId="
					+ cameraId;
			Log.e("wifisettings", "url get camera wifi status  :" + URL_wifi_status);
			try {
				JSONParser jParser = new JSONParser();
				JSONObject json = jParser.getJsonResponse(URL_wifi_status);
				if (json == null) return success;
				Log.e("wifisettings", "get camera wifi json " + json.toString());
				if (json.has("success")) {
					success = json.getString("success");
				} else {
					success = "error";
				}

				Log.e("wifisettings", "get camera wifi status " + success);

			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("wifisettings", "error get camera wifi status  wifis :" + e.toString());
			}

			return success;
		}

		@Override
		protected void onPostExecute(String success) {
			if (success != null && success.equalsIgnoreCase("CONNECTED")) {

				if (pdialog.isShowing()) {
					pdialog.dismiss();
				}
				String message = mActivity.getResources().getString(
						R.string.succes_add_wifi);
				afficher_alert_success(message);
				// Switches back to the read-only view and shows the SSID this task polled.
				tv_wifi_name.setVisibility(View.VISIBLE);
				tv_adv_conf.setVisibility(View.VISIBLE);
				tv_wifi_name.setText(SelectedIDwifi);
				spinner_wifis.setVisibility(View.GONE);
				algos_spinner.setVisibility(View.GONE);
				password.setText("*********");
				password.setEnabled(false);
				modifier.setText(getString(R.string.edit));
				tvcancel.setVisibility(View.GONE);
				imgbtnback.setVisibility(View.VISIBLE);

			} else if (success.equalsIgnoreCase("UNKNOWN") && times < 10) {

				Log.e("wifisettings", "false!!!!!  ");
				times++;

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.e("wifisettings", " times GetCameraWifiStatus  "
								+ times);
						new GetCameraWifiStatus(WifiSettingsActivity.this, session
								.getUserDetails().get(Constant.KEY_ID_SESSION),
								valueCameraId, SelectedIDwifi, isFirstRepeatedTask).execute();
					}
				}, 1000);
			} else if (success.equalsIgnoreCase("UNKNOWN") && times == 10 && refresh_for_status < 3) {
				times = 0;
				refresh_for_status++;

				// The rescan shows the shared dialog again if it is hidden, and polling restarts 3
				// s after it returns, with times 0 and isFirstRepeatedTask "true".
				new ResreshTask(mActivity, session.getUserDetails().get(
						Constant.KEY_ID_SESSION), cameraId, pdialog) {
					@Override
					protected void onPostExecute(String s) {
						Log.e("wifisettings", "get camera wifi status  ");

						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								times = 0;
								Log.e("wifisettings", " times GetCameraWifiStatus  " + times);
								new GetCameraWifiStatus(WifiSettingsActivity.this,
										session.getUserDetails().get(
												Constant.KEY_ID_SESSION),
										valueCameraId, SelectedIDwifi, "true").execute();

							}
						}, 3000);

					}
				}.execute();
			} else if (success.equals("error") && times < 10) {
				Log.e("wifisettings", "error!!!!!  ");
				times++;

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.e("wifisettings", " times GetCameraWifiStatus  "
								+ times);
						new GetCameraWifiStatus(WifiSettingsActivity.this, session
								.getUserDetails().get(Constant.KEY_ID_SESSION),
								valueCameraId, SelectedIDwifi, isFirstRepeatedTask).execute();
					}
				}, 1000);
			} else {
				if (pdialog.isShowing()) {
					pdialog.dismiss();
				}
				afficher_alert_warning_reset();
			}

		}
	}

	/**
	 * Asks the service to update the camera's network list; only a reply whose success is the
	 * string "1" schedules status polling 10 s later, and any other reply does nothing and leaves
	 * the dialog as it is.
	 */
	private class AskForUpdate extends AsyncTask<String, String, String> {

		private ProgressDialog dialog;
		private Activity mActivity;
		private String sessionId = "";
		private String cameraId = "";

		public AskForUpdate(Activity Activity, String sessionId, String cameraId) {
			mActivity = Activity;
			this.sessionId = sessionId;
			this.cameraId = cameraId;

		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... strings) {
			String success = "";
			String URL_get_wifis = Constant.BaseUrl + "ArcFct/askForUpdateListWifiNetworks?sessionId="
					+ sessionId + "&cameraId=" + cameraId;
			Log.e("wifisettings", "url ask for update :" + URL_get_wifis);
			try {
				JSONParser jParser = new JSONParser();
				JSONObject json = jParser.getJsonResponse(URL_get_wifis);
				if (json == null) return success;
				success = json.getString("success");

				Log.e("wifisettings", "ask for update to get list" + success);

			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("wifisettings", "error url ask for update wifis :" + e.toString());
			}

			return success;
		}

		@Override
		protected void onPostExecute(String s) {
			if (s != null && s.equals("1")) {

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						times = 0;
						Log.e("wifisettings", "ask for update to get list" + times);
						GetCameraWifiStatus status = new GetCameraWifiStatus(WifiSettingsActivity.this, session
								.getUserDetails().get(Constant.KEY_ID_SESSION),
								valueCameraId, SelectedIDwifi, isFirstRepeatedTask);
						// times goes from 0 to 1 before execute, so this poll allows nine UNKNOWN
						// retries before a rescan.
						times++;
						status.execute();

					}
				}, 10000);
			}
		}
	}

	/**
	 * Sends the configuration request and starts the connection follow-up. The URL is fixed at
	 * construction, so a resend from the reset button goes through senddatatoserver and reads the
	 * spinners and password again.
	 */
	private class SendGetDataToServer extends AsyncTask<String, String, String> {
		private String URL_add_wifi = "";
		private Activity mActivity;

		public SendGetDataToServer(Activity activity, String URL) {
			mActivity = activity;
			URL_add_wifi = URL;
		}

		@Override
		protected void onPreExecute() {
			pdialog.setMessage(mActivity.getString(R.string.loading)
					+ "...");
			if (!pdialog.isShowing()) {
				pdialog.setCanceledOnTouchOutside(false);
				pdialog.show();
			}
		}

		@Override
		protected String doInBackground(String... strings) {
			// the wifi password is masked in the log
			Log.e("wifisettings", "URL_add_wifi to get list"
					+ URL_add_wifi.replaceAll("wifiPassword=[^&]*", "wifiPassword=***"));
			// Stays empty when the request throws, including a null response, whose toString call
			// throws, so onPostExecute takes its warning path.
			String jsonRsponse = "";
			try {
				JSONParser jParser = new JSONParser();

				JSONObject jsonResponse = jParser
						.getJsonResponse(URL_add_wifi);
				jsonRsponse = jsonResponse.toString();
				Log.e("wifisettings", "jsonRsponse2 to get list" + jsonRsponse);
			} catch (Exception e) {

				Log.e("wifisettings", "error to get list  " + e.getMessage());

				e.printStackTrace();

			}

			return jsonRsponse;
		}

		@Override
		protected void onPostExecute(String response) {
			if (response != null && !response.isEmpty()
					&& !response.equals("null")) {

				Log.e("wifisettings", "SendGetDataToServer result: " + response);

				// Only a reply whose success key is "1" starts the follow-up; any other reply shows
				// the warning dialog. An empty reply, left when the request throws, also shows the
				// warning dialog.
				if (response.contains("\"success\":\"1\"")) {
					cd = new ConnectionDetector(getApplicationContext());
					isInternetPresent = cd.isConnectingToInternet();
					// Connectivity is checked again before the delayed follow-up; offline, both
					// the connection alert and the warning dialog are shown.
					if (isInternetPresent) {

						// This delay is posted on handler, so stopRepeatingTask removes it.
						// After 10 s the refresh is counted in refresh_for_status and status
						// polling begins.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								// Incremented after the save click zeroed it, so this refresh
								// counts as the first of at most three rescans.
								refresh_for_status++;

								new ResreshTask(mActivity, session
										.getUserDetails().get(
												Constant.KEY_ID_SESSION), valueCameraId, pdialog) {
									@Override
									protected void onPostExecute(String s) {
										Log.e("wifisettings",
												"get camera wifi status  ");

										times = 0;
										Log.e("wifisettings", "ask for update to get list" + times);
										GetCameraWifiStatus status = new GetCameraWifiStatus(WifiSettingsActivity.this,
												session.getUserDetails().get(
														Constant.KEY_ID_SESSION),
												valueCameraId, SelectedIDwifi, isFirstRepeatedTask);
										// times goes from 0 to 1 before the first poll, so nine
										// UNKNOWN replies bring it to 10 and the tenth triggers a
										// rescan in GetCameraWifiStatus.
										times++;
										status.execute();
									}
								}.execute();

							}
						}, 10000);

					} else {

						ConnectionDetector.showAlertDialog(
								mActivity,
								"",
								mActivity.getResources().getString(
										R.string.internet_cnx_error), false);
						if (pdialog.isShowing()) {
							pdialog.dismiss();
						}
						afficher_alert_warning();

					}

				} else {

					String message = mActivity.getResources().getString(
							R.string.error_add_wifi);
					if (pdialog.isShowing()) {
						pdialog.dismiss();
					}
					afficher_alert_warning();

				}
			} else {
				if (pdialog.isShowing()) {
					pdialog.dismiss();
				}
				afficher_alert_warning();
			}
		}
	}

	// Hide the keyboard after key enter

	public static void hideSoftKeyboard(Activity activity) {
		// With no focused view getCurrentFocus is null; the resulting exception, like any other,
		// is swallowed and the call does nothing.
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {

		}
	}

	/**
	 * Hides the keyboard for the window that holds the given view; the password field calls it
	 * when it loses focus.
	 */
	public void hideKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Needs a focused view in the given activity; with none, getCurrentFocus is null and the call
	 * throws.
	 */
	public void hideKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
				.getWindowToken(), 0);
	}

	/**
	 * Checks focus first, so the call does nothing when nothing has focus, as is the case during
	 * onCreate.
	 */
	public void hideSoftKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Built once and cached; later calls only show it if it is not already showing, so repeated
	 * failures never stack dialogs.
	 */
	private void afficher_alert_warning() {

		if (alertDialogWarning == null) {

			LayoutInflater li = getLayoutInflater();
			View dialoglayout = li.inflate(R.layout.alerte_msg_warning, null);
			TextView message_txtv = (TextView) dialoglayout
					.findViewById(R.id.tv_message);
			Button ok_btn = (Button) dialoglayout.findViewById(R.id.btn_ok);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					WifiSettingsActivity.this);
			builder.setView(dialoglayout);
			builder.setCancelable(true);
			alertDialogWarning = builder.create();
			message_txtv.setText(getString(R.string.msg_wifi_connection_problem));
			ok_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialogWarning.dismiss();
				}
			});
			alertDialogWarning.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
		}

		if (!alertDialogWarning.isShowing())
			alertDialogWarning.show();

	}

	/**
	 * The message is set only when the dialog is first built; later calls show the cached dialog
	 * with that first message.
	 */
	private void afficher_alert_error(String message) {

		if (alertDialogerror == null) {
			LayoutInflater li = getLayoutInflater();
			View dialoglayout = li.inflate(R.layout.alert_msg_error, null);
			TextView message_txtv = (TextView) dialoglayout
					.findViewById(R.id.tv_message);
			Button ok_btn = (Button) dialoglayout.findViewById(R.id.btn_ok);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					WifiSettingsActivity.this);
			builder.setView(dialoglayout);
			builder.setCancelable(true);
			alertDialogerror = builder.create();
			message_txtv.setText(message);
			ok_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					alertDialogerror.dismiss();
				}
			});
			alertDialogerror.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
		}

		if (!alertDialogerror.isShowing())
			alertDialogerror.show();

	}

	/**
	 * Cached like the error dialog, so only the message passed on the first call is ever
	 * displayed.
	 */
	private void afficher_alert_success(String message) {

		if (alertDialogsuccess == null) {
			LayoutInflater li = getLayoutInflater();
			View dialoglayout = li.inflate(R.layout.alert_msg_success, null);
			TextView message_txtv = (TextView) dialoglayout
					.findViewById(R.id.tv_message);
			Button ok_btn = (Button) dialoglayout.findViewById(R.id.btn_ok);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					WifiSettingsActivity.this);
			builder.setView(dialoglayout);
			builder.setCancelable(true);
			alertDialogsuccess = builder.create();
			message_txtv.setText(message);
			ok_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					alertDialogsuccess.dismiss();
				}
			});
			alertDialogsuccess.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
		}

		if (!alertDialogsuccess.isShowing())
			alertDialogsuccess.show();

	}

	/**
	 * Shown when status polling gives up; reset zeros both counters and resends the configuration
	 * from the current spinner and password values, which restarts the whole save flow.
	 */
	private void afficher_alert_warning_reset() {

		if (alertDialogResetWarning == null) {
			LayoutInflater li = getLayoutInflater();
			View dialoglayout = li.inflate(R.layout.alerte_msg_reset_warning, null);
			TextView message_txtv = (TextView) dialoglayout
					.findViewById(R.id.tv_message);
			Button reset_btn = (Button) dialoglayout.findViewById(R.id.btn_reset);
			Button cancel_btn = (Button) dialoglayout.findViewById(R.id.btn_cancel);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					WifiSettingsActivity.this);
			builder.setView(dialoglayout);
			builder.setCancelable(true);
			alertDialogResetWarning = builder.create();
			message_txtv.setText(getString(R.string.msg_wifi_connection_problem));
			cancel_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialogResetWarning.dismiss();
				}
			});
			reset_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					times = 0;
					refresh_for_status = 0;
					senddatatoserver();
					alertDialogResetWarning.dismiss();
				}
			});
			alertDialogResetWarning.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
		}

		if (!alertDialogResetWarning.isShowing())
			alertDialogResetWarning.show();

	}

	/**
	 * When called for the algorithm spinner, sets its selection back to the first item; other
	 * spinners are ignored.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
							   long id) {

		Spinner spinner = (Spinner) parent;
		if (spinner.getId() == R.id.algos_spinner) {
			algos_spinner.setSelection(0);
		}

	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Parallel to wifilist: entry i holds the name, status and algorithm of the SSID at spinner
	 * position i; DownloadJSON replaces both on each run.
	 */
	ArrayList<WifiClass> wifi;

	ArrayList<String> wifilist;

	/*----------------------Getting FireBase tracking-----------------------*/
	/**
	 * View tracking of particular screen in analytics
	 */
	public void trackScreenView(FirebaseAnalytics mFirebaseAnalytics,
								Activity mActivity, String screenName) {
		mFirebaseAnalytics.setCurrentScreen(mActivity, screenName, null);
	}

	/**
	 * Reports the screen name to analytics on every resume, not only the first.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		trackScreenView(sFirebaseAnalytics, WifiSettingsActivity.this,
				"Camera Wifi Settings");
	}
}
