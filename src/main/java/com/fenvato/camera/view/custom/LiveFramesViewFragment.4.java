package com.fenvato.camera.view.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.request.MutliCamSessionRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.GridVideoClipsJarvisActivity;
import com.brimelix.camera.R;
import java.util.ArrayList;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

/**
 * One ViewPager page showing up to four live camera streams, each in its own frame slot.
 */
public class LiveFramesViewFragment extends Fragment{


	ImageButton zoomVideo,imgbtncapture,micro,flipscreen,btnflipscreen,fourCam,imgbtn_fourcam_old,imgbtn_flipscreen_old;
	ImageButton delete,imgbtn_play_pause,imgbtn_delete_old,muet;
	Button btnvideoclip,btnlecturelive,btncreationvideoclip,btn_call_preset;
	private SessionManager mSession;
	Integer num_page;
	View v;
	public String[] session_play_ids;
	public TextureView[] textures;
	public AC_DISPLAY[] acDisplay;
	public FrameLayout[] framelayouts;
	public ImageButton[] addbtns;
	public TextView[] texts;
	public String[] selected_cameras_ids;
	public int index_selected_live,index_camera,num_selected_page;
	int[] int_minutes;
	public boolean isRecording,longClicked;
	boolean is_play_on;
	public String selected_camera_id;
	private Activity mActivity;
	public static String TAG = "Live_Frames";
	public static ArrayList<CameraGroupPar> myCamerasList;
	private long firstTouchDown;
	public ProgressDialog m_dialog;

	public String AudioTocamServerIp, AudioTocamServerPort, AudioTocamSessionId;
	public LinearLayout rond_linear;
	ViewPager viewpager;
	FrameLayout fl11;
	FloatingActionButton ptz_fab,media_fab;


	public void setViewsClickListeners()
	{
		// Listeners are only wired when this fragment's page is the one the ViewPager shows; on
		// any other page the call does nothing.
		if(this.num_page == this.viewpager.getCurrentItem()) {

			Log.e("mTimeline", "num_page = " + this.num_page + "\t viewpager.getCurrentItem() = " + this.viewpager.getCurrentItem());

			// Holds 59 values from 2 to 60: slot 0 is 2 and slot 58 is 60.
			int_minutes = new int[59];
			for(int i = 0 ; i < int_minutes.length ; i++)
			{
				int_minutes[i] = i+2;
			}

			// imgbtnsettings is static and shared by every page, so each wiring replaces the
			// listener set by the page shown before.
			EspaceClientActivity.imgbtnsettings.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e(TAG, "new click for settings");
					access_camera_settings_activity();
				}
			});
			muet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					manage_audio_live();
				}

			});
			fourCam.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					manage_multi_view();
				}
			});

			imgbtn_fourcam_old.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					manage_multi_view();
				}
			});

			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delete_live_view();
				}
			});
			flipscreen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					manage_screen_orientation();

				}
			});
			btnflipscreen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					manage_screen_orientation();

				}
			});

			imgbtn_flipscreen_old.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					manage_screen_orientation();

				}
			});

			imgbtn_delete_old.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delete_live_view();
				}
			});

			btnvideoclip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (index_selected_live < 0) {
						return;
					}
					// The camera id goes both in the bundle and as a direct extra; the name is
					// added only when the id is found in myCamerasList.
					Intent videoclip=new Intent(mActivity, GridVideoClipsJarvisActivity.class);
					videoclip.putExtra("if_from_live_frame", true);
					Bundle b=new Bundle();
					b.putString("cameraId", selected_camera_id);
					b.putBoolean("if_from_live_frame", true);
					for(int i = 0 ; i < myCamerasList.size(); i++)
					{
						if(myCamerasList.get(i).getId().equalsIgnoreCase(selected_camera_id))
						{

							b.putString("cameraname", myCamerasList.get(i).getLabel());
							break;
						}
					}
					videoclip.putExtra("bundle", b);
					videoclip.putExtra("cameraid", selected_camera_id);
					startActivity(videoclip);
				}
			});

			imgbtncapture.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					manage_capture_live();
				}
			});

			micro.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					manage_micro_live();
				}
			});

			zoomVideo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					manage_zoom_live();
				}
			});

			btn_call_preset.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					manage_call_preset();
				}
			});
			btncreationvideoclip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					manage_creation_videoclip();
				}
			});

			// Each wiring resets the play/pause state to playing.
			imgbtn_play_pause.setTag("play");
			is_play_on = true;
			imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					manage_play_pause();
				}
			});

			btnlecturelive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Log.e("btnlecturelive", "num_page = " + num_page + "\tviewpager.getCurrentItem() = " + viewpager.getCurrentItem() + "\tindex_camera = " + index_camera);

					// The page is checked again at click time because the listener stays attached
					// after the pager moves on.
					if(num_page == viewpager.getCurrentItem()) {
						if (index_camera >= 0) {

							// The button label picks the mode: showing the playback text switches
							// to playback, any other text switches back to live.
							if (btnlecturelive.getText().toString().equalsIgnoreCase(getResources().getString(R.string.playback))) {
								update_layout_for_playback();
							} else {

								update_layout_for_live();
							}

						}
					}
				}
			});


			// Push-to-talk: send audio to the camera while the button is held down
			rond_linear.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						Log.e("rond_linear", "ACTION_DOWN");
						firstTouchDown = System.currentTimeMillis();
						longClicked = true;

						rond_linear.setBackgroundResource(R.drawable.rond_micro_02);

						// Starting is not guarded, unlike stopping; index_selected_live must
						// already point at a started display.
						acDisplay[index_selected_live].StartSendAudioToCamera(AudioTocamServerIp, AudioTocamServerPort, AudioTocamSessionId);
						isRecording = true;
					}

					if (event.getAction() == MotionEvent.ACTION_UP) {
						longClicked = false;
						rond_linear.setBackgroundResource(R.drawable.rond_micro_01);

						try {

							acDisplay[index_selected_live].StopSendAudioTocamera();
						} catch (Exception e) {
							Log.e("Exception", "StopSendAudio e = " + e.toString());
							afficher_toast(getString(R.string.error_service));
						}

					}
					// Consuming every event keeps the gesture on this view, so the ACTION_UP that
					// stops the audio is delivered here.
					return true;
				}
			});

			ptz_fab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					manage_ptz_fab();
				}
			});

			media_fab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					manage_media_fab();
				}
			});

			set_ptz_btns_clicks();

		}
	}



	private void open_live_groups(ArrayList<CameraGroupPar> cameras)
	{
		// Only groups of up to four cameras open; larger groups open nothing. Camera i always
		// fills slot i of every per-slot array.
		if(cameras.size() <= 4) {

			for (int i = 0; i < cameras.size(); i++) {

				final String PLAY_OPEN_SESSION = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId=" + cameras.get(i).getId() + "&stream_type=sdkv2";
				selected_cameras_ids[i] = cameras.get(i).getId();

				final int finalI = i;
				// One request per camera; the dialog passed in is whatever m_dialog held when this
				// request was built.
				new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {


					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						// Only the first camera's request creates and shows the shared progress
						// dialog.
						if (finalI == 0) {
							LiveFramesViewFragment.this.m_dialog = new ProgressDialog(LiveFramesViewFragment.this.mActivity);
							if (!LiveFramesViewFragment.this.mActivity.isFinishing() && !LiveFramesViewFragment.this.m_dialog.isShowing()) {
								LiveFramesViewFragment.this.m_dialog.setMessage(LiveFramesViewFragment.this.mActivity.getString(R.string.loading)+ "...");
								LiveFramesViewFragment.this.m_dialog.setCanceledOnTouchOutside(false);
								LiveFramesViewFragment.this.m_dialog.show();
							}
						}
					}

					@Override
					protected void onPostExecute(String[] stringSubscribe) {

						// A null answer leaves the slot untouched; "ko" in the first element means
						// the session could not be opened.
						if (stringSubscribe != null) {

							if (stringSubscribe[0].equalsIgnoreCase("ko")) {
								ConnectionDetector.showAlertDialog(LiveFramesViewFragment.this.mActivity, "", LiveFramesViewFragment.this.mActivity.getString(R.string.error_keep_session), false);
							} else {

								// An existing TextureView is reused so a reopened slot keeps its
								// view.
								if (textures[finalI] == null)
								{
									textures[finalI] = new TextureView(LiveFramesViewFragment.this.mActivity);
								}
								try {
									Log.e(TAG, "stringSubscribe::" + stringSubscribe[0]);
									Log.e(TAG, "myIpAcquisition::" + stringSubscribe[1]);
									String sessionPlayId = stringSubscribe[0];
									Log.e("Video", "sessionPlayId::" + sessionPlayId);


									session_play_ids[finalI] = sessionPlayId;
									Log.e("Video", "finalI==" + finalI + "\tsession_play_ids[finalI] == " + session_play_ids[finalI]);

									// The server answer is "<session url>-<domain>"
									String urlServer = stringSubscribe[1];
									// Without ISJARVIS the domain itself holds one hyphen, so
									// parts 1 and 2 are joined again: "a-b-c" gives session "a"
									// and domain "b-c"; with ISJARVIS "a-b" gives "a" and "b". A
									// shorter answer throws, and the catch below only logs it,
									// leaving this slot half set up.
									String[] split_urlServer = urlServer.split("-");
									Log.e("Video", "urlServer==" + urlServer + "\tsplit_urlServer size == " + split_urlServer.length + "\tsplit_urlServer " + split_urlServer);

									String sessionUrl = split_urlServer[0];
									Log.e("Video", "sessionUrl==" + sessionUrl);

									String domaneUrl;
									if (!Constant.ISJARVIS)
									{
										domaneUrl = split_urlServer[1] + "-" + split_urlServer[2];
									}
									else
									{
										domaneUrl = split_urlServer[1];
									}

									Log.e("Video", "domainUrl==" + domaneUrl);

									acDisplay[finalI] = new AC_DISPLAY();
									texts[finalI].setVisibility(View.GONE);
									addbtns[finalI].setVisibility(View.GONE);

									// Inserting at index 0 keeps the video under the slot's other
									// children, and a view that already has a parent is not added
									// twice.
									if (textures[finalI].getParent() == null) {

										framelayouts[finalI].addView(textures[finalI], 0);
									}
									FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) framelayouts[finalI].getLayoutParams();
									// Margins are in pixels.
									params1.setMargins(6, 6, 6, 6);
									framelayouts[finalI].setLayoutParams(params1);
									textures[finalI].setOpaque(false);

									acDisplay[finalI].initDisplay(textures[finalI]);
									acDisplay[finalI].StartStream(sessionUrl, "8070", domaneUrl, true);

									acDisplay[finalI].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
										@Override
										public void onChange() {
											// This log always reads the first display, whichever
											// slot changed.
											Log.e(TAG, " before acDisplay[0].isVideoAvailable::" + acDisplay[0].statusLive.isLiveAvailable());

											// The view change is posted to the UI thread, as views
											// may only be touched there.
											LiveFramesViewFragment.this.mActivity.runOnUiThread(new Runnable() {
												@Override
												public void run() {

													// Hides the text of the selected slot, not of the
													// slot whose status changed.
													texts[index_selected_live].setVisibility(View.GONE);

												}
											});
										}
									});
									// The first frame gets the border that marks it as selected.
									if (finalI == 0) {
										FrameLayout layfirst = LiveFramesViewFragment.this.v.findViewById(R.id.fl11);
										layfirst.setBackgroundResource(R.drawable.video_border);

									}

									// Settings are fetched only for the page chosen by the user;
									// on other pages the dialog is closed here instead.
									if (num_page == num_selected_page) {
										get_camera_settings(cameras.get(finalI).getId(), finalI);
									} else {
										if (LiveFramesViewFragment.this.m_dialog != null && LiveFramesViewFragment.this.m_dialog.isShowing()) {
											LiveFramesViewFragment.this.m_dialog.dismiss();
										}
									}

									// Each slot runs its own timer that keeps its play session
									// open.
									start_keep_session_timer(finalI);

								} catch (Exception e) {
									e.printStackTrace();
									Log.e(TAG, "Exception MutliCamSessionRequestServer " + e.toString());
								}

							}
						}
					}

				}.execute(PLAY_OPEN_SESSION);
			}
		}
	}

}
