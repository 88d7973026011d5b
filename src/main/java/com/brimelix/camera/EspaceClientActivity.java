/*
 * Runs the signed-in client area: a drawer-driven screen that swaps fragments into frame_content
 * for live video, the camera list, account, sub-users, groups and views, contact, about and
 * settings. Each camera screen first asks the server for the user's site list using the stored
 * session id. When that request returns null, the session is reopened with the stored email and
 * password and the list is fetched again; a second null shows an error whose OK button logs out.
 * Most shared state is held in static fields (all_sites, pos_site, indexCamera,
 * selected_camera_id, menuitemchecked, isButton and the header views), so fragments and the static
 * charger_btn_menu can read and change it. onCreate loads the user's capabilities, picks the first
 * screen, starts a session-renewal timer and registers the push token; onResume rebuilds the
 * current screen from menuitemchecked and the back-button and permission flags.
 */
package com.brimelix.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenvato.camera.adapter.MySiteExpandableListAdapter;
import com.fenvato.camera.adapter.UsersAdapter;
import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Groupe;
import com.fenvato.camera.entity.Site;
import com.fenvato.camera.entity.SubUsers;
import com.fenvato.camera.request.GetInfoAppRequestServer;
import com.fenvato.camera.request.GetListGroupeRequestServer;
import com.fenvato.camera.request.GetListSiteRequestServer;
import com.fenvato.camera.request.GetListUsersRequestServer;
import com.fenvato.camera.request.GetListViewsRequestServer;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.MobileDeviceRemove;
import com.fenvato.camera.request.OpenSessionTimerEvent;
import com.fenvato.camera.request.SendDataToServer;
import com.fenvato.camera.request.UpdateUserPasswordRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EspaceClientActivity extends AppCompatActivity implements
		NavigationView.OnNavigationItemSelectedListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Header bar; only hide_header and show_header change its visibility.
	 */
	static RelativeLayout header_layout;
	public static DrawerLayout drawer;
	public static TextView tv_title,namecostumer,email;
	public static ImageButton imgbtnmenu, imgbtnsettings,refresh, btn_add_user,fourcam;
	public static ImageView logo_menu_fr,logo_menu_en;
	FrameLayout frame_content;
	LayoutInflater li;
	/**
	 * Sampled once in onCreate through ConnectionDetector; the add_user reload button reads this
	 * value and does not check again.
	 */
	public static Boolean isInternetPresent = false;
	/**
	 * Ordered reply of the GetInfoApp request; onCreate reads entries 1 to 17 by position.
	 */
	public static ArrayList<String> userInfo = new ArrayList<String>();
	/**
	 * Header mode handed to charger_btn_menu: "settings", "add", "delete", "settings_cam_groups",
	 * "save", "empty", "about" or "add_user"; any other value only sets the title and the menu
	 * button.
	 */
	public static String isButton = "";
	public static ConnectionDetector cd;
	public static SessionManager mSession;
	public static String is_subuser;
	ActionBarDrawerToggle toggle;
	/**
	 * langue is reduced to "fr", "vi" or "en" in onCreate. urlcontact is entry 2 of the GetInfoApp
	 * reply and is passed to ContactFragment, so it stays null until that reply has arrived.
	 */
	public static String langue,urlcontact;
	/**
	 * Index of the current camera inside all_sites.get(pos_site).getChildren(), not inside a flat
	 * list; the settings button turns it into a flat index for my_cameras.
	 */
	public static int indexCamera = 0;
	public static ImageView iv_cam_name,costumer;
	private static Handler handler;
	private static Runnable r = null;
	/**
	 * Camera picker sheet; afficher_list_camera builds a new one on each call and onResume
	 * dismisses it if it is still showing.
	 */
	public static BottomSheetDialog dialog;

	/**
	 * Flat list of every camera across all sites. Being static it outlives the activity, so
	 * onCreate clears it, and it is rebuilt before opening ListUsers or camera settings.
	 */
	public static ArrayList<CameraPar> my_cameras = new ArrayList<CameraPar>();

	/**
	 * Sites from GetCameraListByUser; each Site's getChildren() holds its cameras, and a null
	 * getsiteId() marks cameras that belong to no site.
	 */
	static ArrayList<Site> all_sites;

	/**
	 * Set while a view or group player is open, so that onResume under nav_groups reopens the same
	 * one using id_selected_view or id_selected_group.
	 */
	public static boolean is_view_opened = false;
	public static boolean is_group_opened = false;
	/**
	 * Set by other screens before they leave; onResume reads them to choose a rebuild path and
	 * then clears them to false.
	 */
	public static boolean is_call_for_permission = false;
	public static boolean hasBeenPaused = false;
	public static boolean is_call_for_back_btn = false;

	/**
	 * Drawer item id of the screen on display. 0 means none has been chosen yet, which onResume
	 * turns into nav_camera_live.
	 */
	public static int menuitemchecked = 0;

	/**
	 * Session-renewal timer. Being static, a later activity instance sees a timer that is already
	 * scheduled and does not start a second one; deconnexion cancels it and sets it back to null.
	 */
	public static Timer T1 = null;
	public static String id_selected_view;
	public static String id_selected_group;
	/**
	 * Camera id shown by the live player; define_camera_index uses it to find pos_site and
	 * indexCamera again after the site list is reloaded.
	 */
	public static String selected_camera_id = "";
	/**
	 * Fully qualified activity class names, built from the package name in onCreate and passed in
	 * bundles to the players and to camera settings.
	 */
	public static String myEventsCameraClassName = "";
	public static String myVideoClipCameraClassName = "";
	public static boolean is_under_site = false;
	/**
	 * pos_site indexes all_sites; -1 until a site with cameras has been picked.
	 */
	public static int pos_site = -1;
	public static int pos_camera_under_site = -1;
	public static int pos_detached_camera = -1;

	/**
	 * Dialogs built on first use and then reused: alertDialogaddcam by afficher_alert_add_camera,
	 * alertDialogerror by both afficher_alert_error variants, alertDialogsuccess by
	 * afficher_alert_activate_notification.
	 */
	AlertDialog alertDialogaddcam, alertDialogerror,alertDialogsuccess,alertDialoglistcam;
	/**
	 * "Update profile" link; charger_btn_menu shows it only in "save" mode and only when the
	 * account-edit capability is set.
	 */
	public static TextView tv_update;

	/**
	 * Assigned at the end of onCreate and again in every onResume.
	 */
	FirebaseAnalytics sFirebaseAnalytics;

	 public static NavigationView navigationView;
	 public static Activity mActivity;
	boolean is_timer_on;
	int[] tab_notif_cam;

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Log.e("onPrepareOptionsMenu","onPrepareOptionsMenu");
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * When true, switchScreen records nav_cameras as the current item instead of the item that was
	 * tapped.
	 */
	boolean is_jarvis_permission_live_missing = false;

	/**
	 * Request code that case 1 of onRequestPermissionsResult handles.
	 */
	int PERMISSION_Callphone = 1;
	String[] PERMISSION_CallphoneDetail = {Manifest.permission.CALL_PHONE};

	/**
	 * Push token from Firebase, set by register_token or by the notification switch; deconnexion
	 * unregisters the device only when it is non-null.
	 */
	String token_device = null;

	/**
	 * Sets up the session, saved accounts, header, drawer and user info, then fires an async
	 * site-list request whose callback opens the first screen. Everything after that request
	 * (timer, token, analytics) runs before the callback does.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSession = new SessionManager(this);
		mSession.changeLanguage(this);
		mActivity = this;
		// Static state left by an earlier instance is reset here: the flat camera list, the camera
		// index and the site list.
		my_cameras.clear();
		indexCamera = 0;
		all_sites = new ArrayList<>();
		setContentView(R.layout.activity_espace_client);

		// Remember the current account's email and password in the saved accounts list
		SharedPreferences shared = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Stored as {"js_saved_mails":[{"mail":…,"mdp":…}]}. The current email is matched against
		// each entry ignoring case; if it is found nothing is written, otherwise the account is
		// appended at index length(), after the copied entries.
		String restoredText = shared.getString("jsondata_urls", null);
		try {
			if (restoredText != null) {
				JSONObject jsobj = new JSONObject(restoredText);
				// getJSONArray throws when the key is absent, which sends control to the empty
				// catch and skips saving; it does not return null.
				JSONArray jsarray = jsobj.getJSONArray("js_saved_mails");
				if(jsarray != null){
					ArrayList<JSONObject> list_free = new ArrayList<JSONObject>();
					JSONArray arr_free = new JSONArray();
					boolean is_mail_exist = false;

					for (int i = 0; i < jsarray.length(); i++) {
						JSONObject obj = (JSONObject) jsarray.get(i);
						String mail = obj.getString("mail");
						if (mail.equalsIgnoreCase( mSession.getUserDetails().get(
								Constant.KEY_EMAIL))) {
							is_mail_exist = true;
						}
						list_free.add(obj);
						// Copies each existing entry at the same index, so the old order is kept
						// and the new account goes last.
						arr_free.put(i, obj);
					}
					if (!is_mail_exist) {
						SharedPreferences.Editor editor = shared.edit();
						JSONObject jstag = new JSONObject();

						jstag.put(
								"mail",
								mSession.getUserDetails().get(
										Constant.KEY_EMAIL));
						jstag.put("mdp",
								mSession.getUserDetails().get(
										Constant.KEY_PWD));
						arr_free.put(arr_free.length(), jstag);

						JSONObject jsarray_save = new JSONObject();
						jsarray_save.put("js_saved_mails", arr_free);

						editor.putString("jsondata_urls",
								jsarray_save.toString());
						editor.commit();
					}
				}
			} else {
				// No stored JSON yet: a list holding only the current account is written.
				SharedPreferences.Editor editor = shared.edit();
				JSONObject jstag = new JSONObject();
				JSONArray arr_mails = new JSONArray();
				jstag.put("mail", mSession.getUserDetails().get(Constant.KEY_EMAIL));
				jstag.put("mdp", mSession.getUserDetails().get(Constant.KEY_PWD));
				arr_mails.put(jstag);
				JSONObject jsarray_save = new JSONObject();
				jsarray_save.put("js_saved_mails", arr_mails);
				editor.putString("jsondata_urls", jsarray_save.toString());
				editor.commit();
			}

		} catch (JSONException e) {
		}

		tv_update = (TextView) findViewById(R.id.tv_update);
		tv_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(EspaceClientActivity.this, UpdateProfileActivity.class);
				startActivity(intent);
			}
		});

		header_layout = (RelativeLayout) findViewById(R.id.header_layout);

		tv_title = (TextView) findViewById(R.id.tv_name_cam);
		imgbtnsettings = (ImageButton) findViewById(R.id.settings_btn);
		refresh = (ImageButton) findViewById(R.id.refresh);
		fourcam = (ImageButton) findViewById(R.id.fourcam);
		iv_cam_name = (ImageView) findViewById(R.id.iv_cam_name);
		// The camera-name icon opens the bottom-sheet camera picker.
		iv_cam_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				afficher_list_camera();
			}
		});
		imgbtnmenu = (ImageButton) findViewById(R.id.imgbtnmenu);
		li = getLayoutInflater();
		frame_content = (FrameLayout) findViewById(R.id.frame_content);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Links the toolbar's navigation icon to the drawer; syncState makes the icon match the
		// drawer's current open or closed state.
		toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		drawer.setClickable(true);
		setSupportActionBar(toolbar);
		toggle.syncState();
		toggle.setDrawerIndicatorEnabled(true);

		cd = new ConnectionDetector(mActivity);
		// Connectivity is read once here; later screens reuse isInternetPresent.
		isInternetPresent = cd.isConnectingToInternet();

		navigationView = (NavigationView) findViewById(R.id.nav_view);
		// setupNavigationView on the next line installs its own listener in place of this one, so
		// drawer taps reach switchScreen.
		navigationView.setNavigationItemSelectedListener(this);
		setupNavigationView();

		// The motion-events class is the same in every build; the video-clip class depends on
		// Constant.ISJARVIS.
		myEventsCameraClassName = getApplicationContext().getPackageName() + ".GridMotionsActivity";
		myVideoClipCameraClassName = null;
		if (Constant.ISJARVIS) {
			myVideoClipCameraClassName = getApplicationContext().getPackageName() + ".GridVideoClipsJarvisActivity";
		} else {
			myVideoClipCameraClassName = getApplicationContext().getPackageName() + ".GridVideoClipsActivity";
		}

		frame_content.removeAllViews();
		isButton ="settings";
		Bundle extras = getIntent().getExtras();
		// The indexCamera extra is kept only until the site list arrives; the callbacks below set
		// indexCamera to 0 or to the camera named by a notification.
		if (extras != null) {
			indexCamera = extras.getInt("indexCamera");
		}
		navigationView.getMenu().clear();
		navigationView.inflateMenu(R.menu.activity_espace_client_drawer);
		// With Constant.ISJARVIS both branches load the same drawer menu; they differ only in
		// hiding nav_manage_users. The capability comes from values saved at an earlier sign-in,
		// and the GetInfoApp reply repeats this step with fresh values.
		if(Constant.ISJARVIS) {
			if(mSession.get_cap_DisplayManageSubuser()) {
				navigationView.getMenu().clear();
				navigationView.inflateMenu(R.menu.activity_espace_client_jarvis_drawer);
			}else{
				navigationView.getMenu().clear();
				navigationView.inflateMenu(R.menu.activity_espace_client_jarvis_drawer);
				navigationView.getMenu().findItem(R.id.nav_manage_users).setVisible(false);
			}
		}
		View headerView = navigationView.getHeaderView(0);
		namecostumer = (TextView) headerView.findViewById(R.id.namecostumer);
		costumer =(ImageView) headerView.findViewById(R.id.imageView);
		logo_menu_fr =(ImageView) navigationView.findViewById(R.id.ic_logo_menu_fr);
		logo_menu_en =(ImageView) navigationView.findViewById(R.id.ic_logo_menu_en);


		// Any language other than "fr" or "vi" is treated as "en".
		if (mSession.getLanguage().equalsIgnoreCase("fr")){
			langue ="fr";
		}else if (mSession.getLanguage().equalsIgnoreCase("vi")){
			langue ="vi";
		}
		else
		{
			langue ="en";
		}

		// All three branches make logo_menu_fr visible; logo_menu_en is never changed here.
		if (langue == "fr"){
			logo_menu_fr.setVisibility(View.VISIBLE);
		}else if (langue == "en"){
			logo_menu_fr.setVisibility(View.VISIBLE);

		}else
		{
			Log.e("else","vi"+langue);
			logo_menu_fr.setVisibility(View.VISIBLE);
		}
		// The avatar and the customer name open the same account screen with "save" header mode
		// and record nav_account as current.
		costumer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isButton = "save";
				menuitemchecked = R.id.nav_account;
				charger_btn_menu(isButton, getString(R.string.Account));
				Fragment fragment = new MyAccountFragment();
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.frame_content, fragment);
				ft.addToBackStack(null);
				ft.commit();
				drawer.closeDrawer(GravityCompat.START);
				trackScreenView(sFirebaseAnalytics, EspaceClientActivity.this, "Profile");
			}
		});
		namecostumer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isButton = "save";
				menuitemchecked = R.id.nav_account;
				charger_btn_menu(isButton, getString(R.string.Account));
				Fragment fragment = new MyAccountFragment();
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.frame_content, fragment);
				ft.addToBackStack(null);
				ft.commit();
				drawer.closeDrawer(GravityCompat.START);
				trackScreenView(sFirebaseAnalytics, EspaceClientActivity.this, "Profile");
			}
		});
		// Tapping the title opens the camera picker only while the live screen is current.
		tv_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (menuitemchecked == R.id.nav_camera_live) {
					afficher_list_camera();
				}
			}
		});

		// The mobileAppName query parameter is "ima" unless Constant.ISJARVIS is set.
		String mobileAppName = "ima";
		if(Constant.ISJARVIS) {
			mobileAppName = "JarvisVideo";
		}
		String urlExec_getinfoapp = Constant.BaseUrl + "UsersFunc/GetInfoApp?sessionId="
				+ mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
				+ "&mobileAppName=" + mobileAppName;
		new GetInfoAppRequestServer(this) {
			@Override
			protected void onPostExecute(ArrayList<String> my_user_info) {
				super.onPostExecute(my_user_info);
				userInfo = my_user_info;
				if (my_user_info != null) {
					try {
						if (!userInfo.isEmpty()) {
							urlcontact = userInfo.get(2);
							Log.e("urlcontact",urlcontact);
							urlcontact = userInfo.get(2);
							Log.e("urlcontact",urlcontact);
							String email = userInfo.get(1);
							String name = userInfo.get(3);
							String lastname = userInfo.get(4);
							String id_user = userInfo.get(5);
							is_subuser = userInfo.get(6);
							mSession.set_Firstname(name);
							mSession.set_Lastname(lastname);
							mSession.set_id_user(id_user);
							mSession.set_email(email);
							String cap_displayCamList = userInfo.get(7);
							mSession.set_cap_displayCamList(cap_displayCamList);
							boolean cap_displayMotionDetections =  Boolean.parseBoolean(userInfo.get(8));
							mSession.set_cap_displayMotionDetections(cap_displayMotionDetections);
							boolean cap_DisplayManageSubuser =  Boolean.parseBoolean(userInfo.get(9));
							mSession.set_cap_DisplayManageSubuser(cap_DisplayManageSubuser);
							boolean cap_displayEditAccount =  Boolean.parseBoolean(userInfo.get(10));
							mSession.set_cap_displayEditAccount(cap_displayEditAccount);
							boolean cap_displayTimeline =  Boolean.parseBoolean(userInfo.get(11));
							mSession.set_cap_displayTimeline(cap_displayTimeline);
							String cap_choixModeApairage = userInfo.get(12);
							mSession.set_cap_choixModeApairage(cap_choixModeApairage);
							boolean cap_userRight = Boolean.parseBoolean(userInfo.get(13));
							mSession.set_cap_userRight(cap_userRight);
							boolean cap_displayAlarmListForSite = Boolean.parseBoolean(userInfo.get(14));
							mSession.set_cap_displayAlarmListForSite(cap_displayAlarmListForSite);
							boolean cap_displayArmDesarm = Boolean.parseBoolean(userInfo.get(15));
							mSession.set_cap_displayArmDesarm(cap_displayArmDesarm);
							boolean cap_displayCallPreset = Boolean.parseBoolean(userInfo.get(16));
							mSession.set_cap_displayCallPreset(cap_displayCallPreset);
							boolean cap_deleteCam = Boolean.parseBoolean(userInfo.get(17));
							mSession.set_cap_deleteCam(cap_deleteCam);

							// Rebuilds the drawer now that the manage-subuser capability has been
							// refreshed from the server.
							if(Constant.ISJARVIS) {
								if(mSession.get_cap_DisplayManageSubuser()) {
									navigationView.getMenu().clear();
									navigationView.inflateMenu(R.menu.activity_espace_client_jarvis_drawer);
								}else{
									navigationView.getMenu().clear();
									navigationView.inflateMenu(R.menu.activity_espace_client_jarvis_drawer);
									navigationView.getMenu().findItem(R.id.nav_manage_users).setVisible(false);
								}
							}
							// Sub-users never see the manage-users item, whatever the capability
							// says; unlike the parsed flags this test is an exact, case-sensitive
							// match on "true".
							if (is_subuser.equals("true")) {
								Log.e("caps","is_subuser:"+is_subuser);
								navigationView.getMenu().findItem(R.id.nav_manage_users).setVisible(false);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("onPostExecute","error::"+e.toString());
					}
				}
			}
		}.execute(urlExec_getinfoapp);
		// After a camera has been added, the camera list opens instead of the live player.
		if (getIntent().hasExtra("isfromaddcamera")) {
			final ProgressDialog progress = new ProgressDialog(this);
			String urlGetSites = Constant.BaseUrl
					+"CameraUsers/GetCameraListByUser?sessionId="
					+ mSession.getUserDetails().get(Constant.KEY_ID_SESSION);

			new GetListSiteRequestServer(this,progress){
				@Override
				protected void onPostExecute(ArrayList<Site> result) {
					super.onPostExecute(result);
					if (result != null) {
						isButton = "add";
						charger_btn_menu(isButton, getString(R.string.my_cameras));
						all_sites = result;

						if (progress.isShowing())
							progress.dismiss();

						// Becomes true as soon as any site has at least one camera; with none at
						// all the add-camera prompt is shown instead.
						boolean has_siterempty = false;
						for (int i = 0 ; i<all_sites.size() ; i++){
							ArrayList<CameraPar> listcam = (ArrayList<CameraPar>) all_sites.get(i).getChildren();
							if (listcam != null && listcam.size() > 0){
								has_siterempty = true;
								break;
							}
						}
						if (has_siterempty) {
							Bundle bundle = new Bundle();
							// my_cameras was cleared at the start of onCreate and is not refilled
							// on this path, so the fragment gets an empty camera list plus the
							// full site list.
							bundle.putParcelableArrayList("listcameras",my_cameras);
							bundle.putParcelableArrayList("listsites",all_sites);

							Fragment fragment = new MyCameraJarvisFragment();
							fragment.setArguments(bundle);
							FragmentTransaction ft = getFragmentManager().beginTransaction();
							ft.replace(R.id.frame_content, fragment,getString(R.string.Cameras));
							ft.addToBackStack(null);
							ft.commit();
							hideSoftKeyboard(mActivity);
							if (alertDialogaddcam != null && alertDialogaddcam.isShowing() ) {
								alertDialogaddcam.dismiss();
							}
							trackScreenView(sFirebaseAnalytics, EspaceClientActivity.this, "Cameras List");
						} else {
							afficher_alert_add_camera();
						}
					} else {
                        // A null list is treated as an expired session: reopen the session, then
                        // fetch the list again.
                        reload_session_cameras(progress);
						isButton = "add";
						charger_btn_menu(isButton, getString(R.string.my_cameras));
					}

				}
			}.execute(urlGetSites);
			
			// onCreate sets this back to 0 before it returns, so the first onResume records
			// nav_camera_live; afficher_alert_add_camera sets nav_cameras again if the callback
			// lands there.
			menuitemchecked = R.id.nav_cameras;

		} else {
			final ProgressDialog progress = new ProgressDialog(this);

			String urlGetSites = Constant.BaseUrl
					+"CameraUsers/GetCameraListByUser?sessionId="
					+ mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
			Log.e("urlExec","size list urlExec = "+urlGetSites);
			new GetListSiteRequestServer(this,progress){
				@Override
				protected void onPostExecute(ArrayList<Site> result) {
					super.onPostExecute(result);
					if (result != null) {
						
						all_sites = result;						
						if (progress.isShowing())
							progress.dismiss();

						// Selects the first site that has cameras and its first camera. Example:
						// sites [empty, {X, Y}] gives pos_site 1 and indexCamera 0, so X is shown.
						boolean has_cameras = false;
						for (int i = 0 ; i<all_sites.size() ; i++){
							ArrayList<CameraPar> listcam = all_sites.get(i).getChildren();
							if (listcam != null && listcam.size() > 0 ){
								has_cameras = true;
								pos_site = i;
								indexCamera = 0;
								break;
							}
						}
						if (Constant.ISJARVIS){
							Log.e("EspaceClient","has_cameras= ");
							if (has_cameras) {
								selected_camera_id = all_sites.get(pos_site).getChildren().get(indexCamera).getCameraId();
								// When opened from a notification, every site is searched for the
								// camera id, ignoring case. Example: sites [empty, {X, Y}] and a
								// notified id equal to Y gives pos_site 1 and indexCamera 1.
								if (getIntent().hasExtra("is_from_notif")){
									String id_cam_from_notif  = getIntent().getStringExtra("string_cameraID");
									boolean find_pos = false;
									for (int i = 0; i < all_sites.size(); i++) {
										for (int j= 0;j<all_sites.get(i).getChildren().size() ; j++) {
											if(all_sites.get(i).getChildren().get(j).getCameraId().equalsIgnoreCase(id_cam_from_notif)) {
												pos_site = i;
												indexCamera = j;
												selected_camera_id = all_sites.get(pos_site).getChildren().get(indexCamera).getCameraId();
												find_pos = true;
												break;
											}
										}
										// find_pos lets the outer loop stop as well; if no camera
										// matches, the first camera picked above stays selected.
										if (find_pos)
											break;
									}
									Log.e("EspaceClient", "is_from_notif id_cam_from_notif = " + id_cam_from_notif + " indexCamera = " + indexCamera + "\t" + "pos_site = " + pos_site);

								}
								isButton = "settings";
								charger_btn_menu(isButton, all_sites.
										get(pos_site).getChildren().get(indexCamera).getName());
								Bundle bundle = new Bundle();
								bundle.putParcelableArrayList("listcameras",all_sites.get(pos_site).getChildren());
								bundle.putString("myEventsCameraClassName",myEventsCameraClassName);
								bundle.putString("myVideoClipCameraClassName",myVideoClipCameraClassName);
								bundle.putInt("indexCamera", indexCamera);
								bundle.putString("myBaseURL", Constant.BaseUrl);

								Fragment fragment = new VideoPlayerFragment();
								fragment.setArguments(bundle);

								FragmentTransaction ft =
										getFragmentManager().beginTransaction();
								ft.replace(R.id.frame_content, fragment);
								ft.addToBackStack(null);
								// commitAllowingStateLoss lets the transaction go through even if
								// the activity's state was saved while the request was running,
								// instead of throwing IllegalStateException.
								ft.commitAllowingStateLoss();
								hideSoftKeyboard(mActivity);
								if (alertDialogaddcam != null && alertDialogaddcam.isShowing() ) {
									alertDialogaddcam.dismiss();
								}
								trackScreenView(sFirebaseAnalytics, EspaceClientActivity.this, "Live");

								MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_notification);
								SwitchCompat switchCompat = menuItem.getActionView().findViewById(R.id.sw_activate_alarm);
								// The listener is attached before setChecked, so if the stored
								// status differs from the switch's current state, the change fires
								// the listener and the device registers again with the matching
								// notification mode.
								setNotificationSwitchListener();

								if (mSession.get_notif_status()){
									Log.e("get_notif_status","is_true= ");

									switchCompat.setChecked(true);
									mActivity.onConfigurationChanged(mActivity.getResources().getConfiguration());
								}else {
									Log.e("get_notif_status","is_false= ");
									switchCompat.setChecked(false);

									mActivity.onConfigurationChanged(mActivity.getResources().getConfiguration());
									// Shown once: the first-login flag is cleared before the
									// prompt that leads to settings is opened.
									if (mSession.get_First_login()){
										mSession.set_First_login(false);
										afficher_alert_activate_notification(getString(R.string.first_open_activation));
									}
								}

							} else {
								afficher_alert_add_camera();
							}
						}else {
							// Same live-player path without the notification-id search or the
							// notification switch setup.
							if (has_cameras) {
								selected_camera_id = all_sites.get(pos_site).getChildren().get(indexCamera).getCameraId();
								isButton = "settings";
								charger_btn_menu(isButton, all_sites.
										get(pos_site).getChildren().get(indexCamera).getName());
								Bundle bundle = new Bundle();
								bundle.putParcelableArrayList("listcameras",all_sites.get(pos_site).getChildren());
								bundle.putString("myEventsCameraClassName",myEventsCameraClassName);
								bundle.putString("myVideoClipCameraClassName",myVideoClipCameraClassName);
								bundle.putInt("indexCamera", indexCamera);
								bundle.putString("myBaseURL", Constant.BaseUrl);

								Fragment fragment = new VideoPlayerFragment();
								fragment.setArguments(bundle);

								FragmentTransaction ft =
										getFragmentManager().beginTransaction();
								ft.replace(R.id.frame_content, fragment);
								ft.addToBackStack(null);
								ft.commit();
								hideSoftKeyboard(mActivity);
								if (alertDialogaddcam != null && alertDialogaddcam.isShowing() ) {
									alertDialogaddcam.dismiss();
								}
								trackScreenView(sFirebaseAnalytics, EspaceClientActivity.this, "Live");
							} else {
								afficher_alert_add_camera();
							}
						}

					} else {
						// Null list: reopen the session and retry; reload_session_live shows an
						// error if the retry also fails.
						reload_session_live(progress);
						isButton = "settings";
						charger_btn_menu(isButton, "");
					}

				}
			}.execute(urlGetSites);
			
		}
		// The timer starts at once, while the site-list request is still in flight.
		activate_timer();

		// 0 tells the first onResume that no screen has been recorded, so it skips rebuilding and
		// just marks live as current.
		menuitemchecked = 0;
		register_token();

		// The async callbacks above that call trackScreenView run on the main thread only after
		// onCreate returns, so they see this value.
		sFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		sFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
	}

	/**
	 * Starts ForegroundService with the persistent-notification text; ContextCompat uses
	 * startForegroundService on API 26 and above and startService below.
	 */
	public void startService() {
		Intent serviceIntent = new Intent(this, ForegroundService.class);
		serviceIntent.putExtra("inputExtra", getString(R.string.message_persistent_notif));
		ContextCompat.startForegroundService(this, serviceIntent);
		Log.e("Service","startForegroundService");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Back closes the drawer if it is open, and otherwise logs out. super is not called, so
	 * fragments added with addToBackStack are not popped by Back.
	 */
	@Override
	public void onBackPressed() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			deconnexion();
		}
	}

	/**
	 * Chooses one of three paths: a normal return rebuilds the recorded screen; a return flagged
	 * by is_call_for_back_btn rebuilds it with camera reselection; an is_call_for_permission
	 * return leaves the screen as it is. All three flags are cleared at the end, so each affects
	 * only one resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("menuitemchecked","Onresume ");
		sFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		sFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
		Log.e("is_call_for_back_btn", "is_call_for_back_btn =  " + is_call_for_back_btn);
		// A camera picker left open from before the pause is closed.
		if (dialog != null ){
			Log.e("alertDialoglistcam","Onresume : alertDialoglistcam is not null");
			if (dialog.isShowing()) {
				Log.e("alertDialoglistcam","Onresume : alertDialoglistcam is showing");
				dialog.dismiss();
				dialog.hide();
			}else {
				Log.e("alertDialoglistcam","Onresume : alertDialoglistcam is not showing");
			}
		}else {
			Log.e("alertDialoglistcam","Onresume : alertDialoglistcam is null");
		}

		if (!is_call_for_back_btn) {
			if (!is_call_for_permission) {
				// Nothing is rebuilt while menuitemchecked is 0, which is the case on the first
				// resume after onCreate.
				if (menuitemchecked != 0) {
					// Both the live and camera-list items reload the sites and land on the camera
					// list, recording nav_cameras; the live player is not reopened on this path.
					if (menuitemchecked == R.id.nav_camera_live
							|| menuitemchecked == R.id.nav_cameras) {
						frame_content.removeAllViews();

						imgbtnsettings.setVisibility(View.GONE);
						refresh.setVisibility(View.GONE);
						tv_title.setText("");
						iv_cam_name.setVisibility(View.GONE);
						Log.e("check_call_back_btn","check_call_back_btn ");
						final ProgressDialog progress = new ProgressDialog(this);

						String urlGetSites = Constant.BaseUrl
								+"CameraUsers/GetCameraListByUser?sessionId="
								+ mSession.getUserDetails().get(Constant.KEY_ID_SESSION);

						new GetListSiteRequestServer(this,progress){
							@Override
							protected void onPostExecute(ArrayList<Site> result) {
								super.onPostExecute(result);
								if (result != null) {
									all_sites = result;
									isButton = "add";
									charger_btn_menu(isButton, getString(R.string.my_cameras));
									if (progress.isShowing())
										progress.dismiss();
									boolean has_siterempty = false;
									for (int i = 0 ; i<all_sites.size() ; i++){
										ArrayList<CameraPar> listcam = all_sites.get(i).getChildren();
										if (listcam != null && listcam.size() > 0 ){
											has_siterempty = true;
											break;
										}
									}
									if (has_siterempty) {
										Bundle bundle = new Bundle();
										bundle.putParcelableArrayList("listsites",result);
										Fragment fragment = new MyCameraJarvisFragment();
										fragment.setArguments(bundle);
										FragmentTransaction ft = getFragmentManager().beginTransaction();
										ft.replace(R.id.frame_content, fragment,getString(R.string.Cameras));
										ft.addToBackStack(null);
										ft.commitAllowingStateLoss();
										hideSoftKeyboard(mActivity);
										if (alertDialogaddcam != null && alertDialogaddcam.isShowing() ) {
											alertDialogaddcam.dismiss();
										}
										trackScreenView(sFirebaseAnalytics, EspaceClientActivity.this, "Cameras List");
									}else {
										afficher_alert_add_camera();
									}
								} else {
									reload_session_cameras(progress);
								}
							}
						}.execute(urlGetSites);

						menuitemchecked = R.id.nav_cameras;

					} else {
						// Any other recorded item is rebuilt by the same code as a drawer tap.
						switchScreen(menuitemchecked);
					}
				}
			}
		}else {
			Log.e("menuitemchecked","Onresumer nav_camera_live");
			frame_content.removeAllViews();
			// Back from another screen to the live player: the list is reloaded and
			// define_camera_index finds the previously selected camera again, so the same camera
			// resumes playing.
			if (menuitemchecked == R.id.nav_camera_live) {
				final ProgressDialog progress = new ProgressDialog(this);
				String urlGetSites = Constant.BaseUrl
						+"CameraUsers/GetCameraListByUser?sessionId="
						+ mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
				Log.e("urlExec","size list urlExec = "+urlGetSites);

				new GetListSiteRequestServer(this,progress){
					@Override
					protected void onPostExecute(ArrayList<Site> result) {
						super.onPostExecute(result);
						if (result != null) {
							all_sites = result;
							if (progress.isShowing())
								progress.dismiss();
							isButton = "settings";
							charger_btn_menu(isButton, "");

							boolean has_siterempty = false;
							for (int i = 0 ; i<all_sites.size() ; i++){
								ArrayList<CameraPar> listcam = all_sites.get(i).getChildren();
								if (listcam != null && listcam.size() > 0 ){
									has_siterempty = true;
									break;
								}
							}

							if (has_siterempty) {
								// Finds the old camera by id in the new list; if it is gone,
								// pos_site and indexCamera keep their earlier values.
								define_camera_index(selected_camera_id);
								isButton = "settings";
								charger_btn_menu(isButton, all_sites.
										get(pos_site).getChildren().get(indexCamera).getName());
								Bundle bundle = new Bundle();
								bundle.putParcelableArrayList("listcameras",all_sites.get(pos_site).getChildren());
								bundle.putString("myEventsCameraClassName",myEventsCameraClassName);
								bundle.putString("myVideoClipCameraClassName",myVideoClipCameraClassName);
								bundle.putInt("indexCamera", indexCamera);
								bundle.putString("myBaseURL", Constant.BaseUrl);

								Fragment fragment = new VideoPlayerFragment();
								fragment.setArguments(bundle);

								FragmentTransaction ft =
										getFragmentManager().beginTransaction();
								ft.replace(R.id.frame_content, fragment);
								ft.addToBackStack(null);

								ft.commit();
								hideSoftKeyboard(mActivity);
								if (alertDialogaddcam != null && alertDialogaddcam.isShowing() ) {
									alertDialogaddcam.dismiss();
								}
								trackScreenView(sFirebaseAnalytics, EspaceClientActivity.this, "Live");
							} else {
								afficher_alert_add_camera();
							}
						} else {
							reload_session_live(progress);
						}
					}
				}.execute(urlGetSites);
			}

			// Back to the camera list: reload the sites and show MyCameraJarvisFragment, or the
			// add-camera prompt if no site has cameras.
			if (menuitemchecked == R.id.nav_cameras) {
				Log.e("menuitemchecked","Onresumer nav_cameras");
				final ProgressDialog progress = new ProgressDialog(this);

				String urlGetSites = Constant.BaseUrl
						+"CameraUsers/GetCameraListByUser?sessionId="
						+ mSession.getUserDetails().get(Constant.KEY_ID_SESSION);

				new GetListSiteRequestServer(this,progress){
					@Override
					protected void onPostExecute(ArrayList<Site> result) {
						super.onPostExecute(result);
						if (result != null) {
							all_sites = result;
							isButton = "add";
							charger_btn_menu(isButton, getString(R.string.my_cameras));
							if (progress.isShowing())
								progress.dismiss();
							boolean has_siterempty = false;
							for (int i = 0 ; i<all_sites.size() ; i++){
								ArrayList<CameraPar> listcam = all_sites.get(i).getChildren();
								if (listcam != null && listcam.size() > 0 ){
									has_siterempty = true;
									break;
								}
							}
							if (has_siterempty) {
								Bundle bundle = new Bundle();
								bundle.putParcelableArrayList("listsites",result);
								Fragment fragment = new MyCameraJarvisFragment();
								fragment.setArguments(bundle);
								FragmentTransaction ft = getFragmentManager().beginTransaction();
								ft.replace(R.id.frame_content, fragment,getString(R.string.Cameras));
								ft.addToBackStack(null);
								ft.commit();
								hideSoftKeyboard(mActivity);
								if (alertDialogaddcam != null && alertDialogaddcam.isShowing() ) {
									alertDialogaddcam.dismiss();
								}
								trackScreenView(sFirebaseAnalytics, EspaceClientActivity.this, "Cameras List");

							} else {
								afficher_alert_add_camera();
							}
						} else {
							reload_session_cameras(progress);
						}
					}
				}.execute(urlGetSites);

				menuitemchecked = R.id.nav_cameras;
			}else if (menuitemchecked == R.id.nav_account){
				Log.e("menuitemchecked","Onresumer  nav_account");
				isButton = "save";
				charger_btn_menu(isButton, getString(R.string.Account));
				Fragment fragment = new MyAccountFragment();
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.frame_content, fragment);
				ft.addToBackStack(null);
				ft.commit();
				trackScreenView(sFirebaseAnalytics, EspaceClientActivity.this, "Profile");
			}else if (menuitemchecked == R.id.nav_manage_users){

				// Rebuilds the flat camera list from the sites already held, without reloading,
				// before opening ListUsers.
				my_cameras.clear();
				for (int i = 0; i < all_sites.size(); i++) {
					ArrayList<CameraPar> listcam = all_sites.get(i).getChildren();
					if (listcam != null && listcam.size() > 0) {
						for (int j = 0; j < listcam.size(); j++) {
							my_cameras.add(listcam.get(j));
						}
					}
				}

				isButton = "add_user";
				charger_btn_menu(isButton, getString(R.string.Manage_users));
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("listcameras",my_cameras);
				Fragment fragment = new ListUsers();
				fragment.setArguments(bundle);
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.frame_content, fragment);
				ft.addToBackStack(null);
				ft.commit();
			}else if (menuitemchecked == R.id.nav_settings) {
				frame_content.removeAllViews();
				isButton = "empty";
				charger_btn_menu(isButton, getString(R.string.txt_nav_settings));
				Fragment fragment = new SettingsFragment();
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.frame_content, fragment);
				ft.addToBackStack(null);
				ft.commit();
			}else if (menuitemchecked == R.id.nav_groups){
				Log.e("onResume","menuitemchecked == R.id.nav_groups" +
						" && is_group_opened = "+is_group_opened+"\tis_view_opened = "+is_view_opened);
				frame_content.removeAllViews();
				// A group takes priority over a view; with neither open, the group list is shown.
				if (is_group_opened){
					Log.e("onResume","is_group_opened = true");
					charger_group_by_id(id_selected_group);
				}else {
					if (is_view_opened) {
						charger_view_by_id(id_selected_view);
						Log.e("onResume","is_view_opened = true");
					}else {
						Log.e("onResume","is_view_opened = false && is_group_opened = false");
						isButton = "empty";
						charger_btn_menu(isButton, getString(R.string.nav_groups));
						Fragment fragment = new GroupsFragment();
						FragmentTransaction ft = getFragmentManager().beginTransaction();
						ft.replace(R.id.frame_content, fragment);
						ft.addToBackStack(null);
						ft.commit();
					}
				}
			}
		}

		// First resume, or no screen recorded: live is assumed current because onCreate's callback
		// opens the live player.
		if (menuitemchecked == 0 ) {
			menuitemchecked = R.id.nav_camera_live;
			Log.e("menuitemchecked","Onresumer initial nav_camera_live");
			trackScreenView(sFirebaseAnalytics, EspaceClientActivity.this, "Live");
		}
		if (is_call_for_permission) {
			is_call_for_permission = false;
		}
		if (hasBeenPaused) {
			hasBeenPaused = false;
		}
		if (is_call_for_back_btn) {
			is_call_for_back_btn = false;
		}


	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.espace_client, menu);
		Log.e("onCreateOptionsMenu", "onCreateOptionsMenu=");
		return super.onCreateOptionsMenu(menu);

	}

	/**
	 * Any action-bar item first marks the notification drawer item as checked and triggers its
	 * action, then lets the drawer toggle handle the item; otherwise the default handling applies.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		navigationView.setCheckedItem(R.id.nav_notification);
		navigationView.getMenu().performIdentifierAction(R.id.nav_notification, 0);

		return toggle.onOptionsItemSelected(item) ? true : super.onOptionsItemSelected(item);

	}
	/**
	 * Installs the listener that routes every drawer tap to switchScreen; returning true makes the
	 * tapped item selected.
	 */
	private void setupNavigationView() {
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(@NonNull MenuItem item) {
				int id = item.getItemId();
				switchScreen(id);
				return true;
			}
		});
	}


	/**
	 * Maps a drawer item id to its screen, records it in menuitemchecked and closes the drawer.
	 * Camera screens load asynchronously: the fragment is placed when the site list arrives, so
	 * menuitemchecked changes before the screen does.
	 */
	private void switchScreen(int id) {
		Log.e("switchScreen","switchScreen!!!");
		if (id == R.id.nav_camera_live) {
			// Tapping live while live is already current does nothing apart from recording the id
			// and closing the drawer.
			if (menuitemchecked != R.id.nav_camera_live) {
				final ProgressDialog progress = new ProgressDialog(this);
				String urlGetSites = Constant.BaseUrl
						+"CameraUsers/GetCameraListByUser?sessionId="
						+ mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
				Log.e("urlExec","size list urlExec = "+urlGetSites);

				new GetListSiteRequestServer(this,progress){
					@Override
					protected void onPostExecute(ArrayList<Site> result) {
						super.onPostExecute(result);
						if (result != null) {
							all_sites = result;
							if (progress.isShowing())
								progress.dismiss();
							// Same first-site, first-camera choice as in onCreate, without the
							// notification search.
							boolean has_cameras = false;
							for (int i = 0 ; i<all_sites.size() ; i++){
								ArrayList<CameraPar> listcam = all_sites.get(i).getChildren();
								if (listcam != null && listcam.size() > 0 ){
									has_cameras = true;
									pos_site = i;
									indexCamera = 0;

									break;
								}
							}
							// Both branches run the same steps; only the logged text is the same
							// too, so the choice has no effect here.
							if (Constant.ISJARVIS ){
								Log.e("ISJARVIS","list_permission_user== "+ ApplicationJarvis.list_permission_user);
								if (has_cameras) {
									selected_camera_id = all_sites.get(pos_site).getChildren().get(indexCamera).getCameraId();
									isButton = "settings";
									charger_btn_menu(isButton, all_sites.
											get(pos_site).getChildren().get(indexCamera).getName());
									Bundle bundle = new Bundle();
									bundle.putParcelableArrayList("listcameras",all_sites.get(pos_site).getChildren());
									bundle.putString("myEventsCameraClassName",myEventsCameraClassName);
									bundle.putString("myVideoClipCameraClassName",myVideoClipCameraClassName);
									bundle.putInt("indexCamera", indexCamera);
									bundle.putString("myBaseURL", Constant.BaseUrl);

									Fragment fragment = new VideoPlayerFragment();
									fragment.setArguments(bundle);

									FragmentTransaction ft =
											getFragmentManager().beginTransaction();
									ft.replace(R.id.frame_content, fragment);
									ft.addToBackStack(null);
									ft.commit();
									hideSoftKeyboard(mActivity);
									if (alertDialogaddcam != null && alertDialogaddcam.isShowing() ) {
										alertDialogaddcam.dismiss();
									}
									trackScreenView(sFirebaseAnalytics, EspaceClientActivity.this, "Live");
								} else {
									afficher_alert_add_camera();
								}
							}else {
								Log.e("ISJARVIS","list_permission_user== "+ ApplicationJarvis.list_permission_user);

								if (has_cameras) {
									selected_camera_id = all_sites.get(pos_site).getChildren().get(indexCamera).getCameraId();
									isButton = "settings";
									charger_btn_menu(isButton, all_sites.
											get(pos_site).getChildren().get(indexCamera).getName());
									Bundle bundle = new Bundle();
									bundle.putParcelableArrayList("listcameras",all_sites.get(pos_site).getChildren());
									bundle.putString("myEventsCameraClassName",myEventsCameraClassName);
									bundle.putString("myVideoClipCameraClassName",myVideoClipCameraClassName);
									bundle.putInt("indexCamera", indexCamera);
									bundle.putString("myBaseURL", Constant.BaseUrl);

									Fragment fragment = new VideoPlayerFragment();
									fragment.setArguments(bundle);

									FragmentTransaction ft =
											getFragmentManager().beginTransaction();
									ft.replace(R.id.frame_content, fragment);
									ft.addToBackStack(null);
									ft.commit();
									hideSoftKeyboard(mActivity);
									if (alertDialogaddcam != null && alertDialogaddcam.isShowing() ) {
										alertDialogaddcam.dismiss();
									}
									trackScreenView(sFirebaseAnalytics, EspaceClientActivity.this, "Live");
								} else {
									afficher_alert_add_camera();
								}
							}
						} else {
							// Null list: reopen the session and retry, and in the meantime clear
							// the title and keep settings mode.
							reload_session_live(progress);
							isButton = "settings";
							charger_btn_menu(isButton, "");
						}
					}
				}.execute(urlGetSites);

			}

		} else if (id == R.id.nav_account) {
			isButton = "save";
			charger_btn_menu(isButton, getString(R.string.Account));
			Fragment fragment = new MyAccountFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.frame_content, fragment);
			ft.addToBackStack(null);
			ft.commit();
			trackScreenView(sFirebaseAnalytics, EspaceClientActivity.this, "Profile");
		} else if (id == R.id.nav_cameras) {
			// Always reloads the site list before showing the camera list, so cameras added
			// elsewhere appear.
			final ProgressDialog progress = new ProgressDialog(this);

			String urlGetSites = Constant.BaseUrl
					+"CameraUsers/GetCameraListByUser?sessionId="
					+ mSession.getUserDetails().get(Constant.KEY_ID_SESSION);

			new GetListSiteRequestServer(this,progress){
				@Override
				protected void onPostExecute(ArrayList<Site> result) {
					super.onPostExecute(result);
					if (result != null) {
						all_sites = result;
						isButton = "add";
						charger_btn_menu(isButton, getString(R.string.my_cameras));
						if (progress.isShowing())
							progress.dismiss();
						boolean has_siterempty = false;
						for (int i = 0 ; i<all_sites.size() ; i++){
							ArrayList<CameraPar> listcam = all_sites.get(i).getChildren();
							if (listcam != null && listcam.size() > 0 ){
								has_siterempty = true;
								break;
							}
						}
						if (has_siterempty) {
							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("listsites",result);
							Fragment fragment = new MyCameraJarvisFragment();
							fragment.setArguments(bundle);
							FragmentTransaction ft = getFragmentManager().beginTransaction();
							ft.replace(R.id.frame_content, fragment,getString(R.string.Cameras));
							ft.addToBackStack(null);
							ft.commit();
							hideSoftKeyboard(mActivity);
							if (alertDialogaddcam != null && alertDialogaddcam.isShowing() ) {
								alertDialogaddcam.dismiss();
							}
							trackScreenView(sFirebaseAnalytics, EspaceClientActivity.this, "Cameras List");

						} else {
							afficher_alert_add_camera();
						}
					} else {
						reload_session_cameras(progress);
					}
				}
			}.execute(urlGetSites);

		} else if (id == R.id.nav_manage_users) {
			// Flattens the sites already held into my_cameras; nothing is reloaded for this
			// screen.
			my_cameras.clear();
			for (int i = 0; i < all_sites.size(); i++) {
				ArrayList<CameraPar> listcam = all_sites.get(i).getChildren();
				if (listcam != null && listcam.size() > 0) {
					for (int j = 0; j < listcam.size(); j++) {
						my_cameras.add(listcam.get(j));
					}
				}
			}

			isButton = "add_user";
			charger_btn_menu(isButton, getString(R.string.Manage_users));
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("listcameras",my_cameras);
			Fragment fragment = new ListUsers();
			fragment.setArguments(bundle);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.frame_content, fragment);
			ft.addToBackStack(null);
			ft.commit();
		}else if (id == R.id.nav_contact) {
			frame_content.removeAllViews();
			isButton = "empty";
			charger_btn_menu(isButton, getString(R.string.Contact));
			Bundle bundle = new Bundle();
			// urlcontact is null if the GetInfoApp reply has not arrived yet or failed.
			bundle.putString("urlContact",urlcontact);
			Fragment fragment = new ContactFragment();
			fragment.setArguments(bundle);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.frame_content, fragment);
			ft.addToBackStack(null);
			ft.commit();
		}else if (id == R.id.nav_log_out) {
			deconnexion();
		} else if (id == R.id.about) {
			frame_content.removeAllViews();
			isButton = "about";
			charger_btn_menu(isButton, getString(R.string.Aboutuser));
			Fragment fragment = new WebViewAbout();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.frame_content, fragment);
			ft.addToBackStack(null);
			ft.commit();
		} else if (id == R.id.nav_notification) {
			// Only (re)attaches the switch listener; the switch inside the menu item performs the
			// actual change.
			setNotificationSwitchListener();
		}else if (id == R.id.nav_settings) {
			frame_content.removeAllViews();
			isButton = "empty";
			charger_btn_menu(isButton, getString(R.string.txt_nav_settings));
			Fragment fragment = new SettingsFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.frame_content, fragment);
			ft.addToBackStack(null);
			ft.commit();
		}
		else if (id == R.id.nav_groups){
			frame_content.removeAllViews();
			isButton = "empty";
			charger_btn_menu(isButton, getString(R.string.nav_groups));
			Fragment fragment = new GroupsFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.frame_content, fragment);
			ft.addToBackStack(null);
			ft.commit();
		}

		// Recorded even when the live item was a no-op or the drawer item has no screen here.
		menuitemchecked = id;
		if (is_jarvis_permission_live_missing){
			menuitemchecked = R.id.nav_cameras;
		}
		Log.e("On_nav","is_jarvis_permission_live_missing = "
				+is_jarvis_permission_live_missing+"menuitemchecked == R.id.nav_cameras  ==> "+(menuitemchecked == R.id.nav_cameras));
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
	}

	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Items are handled by the listener installed in setupNavigationView()
		item.getItemId();
		return true;
	}


	/**
	 * Shows the camera list (MyCameraJarvisFragment) and records nav_cameras, then offers the
	 * add-camera dialog when the user may add cameras: in non-ISJARVIS builds always, in ISJARVIS
	 * builds only when list_permission_user contains "show_cams".
	 */
	private void afficher_alert_add_camera() {
		isButton = "add";
		charger_btn_menu(isButton, getString(R.string.my_cameras));
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("listcameras",my_cameras);
		bundle.putParcelableArrayList("listsites",all_sites);
		Fragment fragment = new MyCameraJarvisFragment();
		fragment.setArguments(bundle);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.frame_content, fragment,getString(R.string.Cameras));
		ft.addToBackStack(null);
		ft.commit();
		trackScreenView(sFirebaseAnalytics, EspaceClientActivity.this, "Cameras List");
		menuitemchecked = R.id.nav_cameras;
		if (!Constant.ISJARVIS  ||
				(Constant.ISJARVIS && ApplicationJarvis.list_permission_user != null &&
						ApplicationJarvis.list_permission_user.contains("show_cams"))) {
			// The dialog is built once and reused; later calls just show it again if it is hidden.
			if (alertDialogaddcam == null  ) {
				View v1 = getLayoutInflater().inflate(R.layout.alert_user_no_cameras,
						null);
				Button btnvalidate = (Button) v1
						.findViewById(R.id.btnvalidate);
				Button btncancel = (Button) v1
						.findViewById(R.id.btncancel);

				AlertDialog.Builder alertaddcam = new AlertDialog.Builder(
						EspaceClientActivity.this);
				alertaddcam.setView(v1);
				alertaddcam.setCancelable(true);
				alertDialogaddcam = alertaddcam.create();
				btnvalidate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Validate opens AddCameraActivity without closing the dialog; the success
						// paths that load cameras dismiss it.
						Intent intent = new Intent(mActivity,AddCameraActivity.class );
						mActivity.startActivity(intent);
					}
				});
				btncancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialogaddcam.dismiss();
					}
				});
				// The window background is made transparent so only the inflated layout's own
				// background is drawn.
				alertDialogaddcam.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				alertDialogaddcam.show();
			} else if (alertDialogaddcam != null && !alertDialogaddcam.isShowing()) {
				alertDialogaddcam.show();
			}
		}
	}
	


	/**
	 * Change-password dialog; it is not cancelable, so only its two buttons close it.
	 */
	private void afficher_alert_change_password() {
		View v1 = getLayoutInflater().inflate(R.layout.alerte_change_password,
				null);
		Button btnvalidate = (Button) v1.findViewById(R.id.btnvalidate);
		Button btncancel = (Button) v1.findViewById(R.id.btncancel);

		final EditText et_old_pwd = (EditText) v1
				.findViewById(R.id.et_old_password);
		final EditText et_new_pwd = (EditText) v1
				.findViewById(R.id.et_new_password);
		final EditText et_confirm_pwd = (EditText) v1
				.findViewById(R.id.et_confirm_password);

		AlertDialog.Builder alertMsg = new AlertDialog.Builder(
				EspaceClientActivity.this);
		alertMsg.setView(v1);
		alertMsg.setCancelable(false);
		final AlertDialog alertDialog = alertMsg.create();
		btnvalidate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Checks run in order and stop at the first failure: empty new password, empty
				// confirmation, then the two must be equal. Example: "abc" and "abd" sets an error
				// on the confirmation field and shows a toast.
				boolean is_new_confirm_equals = false;
				if (et_new_pwd.getText().toString().length() == 0){
					et_new_pwd
							.setError(getString(R.string.enter_password));

				} else if (et_confirm_pwd.getText().toString().length() == 0){
					et_confirm_pwd
							.setError(getString(R.string.enter_password));

				} else if (et_confirm_pwd.getText().toString()
						.equals(et_new_pwd.getText().toString())) {
					is_new_confirm_equals = true;

				} else {
					et_confirm_pwd
							.setError(getString(R.string.confirm_pwd));
					Toast.makeText(EspaceClientActivity.this,
							R.string.toast_pwd, Toast.LENGTH_SHORT)
							.show();
				}

				if (is_new_confirm_equals == true) {

					// The request goes to SDK_V2/setUser with the current session id, carrying the
					// user id and the new password.
					String change_password_url = Constant.BaseUrl
							+"SDK_V2/setUser?sessionId="
							+ mSession.getUserDetails().get(
							Constant.KEY_ID_SESSION);
					final ProgressDialog p_dialog = new ProgressDialog(EspaceClientActivity.this);
					new UpdateUserPasswordRequestServer(
							EspaceClientActivity.this, mSession.get_id_user(),
							et_new_pwd.getText().toString(), p_dialog) {
						@Override
						protected void onPostExecute(String result) {
							super.onPostExecute(result);

							Log.e("UpdateUser", "Result = " + result);
							if (p_dialog.isShowing()) {
								p_dialog.hide();
								p_dialog.dismiss();
							}

							try {
								// The reply must be JSON with a "code" field; "0" means success
								// and the new password replaces the stored one, any other code
								// shows the error dialog, and non-JSON text is only logged.
								JSONObject jsobj_result = new JSONObject(result);
								String result_code = jsobj_result
										.getString("code");
								if (result_code.equalsIgnoreCase("0")) {
									mSession.set_password(et_new_pwd
											.getText().toString());
									Toast.makeText(
											EspaceClientActivity.this,
											""
													+ getString(R.string.change_password_succes),
											Toast.LENGTH_SHORT).show();
									Log.e("new_password", "password updated");

								} else	{
									afficher_alert_error();
								}

							} catch (JSONException e) {
								e.printStackTrace();
								Log.e("JSONException", ""+ e.toString());
							}

						}
					}.execute(change_password_url);
					// The dialog closes as soon as the request has started, before the server
					// answers.
					alertDialog.dismiss();
				}

			}
		});
		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();

			}
		});

		alertDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		alertDialog.show();

	}

	/**
	 * Inflates the account form straight into frame_content (no fragment) and fills it from the
	 * session values.
	 */
	private void charger_account() {

		frame_content.removeAllViews();
		tv_title.setText(getString(R.string.account_title));
		imgbtnsettings.setImageResource(R.drawable.ic_save);

		li.inflate(R.layout.account_settings_activity, frame_content, true);

		// This overload only rewires the menu button.
		charger_btn_menu(frame_content);

		EditText et_lastname = (EditText) findViewById(R.id.et_lastname);
		EditText et_name = (EditText) findViewById(R.id.et_account_two);
		EditText et_email = (EditText) findViewById(R.id.et_email);

		et_name.setText(mSession.get_Firstname());
		et_lastname.setText(mSession.get_Lastname());
		et_email.setText(mSession.get_email());

	}

	/**
	 * Logs out: marks the session logged out, stops renewal, unregisters the push token if one was
	 * obtained, then opens the login screen and finishes this activity.
	 */
	private void deconnexion() {
		mSession.put_isLoggedIn(false);

		if (T1 != null) {
			T1.cancel();
			T1.purge();
			T1 = null;
			// Clearing the stored timer status lets the next activate_timer schedule a fresh
			// timer.
			mSession.set_timerstatus(false);
		}

		if (token_device != null) {
			String url = Constant.BaseUrl
					+"UserSetting/MobileDeviceRemove?sessionId="
					+ mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
			// Runs only when a token was obtained, because the server call needs it to identify
			// the device.
			new MobileDeviceRemove(this,token_device).execute(url);
		}

		startActivity(new Intent(this, Login_Activity.class));
		quitter();

	}


	/**
	 * Stops the ForegroundService started by startService.
	 */
	public void stopService() {
		Intent serviceIntent = new Intent(this, ForegroundService.class);
		stopService(serviceIntent);
	}
	private void charger_btn_menu(FrameLayout frame_content) {

		ImageButton btnmenu = (ImageButton) findViewById(R.id.imgbtnmenu);
		ImageButton btnsettings = (ImageButton) findViewById(R.id.settings_btn);
		// Opens the drawer and marks the static email view as selected.
		btnmenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenu();
				email.setSelected(true);
			}
		});

	}

	/**
	 * Sets the header title and the menu button, then configures the right-hand button by mode.
	 * tv_update and iv_cam_name are hidden first and only the modes that need them show them
	 * again, so switching modes does not leave them visible.
	 */
	public static void charger_btn_menu(String options, String title_screen) {

		tv_title.setText(title_screen);

		View.OnClickListener ocl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}

		};
		imgbtnmenu.setOnClickListener(ocl );
		tv_update.setVisibility(View.GONE);
		iv_cam_name.setVisibility(View.GONE);
		// Live mode: shows the camera-name icon and a settings button that opens
		// Camera_settings_Activity for the selected camera.
		if (options.equalsIgnoreCase("settings")) {
			iv_cam_name.setVisibility(View.VISIBLE);
			imgbtnsettings.setImageResource(R.drawable.ic_settings);
			imgbtnsettings.setVisibility(View.VISIBLE);
			if (my_cameras.size() > 0) {
				imgbtnsettings.setVisibility(View.VISIBLE);
			}
			imgbtnsettings.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("btnsettings","pos_site = "+pos_site+"\tindexCamera ="+indexCamera);
					// Converts the per-site position into a flat index while rebuilding
					// my_cameras. Example: site 0 has 2 cameras, site 1 has 3, pos_site 1 and
					// indexCamera 1 give flatIndex 2 + 1 = 3.
					int flatIndex = indexCamera;
					my_cameras.clear();
					for (int i = 0; i < all_sites.size(); i++) {
						ArrayList<CameraPar> listcam = all_sites.get(i).getChildren();
						if (listcam != null && listcam.size() > 0) {
							for (int j = 0; j < listcam.size(); j++) {
								if (i == pos_site && j == indexCamera) {
									flatIndex = my_cameras.size();
								}
								my_cameras.add(listcam.get(j));
							}
						}
					}

					Bundle bundle = new Bundle();
					Intent intent = new Intent(mActivity,Camera_settings_Activity.class );
					bundle.putString("myEventsCameraClassName",myEventsCameraClassName);
					bundle.putString("myVideoClipCameraClassName",myVideoClipCameraClassName);
					bundle.putString("myBaseURL", Constant.BaseUrl);
					// In ISJARVIS builds the settings screen gets only the current site's cameras
					// and the per-site index; otherwise it gets the flat list and flatIndex.
					if (Constant.ISJARVIS ) {
						bundle.putParcelableArrayList("listcameras",all_sites.get(pos_site).getChildren());
						bundle.putInt("indexCamera", indexCamera);
						bundle.putString("cameraname", all_sites.get(pos_site).
								getChildren().get(indexCamera).getName());
						bundle.putString("cameraId", all_sites.get(pos_site).
								getChildren().get(indexCamera).getCameraId());
						bundle.putString("cameraMacAdress", all_sites.get(pos_site).
								getChildren().get(indexCamera).getCameraMacAddress());
						bundle.putString("camerastatus", all_sites.get(pos_site).
								getChildren().get(indexCamera).getCameraStatus());
						bundle.putString("cameraModel", all_sites.get(pos_site).
								getChildren().get(indexCamera).getCameraModel());
						bundle.putString("idSubscrcription", all_sites.get(pos_site).
								getChildren().get(indexCamera).getCameraSubscriptionId());

					}else{
						bundle.putParcelableArrayList("listcameras",my_cameras);
						bundle.putInt("indexCamera", flatIndex);
						bundle.putString("cameraname", my_cameras.get(flatIndex).getName());
						bundle.putString("cameraId", my_cameras.get(flatIndex).getCameraId());
						bundle.putString("cameraMacAdress",my_cameras.get(flatIndex).getCameraMacAddress());
						bundle.putString("camerastatus", my_cameras.get(flatIndex).getCameraStatus());
						// The model is read through pos_site and indexCamera, which address the
						// same camera as my_cameras.get(flatIndex).
						bundle.putString("cameraModel", all_sites.get(pos_site).
								getChildren().get(indexCamera).getCameraModel());
						bundle.putString("idSubscrcription",my_cameras.get(flatIndex).getCameraSubscriptionId());

					}
					// A non-null site id tells the settings screen the camera belongs to a site
					// rather than to the loose-camera bucket.
					if (all_sites.get(pos_site).getsiteId() != null ) {
						bundle.putBoolean("is_under_site", true);
					}else {
						bundle.putBoolean("is_under_site",false);
					}

					intent.putExtra("bundle", bundle);
					mActivity.startActivity(intent);

				}
			});
		} else if (options.equalsIgnoreCase("add")) {
			imgbtnsettings.setImageResource(R.drawable.ic_add_cam);
			imgbtnsettings.setVisibility(View.VISIBLE);
			imgbtnsettings.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					Intent intent = new Intent(mActivity,AddCameraActivity.class );

					mActivity.startActivity(intent);
				}
			});
			imgbtnsettings.setVisibility(View.GONE);
			fourcam.setVisibility(View.GONE);

		} else if (options.equalsIgnoreCase("delete")) {
			imgbtnsettings.setImageResource(R.drawable.ic_delete);
			imgbtnsettings.setVisibility(View.VISIBLE);
			imgbtnsettings.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
				}
			});

		} else if (options.equalsIgnoreCase("settings_cam_groups")) {
			iv_cam_name.setVisibility(View.GONE);
			imgbtnsettings.setImageResource(R.drawable.ic_settings);
			imgbtnsettings.setVisibility(View.VISIBLE);

		} else if (options.equalsIgnoreCase("save")) {
			tv_update.setVisibility(mSession.get_cap_displayEditAccount() ? View.VISIBLE : View.GONE);
			imgbtnsettings.setVisibility(View.GONE);
			fourcam.setVisibility(View.GONE);

		}
		else if (options.equalsIgnoreCase("empty") || options.equalsIgnoreCase("about")){
			imgbtnsettings.setVisibility(View.GONE);
			
		} else if (options.equalsIgnoreCase("add_user")) {
			imgbtnsettings.setImageResource(R.drawable.reload);
			imgbtnsettings.setColorFilter(mActivity.getResources().getColor(R.color.mainappcolor));
			imgbtnsettings.setVisibility(View.VISIBLE);
			fourcam.setVisibility(View.GONE);
			imgbtnsettings.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(isInternetPresent) {
						Log.e("isInternetPresent","isInternetPresent : yes");
						mSession.isLoggedIn();

						String urlExec_getlistuser = Constant.BaseUrl
								+"SDK_V2/getListSubUsers?sessionId="
								+ mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
						Log.e("urlExec :" , "urlExec :" + urlExec_getlistuser);
						final ProgressDialog progress = new ProgressDialog(mActivity);

						new GetListUsersRequestServer(mActivity,progress) {
							@Override
							protected void onPostExecute(ArrayList<SubUsers> result) {
								// Each result is inserted at index i of ListUsers.mySubuserList,
								// so the fetched users go in front of any entries already there,
								// in the same order.
								if (result != null && !result.isEmpty()) {
									for (int i = 0; i < result.size(); i++) {
										ListUsers.mySubuserList.add(i, result.get(i));
									}

									UsersAdapter adapter = new UsersAdapter(mActivity,result);

									ListView lv = (ListView) mActivity.findViewById(R.id.ListUsers);
									lv.setAdapter(adapter);
								} else if(result == null){
									try {
										VideList(mActivity);
									} catch (Exception e) {

									}
								}
								// The progress dialog is dismissed only while the activity is not
								// finishing.
								if (mActivity.isFinishing()) {
								} else {
									if (progress != null) {
										if (progress.isShowing()) {
											progress.dismiss();
										}
									}
								}
								super.onPostExecute(result);
							}
						}.execute(urlExec_getlistuser);

					}
					else {
						Log.e("isInternetPresent","isInternetPresent : no");
						ConnectionDetector.showAlertDialog(mActivity,
								mActivity.getString(R.string.internet_cnx_error),
								mActivity.getString(R.string.internet_inactive), false);
						return;
					}
				}
			});

		}
	}

	/**
	 * True only when the whole text matches Patterns.EMAIL_ADDRESS; a partial match is not enough.
	 */
	public static boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Sends a create-sub-user request as JSON with email, first and last name and the camera ids
	 * as an array, to SDK_V2/createSubUsers for the current session.
	 */
	public static void senddatatoserver(String firstname, String lastname,  String email, ArrayList<String> list_camera_id) {

		JSONArray jsarray_camids = new JSONArray(list_camera_id);
		JSONObject jsobj = new JSONObject();
		try {
			jsobj.put("user_email", email);
			jsobj.put("user_firstName", firstname);
			jsobj.put("user_lastName", lastname);
			jsobj.put("user_camera_list", jsarray_camids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request is sent whenever at least one field went into the object.
		if (jsobj.length() > 0) {
			String urlExec_send_data = Constant.BaseUrl
					+"SDK_V2/createSubUsers?sessionId="
					+ mSession.getUserDetails().get(Constant.KEY_ID_SESSION);

			new SendDataToServer(mActivity, urlExec_send_data)
					.execute(new String[] { jsobj.toString() });

		}

	}

	/**
	 * Hides the keyboard before opening the drawer so it does not cover the menu.
	 */
	private static void showMenu() {
		hideSoftKeyboard(mActivity);
		drawer.openDrawer(navigationView);
	}


	/**
	 * Does nothing when no view has focus, since there is no window token to hide the keyboard
	 * from.
	 */
	public void hideSoftKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);

		}
	}

	/**
	 * With no focused view getCurrentFocus() returns null; the resulting exception is caught and
	 * ignored, so calling this when no keyboard is shown does nothing.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {

		}
	}

	public static void hide_header() {
		header_layout.setVisibility(View.GONE);
	}

	public static void show_header() {
		header_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Ends this activity; deconnexion calls it right after starting the login screen.
	 */
	private void quitter() {
		finish();

	}

	/**
	 * Checks that first name, last name and email are not empty, in that order, marking the first
	 * empty field; when all are filled it only closes the dialog.
	 */
	private void afficher_alert_add_user() {
		View v1 = getLayoutInflater()
				.inflate(R.layout.alert_add_sub_user, null);

		Button btnvalidate = (Button) v1.findViewById(R.id.btnvalidate);
		Button btncancel = (Button) v1.findViewById(R.id.btncancel);
		final EditText et_firstname = (EditText) v1
				.findViewById(R.id.et_firstname);
		final EditText et_lastname = (EditText) v1
				.findViewById(R.id.et_lastname);
		final EditText et_email = (EditText) v1.findViewById(R.id.et_email);

		AlertDialog.Builder alertaddmessage = new AlertDialog.Builder(
				this);
		alertaddmessage.setView(v1);
		alertaddmessage.setCancelable(false);
		final AlertDialog alertDialog = alertaddmessage.create();

		btnvalidate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean result = false;
				if (et_firstname.getText().toString().length() == 0) {

					et_firstname.setError(getString(R.string.enter_valid_name));
				} else if (et_lastname.getText().toString().length() == 0) {
					et_lastname.setError(getString(R.string.enter_password));
				} else if (et_email.getText().toString().length() == 0) {
					et_email.setError(getString(R.string.enter_valid_email));
				} else {
					result = true;
				}

				if (result == true) {
					alertDialog.dismiss();

				}

			}
		});
		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();

			}
		});

		alertDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		alertDialog.show();

	}

	/**
	 * Request code 1 is the call-phone request. On grant, the call intent is started only after
	 * checking the permission again, since starting ACTION_CALL needs it.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {

			case 1:

				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
					Toast.makeText(getApplicationContext(),"permission granted !",Toast.LENGTH_LONG).show();
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:0123456789"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						return;
					}

					startActivity(intent);

				} else {
					Toast.makeText(getApplicationContext(),"permission missing !",Toast.LENGTH_LONG).show();
				}
				return;
		}
	}

	/**
	 * Returns false as soon as one permission is not granted. Below API 23, or with a null context
	 * or permission array, it returns true without checking.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}




	/**
	 * Background GET of the given URL through JSONParser.getContent; the anonymous subclasses in
	 * register_token and the notification switch handle the reply in onPostExecute.
	 */
	class MobileDeviceAdd extends AsyncTask<String, String, String> {
		String token = "";
		MobileDeviceAdd(String token) {
			this.token = token;
		}

		@Override
		protected String doInBackground(String... param) {

			JSONParser jsonParser = new JSONParser();
			return jsonParser.getContent(param[0]);

		}

		@Override
		protected void onPreExecute() {
		}

	}


	/**
	 * Schedules session renewal once: only when the session says no timer is running and T1 is
	 * null.
	 */
	private void activate_timer() {
		is_timer_on = mSession.get_timerstatus();
		Log.e("is_timer_on",""+mSession.get_timerstatus());
		if (!is_timer_on){
			if (T1 == null) {
				Log.e("is_timer_on","Timer Null");
				T1 = new Timer();
				// The first run comes after 10000 ms (10 s), then one every 1000 * 60 * 10 =
				// 600000 ms (10 min). Each run switches to the UI thread, marks the timer as
				// running, reopens the session with the stored email and password and stores the
				// new session id.
				T1.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						EspaceClientActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mSession.set_timerstatus(true);
								String urlExec = Constant.BaseUrl + "SPECIFIC_V1/openSession";
								new OpenSessionTimerEvent(EspaceClientActivity.this, (String) mSession.getUserDetails().get(Constant.KEY_EMAIL),
										(String) mSession.getUserDetails().get(Constant.KEY_PWD)) {
									@Override
									protected void onPostExecute(HashMap<String, String> result) {
										super.onPostExecute(result);
										if (mSession != null) {
											mSession.putSessionId(result.get("idSession"));
											Log.e("OpenSessionTimer", "new session ID received");
										}
									}
								}.execute(urlExec);
							}
						});
					}
				}, 10000, 1000 * 60 * 10);
			}else {
				Log.e("is_timer_on","Timer not Null");
			}
		}else {
			Log.e("is_timer_on",""+mSession.get_timerstatus());
		}

	}


	/**
	 * Reopens the session, then fetches the sites again and reopens the live player on the
	 * previously selected camera; if the second fetch also returns null, the progress dialog is
	 * closed and the logout error is shown.
	 */
	private void reload_session_live(ProgressDialog p_progress){
		String urlExec = Constant.BaseUrl + "SPECIFIC_V1/openSession";

		new OpenSessionTimerEvent(EspaceClientActivity.this,
				(String) mSession.getUserDetails().get(Constant.KEY_EMAIL),
				(String) mSession.getUserDetails().get(Constant.KEY_PWD)) {
			@Override
			protected void onPostExecute(HashMap<String, String> result) {
				super.onPostExecute(result);
				if (mSession != null) {
					mSession.putSessionId(result.get("idSession"));
					String urlGetSites1 = Constant.BaseUrl
							+"CameraUsers/GetCameraListByUser?sessionId="
							+ mSession.getUserDetails()
							.get(Constant.KEY_ID_SESSION);
					new GetListSiteRequestServer(EspaceClientActivity.this, p_progress) {
						@Override
						protected void onPostExecute(
								ArrayList<Site> result) {
							super.onPostExecute(result);
							if (result != null) {
								all_sites = result;
								if (p_progress.isShowing())
									p_progress.dismiss();
								isButton = "settings";
								charger_btn_menu(isButton, "");

								boolean has_cameras = false;
								for (int i = 0 ; i<all_sites.size() ; i++){
									ArrayList<CameraPar> listcam = all_sites.get(i).getChildren();
									if (listcam != null && listcam.size() > 0 ){
										has_cameras = true;
										break;
									}
								}
								if (has_cameras) {
									// Puts back the selection by camera id; if the id is no longer
									// present, pos_site and indexCamera keep their old values.
									EspaceClientActivity.this.define_camera_index(selected_camera_id);
									isButton = "settings";
									charger_btn_menu(isButton, all_sites.
											get(pos_site).getChildren().get(indexCamera).getName());
									Bundle bundle = new Bundle();
									bundle.putParcelableArrayList("listcameras",all_sites.get(pos_site).getChildren());
									bundle.putString("myEventsCameraClassName",myEventsCameraClassName);
									bundle.putString("myVideoClipCameraClassName",myVideoClipCameraClassName);
									bundle.putInt("indexCamera", indexCamera);
									bundle.putString("myBaseURL", Constant.BaseUrl);

									Fragment fragment = new VideoPlayerFragment();
									fragment.setArguments(bundle);

									FragmentTransaction ft =
											getFragmentManager().beginTransaction();
									ft.replace(R.id.frame_content, fragment);
									ft.addToBackStack(null);

									ft.commit();
									hideSoftKeyboard(mActivity);
									if (alertDialogaddcam != null && alertDialogaddcam.isShowing() ) {
										alertDialogaddcam.dismiss();
									}
									trackScreenView(sFirebaseAnalytics, EspaceClientActivity.this, "Live");
								} else {
									afficher_alert_add_camera();
								}
							} else {
								if (p_progress.isShowing())
									p_progress.dismiss();
								afficher_alert_error();
							}
						}
					}.execute(urlGetSites1);
				}
			}
		}.execute(urlExec);
	}

	/**
	 * Like reload_session_live, but the retry lands on the camera list.
	 */
	private void reload_session_cameras(ProgressDialog p_progress){
		String urlExec = Constant.BaseUrl + "SPECIFIC_V1/openSession";

		new OpenSessionTimerEvent(EspaceClientActivity.this,
				(String) mSession.getUserDetails().get(Constant.KEY_EMAIL),
				(String) mSession.getUserDetails().get(Constant.KEY_PWD)) {
			@Override
			protected void onPostExecute(HashMap<String, String> result) {
				super.onPostExecute(result);
				if (mSession != null) {
					mSession.putSessionId(result.get("idSession"));
					String urlGetSites1 = Constant.BaseUrl
							+"CameraUsers/GetCameraListByUser?sessionId="
							+ mSession.getUserDetails()
							.get(Constant.KEY_ID_SESSION);

					new GetListSiteRequestServer(EspaceClientActivity.this, p_progress) {
						@Override
						protected void onPostExecute(ArrayList<Site> result) {
							super.onPostExecute(result);
							if (result != null) {
								all_sites = result;
								isButton = "add";
								charger_btn_menu(isButton, getString(R.string.my_cameras));
								if (p_progress.isShowing())
									p_progress.dismiss();
								boolean has_siterempty = false;
								for (int i = 0 ; i<all_sites.size() ; i++){
									ArrayList<CameraPar> listcam = all_sites.get(i).getChildren();
									if (listcam != null && listcam.size() > 0 ){
										has_siterempty = true;
										break;
									}
								}
								if (has_siterempty) {
									Bundle bundle = new Bundle();
									bundle.putParcelableArrayList("listsites", result);
									Fragment fragment = new MyCameraJarvisFragment();
									fragment.setArguments(bundle);
									FragmentTransaction ft = getFragmentManager().beginTransaction();
									ft.replace(R.id.frame_content, fragment, getString(R.string.Cameras));
									ft.addToBackStack(null);
									ft.commit();
									hideSoftKeyboard(mActivity);
									if (alertDialogaddcam != null && alertDialogaddcam.isShowing()) {
										alertDialogaddcam.dismiss();
									}
									trackScreenView(sFirebaseAnalytics, EspaceClientActivity.this, "Cameras List");
								} else {
									afficher_alert_add_camera();
								}
							} else {
								if (p_progress.isShowing())
									p_progress.dismiss();
								afficher_alert_error();
							}
						}
					}.execute(urlGetSites1);
					// Set as soon as the retry request has started, before its reply arrives.
					menuitemchecked = R.id.nav_cameras;
				}
			}
		}.execute(urlExec);
	}



	/**
	 * Builds the camera picker: sites with a non-null id become expandable groups, and cameras
	 * from sites with a null id form a flat list of loose cameras. All groups start expanded.
	 */
	private void afficher_list_camera() {
		View v1 = getLayoutInflater().inflate(R.layout.alert_list_cameras,
				null);
		ArrayList<CameraPar> single_cameras_list = new ArrayList<>();
		ArrayList<Site> sites_list =  new ArrayList<>();
		for (int i=0 ; i<all_sites.size() ; i++){
			if (all_sites.get(i).getsiteId() == null) {
				ArrayList<CameraPar> temp_list = all_sites.get(i).getChildren();
				for (int j =0 ; j<temp_list.size() ; j++){
					single_cameras_list.add(temp_list.get(j));
				}
			}else{
				sites_list.add(all_sites.get(i));
			}
		}
		ExpandableListView expandableListView = (ExpandableListView) v1.findViewById(R.id.lvExp);
		if (Constant.ISJARVIS) {
			// ISJARVIS builds also pass the user's permission list to the adapter.
			MySiteExpandableListAdapter ladapter = new MySiteExpandableListAdapter(this,sites_list,
					single_cameras_list,ApplicationJarvis.list_permission_user);
			expandableListView.setAdapter(ladapter);
			for(int i=0; i < ladapter.getGroupCount(); i++)
				expandableListView.expandGroup(i);

		}
		else {
			MySiteExpandableListAdapter ladapter = new MySiteExpandableListAdapter(this,sites_list,single_cameras_list);
			expandableListView.setAdapter(ladapter);
			for(int i=0; i < ladapter.getGroupCount(); i++)
				expandableListView.expandGroup(i);
		}


		// A previous sheet is dismissed and a new one built each time, so the sheet always shows
		// the current list.
		if (dialog == null ) {
			dialog = new BottomSheetDialog(this);
			dialog.setContentView(v1);
			// Clears the Material bottom-sheet container background so only the inflated layout's
			// background is drawn.
			dialog.getWindow().findViewById(R.id.design_bottom_sheet).
					setBackgroundResource(android.R.color.transparent);
		}else if (dialog != null){
			dialog.dismiss();
			dialog = new BottomSheetDialog(this);
			dialog.setContentView(v1);
			dialog.getWindow().findViewById(R.id.design_bottom_sheet).
					setBackgroundResource(android.R.color.transparent);
		}


		// Keep the sheet expanded instead of letting the user drag it
		final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) v1.getParent());
		bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {
				if (newState == BottomSheetBehavior.STATE_DRAGGING) {
					bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
				}
			}

			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {

			}
		});


		try {
			// Not shown when the activity is finishing; any exception from show is logged instead
			// of thrown.
			if (!mActivity.isFinishing()){
				dialog.show();
			}
		}catch (Exception e){
			Log.e("Exception",""+e.toString());
		}

	}


	// Registers this device for push notifications
	private void register_token(){

		// Gets the Firebase token, registers it as both uniqueMobileId and deviceToken through
		// MobileDeviceAdd, and on an "ok" reply pushes the stored notification mode: 1 when
		// notifications are on, 0 when off.
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
					@Override
					public void onComplete(@NonNull Task<InstanceIdResult> task) {
						if (!task.isSuccessful()) {
							Log.w("EspaceClientActivity", "getInstanceId failed", task.getException());
							return;
						}

						// Get new Instance ID token
						String token = task.getResult().getToken();
						token_device = token;
						Log.d("EspaceClientActivity","token_device = "+token_device);
						String url = Constant.BaseUrl
								+"UserSetting/MobileDeviceAdd?sessionId="
								+ mSession.getUserDetails().get(
								Constant.KEY_ID_SESSION)
								+ "&uniqueMobileId="+ token + "&deviceToken=" + token + "&isFromFireBase=true&isForAndroidApp=true";
						new MobileDeviceAdd(token){
							@Override
							protected void onPostExecute(String result) {
								if ( result != null &&! result.equalsIgnoreCase("")){
									result = result.toLowerCase();
									// Accepted when the lower-cased reply contains "ok" anywhere;
									// an empty or null reply does nothing.
									if (result.contains("ok")){
										if (mSession.get_notif_status()) {
											String url1 = Constant.BaseUrl
													+"UserSetting/MobileSetNotificationMode?sessionId="
													+ mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
													+ "&uniqueMobileId="+ token_device + "&notificationMode=1";

											new ModifyTogglePush(true).execute(url1);
										}else {
											String url1 = Constant.BaseUrl
													+"UserSetting/MobileSetNotificationMode?sessionId="
													+ mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
													+ "&uniqueMobileId="+ token_device + "&notificationMode=0";

											new ModifyTogglePush(false).execute(url1);
										}
									}
								}
								super.onPostExecute(result);
							}
						}.execute(url);
					}
				});
	}


	/**
	 * Sets pos_site and indexCamera to the position of cameraId in all_sites. Nothing changes when
	 * selected_camera_id is empty or no camera matches. break ends only the inner loop, so if the
	 * id occurs under several sites, the last match found wins.
	 */
	private void define_camera_index(String cameraId){

		if (!(selected_camera_id.equals("")) && all_sites != null){

			for (int i = 0 ; i<all_sites.size() ; i++){
				ArrayList<CameraPar> listcam = all_sites.get(i).getChildren();
				if (listcam != null && listcam.size() > 0 ){
					for (int j = 0; j<listcam.size() ; j++){
						if (listcam.get(j).getCameraId().equals(cameraId)){
							pos_site = i;
							indexCamera = j;
							break;
						}
					}
				}
			}
		}

	}


	/**
	 * Sends one notification-mode change and, once the server confirms, stores the mode it was
	 * built with in the session.
	 */
	class ModifyTogglePush extends AsyncTask<String, String, String> {
		boolean notif_is_on = false;

		ModifyTogglePush(boolean is_on) {
			this.notif_is_on = is_on;
		}

		@Override
		protected String doInBackground(String... param) {

			JSONParser jsonParser = new JSONParser();
			Log.e("Togglesettings",""+param[0]);
			return jsonParser.getContent(param[0]);

		}

		@Override
		protected void onPostExecute(String result) {
			// The stored status changes only when the lower-cased reply contains "ok"; otherwise
			// the session keeps its previous value.
			if ( result != null && ! result.equalsIgnoreCase("")){
				result = result.toLowerCase();
				if (result.contains("ok")){
					mSession.set_notif_status(notif_is_on);
					Log.e("Notification","LoginRequestServerTimerEvent is_notif_on = "+ mSession.get_notif_status());
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
		}

	}

	/**
	 * The dialog is built on the first call of either variant and then reused, so the message text
	 * and OK behaviour are those of whichever variant built it first.
	 */
	private void afficher_alert_error(String str_msg_error) {
		if (alertDialogerror == null) {
			View v1 = getLayoutInflater().inflate(R.layout.alert_msg_error, null);

			TextView txterror = (TextView) v1.findViewById(R.id.tv_message);
			Button btnok = (Button) v1.findViewById(R.id.btn_ok);

			AlertDialog.Builder alertMsg = new AlertDialog.Builder(EspaceClientActivity.this);
			alertMsg.setView(v1);
			alertMsg.setCancelable(true);
			alertDialogerror = alertMsg.create();

			txterror.setText(str_msg_error);

			btnok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialogerror.dismiss();
				}
			});


			alertDialogerror.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

		}

		if (!alertDialogerror.isShowing()) {
			alertDialogerror.show();
		}
	}
	/**
	 * Service-error dialog whose OK also logs out; reload_session_live and reload_session_cameras
	 * use it when the retry fails.
	 */
	private void afficher_alert_error() {
		if (alertDialogerror == null) {
			View v1 = getLayoutInflater().inflate(R.layout.alert_msg_error, null);

			TextView txterror = (TextView) v1.findViewById(R.id.tv_message);
			Button btnok = (Button) v1.findViewById(R.id.btn_ok);

			AlertDialog.Builder alertMsg = new AlertDialog.Builder(EspaceClientActivity.this);
			alertMsg.setView(v1);
			alertMsg.setCancelable(true);
			alertDialogerror = alertMsg.create();

			txterror.setText(getString(R.string.error_service));

			btnok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialogerror.dismiss();
					deconnexion();
				}
			});


			alertDialogerror.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

		}

		if (!alertDialogerror.isShowing()) {
			alertDialogerror.show();
		}
	}

	/**
	 * Reports the screen name to Firebase Analytics for the given activity; no screen class is
	 * passed.
	 */
	public void trackScreenView(FirebaseAnalytics mFirebaseAnalytics, Activity act,String screenName) {
		mFirebaseAnalytics.setCurrentScreen(act, screenName, null);

	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
	}
	/**
	 * Attaches the handler to the switch in the notification drawer item. Either direction
	 * re-registers the Firebase token first, then on an "ok" reply stores the new state and sends
	 * notification mode 1 for on or 0 for off.
	 */
	private void setNotificationSwitchListener() {
		MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_notification);
		SwitchCompat switchCompat = menuItem.getActionView().findViewById(R.id.sw_activate_alarm);

		switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b){
					FirebaseInstanceId.getInstance().getInstanceId()
							.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
								@Override
								public void onComplete(@NonNull Task<InstanceIdResult> task) {
									if (!task.isSuccessful()) {
										Log.w("Espace_client", "getInstanceId failed", task.getException());
										return;
									}

									// Get new Instance ID token
									String token = task.getResult().getToken();
									token_device = token;
									String url = Constant.BaseUrl
											+"UserSetting/MobileDeviceAdd?sessionId="
											+ mSession.getUserDetails().get(
											Constant.KEY_ID_SESSION)
											+ "&uniqueMobileId="+ token + "&deviceToken=" + token + "&isFromFireBase=true&isForAndroidApp=true";
									new MobileDeviceAdd(token){
										@Override
										protected void onPostExecute(String result) {
											if ( result != null && ! result.equalsIgnoreCase("")){
												result = result.toLowerCase();
												if (result.contains("ok")){
													// Turning on is stored as soon as the device is
													// registered; ModifyTogglePush stores it again once
													// the mode change is confirmed.
													mSession.set_notif_status(true);
													Log.d("Espace_client",
															"get_notif_status= = "+ mSession.get_notif_status());
													String url1 = Constant.BaseUrl
															+"UserSetting/MobileSetNotificationMode?sessionId="
															+ mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
															+ "&uniqueMobileId="+ token_device + "&notificationMode=1";

													new ModifyTogglePush(true).execute(url1);
												}
											}
											super.onPostExecute(result);
										}
									}.execute(url);
								}
							});

				}else {
					FirebaseInstanceId.getInstance().getInstanceId()
							.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
								@Override
								public void onComplete(@NonNull Task<InstanceIdResult> task) {
									if (!task.isSuccessful()) {
										Log.w("Espace_client", "getInstanceId failed", task.getException());
										return;
									}

									// Get new Instance ID token
									String token = task.getResult().getToken();
									token_device = token;
									String url = Constant.BaseUrl
											+"UserSetting/MobileDeviceAdd?sessionId="
											+ mSession.getUserDetails().get(
											Constant.KEY_ID_SESSION)
											+ "&uniqueMobileId="+ token + "&deviceToken=" + token + "&isFromFireBase=true&isForAndroidApp=true";
									new MobileDeviceAdd(token){
										@Override
										protected void onPostExecute(String result) {
											if ( result != null && ! result.equalsIgnoreCase("")){
												result = result.toLowerCase();
												if (result.contains("ok")){
													// Turning off is stored when the device registration
													// answers "ok", before the mode change itself is
													// confirmed.
													mSession.set_notif_status(false);
													String url1 = Constant.BaseUrl
															+"UserSetting/MobileSetNotificationMode?sessionId="
															+ mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
															+ "&uniqueMobileId="+ token_device + "&notificationMode=0";

													new ModifyTogglePush(false).execute(url1);
												}
											}
											super.onPostExecute(result);
										}
									}.execute(url);
								}
							});
						}

			}
		});

	}

	/**
	 * Stops the live timeline's keep-play-session task while the activity is paused, if a timeline
	 * exists.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(VideoPlayerFragment.mTimeline != null) {
			VideoPlayerFragment.mTimeline.RemovekeepPlaySessionTask();
		}
	}

	/**
	 * First-login prompt; built once and reused. Its OK button opens SettingsFragment in "empty"
	 * header mode and closes the prompt.
	 */
	private void afficher_alert_activate_notification(String str_msg_success) {
		if (alertDialogsuccess == null) {
			View v1 = getLayoutInflater().inflate(R.layout.alert_msg_success, null);
			TextView txtsuccess = (TextView) v1.findViewById(R.id.tv_message);
			Button btnok = (Button) v1.findViewById(R.id.btn_ok);
			TextView tv_title_suc = (TextView) v1.findViewById(R.id.textView1);

			AlertDialog.Builder alertMsg = new AlertDialog.Builder(EspaceClientActivity.this);
			alertMsg.setView(v1);
			alertMsg.setCancelable(true);
			alertDialogsuccess = alertMsg.create();

			txtsuccess.setText(str_msg_success);
			tv_title_suc.setText(R.string.first_open_activation_title);
			btnok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EspaceClientActivity.this.frame_content.removeAllViews();
					isButton = "empty";
					charger_btn_menu(isButton, EspaceClientActivity.this.getString(R.string.txt_nav_settings));
					Fragment fragment = new SettingsFragment();
					FragmentTransaction ft = EspaceClientActivity.this.getFragmentManager().beginTransaction();
					ft.replace(R.id.frame_content, fragment);
					ft.addToBackStack(null);
					ft.commit();
					alertDialogsuccess.dismiss();
				}
			});


			alertDialogsuccess.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
		}

		if (!alertDialogsuccess.isShowing()) {
			alertDialogsuccess.show();
		}
	}


	/**
	 * Shows a short toast with the custom_toast layout, at the bottom center, raised 40 pixels
	 * from the edge.
	 */
	public void afficher_toast(String message) {
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast,
				(ViewGroup) mActivity.findViewById(R.id.custom_toast_container));
		TextView text = (TextView) layout.findViewById(R.id.text);

		text.setText(message);
		Toast toast = new Toast(mActivity);
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 40);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();

	}


	/**
	 * Fetches the user's views, finds the one whose id equals id_view ignoring case, turns its
	 * data into a camera list and positions, and opens it in the group/view player.
	 */
	private void charger_view_by_id(final String id_view){
		String urlExec = Constant.BaseUrl
				+"SDK_V2/getViewList?sessionId="
				+ mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
		final ProgressDialog progress = new ProgressDialog(mActivity);
		new GetListViewsRequestServer(mActivity,progress){
			@Override
			protected void onPostExecute(ArrayList<com.fenvato.camera.entity.View> result) {
				super.onPostExecute(result);
				if (progress.isShowing())
					progress.dismiss();
				com.fenvato.camera.entity.View view_fake = new com.fenvato.camera.entity.View();
				view_fake.setId("24D63476-334D-C1A3-987F-025F6BC20AC8");
				view_fake.setIdAbtUser("6414864D-4C23-4BF1-2B49-9C042B690033");
				view_fake.setDescription("test_1");
				view_fake.setDecoderMode("4x4");
				view_fake.setData("1EFE5A73-65C6-2F41-DF72-1B32BC6122C4:C6EFEFE1-9197-1009-F89E-A19A78FA2D39/1,1EFE5A73-65C6-2F41-DF72-1B32BC6122C4:C6EFEFE1-9197-1009-F89E-A19A78FA2D39/3,1EFE5A73-65C6-2F41-DF72-1B32BC6122C4:C6EFEFE1-9197-1009-F89E-A19A78FA2D39/5");

				// When the server returns null or nothing, three fixed views are used instead, so
				// the lookup below always has entries to search.
				if (result == null || (result != null && result.size() == 0)){
					result = new ArrayList<>();
					result.add(view_fake);

					com.fenvato.camera.entity.View view_1 = new com.fenvato.camera.entity.View();
					view_1.setId("22222232-334D-C1A3-987F-025F6BC20AC8");
					view_1.setIdAbtUser("6414864D-4C23-4BF1-2B49-9C042B690033");
					view_1.setDescription("test_2");
					view_1.setDecoderMode("4x4");
					view_1.setData("1EFE5A73-65C6-2F41-DF72-1B32BC6122C4:C6EFEFE1-9197-1009-F89E-A19A78FA2D39/1,1EFE5A73-65C6-2F41-DF72-1B32BC6122C4:C6EFEFE1-9197-1009-F89E-A19A78FA2D39/2,1EFE5A73-65C6-2F41-DF72-1B32BC6122C4:C6EFEFE1-9197-1009-F89E-A19A78FA2D39/5");
					result.add(view_1);
					com.fenvato.camera.entity.View view_2 = new com.fenvato.camera.entity.View();
					view_2.setId("22222224-334D-C1A3-987F-025F6BC20AC8");
					view_2.setIdAbtUser("6414864D-4C23-4BF1-2B49-9C042B690033");
					view_2.setDescription("test__one_camera_1x1");
					view_2.setDecoderMode("1x1");
					view_2.setData("1EFE5A73-65C6-2F41-DF72-1B32BC6122C4:C6EFEFE1-9197-1009-F89E-A19A78FA2D39/1");
					result.add(view_2);
				}

				if (result != null && result.size() > 0 ) {
					for (int i =0 ; i<result.size() ; i++){
						com.fenvato.camera.entity.View view = result.get(i);
						// Every matching view is opened; if several match, the last fragment
						// replaces the earlier ones.
						if (view.getId().equalsIgnoreCase(id_view)){
							CameraGroupPar cameraGroupPar = new CameraGroupPar();
							ArrayList<CameraGroupPar> list_camera_group_pars = new ArrayList<>();
							// Data format: "siteId:cameraId/position" entries separated by commas
							String my_data = view.getDAta();
							// Example: "S:C/3,S:D/5" gives positions [3, 5] and two entries, each
							// with site id S and camera ids C and D. An entry without "/" or ":"
							// throws ArrayIndexOutOfBoundsException, and a position that is not a
							// number throws NumberFormatException.
							String split_data[] = my_data.split(",");
							ArrayList<Integer> positions = new ArrayList<Integer>();
							for (int j =0 ; j<split_data.length ; j++){
								String tempdata[] = split_data[j].split("/");
								Integer p = new Integer(tempdata[1]);
								positions.add(p);
								String tempString = tempdata[0];
								String idOfCam[] = tempString.split(":");
								CameraGroupPar cameraGroupParLoop = new CameraGroupPar();
								cameraGroupParLoop.setId(idOfCam[1]);
								cameraGroupParLoop.setIdSite(idOfCam[0]);
								list_camera_group_pars.add(cameraGroupParLoop);
							}
							open_live_view(view,list_camera_group_pars,positions);
						}
					}
				}else {
					afficher_toast(getString(R.string.msg_no_views));
				}
			}
		}.execute(urlExec);
	}

	/**
	 * Fetches the user's groups, opens the one whose id equals p_id_group ignoring case, and marks
	 * a group, not a view, as open; with no groups it shows a toast.
	 */
	private void charger_group_by_id(final String p_id_group) {
		String urlExec = Constant.BaseUrl
				+"SDK_V2/getGroupList?sessionId="
				+ mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
		Log.e("GetListGroupe", "Groups urlExec = " + urlExec);
		Log.e("onResume", "Groups p_id_group = " + p_id_group);
		final ProgressDialog progress = new ProgressDialog(mActivity);
		new GetListGroupeRequestServer(mActivity,progress) {
			@Override
			protected void onPostExecute(ArrayList<Groupe> result) {
				super.onPostExecute(result);
				if (progress.isShowing())
					progress.dismiss();
				if (result != null && result.size() > 0 ) {
					for (int i = 0; i < result.size(); i++) {
						Groupe groupe = result.get(i);
						if (groupe.getId().equalsIgnoreCase(p_id_group)){
							open_live_group(groupe.getCameraList());
							is_group_opened = true;
							is_view_opened = false;
						}
					}
				}else {
					afficher_toast(getString(R.string.msg_no_groups));
				}

			}

		}.execute(urlExec);
	}

	/**
	 * Opens the group player with the group's cameras. The first camera supplies the header title
	 * and selected_camera_id, so an empty list throws IndexOutOfBoundsException. The class names
	 * here are local and always use the ISJARVIS clip activity, whatever the build.
	 */
	private void open_live_group(ArrayList<CameraGroupPar> list_cameras){
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("listcameras",list_cameras);
		String myEventsCameraClassName = mActivity.getApplicationContext().getPackageName() + ".GridMotionsActivity";
		String myVideoClipCameraClassName = mActivity.getApplicationContext().getPackageName() + ".GridVideoClipsJarvisActivity";
		bundle.putString("myEventsCameraClassName",myEventsCameraClassName);
		bundle.putString("myVideoClipCameraClassName",myVideoClipCameraClassName);
		bundle.putString("myBaseURL", Constant.BaseUrl);

		Fragment fragment = new Groups_Views_PlayerFragment();
		fragment.setArguments(bundle);
		isButton = "settings_cam_groups";
		charger_btn_menu(isButton, list_cameras.get(0).getLabel());
		FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
		ft.replace(R.id.frame_content, fragment,"live");
		ft.addToBackStack(null);
		ft.commit();
		menuitemchecked = R.id.nav_groups;
		selected_camera_id = list_cameras.get(0).getId();
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		trackScreenView(sFirebaseAnalytics,EspaceClientActivity.this,"Live");
	}
	/**
	 * Same as open_live_group, but also passes the view's positions, data, decoder mode,
	 * description and ids, with for_view set to true so the player lays the cameras out as a view.
	 */
	private void open_live_view(com.fenvato.camera.entity.View view,
								ArrayList<CameraGroupPar> list_cameras,ArrayList<Integer> positions){

		Bundle bundle = new Bundle();
		bundle.putIntegerArrayList("positions",positions);
		bundle.putBoolean("for_view",true);
		bundle.putString("view_data",view.getDAta());
		bundle.putString("view_decoder_mode",view.getDecoderMode());
		bundle.putString("view_description",view.getDescription());
		bundle.putString("view_id",view.getId());
		bundle.putString("view_idAbtUser",view.getIdAbtUser());

		bundle.putParcelableArrayList("listcameras",list_cameras);
		String myEventsCameraClassName = mActivity.getApplicationContext().getPackageName() + ".GridMotionsActivity";
		String myVideoClipCameraClassName = mActivity.getApplicationContext().getPackageName() + ".GridVideoClipsJarvisActivity";
		bundle.putString("myEventsCameraClassName",myEventsCameraClassName);
		bundle.putString("myVideoClipCameraClassName",myVideoClipCameraClassName);
		bundle.putString("myBaseURL", Constant.BaseUrl);

		Fragment fragment = new Groups_Views_PlayerFragment();
		fragment.setArguments(bundle);
		isButton = "settings_cam_groups";
		charger_btn_menu(isButton, list_cameras.get(0).getLabel());
		FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
		ft.replace(R.id.frame_content, fragment,"live");
		ft.addToBackStack(null);
		ft.commit();
		menuitemchecked = R.id.nav_groups;
		selected_camera_id = list_cameras.get(0).getId();
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		trackScreenView(sFirebaseAnalytics,EspaceClientActivity.this,"Live");

	}

	/**
	 * Static entry point that shows the group list in "empty" header mode, for use without an
	 * instance reference.
	 */
	public static void open_groups() {
		((FrameLayout) mActivity.findViewById(R.id.frame_content)).removeAllViews();
		isButton = "empty";
		charger_btn_menu(isButton, mActivity.getString(R.string.nav_groups));
		Fragment fragment = new GroupsFragment();
		FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
		ft.replace(R.id.frame_content, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

}
