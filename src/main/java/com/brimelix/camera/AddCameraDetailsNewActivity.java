/*
 * Lets a signed-in user register a camera, whose MAC address arrives in the launching intent,
 * under a label and one of their sites. onCreate wires the buttons and starts a background
 * connectivity check. When the device is online, charger_liste_sites loads the user's sites into
 * sites_result and into the sp_sites spinner, whose position 0 is a hint. Tapping Next sends an
 * add-camera request and swaps the form for a success or failure panel according to the reply's
 * http-code, retrying on 403 through call_add_camera. A null reply reopens a session with the
 * stored email and password, then reruns the pending step; errors and offline states use two
 * lazily built, reused dialogs.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.JSONfunctions;
import com.fenvato.camera.request.AddCamQuickNewRequest;
import com.fenvato.camera.request.GetListHashmapSiteRequestServer;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.OpenSessionTimerEvent;
import com.fenvato.camera.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCameraDetailsNewActivity extends Activity {
	String TAG="AddCameraDetailsActivity";
	/**
	 * Static reference set to the latest instance in onCreate; the request callbacks and the OK
	 * button use it as their Context.
	 */
	public static Activity mActivity;
	public  JSONObject jsonobject;
	public  JSONArray jsonarray;
	/**
	 * Subscription id sent with every add request. Each Next tap overwrites it with a fixed
	 * literal before sending.
	 */
	public  String SelectedIDabt;
	public Button okBtn,nextBtn,cancelBtn;
	public ImageButton backBtn;

	/**
	 * Filled from the "MacAdress" intent extra; stays the empty string when the intent carries no
	 * extras.
	 */
	public String macAdress="";
	public SessionManager mSession;

	/**
	 * abtlist and abonnment are filled in the same loop by DownloadJSON, so one spinner position
	 * indexes both the shown name and its id.
	 */
	public  ArrayList<String> abtlist;
	public  ArrayList<AbtClass> abonnment;
	public EditText label_et;
	public  Spinner abts_spinner;
	public  TextView messageTV;
	private  ImageView pictureIV;
	private  LinearLayout addLayout;
	/**
	 * Null until the first successful site load, and Next reads null as "not loaded yet". Entry i
	 * matches spinner position i + 1, because position 0 is the hint.
	 */
	ArrayList<HashMap<String, String>> sites_result;
	/**
	 * Counts automatic retries after a 403 reply; it is incremented only inside the delayed retry
	 * runnables and is not reset in this class.
	 */
	int essai_addcamera=0;
	ImageView iv;
	public TextView tv_name_cam;
	Spinner sp_sites;
	AlertDialog alertDialog_not_online,alertDialogerror;
	ConnectionDetector cd;
	/**
	 * Written by the background check thread and read on the UI thread. It starts false and is
	 * only reassigned when isConnected() returns true.
	 */
	boolean isInternetPresent;
	/**
	 * Once set, a failed site load shows the error dialog instead of reopening the session again,
	 * so site loading re-logs in at most once per activity instance.
	 */
	boolean is_new_session_called=false;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_camera_details_layout);
		mActivity=this;
		mSession=new SessionManager(AddCameraDetailsNewActivity.this);
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		nextBtn = (Button) findViewById(R.id.next_btn);
		okBtn = (Button) findViewById(R.id.ok_btn);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		abts_spinner = (Spinner) findViewById(R.id.abts_spinner);
		sp_sites = (Spinner) findViewById(R.id.sp_sites);
		label_et = (EditText) findViewById(R.id.label_et);
		messageTV = (TextView) findViewById(R.id.description_tv);
		addLayout = (LinearLayout) findViewById(R.id.add_layout);
		pictureIV = (ImageView) findViewById(R.id.picture_iv);
		iv = (ImageView) findViewById(R.id.iv);
		tv_name_cam =findViewById(R.id.tv_name_cam);
		
        // Extras are read only when present; otherwise macAdress keeps its empty default.
        if (getIntent().getExtras() != null) {
	    	macAdress=getIntent().getStringExtra("MacAdress");
	    	Log.e(TAG, "addcamera :  macAdress"+macAdress);
        }
        

         
        // Initial state shows the input form and Next, and hides the result message and OK until a
        // reply arrives.
        addLayout.setVisibility(View.VISIBLE);
        messageTV.setVisibility(View.GONE);
        okBtn.setVisibility(View.GONE);
        nextBtn.setVisibility(View.VISIBLE);

		  backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		// OK appears both on success and on failure. Either way it restarts EspaceClientActivity
		// as a fresh task, and the static menuitemchecked is set first so that activity opens on
		// the cameras entry.
		okBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{

				Intent go_to_espace_Client=new Intent(mActivity, EspaceClientActivity.class);
    			go_to_espace_Client.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				go_to_espace_Client.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				go_to_espace_Client.addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    EspaceClientActivity.menuitemchecked = R.id.nav_cameras;
				go_to_espace_Client.putExtra("isfromaddcamera",true);
		        mActivity.startActivity(go_to_espace_Client);
			}
		});
		
		

		
		cancelBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		

		nextBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// An empty label makes the tap do nothing, with no message shown.
				if (!label_et.getText().toString().isEmpty())
				{
					String url = Constant.BaseUrl + "SDK_SGBD_V3/addCamera?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
					Log.e("QRCode", "addcamera :  " + url);

					SelectedIDabt = "ABT_FREE_JARVIS";
					if (sites_result != null) {
						if (sites_result.size() > 0) {
							// Position 0 is the hint, so only a real site passes. For example,
							// names [hint, A, B] with B picked give position 2, which maps to
							// sites_result.get(1).
							if(sp_sites.getSelectedItemPosition()>0)
							{
								// The dialog is handed to the request and dismissed in
								// onPostExecute once the reply arrives.
								ProgressDialog dialog = new ProgressDialog(mActivity);
								new AddCamQuickNewRequest(mActivity, label_et.getText().toString(),
										SelectedIDabt, Application.KEY_Time_Zone, macAdress, mSession.get_id_user(),
										sites_result.get(sp_sites.getSelectedItemPosition()-1).get("site_id"),dialog) {
									/**
									 * when request is done
									 */
									@Override
									protected void onPostExecute(String response) {
										Log.e("QRCode", "addcamera :  " + response);
										Log.e(TAG, "ADD Stream: " + response);
										if (dialog.isShowing())
											dialog.dismiss();
										// Three outcomes: non-empty text is parsed as JSON; null
										// reopens a session; an empty string or the literal "null"
										// only dismisses the dialog and leaves the form as it is.
										if ((response != null) && !response.isEmpty() && !response.equals("null")) {
											JSONObject json;
											try {
												json = new JSONObject(response);
												// Any parsable reply hides the picture, the Cancel
												// button and the keyboard before its http-code is
												// read. A reply without http-code changes nothing
												// else.
												iv.setVisibility(View.GONE);
												cancelBtn.setVisibility(View.GONE);
												hideSoftKeyboard(AddCameraDetailsNewActivity.this);

												if (json
														.has("http-code")) {
													Log.e("Add_camera", "has http-code");
													String h = "" + json.getString("http-code");
													tv_name_cam.setText(R.string.install_cam);
													// Success replaces the form with the success icon
													// and message, and relabels OK as the finish action.
													if (h.equalsIgnoreCase("200")) {
														pictureIV.setImageResource(R.drawable.successicon);
														messageTV.setVisibility(View.VISIBLE);
														okBtn.setVisibility(View.VISIBLE);
														okBtn.setText(getString(R.string.terminer));
														nextBtn.setVisibility(View.GONE);
														addLayout.setVisibility(View.GONE);
														messageTV.setText(mActivity.getResources().getString(R.string.succes_add_cam_new));
														findViewById(R.id.message_tv).setVisibility(View.VISIBLE);
													} else if (h.equalsIgnoreCase("506")) {
														messageTV.setText(mActivity.getResources().getString(R.string.error_camera_delete));
														messageTV.setVisibility(View.VISIBLE);
														pictureIV.setImageResource(R.drawable.ic_ko);
														addLayout.setVisibility(View.GONE);
														okBtn.setVisibility(View.VISIBLE);
														okBtn.setText(getString(R.string.recommencer));
														nextBtn.setVisibility(View.GONE);
														findViewById(R.id.message_tv).setVisibility(View.VISIBLE);

													}
													else if (h.equalsIgnoreCase("403")) {
														// Retry trace: the first 403 arrives with the
														// counter at 0 and schedules a retry that sets it to
														// 1, then 2, then 3. A fourth 403 arrives with the
														// counter at 3 and shows the failure panel, so at
														// most four requests are sent.
														if (essai_addcamera == 3) {
															messageTV.setText(mActivity.getResources().getString(R.string.error_add_camera));
															messageTV.setVisibility(View.VISIBLE);
															pictureIV.setImageResource(R.drawable.ic_ko);
															addLayout.setVisibility(View.GONE);
															okBtn.setVisibility(View.VISIBLE);
															okBtn.setText(getString(R.string.recommencer));
															nextBtn.setVisibility(View.GONE);
															findViewById(R.id.message_tv).setVisibility(View.VISIBLE);
														} else {

															//Si l'HTTP-code reçu est 403 alors l'AMM envoie un essai d'ajout de caméra après 10 secondes automatiquement (jusqu'à 3 essais successifs maximum en échec).
															Handler handler = new Handler();
															// The Handler is created on the UI thread, so the
															// delayed retry runs there and can touch views
															// directly.
															handler.postDelayed(new Runnable() {
																public void run() {
																	essai_addcamera = essai_addcamera + 1;
																	call_add_camera();
																}
															}, 10000);
														}
													}
													else {
														messageTV.setText(mActivity.getResources().getString(R.string.error_add_camera));
														messageTV.setVisibility(View.VISIBLE);
														pictureIV.setImageResource(R.drawable.ic_ko);
														addLayout.setVisibility(View.GONE);
														okBtn.setVisibility(View.VISIBLE);
														okBtn.setText(getString(R.string.recommencer));
														nextBtn.setVisibility(View.GONE);
														findViewById(R.id.message_tv).setVisibility(View.VISIBLE);

													}

												}
											}

										catch (JSONException e) {
											// Unparsable JSON shows the shared error dialog
											// instead of a result panel.
											Log.e("JSONException", e.toString());
											afficher_alert_error();
										}
									} else if (response == null) {
										// A null reply leads to a new session opened with the
										// stored credentials; its id is saved before
										// call_add_camera retries with the same label and site.
										String url_to_open_new_session = Constant.BaseUrl + "SPECIFIC_V1/openSession";
										new OpenSessionTimerEvent(AddCameraDetailsNewActivity.this, mSession.getUserDetails().get(Constant.KEY_EMAIL), mSession.getUserDetails().get(Constant.KEY_PWD)) {
											@Override
											protected void onPostExecute(HashMap<String, String> session_result) {
												super.onPostExecute(session_result);
												if (mSession != null) {
													mSession.putSessionId(session_result.get("idSession"));
													Log.e("OpenSessionTimer", "new session opened");
													call_add_camera();
												}

											}
										}.execute(url_to_open_new_session);

									}
								}
							}.execute(url);}

							else {
								// Sites exist but only the hint is selected, so a toast asks for a
								// site and no request is sent.
								LayoutInflater inflater = getLayoutInflater();
								View layout = inflater.inflate(R.layout.custom_toast,
										(ViewGroup) findViewById(R.id.custom_toast_container));

								TextView text = (TextView) layout.findViewById(R.id.text);
								text.setText(getResources()
										.getString(R.string.site_selection_demand));

								Toast toast = new Toast(getApplicationContext());
								toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
								toast.setDuration(Toast.LENGTH_SHORT);
								toast.setView(layout);
								toast.show();
							}
						}
						else
						{
							// The site list loaded but held no named sites, so a toast says the
							// user has none.
							LayoutInflater inflater = getLayoutInflater();
							View layout = inflater.inflate(R.layout.custom_toast,
									(ViewGroup) findViewById(R.id.custom_toast_container));

							TextView text = (TextView) layout.findViewById(R.id.text);
							text.setText(getResources()
									.getString(R.string.user_without_site));

							Toast toast = new Toast(getApplicationContext());
							toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(layout);
							toast.show();
						}


					}
					else {
						// The sites were never loaded, so this tap only reopens the session and
						// reloads the list; the user must tap Next again to add the camera.
						String url_to_open_new_session = Constant.BaseUrl + "SPECIFIC_V1/openSession";
						new OpenSessionTimerEvent(AddCameraDetailsNewActivity.this, mSession.getUserDetails().get(Constant.KEY_EMAIL), mSession.getUserDetails().get(Constant.KEY_PWD)) {
							@Override
							protected void onPostExecute(HashMap<String, String> session_result) {
								super.onPostExecute(session_result);
								if (mSession != null) {
									mSession.putSessionId(session_result.get("idSession"));
									Log.e("OpenSessionTimer", "new session opened");
									charger_liste_sites();
								}

							}
						}.execute(url_to_open_new_session);

					}


					

				}
			}
		});
		 // The check starts here, behind a non-cancelable progress dialog, and its result decides
		 // whether sites load or the offline dialog appears.
		 cd = new ConnectionDetector(getApplicationContext()); 
		 final ProgressDialog progress_internet_verification_dialog=new ProgressDialog(AddCameraDetailsNewActivity.this);
		 progress_internet_verification_dialog.setMessage(getResources().getString(R.string.verif_internet_access));
		 progress_internet_verification_dialog.setCancelable(false);
		 progress_internet_verification_dialog.show();
		 // The probe runs off the UI thread, and only the outcome is posted back through
		 // runOnUiThread, because dialogs and views must be touched on the UI thread.
		 new Thread()
		  {
			  public void run()
			  {
				  if(isConnected())
					  isInternetPresent = cd.isConnectingToInternet(); // true or false
				  runOnUiThread(new Runnable() 
		     		  {
						
						@Override
						public void run() 
						{	
							progress_internet_verification_dialog.dismiss();
				    		if(isInternetPresent)
				    			 charger_liste_sites();
				    		else
				    			afficher_alert_not_online();
		     }
		    });
		  };
		  }.start();
	}

	/**
	 * Fetches the sites for the current session id and user id, rebuilds sites_result and the
	 * spinner, and on a null result either reopens the session once through
	 * get_list_site_new_session or shows the error dialog.
	 */
	private void charger_liste_sites()
	{
		String url = Constant.BaseUrl + "SDK_V2/getListSite?sessionId="+mSession.getSessionId()+"&idUsers="+mSession.get_id_user();
		Log.e("urlgetlistsite",url);
		ProgressDialog m_dialog=new ProgressDialog(AddCameraDetailsNewActivity.this);
		new GetListHashmapSiteRequestServer(AddCameraDetailsNewActivity.this,m_dialog)
		{
			@Override
			protected void onPostExecute(ArrayList<HashMap<String,String>> result)
			{
				super.onPostExecute(result);

				if(result!=null)
				{
					if(m_dialog!=null && m_dialog.isShowing())
					{
						m_dialog.hide();
						m_dialog.dismiss();
					}
					// Rebuilt from scratch on each load, so a reload after a new session does not
					// append duplicates.
					sites_result=new ArrayList<>();
					ArrayList<String> sites_names=new ArrayList<>();
					sites_names.add(getString(R.string.spinner_site_hint));
					for(int i=0;i<result.size();i++)
					{
						Log.e("sites_names","FOR=="+result.get(i).get("site_name"));
						// Sites with an empty name are dropped from both lists together, which
						// keeps the offset-by-one mapping between spinner positions and
						// sites_result.
						if(!result.get(i).get("site_name").equals(""))
						{
							sites_names.add(result.get(i).get("site_name"));
							sites_result.add(result.get(i));
						}
					}
					Log.e("sites_names","sites_names=="+sites_names);
					// Position 0 is disabled so the hint can be seen but not picked from the
					// dropdown.
					ArrayAdapter<String> adp2=new ArrayAdapter<String>(
							AddCameraDetailsNewActivity.this, R.layout.spinneritem_center,sites_names){
						@Override
						public boolean isEnabled(int position){
							if(position == 0)
							{
								// Disable the first item from Spinner
								// First item will be use for hint
								return false;
							}
							else
							{
								return true;
							}
						}
						// The dropdown greys the hint row and draws real sites in black.
						@Override
						public View getDropDownView(int position, View convertView,
													ViewGroup parent) {
							View view = super.getDropDownView(position, convertView, parent);
							TextView tv = (TextView) view;
							if(position == 0){
								// Set the hint text color gray
								tv.setTextColor(Color.GRAY);
							}
							else {
								tv.setTextColor(Color.BLACK);
							}
							return view;
						}
					};
					adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// hint text color for the selected spinner item
					AdapterView.OnItemSelectedListener spinner_listener=new AdapterView.OnItemSelectedListener()
					{
						// parent.getChildAt(0) is the view shown in the closed spinner, so this
						// recolours the current selection: grey for the hint, the app's dark gray
						// otherwise.
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
							if (position == 0) {
								// Set the hint text color gray
								((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#808080"));
							}
							else {
								// color colore sur mac
								((TextView) parent.getChildAt(0)).setTextColor(
										getColor(R.color.gray_dark_VerMac));
							}
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent)
						{

						}


					};
					sp_sites.setAdapter(adp2);
					sp_sites.setOnItemSelectedListener(spinner_listener);
					// Exactly one site (hint plus one name) hides the picker and preselects
					// position 1, so Next passes the position > 0 check. With no sites, neither
					// branch runs and sites_result stays empty.
					if(sites_names.size()==2)
					{
						((RelativeLayout)findViewById(R.id.site_layout)).setVisibility(View.GONE);
						sp_sites.setVisibility(View.GONE);
						sp_sites.setSelection(1);
					}
					else if(sites_names.size()>2)
					{
						((RelativeLayout)findViewById(R.id.site_layout)).setVisibility(View.VISIBLE);
						sp_sites.setVisibility(View.VISIBLE);
						sp_sites.setSelection(0);
					}
				}
				else
				{
					// The first null result triggers one re-login and reload; a second null result
					// closes the progress dialog and shows the error dialog.
					if(!is_new_session_called)
					{
						get_list_site_new_session(m_dialog);
					}
					else {
						if (m_dialog != null && m_dialog.isShowing()) {
							m_dialog.hide();
							m_dialog.dismiss();
						}
						afficher_alert_error();
					}

				}


			}
		}.execute(url);
	}


	/**
	 * Sends the add request again with the current label, site selection and SelectedIDabt, this
	 * time to the SDK_V2 addCamera path, and applies the same http-code panels and 403 retry
	 * chain. Here a null reply shows the error dialog instead of reopening a session.
	 */
	public void call_add_camera() {
		ProgressDialog dialog = new ProgressDialog(mActivity);
		String url = Constant.BaseUrl + "SDK_V2/addCamera?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
		// Requires sites_result to be loaded and a selection of 1 or more; both held when the
		// original Next tap sent its request.
		new AddCamQuickNewRequest(mActivity, label_et.getText().toString(),
				SelectedIDabt, Application.KEY_Time_Zone, macAdress, mSession.get_id_user(),
				sites_result.get(sp_sites.getSelectedItemPosition()-1).get("site_id"),dialog){
			/**
			 * when request is done
			 */
			@Override
			protected void onPostExecute(String response)
			{
				Log.e("QRCode","addcamera :  "+response);
				Log.e(TAG, "ADD Stream: "+response);
				if(dialog.isShowing())
					dialog.dismiss();
				if((response != null)&& !response.isEmpty() && !response.equals("null"))
				{ JSONObject json;
					try {
						json = new JSONObject(response);

						if(json.has("http-code"))
						{
							Log.e("Add_camera","has http-code");
							String h=""+json.getString("http-code");
							if(h.equalsIgnoreCase("200"))
							{

								pictureIV.setImageResource(R.drawable.successicon);
								messageTV.setVisibility(View.VISIBLE);
								okBtn.setVisibility(View.VISIBLE);
								okBtn.setText(getString(R.string.terminer));
								nextBtn.setVisibility(View.GONE);
								addLayout.setVisibility(View.GONE);
								messageTV.setText(mActivity.getResources().getString(R.string.succes_add_cam_new));
								findViewById(R.id.message_tv).setVisibility(View.VISIBLE);
							}
							else if(h.equalsIgnoreCase("506"))
							{
								// Here code 506 shows the error_camera_unknown text.
								messageTV.setText(mActivity.getResources().getString(R.string.error_camera_unknown));
								messageTV.setVisibility(View.VISIBLE);
								pictureIV.setImageResource(R.drawable.ic_ko);
								addLayout.setVisibility(View.GONE);
								okBtn.setVisibility(View.VISIBLE);
								okBtn.setText(getString(R.string.recommencer));
								nextBtn.setVisibility(View.GONE);
								findViewById(R.id.message_tv).setVisibility(View.VISIBLE);

							}
							else if(h.equalsIgnoreCase("403"))
							{
								// Each 403 retry calls this method again, so the counter check
								// also stops the chain started from the Next callback.
								if(essai_addcamera==3)
								{
									messageTV.setText(mActivity.getResources().getString(R.string.error_add_camera));
									messageTV.setVisibility(View.VISIBLE);
									pictureIV.setImageResource(R.drawable.ic_ko);
									addLayout.setVisibility(View.GONE);
									okBtn.setVisibility(View.VISIBLE);
									okBtn.setText(getString(R.string.recommencer));
									nextBtn.setVisibility(View.GONE);
									findViewById(R.id.message_tv).setVisibility(View.VISIBLE);
								}
								else
								{

									//Si l'HTTP-code reçu est 403 alors l'AMM envoie un essai d'ajout de caméra après 10 secondes automatiquement (jusqu'à 3 essais successifs maximum en échec).
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										public void run() {
											essai_addcamera = essai_addcamera + 1;
											call_add_camera();
										}
									}, 10000);
								}


							}
							else {
								messageTV.setText(mActivity.getResources().getString(R.string.error_add_camera));
								messageTV.setVisibility(View.VISIBLE);
								pictureIV.setImageResource(R.drawable.ic_ko);
								addLayout.setVisibility(View.GONE);
								okBtn.setVisibility(View.VISIBLE);
								okBtn.setText(getString(R.string.recommencer));
								nextBtn.setVisibility(View.GONE);
								findViewById(R.id.message_tv).setVisibility(View.VISIBLE);

							}

						}
					}

					catch (JSONException e) {
						Log.e("JSONException",e.toString());
						afficher_alert_error();
					}
				}
				else if(response==null)
				{
					// The dialog was already dismissed at the top of onPostExecute; the check only
					// guards a second dismiss.
					if(dialog.isShowing())
						dialog.dismiss();
					afficher_alert_error();
				}
			}
		}.execute(url);
	}


	/**
	 * Builds the error dialog on first use and then reuses it; the OK button only dismisses it.
	 */
	private void afficher_alert_error() {

		if (alertDialogerror == null) {

			View view = getLayoutInflater().inflate(
					R.layout.alert_msg_error, null);

			TextView tv_message=(TextView)view.findViewById(R.id.tv_message);
			Button btn_ok=(Button)view.findViewById(R.id.btn_ok);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(view);

			builder.setCancelable(true);
			alertDialogerror = builder.create();

			tv_message.setText(getString(R.string.error_service));

			btn_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					alertDialogerror.dismiss();

				}
			});
			alertDialogerror.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Showing only when hidden keeps repeated failures, such as parse errors during retries,
		// from stacking calls on an already visible dialog.
		if (!alertDialogerror.isShowing()) {

			alertDialogerror.show();
		}
	}


	/**
	 * Any exception, for example from getCurrentFocus() returning null when no view has focus, is
	 * logged and the keyboard is left alone.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		try {
			InputMethodManager inputMethodManager =
					(InputMethodManager) activity.getSystemService(
							Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					activity.getCurrentFocus().getWindowToken(), 0);
		}
		catch (Exception e)
		{
			Log.e("Exception",e.toString());
		}
	}


	/**
	 * Reopens the session with the stored email and password, saves the new id, and reloads the
	 * sites.
	 */
	private void get_list_site_new_session(ProgressDialog m_dialog)
	{
		// Set before the request so the reload triggered below cannot start another re-login.
		is_new_session_called=true;
		String url_to_open_new_session = Constant.BaseUrl + "SPECIFIC_V1/openSession";
		new OpenSessionTimerEvent(this, mSession.getUserDetails().get(Constant.KEY_EMAIL), mSession.getUserDetails().get(Constant.KEY_PWD))
		{
			@Override
			protected void onPostExecute(HashMap<String, String> session_result)
			{
				super.onPostExecute(session_result);
				 if (mSession != null) 
				 {
					mSession.putSessionId(session_result.get("idSession"));
					Log.e("OpenSessionTimer", "new session opened");
					charger_liste_sites();
				 }
				 else
				 {
					 // With no session manager, the site list cannot be retried, so the progress
					 // dialog is closed and the error dialog shown.
					 if(m_dialog!=null&&m_dialog.isShowing())
					 {
						 m_dialog.hide();
						 m_dialog.dismiss();
					 }
					afficher_alert_error();
				 }
			}
		}.execute(url_to_open_new_session);
	}


	/**
	 * Builds the offline dialog on first use. Retry repeats the connectivity check and Cancel
	 * closes the activity.
	 */
	private void afficher_alert_not_online() {

		if (alertDialog_not_online == null) {

			View view = getLayoutInflater().inflate(
					R.layout.alerte_msg_reset_warning, null);

			TextView tv_message=(TextView)view.findViewById(R.id.tv_message);
			Button btn_reset=(Button)view.findViewById(R.id.btn_reset);
			Button btn_cancel=(Button)view.findViewById(R.id.btn_cancel);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(view);

			builder.setCancelable(true);
			alertDialog_not_online = builder.create();

			tv_message.setText(getString(R.string.error_verif_internet));

			btn_reset.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					alertDialog_not_online.dismiss();

				    // Retry runs the same background check as onCreate and, if still offline,
				    // reopens this same dialog instance.
				    final ProgressDialog progress_internet_verification_dialog=new ProgressDialog(AddCameraDetailsNewActivity.this);
					progress_internet_verification_dialog.setMessage(getResources().getString(R.string.verif_internet_access));
					progress_internet_verification_dialog.setCancelable(false);
					progress_internet_verification_dialog.show();
					new Thread()
			               {
			                    public void run()
			                     {
			                 	 if(isConnected())
			     				  isInternetPresent = cd.isConnectingToInternet(); // true or false

			    	             runOnUiThread(new Runnable() 
			    	    		  {
			    					
			    					@Override
			    					public void run() {
			    						
			    						
			    						progress_internet_verification_dialog.dismiss();
			    						
			    						if(isInternetPresent)
				    						charger_liste_sites();

			    						else

				    						afficher_alert_not_online();



			    					}
			    				});
			              };
			            }.start();
					
			    		

				}
			});
			// Cancel leaves the screen, since nothing can be added without a connection.
			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog_not_online.dismiss();
					finish();

				}
			});

			alertDialog_not_online.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		if (!alertDialog_not_online.isShowing()) {

			// Forced non-cancelable on each show, overriding the builder setting, so the user must
			// choose Retry or Cancel.
			alertDialog_not_online.setCancelable(false);
			alertDialog_not_online.show();
		}
	}





	/**
	 * Returns true only when an active network exists and is both available and connected. Any
	 * exception is logged and yields false.
	 */
	public boolean isConnected()
			  {

			    try {
			      ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

			      NetworkInfo netInfo = cm.getActiveNetworkInfo();
			      if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
			        return true;
			      }
			      return false;
			    } catch (Exception e) {
			      Log.e("Connectivity Exception", e.getMessage());
			    }


			    return false;
			  }

	

	/**
	 * Loads the subscription types in the background, fills abonnment and abtlist, then binds them
	 * to abts_spinner so a selection sets SelectedIDabt. Its own mActivity field shadows the outer
	 * static one.
	 */
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {
		// Creates a new progress dialog
		private ProgressDialog dialog;
		private Activity mActivity;
		public DownloadJSON(Activity activity) {
			this.mActivity = activity;
			dialog = new ProgressDialog(mActivity);
		}

		@Override
		protected void onPreExecute() {
			// Set progressdialog message
			dialog.setMessage(mActivity.getString(R.string.loading)+"...");
			if(mActivity!=null)
				if (!mActivity.isFinishing())
				{
					if((dialog!=null)&&(!dialog.isShowing()))
					{
						// Show progressdialog
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
					}
				}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Create an array to populate the spinner
			abonnment = new ArrayList<AbtClass>();
			abtlist = new ArrayList<String>();
			String url = Constant.BaseUrl + "CameraRegister/getAbtTypeList?sessionId=" +
					mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
			Log.e("addCamera","url abbts :"+url);
			jsonobject = JSONfunctions.getJSONfromURL(url);
			try {


				// The list is read from the "abtuserstype" array; any exception while fetching or
				// parsing is caught below, leaving the lists as far as they were filled.
				JSONArray jsonArray = new JSONParser().getJsonResponse(url).getJSONArray("abtuserstype");
				{
					if(jsonArray==null)
					{
						Log.e("addCamera","add video : "+"nombre des abts: vide");
					}
					else {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							// Populate spinner with subscription names
							AbtClass ac = new AbtClass();
							// Each entry adds its productName and id together, keeping the two
							// lists index-aligned.
							ac.setname(jsonObject.getString("productName"));
							ac.setId(jsonObject.getString("id"));
							abonnment.add(ac);

							abtlist.add(jsonObject.getString("productName"));
						}
					}
				}

			} catch (Exception e) {
				Log.e("addCamera", " ABT error to get list"+e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			// Binding happens on the UI thread after the background work, using whatever the lists
			// hold, which may be empty after an error.
			Spinner spinner = (Spinner) findViewById(R.id.abts_spinner);
			// Spinner adapter
			spinner.setAdapter(new ArrayAdapter<String>(mActivity,
					android.R.layout.simple_spinner_dropdown_item,
					abtlist));
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id) {
					// The spinner position indexes abonnment directly, because both lists were
					// filled in the same order.
					SelectedIDabt=abonnment.get(position).getId();
					Log.e("addCamera","SelectedIDabt :"+SelectedIDabt);

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			// The progress dialog closes only after the spinner and its listener are in place.
			if((dialog!=null)&&(dialog.isShowing()))
			{
				dialog.dismiss();
			}

		}
	}
	
}
