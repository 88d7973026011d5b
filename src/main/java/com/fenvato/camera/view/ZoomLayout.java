/*
 * Wraps one camera view (a TextureView or TextView, taken as child 0) and turns touches on it into
 * actions on the camera grid, whose state lives in static fields of VideoPlayerFragment. The touch
 * listener counts taps, pointers and horizontal travel. A quick tap selects the camera whose
 * layout was touched and refreshes the shared controls. A second quick tap toggles between single
 * and multi screen, and a long one-finger horizontal swipe in single-camera mode opens the
 * neighbouring camera. Pinch events go to the ScaleGestureDetector, whose onScale callback updates
 * scale and dx/dy; applyPinchZoom then clamps the translation and writes both onto the child. A
 * long press in multi-camera mode records the pressed camera and starts a drag-and-drop.
 */
package com.fenvato.camera.view;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.request.CameraGetSettingsCapabilities;
import com.brimelix.camera.ApplicationJarvis;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.R;
import com.brimelix.camera.VideoPlayerFragment;

import java.util.ArrayList;

/**
 * Each instance keeps its own gesture state (scale, translation, tap timing), while selection and
 * control state sit in VideoPlayerFragment statics, so every ZoomLayout in the grid writes to the
 * same selection.
 */
@RequiresApi(api = Build.VERSION_CODES.FROYO)
public class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {

	private static final String TAG = "ZoomLayout";
	private static final float MIN_ZOOM = 1.0f;
	private static final float MAX_ZOOM = 4.0f;
	/**
	 * Length in milliseconds of the zoomIn and zoomOut animations; offset is their start delay,
	 * and 0 means they begin at once.
	 */
	private static int duration = 100;
	private static int offset = 0;

	/**
	 * Created in init and fed every handled touch event at the end of onTouch; it calls back into
	 * onScale on this instance.
	 */
	private ScaleGestureDetector scaleDetector;
	/**
	 * Taps in the current sequence, from 0 to 2; reaching 2 with the two touch-downs under 250 ms
	 * apart is a double tap.
	 */
	private int clickcount = 0;

	/**
	 * DRAG is entered on a touch-down while zoomed (scale > 1), ZOOM when a second finger lands,
	 * and NONE on any finger lift.
	 */
	public enum Mode
	{
		NONE,
		DRAG,
		ZOOM,
		SWIPE
	}
	private Mode mode = Mode.NONE;
	/**
	 * Current zoom of the child, kept within MIN_ZOOM..MAX_ZOOM by onScale; 1 means not zoomed,
	 * which is also required for a swipe.
	 */
	private float scale = 1;
	/**
	 * Factor from the previous onScale call; 0 means none yet, so the next factor is accepted
	 * whatever its sign.
	 */
	private float lastScaleFactor = 0;
	/**
	 * Touch-down point minus the translation left by the previous gesture, so a drag continues
	 * from where the last one stopped.
	 */
	private float startX = 0;
	private float startY = 0;
	/**
	 * Pointer bookkeeping: set to 1 on touch-down, raised by each extra finger going down or up,
	 * lowered on the final lift. A one-finger gesture ends at 0, while down, second finger down,
	 * second finger up, lift ends at 2, so it cannot count as a swipe.
	 */
	private int count = 0;
	// Where the finger first  touches the screen
	private float x1, x2;
	/**
	 * Minimum horizontal travel in pixels between touch-down and lift for a swipe.
	 */
	static final int MIN_DISTANCE = 100;
	// How much to translate left and top
	private float dx = 0, dy = 0;
	/**
	 * Translation at the end of the last gesture, saved on lift and used as the base when the next
	 * drag starts.
	 */
	private float prevDx = 0, prevDy = 0;
	/**
	 * applyPinchZoom clears it and then calls applyScaleAndTranslation, which sets it back;
	 * setSwipeEnabled sets it directly. A swipe is taken only while it is true.
	 */
	private volatile boolean swipeEnabled = true;
	/**
	 * Tap timing belongs to each instance, like clickcount.
	 */
	private long lastTouchDown;
	/**
	 * Time of the first tap of a sequence; with lastTouchDown it measures the gap between the two
	 * taps of a double tap.
	 */
	private long firstTouchDown;
	/**
	 * Longest time in milliseconds from the latest touch-down to the lift for that lift to count
	 * as a tap.
	 */
	private static int CLICK_ACTION_THRESHHOLD = 200;

	/**
	 * Camera capabilities written by the settings response for the selected camera and mirrored
	 * into VideoPlayerFragment; being static, they hold the last response seen by any instance.
	 */
	public static boolean audioEnable;
	public static boolean flashEnable;
	public static boolean intercomEnable;
	public static boolean lightOn;
	public static boolean PTZEnable;
	public static boolean sirenEnable;
	public static boolean trackingEnable;


	/**
	 * Both branches call init, so every API level gets the same detector and listeners.
	 */
	public ZoomLayout(final Context context) {
		super(context);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			init(context);

		} else {
			init(context);
		}
	}

	/**
	 * Constructor used when inflating from XML; it sets up the same listeners through init.
	 */
	public ZoomLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			init(context);
		} else {
			init(context);
		}
	}

	/**
	 * Constructor with a default style; the setup is the same as in the other two.
	 */
	public ZoomLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			init(context);

		} else {
			init(context);
		}
	}

	/**
	 * Installs the scale detector, a long-click listener and a touch listener. Both listeners read
	 * child() and write selection fields in VideoPlayerFragment, so the fragment's statics must be
	 * set before the first touch.
	 */
	private void init(final Context context) {
		scaleDetector = new ScaleGestureDetector(context, this);
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				View child = child();
				// Multi-camera mode only: the entry in selectedCameraArray whose text view or
				// texture view is this layout's child becomes the clicked camera.
				if (!VideoPlayerFragment.oneCamera) {

					for (int i = 0; i < VideoPlayerFragment.selectedCameraArray.size(); i++) {
						if (VideoPlayerFragment.selectedCameraArray.get(i).getCameraId() != null) {
							// A text-view match sets the selection without the texture, session
							// and server fields; the texture match below copies those too.
							if (child == VideoPlayerFragment.selectedCameraArray.get(i).getCameraText()) {
								VideoPlayerFragment.indexSelectedCameraInList = VideoPlayerFragment.selectedCameraArray.get(i).getCameraIndex();
								VideoPlayerFragment.nameCamera.setText(VideoPlayerFragment.selectedCameraArray.get(i).getName());
								EspaceClientActivity.charger_btn_menu("settings", VideoPlayerFragment.selectedCameraArray.get(i).getName());
								VideoPlayerFragment.clickedLayout = VideoPlayerFragment.selectedCameraArray.get(i).getCameraLayout();
								VideoPlayerFragment.clickedCameraId = VideoPlayerFragment.selectedCameraArray.get(i).getCameraId();
								VideoPlayerFragment.clickedIndexLive = VideoPlayerFragment.selectedCameraArray.get(i).getCameraIndexLive();
								VideoPlayerFragment.clickedAddBtn = VideoPlayerFragment.selectedCameraArray.get(i).getCameraAddBtn();
							}
							if (child == VideoPlayerFragment.selectedCameraArray.get(i).getCameraTexture()) {
								VideoPlayerFragment.indexSelectedCameraInList = VideoPlayerFragment.selectedCameraArray.get(i).getCameraIndex();
								VideoPlayerFragment.nameCamera.setText(VideoPlayerFragment.selectedCameraArray.get(i).getName());
								EspaceClientActivity.charger_btn_menu("settings", VideoPlayerFragment.selectedCameraArray.get(i).getName());
								VideoPlayerFragment.clickedLayout = VideoPlayerFragment.selectedCameraArray.get(i).getCameraLayout();
								VideoPlayerFragment.clickedTexture = VideoPlayerFragment.selectedCameraArray.get(i).getCameraTexture();
								VideoPlayerFragment.clickedCameraId = VideoPlayerFragment.selectedCameraArray.get(i).getCameraId();
								VideoPlayerFragment.clickedSessionPlayId = VideoPlayerFragment.selectedCameraArray.get(i).getCameraSessionPlayId();
								VideoPlayerFragment.clickedServerIp = VideoPlayerFragment.selectedCameraArray.get(i).getCameraServerIp();
								VideoPlayerFragment.clickedIndexLive = VideoPlayerFragment.selectedCameraArray.get(i).getCameraIndexLive();
								VideoPlayerFragment.clickedAddBtn = VideoPlayerFragment.selectedCameraArray.get(i).getCameraAddBtn();
							}
						}
					}
					// The pressed view itself is the drag's local state, so a drop target can get
					// the layout back from the drag event; the clip data is empty.
					ClipData dragData = ClipData.newPlainText("", "");
					View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);
					view.startDrag(dragData, myShadow, view, 0);
				}
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
		setOnTouchListener(new OnTouchListener() {
			@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.e("ZoomLayout","select="+"select");
				// Only a TextureView or TextView child is handled; with any other child the event
				// falls through unhandled.
				if (child() instanceof TextureView || (child() instanceof TextView)) {
					final int action = event.getAction();
					// The action is masked so secondary-pointer events arrive as
					// ACTION_POINTER_DOWN and ACTION_POINTER_UP whatever the pointer index bits.
					switch (action & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:
							x1 = event.getX();

							// A tap too long after the previous one starts a new tap sequence
							if ((System.currentTimeMillis() - lastTouchDown) >= 250) {
								clickcount = 0;
							}

							// A third quick tap starts a new sequence instead of counting as 3.
							// Example: taps at 0 and 180 ms give clickcount 2 with firstTouchDown
							// 0 and lastTouchDown 180, a double tap; a tap at 300 ms is only 120
							// ms later, so it resets here and becomes tap 1 with firstTouchDown
							// 300.
							if (clickcount == 2) {
								clickcount = 0;
							}
							clickcount++;
							if (clickcount == 1) {
								firstTouchDown = System.currentTimeMillis();
							}

							lastTouchDown = System.currentTimeMillis();

							// A drag starts only when zoomed, and startX/startY subtract the saved
							// translation. Example: prevDx -50 and a touch at x 200 give startX
							// 250, so moving to x 230 yields dx -20.
							if (scale > 1) {
								mode = Mode.DRAG;
								startX = event.getX() - prevDx;
								startY = event.getY() - prevDy;
							}
							count = 1;
							break;

						case MotionEvent.ACTION_MOVE:
							// dx and dy change here only during a drag; applyPinchZoom clamps them
							// before they reach the child.
							if (mode == Mode.DRAG) {
								dx = event.getX() - startX;
								dy = event.getY() - startY;
							}
							break;

						case MotionEvent.ACTION_POINTER_DOWN:
							// A second finger turns the gesture into a zoom, which stops the drag
							// updates in ACTION_MOVE.
							mode = Mode.ZOOM;
							count++;
							break;

						case MotionEvent.ACTION_POINTER_UP:
							// Lifting one of several fingers ends the zoom; count still rises,
							// which keeps this gesture from qualifying as a swipe.
							mode = Mode.NONE;
							count++;
							break;

						case MotionEvent.ACTION_UP:
							count--;
							// x1 from touch-down and x2 here give the signed horizontal travel,
							// positive when the finger moved right.
							x2 = event.getX();
							float deltaX = x2 - x1;
							mode = Mode.NONE;
							if(VideoPlayerFragment.myCamerasList.size()>0){
								// With at least one camera listed, a lift on a video child or on a
								// visible, laid-out text child enables both delete buttons.
								if((child() instanceof TextureView) || (child() instanceof TextView && child().getWidth() > 0 && child().getHeight() > 0 && (((TextView) child()).getVisibility() == View.VISIBLE))) {
									Log.e("Zoomlayout","instance textureview || TextView\t"+child().toString()+"X = "
											+child().getX()+"Y = "+child().getY()+"Width = "+child().getWidth()+"Height = "+
											child().getHeight());
									if (child() instanceof TextView) {
										Log.e("Zoomlayout", "text = "+((TextView) child()).getText().toString()+"\nvisibility = "+
												((TextView) child()).getVisibility()+"\n Visible = 0\tGone = 8");
									}

									VideoPlayerFragment.deleteBtn.setEnabled(true);
									VideoPlayerFragment.deleteBtn.setAlpha(1.0f);
									VideoPlayerFragment.deleteBtn.setClickable(true);
									VideoPlayerFragment.imgbtn_delete_old.setEnabled(true);
									VideoPlayerFragment.imgbtn_delete_old.setAlpha(1.0f);
									VideoPlayerFragment.imgbtn_delete_old.setClickable(true);
									Log.e("Zoomlayout","VideoPlayerFragment.clickedTexture = "+VideoPlayerFragment.clickedTexture+"\n" +
											"VideoPlayerFragment.clickedText = "+VideoPlayerFragment.clickedText+"\nChild  = "+child());
									// Touching a camera other than the clicked one closes an open
									// timeline and restores the live-view buttons: the playback
									// label, the playback button when the user holds the
									// review_playback permission, and the preset button according
									// to the selected camera's flag.
									if(!(child() == VideoPlayerFragment.clickedTexture || child() == VideoPlayerFragment.clickedText)) {
										if ((VideoPlayerFragment.mTimeline != null) && VideoPlayerFragment.mTimeline.isShowing()) {
											Log.e("zoomm","hide");
											VideoPlayerFragment.mTimeline.hideTimeline();
											VideoPlayerFragment.mTimeline.not_show_info_no_evt();
											VideoPlayerFragment.btnlecturelive.setText(R.string.playback);
											VideoPlayerFragment.btncreationvideoclip.setVisibility(View.INVISIBLE);
											if ((ApplicationJarvis.list_permission_user != null) && ApplicationJarvis.list_permission_user.contains("review_playback")) {
												VideoPlayerFragment.btnlecturelive.setVisibility(View.VISIBLE);
											}
											if (VideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexSelectedCameraInList).getCamera_callPresetEnable()) {
												VideoPlayerFragment.btn_call_preset.setVisibility(View.VISIBLE);
												VideoPlayerFragment.btncreationvideoclip.setVisibility(View.GONE);
											} else {
												VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
												Log.e("btn_call_preset", "hide");
											}
										}
									}
								} else {
									Log.e("Zoomlayout","instance not textureview"+child().toString()+"\nvisibility = "+
											((TextView) child()).getVisibility());
								}
							}
							// All four grid frames lose their highlight on every lift; the
							// selection loop below highlights the chosen one again.
							VideoPlayerFragment.fl11.setBackgroundResource(R.drawable.normal_video_border);
							VideoPlayerFragment.fl12.setBackgroundResource(R.drawable.normal_video_border);
							VideoPlayerFragment.fl21.setBackgroundResource(R.drawable.normal_video_border);
							VideoPlayerFragment.fl22.setBackgroundResource(R.drawable.normal_video_border);

							// A swipe needs single-camera mode, more than 100 px of travel,
							// swiping allowed, no zoom and count 0. Example: down at x 400 and
							// lift at x 250 give deltaX -150, a right-to-left swipe to the next
							// index.
							if (VideoPlayerFragment.oneCamera && (Math.abs(deltaX) > MIN_DISTANCE) && swipeEnabled
									&& scale == 1
									&& mode == Mode.NONE && count == 0) {
								// While the timeline is showing, a swipe does nothing.
								if (!VideoPlayerFragment.mTimeline.isShowing()) {
									// Left to Right swipe [Next]
									if (x2 > x1) {
										Log.e("ZoomLayout", "openNewLive::Left to Right swipe [Next]");
										// The bounds checks keep the neighbouring index inside
										// myCamerasList, so at either end of the list the swipe is
										// ignored.
										if ((VideoPlayerFragment.indexSelectedCameraInList - 1) >= 0) {
											VideoPlayerFragment.openNewLive(VideoPlayerFragment.indexSelectedCameraInList - 1, "toRight", VideoPlayerFragment.clickedLayout, VideoPlayerFragment.clickedCameraSelected);
										}
									}
									// Right to left swipe [Previous]
									else {
										Log.e("ZoomLayout", "openNewLive::Right to Left swipe [Previous]");
										if (((VideoPlayerFragment.indexSelectedCameraInList + 1) < VideoPlayerFragment.myCamerasList.size()) && (VideoPlayerFragment.indexSelectedCameraInList >= 0)) {
											VideoPlayerFragment.openNewLive(VideoPlayerFragment.indexSelectedCameraInList + 1, "toLeft", VideoPlayerFragment.clickedLayout, VideoPlayerFragment.clickedCameraSelected);
										}
									}
								}
							} else {
								// Measured from the latest touch-down to this lift; under 200 ms
								// the gesture is a tap, and slower lifts skip both selection and
								// the double-tap check.
								long difflastTouchDownAndfirstTouchDown = System.currentTimeMillis() - lastTouchDown;
								if (difflastTouchDownAndfirstTouchDown < CLICK_ACTION_THRESHHOLD) {
									int visibilityTrue=0;
									Log.e("ZoomLayout","size()=="+VideoPlayerFragment.selectedCameraArray.size());
									ViewGroup vg = (ViewGroup)v;
									int value = vg.getChildCount();
									Log.e("ChildCount","ChildCount = "+value);
									// Scans the touched layout's children for an ImageButton that
									// has an id (not View.NO_ID, -1) and is visible; one such
									// button is enough to set the flag.
									for (int j = 0; j < vg.getChildCount(); j++) {
										View tempView = vg.getChildAt(j);
										if (tempView instanceof ImageButton && tempView.getId() != -1 ) {
											Log.e("instancechild",tempView.toString());
											if(tempView.getVisibility() == View.VISIBLE){
												visibilityTrue=1;
												Log.e("instancechild","child id = "+tempView.getId()+"\tchild visibility = Visible");
											}else Log.e("instancechild","child id = "+tempView.getId()+"\tchild visibility = Gone");

										}
									}
									// Select the touched camera only when none of its image buttons is shown
									if(visibilityTrue !=1) {
										Log.e("ZoomLayout", "size()==" + VideoPlayerFragment.selectedCameraArray.size());
										// The entry whose layout is the touched view v becomes the
										// clicked camera; every other entry with a camera id gets
										// the normal border.
										for (int i = 0; i < VideoPlayerFragment.selectedCameraArray.size(); i++) {
											if (VideoPlayerFragment.selectedCameraArray.get(i).getCameraId() != null
													&& v == VideoPlayerFragment.selectedCameraArray.get(i).getCameraLayout()) {
												Log.e("ZoomLayout", "getName()==" + VideoPlayerFragment.selectedCameraArray.get(i).getName());
												Log.e("ZoomLayout", "indexSelectedCameraInList()==" + VideoPlayerFragment.selectedCameraArray.get(i).getCameraIndex());
												// Copies the entry's views and ids into the
												// fragment's clicked fields, which other code reads
												// as the current selection.
												VideoPlayerFragment.indexSelectedCameraInList = VideoPlayerFragment.selectedCameraArray.get(i).getCameraIndex();
												VideoPlayerFragment.nameCamera.setText(VideoPlayerFragment.selectedCameraArray.get(i).getName());
												EspaceClientActivity.charger_btn_menu("settings", VideoPlayerFragment.selectedCameraArray.get(i).getName());
												VideoPlayerFragment.clickedLayout = VideoPlayerFragment.selectedCameraArray.get(i).getCameraLayout();
												VideoPlayerFragment.clickedParentLayout = VideoPlayerFragment.selectedCameraArray.get(i).getParentLayout();
												// While the timeline is showing, clickedTexture
												// keeps its previous value.
												if ((VideoPlayerFragment.mTimeline != null) && !VideoPlayerFragment.mTimeline.isShowing()) {
													VideoPlayerFragment.clickedTexture = VideoPlayerFragment.selectedCameraArray.get(i).getCameraTexture();
												}
												VideoPlayerFragment.clickedCameraId = VideoPlayerFragment.selectedCameraArray.get(i).getCameraId();
												VideoPlayerFragment.clickedSessionPlayId = VideoPlayerFragment.selectedCameraArray.get(i).getCameraSessionPlayId();
												VideoPlayerFragment.clickedServerIp = VideoPlayerFragment.selectedCameraArray.get(i).getCameraServerIp();
												VideoPlayerFragment.clickedIndexLive = VideoPlayerFragment.selectedCameraArray.get(i).getCameraIndexLive();
												VideoPlayerFragment.clickedAddBtn = VideoPlayerFragment.selectedCameraArray.get(i).getCameraAddBtn();
												VideoPlayerFragment.clickedText = VideoPlayerFragment.selectedCameraArray.get(i).getCameraText();
												VideoPlayerFragment.clickedCameraSelected = VideoPlayerFragment.selectedCameraArray.get(i);
												VideoPlayerFragment.clickedParentLayout.setBackgroundResource(R.drawable.video_border);
												VideoPlayerFragment.is_lumiere_on = false;


												Log.e("getCameraStatus()",VideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexSelectedCameraInList).getCameraStatus()+"");
												// Status "0": disable the live controls
												if(VideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")){
													// The settings are still requested, but this
													// callback takes only the cloud and local flags at
													// positions 18 and 19 and then refreshes the switch.
													String urlCameraGetSettings = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
													new CameraGetSettingsCapabilities(VideoPlayerFragment.mActivity, VideoPlayerFragment.mSession.getSessionId(), VideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexSelectedCameraInList).getCameraId()){
														@Override
														protected void onPostExecute(ArrayList<Boolean> resultCapabilities) {


															super.onPostExecute(resultCapabilities);
															VideoPlayerFragment.activatedCloud = resultCapabilities.get(18);
															Log.e(ZoomLayout.TAG,"activatedCloudZoom: "+VideoPlayerFragment.activatedCloud);
															VideoPlayerFragment.activatedLocal = resultCapabilities.get(19);
															Log.e(ZoomLayout.TAG,"activatedLocalZoom: "+VideoPlayerFragment.activatedLocal);
															VideoPlayerFragment.checkSwitchVisibility();

														}
													}.execute(urlCameraGetSettings);


													// Audio, microphone, zoom and capture buttons are
													// greyed to half alpha and made unclickable.
													VideoPlayerFragment.muet.setEnabled(false);
													VideoPlayerFragment.muet.setAlpha(0.5f);
													VideoPlayerFragment.muet.setClickable(false);
													VideoPlayerFragment.micro.setEnabled(false);
													VideoPlayerFragment.micro.setAlpha(0.5f);
													VideoPlayerFragment.micro.setClickable(false);
													VideoPlayerFragment.zoomVideo.setEnabled(false);
													VideoPlayerFragment.zoomVideo.setAlpha(0.5f);
													VideoPlayerFragment.zoomVideo.setClickable(false);
													VideoPlayerFragment.imgbtncapture.setEnabled(false);
													VideoPlayerFragment.imgbtncapture.setAlpha(0.5f);
													VideoPlayerFragment.imgbtncapture.setClickable(false);
													VideoPlayerFragment.ptz_controlLayout.setVisibility(View.GONE);
													VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
													// When orientation is not 2, the PTZ controls show
													// only if the camera's PTZ flag is the string "1"
													// and the timeline is hidden, with the preset button
													// following the camera's preset flag; the footer is
													// then shown in either case.
													if (VideoPlayerFragment.orientation != 2) {
														if(VideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
															if (!VideoPlayerFragment.mTimeline.isShowing()) {
																VideoPlayerFragment.ptz_controlLayout.setVisibility(View.VISIBLE);
																VideoPlayerFragment.rlptzparent.setVisibility(View.VISIBLE);
																if (VideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexSelectedCameraInList).getCamera_callPresetEnable()) {
																	VideoPlayerFragment.btn_call_preset.setVisibility(View.VISIBLE);
																	VideoPlayerFragment.btncreationvideoclip.setVisibility(View.GONE);
																} else {
																	Log.e("zoomm","deconnected");
																	Log.e("zoomm","ptz_deconnected");
																	if (VideoPlayerFragment.mTimeline.isShowing()) {
																		VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
																	} else {
																		VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
																	}
																}
															}
														} else {
															VideoPlayerFragment.ptz_controlLayout.setVisibility(View.GONE);
															VideoPlayerFragment.rlptzparent.setVisibility(View.GONE);
															if (!VideoPlayerFragment.mTimeline.isShowing()) {
																VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
															} else {
																Log.e("zoomm","not_ptz_deconnected");
																if (VideoPlayerFragment.mTimeline.isShowing()) {
																	VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
																} else {
																	VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
																}
															}
														}
														if (Constant.ISJARVIS) {
															VideoPlayerFragment.llbtnfooter.setVisibility(View.VISIBLE);
														} else {
															VideoPlayerFragment.ll_footer.setVisibility(View.VISIBLE);
														}

													}
												} else {
													Log.e("getCameraStatus()",VideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexSelectedCameraInList).getCameraStatus()+"");
													String urlCameraGetSettings = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
													// The index is captured at request time so the
													// callback can tell whether another camera was
													// picked before the response came back.
													final int requestedIndex = VideoPlayerFragment.indexSelectedCameraInList;
													new CameraGetSettingsCapabilities(VideoPlayerFragment.mActivity, VideoPlayerFragment.mSession.getSessionId(), VideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexSelectedCameraInList).getCameraId()) {
														@Override
														protected void onPostExecute(ArrayList<Boolean> resultCapabilities) {


															super.onPostExecute(resultCapabilities);
															// For a stale response, only the preset flag at
															// position 13 is stored on the camera that was asked
															// about, after a bounds check, and no shared control
															// is touched.
															if (requestedIndex != VideoPlayerFragment.indexSelectedCameraInList) {
																if (requestedIndex >= 0 && requestedIndex < VideoPlayerFragment.myCamerasList.size())
																	VideoPlayerFragment.myCamerasList.get(requestedIndex).setCamera_callPresetEnable(resultCapabilities.get(13));
																return;
															}

															Log.e(ZoomLayout.TAG,"result_cameraGetSettings: "+resultCapabilities);

															// Positions 0 to 5 of the result are audio, PTZ,
															// siren, flash, tracking and intercom, each copied
															// into this class's statics and into the fragment's.
															ZoomLayout.audioEnable = resultCapabilities.get(0);
															VideoPlayerFragment.audioEnable = resultCapabilities.get(0);
															Log.e(ZoomLayout.TAG,"audioEnable: "+ZoomLayout.audioEnable);
															ZoomLayout.PTZEnable = resultCapabilities.get(1);
															VideoPlayerFragment.PTZEnable = resultCapabilities.get(1);
															Log.e(ZoomLayout.TAG,"PTZEnable: "+ZoomLayout.PTZEnable);
															ZoomLayout.sirenEnable = resultCapabilities.get(2);
															VideoPlayerFragment.sirenEnable = resultCapabilities.get(2);
															Log.e(ZoomLayout.TAG,"sirenEnable: "+ZoomLayout.sirenEnable);
															ZoomLayout.flashEnable = resultCapabilities.get(3);
															VideoPlayerFragment.flashEnable = resultCapabilities.get(3);
															Log.e(ZoomLayout.TAG,"flashEnable: "+ZoomLayout.flashEnable);
															ZoomLayout.trackingEnable = resultCapabilities.get(4);
															VideoPlayerFragment.trackingEnable = resultCapabilities.get(4);
															Log.e(ZoomLayout.TAG,"trackingEnable: "+ZoomLayout.trackingEnable);
															ZoomLayout.intercomEnable = resultCapabilities.get(5);
															VideoPlayerFragment.intercomEnable = resultCapabilities.get(5);
															Log.e(ZoomLayout.TAG,"intercomEnable: "+ZoomLayout.intercomEnable);
															VideoPlayerFragment.activatedCloud = resultCapabilities.get(18);
															Log.e(ZoomLayout.TAG,"activatedCloud: "+VideoPlayerFragment.activatedCloud);
															VideoPlayerFragment.activatedLocal = resultCapabilities.get(19);
															Log.e(ZoomLayout.TAG,"activatedLocal: "+VideoPlayerFragment.activatedLocal);
															VideoPlayerFragment.checkSwitchVisibility();

															// The preset flag is saved on the selected camera;
															// for a PTZ camera the preset button then shows only
															// when both that flag and the session's display
															// capability are true.
															boolean cameraEnable_callPreset = resultCapabilities.get(13);
															if(VideoPlayerFragment.indexSelectedCameraInList >= 0) {
																VideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexSelectedCameraInList).setCamera_callPresetEnable(cameraEnable_callPreset);
																Log.e("CameraGetSettings","callPresetEnable == "+cameraEnable_callPreset+
																		"\tVideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexSelectedCameraInList).getCamera_callPresetEnable == "+VideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexSelectedCameraInList).getCamera_callPresetEnable());
																if (VideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexSelectedCameraInList).getCameraPTZEnable().equals("1")) {

																	if (VideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexSelectedCameraInList).getCamera_callPresetEnable()) {
																		if (VideoPlayerFragment.mSession.get_cap_displayCallPreset()) {
																			VideoPlayerFragment.btn_call_preset.setVisibility(View.VISIBLE);
																			VideoPlayerFragment.btncreationvideoclip.setVisibility(View.GONE);
																		} else VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
																	}else {
																		Log.e("ZoomLayout","Zoom==btn_call_preset");
																		Log.e("ZoomLayout","Zoom=="+VideoPlayerFragment.mTimeline.isShowing());
																		if(VideoPlayerFragment.mTimeline.isShowing()){
																			VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
																		}else {
																			VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
																		}

																	}
																}
															}

															// Mute follows the audio flag; the microphone
															// follows the intercom flag but is left unchanged
															// while the timeline shows.
															if(ZoomLayout.audioEnable){
																VideoPlayerFragment.muet.setEnabled(true);
																VideoPlayerFragment.muet.setAlpha(1.0f);
																VideoPlayerFragment.muet.setClickable(true);
															}else {
																VideoPlayerFragment.muet.setEnabled(false);
																VideoPlayerFragment.muet.setAlpha(0.5f);
																VideoPlayerFragment.muet.setClickable(false);
															}
															if(ZoomLayout.intercomEnable){
																if(!VideoPlayerFragment.mTimeline.isShowing()) {
																	VideoPlayerFragment.micro.setEnabled(true);
																	VideoPlayerFragment.micro.setAlpha(1.0f);
																	VideoPlayerFragment.micro.setClickable(true);
																}
															}else {
																VideoPlayerFragment.micro.setEnabled(false);
																VideoPlayerFragment.micro.setAlpha(0.5f);
																VideoPlayerFragment.micro.setClickable(false);
															}
															// Three flag combinations then override those
															// results. With PTZ, intercom, siren and audio, both
															// buttons are enabled when flash is off, or when
															// flash is on and tracking off, even while the
															// timeline shows; with audio as the only flag, mute
															// is on and the microphone off. Any other
															// combination keeps the earlier settings.
															if((ZoomLayout.PTZEnable)&&(ZoomLayout.intercomEnable)&&(ZoomLayout.sirenEnable)&&(ZoomLayout.audioEnable)&&(!ZoomLayout.flashEnable)){
																Log.e(ZoomLayout.TAG,"C6T_cam && C6C_cam");
																VideoPlayerFragment.muet.setEnabled(true);
																VideoPlayerFragment.muet.setAlpha(1.0f);
																VideoPlayerFragment.muet.setClickable(true);
																VideoPlayerFragment.micro.setEnabled(true);
																VideoPlayerFragment.micro.setAlpha(1.0f);
																VideoPlayerFragment.micro.setClickable(true);
															}else if((ZoomLayout.PTZEnable)&&(ZoomLayout.intercomEnable)&&(ZoomLayout.sirenEnable)&&(ZoomLayout.audioEnable)&&(!ZoomLayout.trackingEnable)&&ZoomLayout.flashEnable){
																Log.e(ZoomLayout.TAG,"EZVIZ_cam");
																VideoPlayerFragment.muet.setEnabled(true);
																VideoPlayerFragment.muet.setAlpha(1.0f);
																VideoPlayerFragment.muet.setClickable(true);
																VideoPlayerFragment.micro.setEnabled(true);
																VideoPlayerFragment.micro.setAlpha(1.0f);
																VideoPlayerFragment.micro.setClickable(true);
															}else if(!(ZoomLayout.PTZEnable)&&!(ZoomLayout.intercomEnable)&&!(ZoomLayout.sirenEnable)&&(ZoomLayout.audioEnable)&&!(ZoomLayout.trackingEnable)&&!ZoomLayout.flashEnable){
																Log.e(ZoomLayout.TAG,"Jarvis_cam");
																VideoPlayerFragment.muet.setEnabled(true);
																VideoPlayerFragment.muet.setAlpha(1.0f);
																VideoPlayerFragment.muet.setClickable(true);
																VideoPlayerFragment.micro.setEnabled(false);
																VideoPlayerFragment.micro.setAlpha(0.5f);
																VideoPlayerFragment.micro.setClickable(false);
															}
														}


													}.execute(urlCameraGetSettings);

													// This part runs right after execute, before the
													// response arrives, so it uses the PTZ string stored
													// on the camera entry rather than the new flags.
													if(VideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
														// Orientation 2 hides the PTZ panel, preset button,
														// footer and quality panel and shows the floating
														// PTZ button instead.
														if(VideoPlayerFragment.orientation == 2) {
															VideoPlayerFragment.ptz_controlLayout.setVisibility(View.GONE);
															VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
															if (Constant.ISJARVIS) {
																VideoPlayerFragment.llbtnfooter.setVisibility(View.GONE);
															} else {
																VideoPlayerFragment.ll_footer.setVisibility(View.GONE);
															}
															VideoPlayerFragment.qualiteVideo_layout.setVisibility(View.GONE);
															VideoPlayerFragment.myPTZFab.setVisibility(View.VISIBLE);
														}else{
															// Unless a long click is flagged, the inline PTZ
															// panel shows when the timeline is hidden, and in
															// orientation 1 the PTZ parent and footer show too;
															// with a long click only the microphone icon is
															// reset.
															if(!VideoPlayerFragment.longClicked) {
																if (!(VideoPlayerFragment.mTimeline.isShowing())) {
																	VideoPlayerFragment.ptz_controlLayout.setVisibility(View.VISIBLE);
																	if (VideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexSelectedCameraInList).getCamera_callPresetEnable()) {
																		VideoPlayerFragment.btn_call_preset.setVisibility(View.VISIBLE);
																		VideoPlayerFragment.btncreationvideoclip.setVisibility(View.GONE);
																	} else {
																		VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
																	}
																}
																VideoPlayerFragment.qualiteVideo_layout.setVisibility(View.GONE);
																VideoPlayerFragment.myPTZFab.setVisibility(View.GONE);
																VideoPlayerFragment.Interphonie.setVisibility(View.GONE);
																Log.e(TAG, "getName()==" + "if");
																if ((VideoPlayerFragment.orientation == 1) && !(VideoPlayerFragment.mTimeline.isShowing())) {
																	VideoPlayerFragment.rlptzparent.setVisibility(View.VISIBLE);
																	if (Constant.ISJARVIS) {
																		VideoPlayerFragment.llbtnfooter.setVisibility(View.VISIBLE);
																	} else {
																		VideoPlayerFragment.ll_footer.setVisibility(View.VISIBLE);
																	}
																}
															} else{
																Log.e(TAG, "getName()==" + "else");
																VideoPlayerFragment.micro.setImageResource(R.drawable.micro_new);
																VideoPlayerFragment.micro.setColorFilter(getResources().getColor(R.color.white));
															}
														}
														Log.e(TAG,"activate_btn==else");
													} else {
														// A camera without PTZ hides the PTZ panel, preset,
														// quality, intercom and floating PTZ views, and
														// shows the footer in orientation 1 with the
														// timeline hidden.
														VideoPlayerFragment.ptz_controlLayout.setVisibility(View.GONE);
														if (!(VideoPlayerFragment.mTimeline.isShowing())) {
															VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
														}else {
															VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
														}
														VideoPlayerFragment.qualiteVideo_layout.setVisibility(View.GONE);
														VideoPlayerFragment.Interphonie.setVisibility(View.GONE);
														VideoPlayerFragment.myPTZFab.setVisibility(View.GONE);
														if ((VideoPlayerFragment.orientation == 1) && !(VideoPlayerFragment.mTimeline.isShowing())) {
															if (Constant.ISJARVIS) {
																VideoPlayerFragment.llbtnfooter.setVisibility(View.VISIBLE);
															} else {
																VideoPlayerFragment.ll_footer.setVisibility(View.VISIBLE);
															}

														}
													}

													// For any status other than "0" the record, zoom and
													// capture buttons end up enabled.
													VideoPlayerFragment.recordVideo.setEnabled(true);
													VideoPlayerFragment.recordVideo.setAlpha(1.0f);
													VideoPlayerFragment.recordVideo.setClickable(true);
													VideoPlayerFragment.zoomVideo.setEnabled(true);
													VideoPlayerFragment.zoomVideo.setAlpha(1.0f);
													VideoPlayerFragment.zoomVideo.setClickable(true);
													VideoPlayerFragment.imgbtncapture.setEnabled(true);
													VideoPlayerFragment.imgbtncapture.setAlpha(1.0f);
													VideoPlayerFragment.imgbtncapture.setClickable(true);
												}
												// Mute every other live and play the audio of the selected one
												for (int j = 0; j < VideoPlayerFragment.acDisplay.length; j++) {
													// Each other live that is not paused has its audio
													// turned off, and the mute icon is set off. It is
													// set on below only when the selected live's audio
													// is activated, so in that case the icon ends up
													// matching the selected camera.
													if((j != VideoPlayerFragment.clickedIndexLive) && (VideoPlayerFragment.acDisplay[j] != null) && !VideoPlayerFragment.isAudioPaused[j]){
														VideoPlayerFragment.acDisplay[j].DeactivateAudioFromCamera();
														VideoPlayerFragment.muet.setImageResource(R.drawable.audio_off);
														Log.e(TAG,"111 from muet zoom btn" +
																" isAudioPaused[j]="+VideoPlayerFragment.isAudioPaused[j]);
													}
												}
												// clickedIndexLive must be non-negative to index
												// acDisplay; a paused selected live stays muted.
												if((VideoPlayerFragment.clickedIndexLive >= 0) && (VideoPlayerFragment.acDisplay[VideoPlayerFragment.clickedIndexLive] != null)){
													if (!VideoPlayerFragment.isAudioPaused[VideoPlayerFragment.clickedIndexLive]) {
														VideoPlayerFragment.acDisplay[VideoPlayerFragment.clickedIndexLive].ActivateAudioFromCamera();
														VideoPlayerFragment.muet.setImageResource(R.drawable.audio_on);
														Log.e(TAG,"222 from muet zoom btn" +
																" isAudioPaused[clickedIndexLive]="+VideoPlayerFragment.isAudioPaused[VideoPlayerFragment.clickedIndexLive]);
													}
												}
												VideoPlayerFragment.micro.setImageResource(R.drawable.micro_new);
												VideoPlayerFragment.micro.setColorFilter(getResources().getColor(R.color.white));
												// Changing the selection stops any recording in
												// progress.
												if(VideoPlayerFragment.is_record_on) VideoPlayerFragment.stopVideoRecording();
											}else{
												Log.e("selectedview","view = "+v+"\tchild = "+child());
												// Entries without a camera id are skipped.
												if(VideoPlayerFragment.selectedCameraArray.get(i).getCameraId() != null) {
													VideoPlayerFragment.selectedCameraArray.get(i).getParentLayout().setBackgroundResource(R.drawable.normal_video_border);
												}
											}
										}
									}
									// Double tap switches between single and multi screen
									if(clickcount == 2){
										Log.e("ZoomLayout","OnTouch ACTION_UP " + "Button time=="+(lastTouchDown-firstTouchDown));

										// The two touch-downs must be under 250 ms apart. With the
										// timeline hidden, openMultiScreen gets true in
										// single-camera mode and false otherwise, and the tap
										// count restarts.
										if ((lastTouchDown-firstTouchDown) < 250 ) {
											if (!(VideoPlayerFragment.mTimeline.isShowing())) {
												if (VideoPlayerFragment.oneCamera) {
													if (!(VideoPlayerFragment.mTimeline.isShowing())) {
														VideoPlayerFragment.openMultiScreen((ZoomLayout) v, true);
													}
												}
												else {
													if (!(VideoPlayerFragment.mTimeline.isShowing())) {
														VideoPlayerFragment.openMultiScreen((ZoomLayout) v, false);
													}
												}
											}
											clickcount = 0;
										}

									}
								}
							}

							// The translation is saved so the next drag builds on it instead of
							// jumping back to 0.
							prevDx = dx;
							prevDy = dy;
							break;
					}
					// Every masked action, pointer events included, reaches the scale detector,
					// which calls onScale during a pinch.
					scaleDetector.onTouchEvent(event);

					// Zoom and drag are applied only in single-camera mode and only to a video
					// child. Disallowing intercept keeps an enclosing parent from taking over the
					// gesture midway.
					if (VideoPlayerFragment.oneCamera) {
						View child = child();
						if ((child instanceof TextureView) &&
								((mode == Mode.DRAG && scale >= MIN_ZOOM) || mode == Mode.ZOOM)) {
							getParent().requestDisallowInterceptTouchEvent(true);
							applyPinchZoom(v);
						}
					}
				}
				// Returning false lets the view's own touch handling run, and that handling is
				// what detects the long click set up above.
				return false;
			}
		});
	}

	/**
	 * Installs a touch listener that reports every event as handled, so this view's own touch
	 * handling, long clicks included, would not run; the detector made here is not kept.
	 */
	private void init2(Context context) {
		new ScaleGestureDetector(context, this);

		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Returns true from onDown so a GestureDetector using it keeps reporting the rest of the
	 * gesture; a double tap only logs where it landed.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		// event when double tap occurs
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			float x = e.getX();
			float y = e.getY();

			Log.d("Double Tap", "Tapped at: (" + x + "," + y + ")");

			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return true;
		}
	}

	/**
	 * Returning true lets the detector go on to deliver onScale calls for this pinch.
	 */
	@Override
	public boolean onScaleBegin(final ScaleGestureDetector detector) {
		return true;
	}

	/**
	 * Update the scale and translation from the scale factor.
	 */
	@Override
	public boolean onScale(final ScaleGestureDetector detector) {
		final float scaleFactor = detector.getScaleFactor();
		// If the sign of the scale factor changed, reset it without scaling at all.
		if (lastScaleFactor == 0 || (Math.signum(scaleFactor) == Math.signum(lastScaleFactor))) {
			// The new scale is clamped to 1..4, and adjustedScaleFactor is the ratio actually
			// applied. Example: scale 3.5 and factor 1.2 give 4.2, clamped to 4, so the ratio is 4
			// / 3.5, about 1.14.
			final float prevScale = scale;
			scale *= scaleFactor;
			scale = Math.max(MIN_ZOOM, Math.min(scale, MAX_ZOOM));
			lastScaleFactor = scaleFactor;
			final float adjustedScaleFactor = scale / prevScale;
			// The scaling starts from the top-left corner, so we use its location on the screen to adjust our translations, too.
			float focusX = detector.getFocusX();
			// With the pivot at 0,0, the content under the focus keeps its place. Example: dx 0,
			// focusX 100 and ratio 2 give dx -100, and content x 100 is drawn at 100 × 2 − 100 =
			// 100, where it was.
			float focusY = detector.getFocusY();
			// This is the change in top and left needed for the "focus" point to stay in the same place on the screen.
			dx += (dx - focusX) * (adjustedScaleFactor - 1);
			dy += (dy - focusY) * (adjustedScaleFactor - 1);
		} else {
			// A factor of the other sign only clears lastScaleFactor, so the next call starts
			// fresh without scaling on this one.
			lastScaleFactor = 0;
		}
		return true;
	}

	/**
	 * Nothing to finish here: scale and translation are already stored, and onTouch applies them.
	 */
	@Override
	public void onScaleEnd(final ScaleGestureDetector detector) {
	}

	/**
	 * Apply scale and translation to the content view.
	 */
	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	public void applyScaleAndTranslation(View v) {
		// Pivot 0,0 matches the top-left origin that the translation math in onScale assumes.
		child().setScaleX(scale);
		child().setScaleY(scale);
		child().setPivotX(0);
		child().setPivotY(0);
		Log.e(TAG," onScaleEnd dx=="+dx);
		Log.e(TAG," onScaleEnd dy=="+dy);
		child().setTranslationX(dx);
		child().setTranslationY(dy);

		// Swiping is allowed again after each application.
		swipeEnabled = true;
	}

	public void applyPinchZoom(View v) {

		swipeEnabled = false;

		// The clamp keeps the scaled child covering the layout. Example: width 1000 and scale 2
		// make the child 2000 wide, so dx stays within -1000..0; at scale 1 both bounds are 0.
		dx = Math.min(Math.max(dx, -v.getWidth() * (scale - 1)), 0);
		dy = Math.min(Math.max(dy, -v.getHeight() * (scale - 1)), 0);

		applyScaleAndTranslation(v);
	}

	public void cancelPinchZoom(View v) {
		// Resets only the child's view properties; the scale, dx and dy fields are left as they
		// are, so callers reset those themselves, as zoomOut does.
		child().setScaleX(1);
		child().setScaleY(1);
		child().setPivotX(0);
		child().setPivotY(0);
		child().setTranslationX(0);
		child().setTranslationY(0);

	}

	public void zoomIn() {
		// Each call adds 0.2 to scale, animated about the child's centre rather than the top-left
		// pivot that pinching uses; fillAfter keeps the last frame drawn after the animation ends.
		// Example: scale 1.0 animates to 1.2.
		if (scale < MAX_ZOOM) {
			ScaleAnimation animation = new ScaleAnimation(
					scale, scale + 0.2f, scale, scale + 0.2f, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scale = scale + 0.2f;
			// set the interpolator
			animation.setInterpolator(new DecelerateInterpolator());
			// Set the duration
			animation.setDuration(duration);
			animation.setStartOffset(offset);
			// Set the Animation state
			animation.setFillAfter(true);
			// Start the animation
			
			child().startAnimation(animation);
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	public void zoomOut() {
		// Snaps state back to no zoom and clears both translations before animating from the old
		// scale down to 1, so the next drag starts from an unshifted child.
		if (scale > MIN_ZOOM) {
			child().getScaleX();
			child().getScaleY();
			ScaleAnimation animation = new ScaleAnimation(
					scale, MIN_ZOOM, scale, MIN_ZOOM,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale = MIN_ZOOM;
			cancelPinchZoom(this);
			dx = 0;
			dy = 0;
			prevDx = 0;
			prevDy = 0;
			// set the interpolator
			animation.setInterpolator(new DecelerateInterpolator());
			// Set the duration
			animation.setDuration(duration);
			animation.setStartOffset(offset);
			// Set the Animation state
			animation.setFillAfter(true);
			// Start the animation
			
			child().startAnimation(animation);
		}
	}

	/**
	 * Lets the owner turn swiping on or off; onTouch reads the flag on each lift that could be a
	 * swipe.
	 */
	public void setSwipeEnabled(boolean value) {
		swipeEnabled = value;
	}

	/**
	 * The zoomed view is always child 0; other children, such as the image buttons scanned on a
	 * tap, are not scaled.
	 */
	public View child() {
		return getChildAt(0);
	}

	/**
	 * Returns the given view's parent cast to View; a parent that is not a View would throw a
	 * ClassCastException.
	 */
	public View parent(View v) {
		View parent = (View) v.getParent();
		return parent;
	}

}
