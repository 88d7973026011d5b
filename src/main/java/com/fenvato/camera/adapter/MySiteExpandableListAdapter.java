/*
 * Binds an expandable list whose groups are sites, each with its cameras as children, followed by
 * cameras that belong to no site, shown as childless groups. Group positions below sites.size()
 * map to sites; later positions map into cameraPars at groupPosition - sites.size(). Tapping a
 * camera opens a VideoPlayerFragment in the host activity's frame_content and records the choice
 * in static fields of EspaceClientActivity. Tapping a lock or eye icon starts AsyncTasks that call
 * the server; when the reply reports success, they change the mode strings on the shared Site and
 * CameraPar objects and call notifyDataSetChanged so the rows are redrawn. The adapter stores the
 * caller's lists as given, so those mode changes are visible to the caller too.
 */
package com.fenvato.camera.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;
import com.fenvato.camera.request.DisableAlarmScedule;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.UpdateSiteMode;
import com.fenvato.camera.utils.ConnectionDetector;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.GetListAlarmsJarvisActivity;
import com.brimelix.camera.R;
import com.brimelix.camera.VideoPlayerFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MySiteExpandableListAdapter extends BaseExpandableListAdapter {
	Activity mActivity;
	/**
	 * Site groups come first in the list, so the size of this list is the offset subtracted from a
	 * group position to reach a standalone camera.
	 */
	ArrayList<Site> sites;
	/**
	 * list_all_camera is built only by the constructor taking both sites and cameraPars (and the
	 * one chaining to it): all site cameras in site order, then the standalone cameras. It stays
	 * null otherwise, and the non-Jarvis child tap reads it.
	 */
	ArrayList<CameraPar> cameraPars, list_all_camera;
	int[] tab_notif_cam;
	/**
	 * UpdateSiteAlarmModeRequestServer reads this field directly, so the URL passed to execute()
	 * does not change where the request goes.
	 */
	String urlupdatesite = Constant.BaseUrl + "SDK_V2/UpdateSiteAlarmMode";
	/**
	 * When null, no permission checks apply: the site row toggles expansion and the events label
	 * is not hidden for lack of "review_historical_videos".
	 */
	private List<String> userPermissionArray;
	/**
	 * Fully qualified activity class names built from the running application's package name; they
	 * are passed to the player fragment in its arguments bundle.
	 */
	public String myEventsCameraClassName = "";
	public String myVideoClipCameraClassName = "";
	public String app_name="";

	/**
	 * With only sites, cameraPars is an empty list, so getGroupCount counts sites only and every
	 * group is a site.
	 */
	public MySiteExpandableListAdapter(Activity mActivity,
			ArrayList<Site> sites) {
		this.mActivity = mActivity;
		this.sites = sites;
		this.cameraPars = new ArrayList<CameraPar>();
		this.myEventsCameraClassName = mActivity.getApplicationContext().getPackageName() + ".GridMotionsActivity";
		// Jarvis builds point the player at the Jarvis clip grid; other builds use the standard
		// clip grid.
		if(Constant.ISJARVIS) {
			this.myVideoClipCameraClassName = mActivity.getApplicationContext()
                    .getPackageName() + ".GridVideoClipsJarvisActivity";
		}else{
			this.myVideoClipCameraClassName = mActivity.getApplicationContext()
					.getPackageName() + ".GridVideoClipsActivity";
		}
	}

	public MySiteExpandableListAdapter(Activity mActivity,
			ArrayList<Site> sites, ArrayList<CameraPar> cameraPars) {
		this.mActivity = mActivity;
		this.sites = sites;
		this.cameraPars = cameraPars;
		this.myEventsCameraClassName = mActivity.getApplicationContext().getPackageName() + ".GridMotionsActivity";
		if(Constant.ISJARVIS) {
			this.myVideoClipCameraClassName = mActivity.getApplicationContext()
                    .getPackageName() + ".GridVideoClipsJarvisActivity";
		}else{
			this.myVideoClipCameraClassName = mActivity.getApplicationContext()
					.getPackageName() + ".GridVideoClipsActivity";
		}
		list_all_camera = new ArrayList<CameraPar>();
		// Example: two sites with 3 and 2 cameras and 4 standalone cameras give 9 entries, site
		// cameras at 0–4 and standalone cameras at 5–8. A null list is skipped, not treated as an
		// error.
		if(sites != null) {
			for (int i = 0; i < sites.size(); i++) {
				for (int j = 0; j < sites.get(i).getChildren().size(); ++j) {
					list_all_camera.add(sites.get(i).getChildren().get(j));
				}
			}
		}
		if(cameraPars != null) {
			for (int i = 0; i < cameraPars.size(); ++i) {
				list_all_camera.add(cameraPars.get(i));
			}
		}
		Log.e("list_all_camera", "size = " +list_all_camera.size());

	}
	/**
	 * A null userPermissionArray behaves the same as using the three-argument constructor.
	 */
	public MySiteExpandableListAdapter(Activity mActivity,
									   ArrayList<Site> sites, ArrayList<CameraPar> cameraPars,List<String> userPermissionArray) {
		// The constructor above sets the lists, the class names and list_all_camera.
		this(mActivity, sites, cameraPars);
		// Assigned after this(...), because a constructor call must be the first statement.
		this.userPermissionArray=userPermissionArray;
	}

	/**
	 * Standalone-only adapter: sites is an empty list, so the camera offset is zero and group
	 * position equals the cameraPars index.
	 */
	public MySiteExpandableListAdapter(Activity mActivity,
			ArrayList<CameraPar> cameraPars, int[] tab_notif_cam) {
		this.mActivity = mActivity;
		this.sites = new ArrayList<Site>();
		this.cameraPars = cameraPars;
		this.myEventsCameraClassName = mActivity.getApplicationContext().getPackageName() + ".GridMotionsActivity";
		if(Constant.ISJARVIS) {
			this.myVideoClipCameraClassName = mActivity.getApplicationContext()
                    .getPackageName() + ".GridVideoClipsJarvisActivity";
		}else{
			this.myVideoClipCameraClassName = mActivity.getApplicationContext()
					.getPackageName() + ".GridVideoClipsActivity";
		}
		this.tab_notif_cam = tab_notif_cam;
	}

	@Override
	public int getGroupCount() {
		// Example: 2 sites and 4 standalone cameras give 6 groups; positions 0–1 are sites and 2–5
		// are cameraPars 0–3.
		return sites.size() + cameraPars.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Camera groups (positions at or past sites.size()) and sites whose children list is null
		// report no children, so the list never asks getChildView for them.
		if ((groupPosition < sites.size()) && (sites.size() > 0)
				&& sites.get(groupPosition).getChildren() != null) {
			return sites.get(groupPosition).getChildren().size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Callers must pass a site position; a position in the camera range is past the end of
		// sites.
		return sites.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return sites.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only childPosition is returned, so children in different groups share ids;
		// hasStableIds() returning false keeps the list from relying on them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	/**
	 * A new view is inflated on every call and convertView is ignored, so the holder set as tag is
	 * never reused. The one layout carries both a site row (rlcontent) and a camera row (rlgroup),
	 * and the branch on groupPosition hides the one not needed.
	 */
	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, final ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(Constant.ISJARVIS){
			app_name="JarvisVideo";
		}


		// Inflated with a null parent, so the row has no layout params from the list until the
		// list supplies them.
		convertView = inflater.inflate(R.layout.item_group_site, null);
		GroupViewHolder holder = new GroupViewHolder();

		holder.site = (TextView) convertView.findViewById(R.id.site);
		holder.eventsLabel = (ImageView) convertView
				.findViewById(R.id.eventsLabel);
		holder.expandSite = (ImageView) convertView
				.findViewById(R.id.expandSite);
		holder.ic_lock = (ImageView) convertView.findViewById(R.id.ic_lock);
		holder.rlcontent = (RelativeLayout) convertView
				.findViewById(R.id.rlcontent);
		holder.iv_site_settings=(ImageView) convertView.findViewById(R.id.iv_site_settings);

		holder.rlgroup = (RelativeLayout) convertView.findViewById(R.id.rlgroup);
		holder.tv_camera_name = (TextView) convertView
				.findViewById(R.id.tv_camera_name);
		holder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
		holder.iv_notif = (ImageView) convertView.findViewById(R.id.iv_notif);
		holder.iv_power = (ImageView) convertView.findViewById(R.id.iv_power);
		holder.tv_camera_state = (TextView) convertView
				.findViewById(R.id.tv_camera_state);

		convertView.setTag(holder);

		SessionManager sessionManager = new SessionManager(mActivity);
		if(!Constant.ISJARVIS) {
			// Color.alpha(0) evaluates to 0, which as a colour is fully transparent.
			holder.rlcontent.setBackgroundColor(Color.alpha(0));
			holder.ic_lock.setVisibility(View.GONE);
			holder.eventsLabel.setVisibility(View.GONE);
		}
		// Capability flags stored by SessionManager decide which site icons appear; hiding here
		// stacks with the Jarvis check above.
		if (!sessionManager.get_cap_displayAlarmListForSite()) {
			holder.eventsLabel.setVisibility(View.GONE);}

		// For site rows the block after the click handlers sets ic_lock visibility again from this
		// same capability, so that later setting wins over this one and over the non-Jarvis hide.
		if (!sessionManager.get_cap_displayArmDesarm()) {
			holder.ic_lock.setVisibility(View.GONE);}
		if (userPermissionArray!=null && !userPermissionArray.contains("review_historical_videos")) {
			Log.e("dont have permession","permission!!!");
		}
		// The events label also needs the "review_historical_videos" permission when a permission
		// list was given.
		if (userPermissionArray!=null && !userPermissionArray.contains("review_historical_videos"))
		{
			holder.eventsLabel.setVisibility(View.GONE);
		}
		if (groupPosition < sites.size()) {
			holder.rlgroup.setVisibility(View.GONE);
			holder.rlcontent.setVisibility(View.VISIBLE);
			// The "" + prefix turns a null name into the text "null" instead of throwing.
			holder.site.setText("" + sites.get(groupPosition).getName());

			// "1" shows the armed lock without tint; any other value shows the disarmed lock
			// tinted with mainappcolor.
			if (sites.get(groupPosition).getsiteAlarmMode().equals("1")) {
				holder.ic_lock.setImageResource(R.drawable.lock_armed);
				holder.ic_lock.setColorFilter(null);

		   } else {
				holder.ic_lock.setImageResource(R.drawable.lock_disarmed);
				holder.ic_lock.setColorFilter(mActivity.getResources().getColor(R.color.mainappcolor));
		   }
			// A view keeps only one click listener, so the handler set further down on ic_lock
			// replaces this one.
			holder.ic_lock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mode=sites.get(groupPosition).getsiteAlarmMode();
					switch (mode){
						case "0":
							break;

					}
				}
			});

			// Both branches apply the same gray tint, so the arrow looks the same whether the
			// group is open or closed.
			if (userPermissionArray!=null && userPermissionArray.contains("show_cams")) {
				if (isExpanded) {
					holder.expandSite.setColorFilter(mActivity.getResources().getColor(R.color.gray));
				} else {
					holder.expandSite.setColorFilter(mActivity.getResources().getColor(R.color.gray));
				}
			}

			// The row toggles expansion only when there is no permission list or it contains
			// "show_cams". isExpanded is the state captured when this row was bound.
			holder.rlcontent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(userPermissionArray!=null){
						if (userPermissionArray.contains("show_cams"))
						{
							// The cast requires this adapter to be attached to an
							// ExpandableListView.
							if (isExpanded) {
								((ExpandableListView) parent).collapseGroup(groupPosition);
							} else {
								((ExpandableListView) parent).expandGroup(groupPosition, true);
							}
						}
					}else{
						if (isExpanded) {
							((ExpandableListView) parent).collapseGroup(groupPosition);
						} else {
							((ExpandableListView) parent).expandGroup(groupPosition, true);
						}
					}


				}
			});
			// Unlike the row, the arrow toggles expansion without any permission check.
			holder.expandSite.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isExpanded) {
						((ExpandableListView) parent).collapseGroup(groupPosition);
					} else {
						((ExpandableListView) parent).expandGroup(groupPosition, true);
					}
				}
			});
			if (!sessionManager.get_cap_displayArmDesarm()) {
				holder.ic_lock.setVisibility(View.GONE);
				convertView.findViewById(R.id.v).setVisibility(View.GONE);
			} else {
			  holder.ic_lock.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.v).setVisibility(View.VISIBLE);
			}

			// Arming or disarming is shown at once by swapping the icon. Two requests follow: one
			// sets the site's alarm mode, the other sends schedule value "0". Example: mode "0"
			// shows the armed icon, sends "1" to urlupdatesite and "0" to the schedule endpoint;
			// if both replies carry success "1", the site's alarm mode becomes "1" and its
			// schedule mode "0".
			holder.ic_lock.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SessionManager sessionManager = new SessionManager(
							mActivity);
					// UpdateSiteDisableScheduleArmRequestServer rebuilds this same URL itself, so
					// this string only serves as the execute() argument.
					String urldisabledscedule = Constant.BaseUrl
							+ "SDK_V2/UpdateSiteEnableScheduleArm?sessionId="
							+ sessionManager.getUserDetails().get(
									Constant.KEY_ID_SESSION);

					// Only "0" and "1" are handled; any other mode makes the tap do nothing.
					switch (sites.get(groupPosition).getsiteAlarmMode()) {
					case "0":
						if (sessionManager.get_cap_displayArmDesarm()) {
							UpdateSiteAlarmModeRequestServer updateSiteAlarmModeRequestServer = new UpdateSiteAlarmModeRequestServer(
									sites.get(groupPosition).getsiteId(), "1",
									mActivity);
							holder.ic_lock
									.setImageResource(R.drawable.lock_armed);
							holder.ic_lock.setColorFilter(null);

							updateSiteAlarmModeRequestServer
									.execute(urlupdatesite);
							// This dialog is shown by the schedule task's onPreExecute and
							// dismissed only by the onPostExecute override below.
							final ProgressDialog dialog = new ProgressDialog(
									mActivity);
							UpdateSiteDisableScheduleArmRequestServer updateSiteDisabledScheduleServer = new UpdateSiteDisableScheduleArmRequestServer(
									sites.get(groupPosition).getsiteId(), "0",
									mActivity, dialog) {
								@Override
								protected void onPostExecute(String Line) {
									if (dialog.isShowing()) {
										dialog.dismiss();
									}

									// Each value changes only when its own request reports success;
									// a refused alarm mode keeps the old one, and the redraw puts the
									// icon back.
									if ("1".equals(updateSiteAlarmModeRequestServer.aJsonString)) {
										sites.get(groupPosition).setsiteAlarmMode(
												"1");
									}
									if ("1".equals(Line)) {
										sites.get(groupPosition)
												.setsiteSceduleMode("0");
									}
									// Redrawing from the model reverts the optimistic icon if the
									// alarm mode was not changed.
									notifyDataSetChanged();
								}
							};
							updateSiteDisabledScheduleServer
									.execute(urldisabledscedule);
						}
						break;
					// Mirror of case "0": shows the disarmed icon and asks the server for mode
					// "0".
					case "1":
						if (sessionManager.get_cap_displayArmDesarm()) {
							UpdateSiteAlarmModeRequestServer updateSiteAlarmModeRequestServer = new UpdateSiteAlarmModeRequestServer(
									sites.get(groupPosition).getsiteId(), "0",
									mActivity);
							holder.ic_lock
									.setImageResource(R.drawable.lock_disarmed);
							holder.ic_lock.setColorFilter(mActivity.getResources().getColor(R.color.mainappcolor));
							updateSiteAlarmModeRequestServer
									.execute(urlupdatesite);

							final ProgressDialog dialog = new ProgressDialog(
									mActivity);
							UpdateSiteDisableScheduleArmRequestServer updateSiteDisabledScheduleServer = new UpdateSiteDisableScheduleArmRequestServer(
									sites.get(groupPosition).getsiteId(), "0",
									mActivity, dialog) {
								@Override
								protected void onPostExecute(String Line) {
									if (dialog.isShowing()) {
										dialog.dismiss();
									}

									// Reading the other task's field works because both tasks use
									// AsyncTask's default serial executor: the alarm task was
									// queued first, so its doInBackground has finished before this
									// task's background work starts.
									if ("1".equals(updateSiteAlarmModeRequestServer.aJsonString)) {
										sites.get(groupPosition).setsiteAlarmMode(
												"0");
									}
									if ("1".equals(Line)) {
										sites.get(groupPosition)
												.setsiteSceduleMode("0");
									}
									notifyDataSetChanged();
								}
							};
							updateSiteDisabledScheduleServer
									.execute(urldisabledscedule);
						}
						break;
					}
				}
			});
			// Connectivity is checked before leaving the list; offline, an alert is shown and no
			// activity starts.
			holder.eventsLabel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ConnectionDetector cd = new ConnectionDetector(mActivity);
					if (!cd.isConnectingToInternet()) {
						ConnectionDetector.showAlertDialog(
								mActivity,
								mActivity.getString(R.string.internet_cnx_error),
								mActivity.getString(R.string.internet_inactive),
								false);
					} else {
						Intent go = new Intent(mActivity,
								GetListAlarmsJarvisActivity.class);
						// The alarm list receives the site's name and id as "siteName" and
						// "siteId" extras.
						go.putExtra("siteName", sites.get(groupPosition).getName());
						go.putExtra("siteId", sites.get(groupPosition).getsiteId());
						mActivity.startActivity(go);
					}
				}
			});
			// The settings icon opens the same activity with the same extras as the events label.
			holder.iv_site_settings.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ConnectionDetector cd = new ConnectionDetector(mActivity);
					if (!cd.isConnectingToInternet()) {
						ConnectionDetector.showAlertDialog(
								mActivity,
								mActivity.getString(R.string.internet_cnx_error),
								mActivity.getString(R.string.internet_inactive),
								false);
					} else {
						Intent go = new Intent(mActivity,
								GetListAlarmsJarvisActivity.class);
						go.putExtra("siteName", sites.get(groupPosition).getName());
						go.putExtra("siteId", sites.get(groupPosition).getsiteId());
						mActivity.startActivity(go);
					}
				}
			});
		} else {

			// Camera-group branch: only the camera row and its separator are visible.
			holder.rlcontent.setVisibility(View.GONE);
			holder.rlgroup.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
			TextView camera_name = (TextView) convertView.findViewById(R.id.tv_camera_name);
			// Example: with 2 sites, group 3 shows cameraPars.get(1).
			camera_name.setText(cameraPars.get(groupPosition - sites.size()).getName());



			// The player receives the whole cameraPars list plus this camera's index, and the
			// selection is also written into EspaceClientActivity's static fields for the rest of
			// the screen to read.
			holder.rlgroup.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("listcameras", cameraPars);
					bundle.putString("myEventsCameraClassName", myEventsCameraClassName);
					bundle.putString("myVideoClipCameraClassName", myVideoClipCameraClassName);
					int index = groupPosition - sites.size();
					bundle.putInt("indexCamera", index);
					bundle.putString("myBaseURL", Constant.BaseUrl);
					VideoPlayerFragment fragment = new VideoPlayerFragment();

					fragment.setArguments(bundle);
					// isButton is set before charger_btn_menu is called, which receives it
					// together with the camera name.
					EspaceClientActivity.isButton="settings";
					Log.e("expand","expand");
					EspaceClientActivity.charger_btn_menu(EspaceClientActivity.isButton,cameraPars.get(groupPosition - sites.size()).getName());
					Log.e("expand","Name"+cameraPars.get(groupPosition - sites.size()).getName());

					FragmentManager mFragmentManager = mActivity.getFragmentManager();
					FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
					// The fragment replaces frame_content under tag "live", and addToBackStack
					// lets Back return to the previous content.
					mFragmentTransaction.replace(R.id.frame_content, fragment, "live");
					mFragmentTransaction.addToBackStack(null);
					mFragmentTransaction.commit();
                    EspaceClientActivity.menuitemchecked = R.id.nav_camera_live;
					EspaceClientActivity.indexCamera = index;
					EspaceClientActivity.selected_camera_id =   cameraPars.get(groupPosition - sites.size()).getCameraId();
					// EspaceClientActivity.dialog is dismissed only if it exists and is showing.
					if(EspaceClientActivity.dialog != null && EspaceClientActivity.dialog.isShowing()){
						EspaceClientActivity.dialog.dismiss();
					}
					trackScreenView("Live");
				}
			});
			// The expand icon performs the same navigation as tapping the camera row.
			holder.iv_expand.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("listcameras", cameraPars);
					bundle.putString("myEventsCameraClassName", myEventsCameraClassName);
					bundle.putString("myVideoClipCameraClassName", myVideoClipCameraClassName);
					int index = groupPosition - sites.size();
					bundle.putInt("indexCamera", index);
					bundle.putString("myBaseURL", Constant.BaseUrl);
					VideoPlayerFragment fragment = new VideoPlayerFragment();
					fragment.setArguments(bundle);

					EspaceClientActivity.isButton="settings";
					Log.e("expand","expand");
					EspaceClientActivity.charger_btn_menu(EspaceClientActivity.isButton,cameraPars.get(groupPosition - sites.size()).getName());
					Log.e("expand","Name"+cameraPars.get(groupPosition - sites.size()).getName());

					FragmentManager mFragmentManager = mActivity.getFragmentManager();
					FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
					mFragmentTransaction.replace(R.id.frame_content, fragment, "live");
					mFragmentTransaction.addToBackStack(null);
					mFragmentTransaction.commit();
					EspaceClientActivity.menuitemchecked = R.id.nav_camera_live;

					EspaceClientActivity.indexCamera = index;
					EspaceClientActivity.selected_camera_id =  cameraPars.get(groupPosition - sites.size()).getCameraId();
					if(EspaceClientActivity.dialog != null && EspaceClientActivity.dialog.isShowing()){
						EspaceClientActivity.dialog.dismiss();
					}
					trackScreenView("Live");

				}
			});

			// The eye icon starts hidden; only the online branch below makes it visible.
			holder.iv_notif.setVisibility(View.GONE);
			// set state of camera
			if (cameraPars.get(groupPosition - sites.size())
					.getCameraAlarmMode() != null) {
				if (cameraPars.get(groupPosition - sites.size())
						.getCameraAlarmMode().equals("1")) {
					holder.iv_notif.setImageResource(R.drawable.ic_notif_on);
					holder.iv_notif.setImageResource(R.drawable.ic_vision1);
					holder.iv_notif.setColorFilter(mActivity.getResources().getColor(R.color.app_oeuil_camera_actif));
					holder.tv_camera_state.setText(mActivity.getResources()
							.getString(R.string.camera_state_online));
				} else {
					holder.iv_notif.setImageResource(R.drawable.ic_notif_off);
					holder.iv_notif.setImageResource(R.drawable.ic_vision2);
					holder.iv_notif.setColorFilter(mActivity.getResources().getColor(R.color.app_oeuil_camera_inactif));
					holder.tv_camera_state.setText(mActivity.getResources()
							.getString(R.string.camera_state_online));
				}
			}

			// set status of camera
			if (cameraPars.get(groupPosition - sites.size()).getCameraStatus()
					.equals("1")) {
				holder.rlgroup.setBackgroundColor(Color.parseColor("#FFFFFF"));
				holder.tv_camera_name.setTextColor(Color.parseColor("#000000"));
				holder.iv_power.setImageResource(R.drawable.ic_cam_etat_on);
				holder.iv_notif.setEnabled(true);
				holder.iv_notif.setVisibility(View.VISIBLE);

			} else {
				holder.rlgroup.setBackgroundColor(Color.parseColor("#FFFFFF"));
				camera_name.setTextColor(Color.parseColor("#000000"));
				holder.iv_power.setImageResource(R.drawable.ic_cam_etat_off);
				holder.iv_notif.setImageResource(R.drawable.ic_vision2);
				holder.iv_notif.setColorFilter(mActivity.getResources().getColor(R.color.app_oeuil_camera_inactif));
				holder.iv_notif.setEnabled(false);
				holder.tv_camera_state.setText(mActivity.getResources()
						.getString(R.string.camera_state_offline));
				holder.iv_notif.setVisibility(View.GONE);
			}

			// The tap asks the server for the opposite of the camera's current mode. Child -1
			// tells ModifyToggleSettings to treat pos as a cameraPars index; example: with 2
			// sites, group 3 gives pos 1.
			holder.iv_notif.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cameraPars.get(groupPosition - sites.size())
							.getCameraAlarmMode() != null) {

						Activity aBaseActivity = mActivity;
						SessionManager aSessionMgr = new SessionManager(aBaseActivity);

						// "0" requests mode 1; any other non-null value requests mode 0.
						if (cameraPars.get(groupPosition - sites.size())
								.getCameraAlarmMode().equals("0")) {
							String url = Constant.BaseUrl
									+ "UserSetting/CameraSetAlarmMode?sessionId="
									+ aSessionMgr.getUserDetails().get(
											Constant.KEY_ID_SESSION)
									+ "&cameraId="
									+ cameraPars.get(
											groupPosition - sites.size())
											.getCameraId() + "&alarmMode=1";

							new ModifyToggleSettings(groupPosition
									- sites.size(), -1).execute(url);
						} else {
							String url = Constant.BaseUrl
									+ "UserSetting/CameraSetAlarmMode?sessionId="
									+ aSessionMgr.getUserDetails().get(
											Constant.KEY_ID_SESSION)
									+ "&cameraId="
									+ cameraPars.get(
											groupPosition - sites.size())
											.getCameraId() + "&alarmMode=0";
							new ModifyToggleSettings(groupPosition
									- sites.size(), -1).execute(url);
						}
					}
				}
			});

		}
		return convertView;
	}

	/**
	 * A new view is inflated on each call with the parent and attachToRoot false, so the list
	 * supplies the layout params and adds the view itself.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.item_child_camera_in_site,
				parent, false);
		if(Constant.ISJARVIS){
			app_name="JarvisVideo";
		}
        RelativeLayout rlgroup = (RelativeLayout) convertView
				.findViewById(R.id.rlgroup);
		TextView camera_name = (TextView) convertView
				.findViewById(R.id.tv_camera_name);
		TextView tv_camera_state = (TextView) convertView
				.findViewById(R.id.tv_camera_state);
		ImageView iv_expand = (ImageView) convertView
				.findViewById(R.id.iv_expand);
		ImageView iv_power = (ImageView) convertView
				.findViewById(R.id.iv_power);
		ImageView iv_notif = (ImageView) convertView.findViewById(R.id.iv_notif);

		camera_name.setText(sites.get(groupPosition).getChildren()
				.get(childPosition).getName());

		// Jarvis builds give the player only this site's cameras with childPosition and record the
		// site in pos_site. Other builds give the flattened list_all_camera and search it for this
		// camera's id.
		rlgroup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				if(Constant.ISJARVIS) {
					bundle.putParcelableArrayList("listcameras", sites
							.get(groupPosition).getChildren());
					bundle.putInt("indexCamera", childPosition);
                    EspaceClientActivity.indexCamera = childPosition;
                    EspaceClientActivity.pos_site = groupPosition;
                }
				else{
					bundle.putParcelableArrayList("listcameras", list_all_camera);
					int index = 0 ;
					// The loop does not break, so the last case-insensitive id match wins and no
					// match leaves index 0. Example: with site 0 holding 3 cameras, site 1's first
					// camera is found at index 3 if ids are unique.
					for(int i = 0 ; i < list_all_camera.size() ; ++i){

						if(list_all_camera.get(i).getCameraId().equalsIgnoreCase(sites.get(groupPosition)
								.getChildren().get(childPosition).getCameraId())){
							index = i ;
							}
					}
					bundle.putInt("indexCamera", index);
					EspaceClientActivity.indexCamera=index;
				}
				bundle.putString("myEventsCameraClassName", myEventsCameraClassName);
				bundle.putString("myVideoClipCameraClassName", myVideoClipCameraClassName);
				bundle.putString("myBaseURL", Constant.BaseUrl);

				VideoPlayerFragment fragment = new VideoPlayerFragment();
				fragment.setArguments(bundle);

				EspaceClientActivity.isButton="settings";
				Log.e("expand","expand");
				EspaceClientActivity.charger_btn_menu(EspaceClientActivity.isButton,
						sites.get(groupPosition).getChildren().get(childPosition).getName());
				Log.e("expand","Name"+sites.get(groupPosition).getChildren().get(childPosition).getName());


				FragmentManager mFragmentManager = mActivity.getFragmentManager();
				FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
				mFragmentTransaction.replace(R.id.frame_content, fragment, "live");
				mFragmentTransaction.addToBackStack(null);
				mFragmentTransaction.commit();
				EspaceClientActivity.menuitemchecked = R.id.nav_camera_live;
				// Same navigation as a camera group: replace frame_content with the "live" player,
				// record the menu item and selected camera id, close EspaceClientActivity.dialog,
				// and log the screen.
				EspaceClientActivity.selected_camera_id =  sites.get(groupPosition).getChildren().get(childPosition).getCameraId();
				if(EspaceClientActivity.dialog != null && EspaceClientActivity.dialog.isShowing()){
					EspaceClientActivity.dialog.dismiss();
				}
				trackScreenView("Live");
			}
		});

		// The expand icon repeats the row's navigation, including the Jarvis and non-Jarvis choice
		// of camera list and index.
		iv_expand.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				if(Constant.ISJARVIS) {
					bundle.putParcelableArrayList("listcameras", sites
							.get(groupPosition).getChildren());
					bundle.putInt("indexCamera", childPosition);
                    EspaceClientActivity.indexCamera = childPosition;
                    EspaceClientActivity.pos_site = groupPosition;
				}
				else{
					bundle.putParcelableArrayList("listcameras", list_all_camera);
					int index = 0 ;
					for(int i = 0 ; i < list_all_camera.size() ; ++i){

						if(list_all_camera.get(i).getCameraId().equalsIgnoreCase(sites.get(groupPosition)
								.getChildren().get(childPosition).getCameraId())){
							index = i ;
						}
					}
					EspaceClientActivity.indexCamera = index;
					bundle.putInt("indexCamera", index);
				}
				bundle.putString("myEventsCameraClassName", myEventsCameraClassName);
				bundle.putString("myVideoClipCameraClassName", myVideoClipCameraClassName);

				bundle.putString("myBaseURL", Constant.BaseUrl);
				VideoPlayerFragment fragment = new VideoPlayerFragment();
				fragment.setArguments(bundle);

				EspaceClientActivity.isButton="settings";
				Log.e("expand","expand");
				EspaceClientActivity.charger_btn_menu(EspaceClientActivity.isButton,
						sites.get(groupPosition).getChildren().get(childPosition).getName());
				Log.e("expand","Name"+sites.get(groupPosition).getChildren().get(childPosition).getName());



				FragmentManager mFragmentManager = mActivity.getFragmentManager();
				FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
				mFragmentTransaction.replace(R.id.frame_content, fragment, "live");
				mFragmentTransaction.addToBackStack(null);
				mFragmentTransaction.commit();
				EspaceClientActivity.menuitemchecked = R.id.nav_camera_live;
				EspaceClientActivity.selected_camera_id =  sites.get(groupPosition).getChildren().get(childPosition).getCameraId();
				if(EspaceClientActivity.dialog != null && EspaceClientActivity.dialog.isShowing()){
					EspaceClientActivity.dialog.dismiss();
				}
				trackScreenView("Live");

			}
		});

		iv_notif.setVisibility(View.GONE);
		// set state of camera
		if (sites.get(groupPosition).getChildren().get(childPosition)
				.getCameraAlarmMode() != null) {
			if (sites.get(groupPosition).getChildren().get(childPosition)
					.getCameraAlarmMode().equals("1")) {
				iv_notif.setImageResource(R.drawable.ic_notif_on);
				iv_notif.setImageResource(R.drawable.ic_vision1);
				iv_notif.setColorFilter(mActivity.getResources().getColor(R.color.app_oeuil_camera_actif));
				tv_camera_state.setText(mActivity.getResources().getString(
						R.string.camera_state_online));
			} else {
				iv_notif.setImageResource(R.drawable.ic_notif_off);
				iv_notif.setImageResource(R.drawable.ic_vision2);
				iv_notif.setColorFilter(mActivity.getResources().getColor(R.color.app_oeuil_camera_inactif));
				tv_camera_state.setText(mActivity.getResources().getString(
						R.string.camera_state_online));
			}
		}

		// set status of camera
		if (sites.get(groupPosition).getChildren().get(childPosition)
				.getCameraStatus().equals("1")) {
			rlgroup.setBackgroundColor(Color.parseColor("#FFFFFF"));
			iv_power.setImageResource(R.drawable.ic_cam_etat_on);
			camera_name.setTextColor(Color.parseColor("#000000"));
			iv_notif.setEnabled(true);
			iv_notif.setVisibility(View.VISIBLE);


		} else {
			rlgroup.setBackgroundColor(Color.parseColor("#FFFFFF"));
			iv_power.setImageResource(R.drawable.ic_cam_etat_off);
			camera_name.setTextColor(Color.parseColor("#000000"));
			iv_notif.setColorFilter(mActivity.getResources().getColor(R.color.app_oeuil_camera_inactif));
			iv_notif.setImageResource(R.drawable.ic_vision2);
			iv_notif.setEnabled(false);
			tv_camera_state.setText(mActivity.getResources().getString(
					R.string.camera_state_offline));
			iv_notif.setVisibility(View.GONE);
		}

		// The real group and child positions are passed, so ModifyToggleSettings updates the
		// camera inside its site rather than in cameraPars.
		iv_notif.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SessionManager aSessionMgr = new SessionManager(mActivity);

				if (sites.get(groupPosition).getChildren().get(childPosition)
						.getCameraAlarmMode() != null) {

					if (sites.get(groupPosition).getChildren()
							.get(childPosition).getCameraAlarmMode()
							.equals("0")) {
						String url = Constant.BaseUrl
								+ "UserSetting/CameraSetAlarmMode?sessionId="
								+ aSessionMgr.getUserDetails().get(
										Constant.KEY_ID_SESSION)
								+ "&cameraId="
								+ sites.get(groupPosition).getChildren()
										.get(childPosition).getCameraId()
								+ "&alarmMode=1";

						new ModifyToggleSettings(groupPosition, childPosition)
								.execute(url);
					} else {
						String url = Constant.BaseUrl
								+ "UserSetting/CameraSetAlarmMode?sessionId="
								+ aSessionMgr.getUserDetails().get(
										Constant.KEY_ID_SESSION)
								+ "&cameraId="
								+ sites.get(groupPosition).getChildren()
										.get(childPosition).getCameraId()
								+ "&alarmMode=0";
						new ModifyToggleSettings(groupPosition, childPosition)
								.execute(url);

					}
				}
			}
		});
		// Jarvis builds hide the eye even for online cameras, overriding the status branch above.
		if(Constant.ISJARVIS){
			iv_notif.setVisibility(View.GONE);
		}


		return convertView;
	}
 /**
  * Reports the screen name to Firebase Analytics for mActivity; each navigation to the live player
  * passes "Live".
  */
 public void trackScreenView(String screenName)
{FirebaseAnalytics mTracker=FirebaseAnalytics.getInstance(mActivity);
	mTracker.setCurrentScreen(mActivity, screenName, null);
}

	/**
	 * Children report not selectable, so the list does not treat them as clickable items; taps are
	 * handled by the listeners on the child's own views.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}

	/**
	 * Sends the site's id and new alarm mode through UpdateSiteMode. The result, the "success"
	 * value inside the reply's "data" object or null when the JSON cannot be read, is also kept in
	 * aJsonString because the lock handler reads it from the schedule task.
	 */
	public class UpdateSiteAlarmModeRequestServer extends
			AsyncTask<String, String, String> {
		String siteId = "", siteMode = "", sess = "";
		Activity mActivity;
		private ProgressDialog dialog;

		String aJsonString;

		public UpdateSiteAlarmModeRequestServer(String siteId,
				String siteMode, Activity mActivity) {
			this.siteId = siteId;
			this.siteMode = siteMode;
			this.mActivity = mActivity;
			this.dialog = new ProgressDialog(mActivity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... args) {
			Boolean isInternetPresent = false;
			ConnectionDetector cd = new ConnectionDetector(
					mActivity.getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
			// When offline, sess stays the empty string and the request below is still attempted.
			if (isInternetPresent) {

				SessionManager aSessionMgr = new SessionManager(mActivity);
				sess = aSessionMgr.getUserDetails().get(Constant.KEY_ID_SESSION);

			} else {
				ConnectionDetector.showAlertDialog(mActivity, mActivity.getString(R.string.internet_cnx_error),
						mActivity.getString(R.string.internet_inactive), false);
			}
			try {
				UpdateSiteMode myupdateSiteMode = new UpdateSiteMode(sess,
						siteId, siteMode);
				String myJsonString = myupdateSiteMode.getJSONFromUrl(urlupdatesite);
				// The reply must be an object with a "data" object holding "success"; a missing
				// key throws JSONException and the task returns null.
				JSONObject aJobj = new JSONObject(myJsonString);
				JSONObject aJobjData = aJobj.getJSONObject("data");
				aJsonString = aJobjData.getString("success");
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return aJsonString;
		}
	}

	/**
	 * Sends the site's id and schedule value through DisableAlarmScedule. The caller supplies the
	 * progress dialog; this task shows it, and dismissing it is left to an onPostExecute override
	 * such as the lock handler's.
	 */
	public class UpdateSiteDisableScheduleArmRequestServer extends
			AsyncTask<String, String, String> {
		String siteId = "", alarmSchedule = "", sess = "";
		Activity mActivity;
		private ProgressDialog dialog;

		String aJsonString;

		public UpdateSiteDisableScheduleArmRequestServer(String siteId,
				String alarmSchedule, Activity mActivity, ProgressDialog dialog) {
			this.siteId = siteId;
			this.alarmSchedule = alarmSchedule;
			this.mActivity = mActivity;
			this.dialog = dialog;
		}

		@Override
		protected void onPreExecute() {
			// The message is set before showing, and touches outside the dialog do not cancel it.
			dialog.setMessage(mActivity.getString(R.string.loading) + "...");
			if (!dialog.isShowing()) {
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			Boolean isInternetPresent = false;
			ConnectionDetector cd = new ConnectionDetector(
					mActivity.getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent) {

				SessionManager aSessionMgr = new SessionManager(mActivity);
				sess = aSessionMgr.getUserDetails().get(Constant.KEY_ID_SESSION);

			} else {
				ConnectionDetector.showAlertDialog(mActivity, mActivity.getString(R.string.internet_cnx_error),
						mActivity.getString(R.string.internet_inactive), false);
			}
			try {
				DisableAlarmScedule SceduleArmDisable = new DisableAlarmScedule(
						siteId, alarmSchedule);

				SessionManager sessionMgr = new SessionManager(mActivity);
				String url;
				// The URL is rebuilt from the stored session id, so the argument passed to
				// execute() is not used.
				url = Constant.BaseUrl
						+ "SDK_V2/UpdateSiteEnableScheduleArm?sessionId="
						+ sessionMgr.getUserDetails().get(Constant.KEY_ID_SESSION);

				String myJsonString = SceduleArmDisable.getJSONFromUrl(url);

				JSONObject aJobj = new JSONObject(myJsonString);
				JSONObject aJobjData = aJobj.getJSONObject("data");
				aJsonString = aJobjData.getString("success");
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return aJsonString;
		}
	}

	/**
	 * Holds the views of one group row; both the site and camera layouts are in it because one
	 * inflated layout serves both kinds of group.
	 */
	static class GroupViewHolder {

		TextView tv_camera_name;
		TextView tv_camera_site_name;
		TextView tv_camera_state;
		ImageView iv_expand;
		ImageView iv_power;
		ImageView iv_notif;
		ImageView eventsLabel;
		ImageView expandSite;
		ImageView ic_lock;
		RelativeLayout rlcontent;
		ImageView iv_site_settings;
		RelativeLayout rlgroup;
		TextView site;
	}

	/**
	 * Fetches a URL with JSONParser.getContent and, if the reply contains "ok" in any case, flips
	 * the camera's local alarm mode. child >= 0 selects sites[pos].children[child]; a negative
	 * child selects cameraPars[pos]. The flip toggles the current value ("0" becomes "1", anything
	 * else "0") rather than applying the requested mode.
	 */
	class ModifyToggleSettings extends AsyncTask<String, String, String> {
		int pos, child;

		public ModifyToggleSettings(int pos, int child) {
			this.pos = pos;
			this.child = child;
		}

		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			// The dialog is shown only if the activity is not finishing, and onPostExecute
			// dismisses it whatever the result.
			dialog = new ProgressDialog(mActivity);
			dialog.setMessage(mActivity.getString(R.string.loading) + "...");
			if (!mActivity.isFinishing() && !dialog.isShowing()) {
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(String... args) {
			JSONParser jParser = new JSONParser();
			// Getting content from URL
			String json = jParser.getContent(args[0]);

			return json;
		}

		@Override
		protected void onPostExecute(String json) {
			// A null or empty reply changes nothing. The test is a substring match after
			// lowercasing, so "OK", "Ok" or any text containing "ok" counts as success.
			if (json != null && !json.equalsIgnoreCase("")) {
				json = json.toLowerCase();
				if (json.contains("ok")) {
					// child < 0 means a camera outside of any site
					if (child>=0) {
					  if (sites.get(pos).getChildren().get(child)
								.getCameraAlarmMode().equals("0")) {
							sites.get(pos)
									.getChildren()
									.get(child).setCameraAlarmMode("1");
						} else {
							sites.get(pos)
									.getChildren()
									.get(child).setCameraAlarmMode("0");
						}
					}
					else {
						if (cameraPars.get(pos).getCameraAlarmMode().equals("0")) {
							cameraPars.get(pos).setCameraAlarmMode("1");
						} else {
							cameraPars.get(pos).setCameraAlarmMode("0");
						}
					}
					// Redraws so the eye icon and label follow the flipped mode.
					notifyDataSetChanged();
				}
			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			super.onPostExecute(json);
		}
	}

}
