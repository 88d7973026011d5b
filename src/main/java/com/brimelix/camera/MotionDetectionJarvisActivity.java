/*
 * Lets the user view one camera's live video and edit up to four motion-detection zones and a
 * sensitivity value, then send them back to the server. onCreate binds the views, sizes the video
 * frame and calls open_live. open_live runs two requests: one loads the current settings as JSON,
 * turns each zone's 0–1000 coordinates into pixels and passes them to drawview1; the other opens a
 * play session, starts the stream in a TextureView and schedules a keep-alive request every 9
 * seconds. Saving turns the visible zones back into 0–1000 strings with sensitivity times 20. Many
 * views, the handler and the keep-alive task are static, so the close button, onDestroy and the
 * error path each stop the keep-alive and close the play session.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.CameraGetSettingsZonesNewRequestServer;
import com.fenvato.camera.request.CameraSetSettingsZonesRequestServer;
import com.fenvato.camera.request.MutliCamSessionRequestServer;
import com.fenvato.camera.request.SessionRequestsServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.fenvato.camera.view.custom.DrawView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigInteger;

import org.json.JSONException;
import org.json.JSONObject;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

/**
 * Static fields here outlive any single instance and are reassigned by each onCreate, so code that
 * clears them first checks that they still belong to this instance.
 */
public class MotionDetectionJarvisActivity extends Activity {

    /**
     * Holds one player slot, filled in open_live once a play session opens; the close button
     * resets every non-null slot on its own background thread.
     */
    public static AC_DISPLAY[] acDisplay = new AC_DISPLAY[1];
    public static TextView text11;
    /**
     * Shared progress dialog: onCreate assigns it, the session-open request receives it,
     * save_zone_details replaces it with a new one, and onDestroy dismisses it only when texture11
     * still belongs to this instance.
     */
    public static ProgressDialog m_dialog;
    public static TextureView texture11;
    public static ImageButton addbtn11;
    public static ImageButton leftTime1;
    static FrameLayout tv11;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    public Activity mActivity;
    private static final int VIDEO_COUNT = 4;
    /**
     * Filled from the platform "status_bar_height" dimension in resize_component_live; it stays 0
     * when that resource is not found, and the video frame is then sized from the full display
     * height.
     */
    public static int statusBarHeight ;
    public static int navigationBarHeight ;
    private static int DeviceTotalHeight;
    private static int DeviceTotalWidth;
    /**
     * One handler shared by all instances; the close button removes every pending callback and
     * message on it, not only the keep-alive task.
     */
    private static Handler handler = new Handler();
    /**
     * Kept in a field so the close button, onDestroy and the stream error path can cancel the
     * repeating keep-alive before the play session is closed.
     */
    private static Runnable keepAliveRunnable = null;
    /**
     * Non-null only while a play session that was opened here is still open; each close path sets
     * it back to null, so the session is not closed a second time.
     */
    private String mSessionPlayID = null;
    public SessionManager mSession;
    GridView gridView ;
    private SeekBar  sensitivitySeekbar;
    TextView sensitivity_tv;
    private LinearLayout liveLayout ;
    private LinearLayout replay_layout ;
    TextView tv_save;
    TextView tvplus;
    TextView tvmoins;
    ImageButton imgbtnclose;
    AlertDialog alertDialogsuccess;
    AlertDialog alertDialogerror;
    LinearLayout ll_zone1, ll_zone2, ll_zone3, ll_zone4;
    ImageView ic_add_1, ic_add_2, ic_add_3, ic_add_4;
    TextView ic_delete_1, ic_delete_2, ic_delete_3, ic_delete_4;
    TextView ic_save;
    DrawView drawview1;
    private Mode mode = Mode.NONE;
    String cameraId;
    String cameraStatus;
    GridLayout oneliveLayout;
    AlertDialog.Builder builder;
    /**
     * Row-major cell grid of 18 rows by 24 columns (432 cells); printMatrix,
     * convertByteMatrixToHex and convertBinaryStringToMatrix all loop over exactly these bounds.
     */
    final byte[][] rectInfo = new byte[18][24];
    /**
     * Grid of 9 rows by 12 columns, the same shape that GridViewAdapter walks with position / 12
     * and position % 12.
     */
    byte[][] tempRectInfo = new byte[9][12];
    FirebaseAnalytics sFirebaseAnalytics;
    LinearLayout ll_save_layout;


    public enum Mode {
        NONE, DELETE, DRAW
    }

    /**
     * Reports screenName as the current screen to Firebase Analytics for the given activity, with
     * no screen class override.
     */
    public void trackScreenView(FirebaseAnalytics firebaseAnalytics, Activity
            activity, String screenName) {
        firebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen reports this screen again.
        trackScreenView(sFirebaseAnalytics, this,"Motion Detection");
    }

    @Override
    protected void onDestroy() {
        // A session still recorded here was not closed by the close button.
        if (mSessionPlayID != null) {
            // The keep-alive is cancelled before the close request goes out, so no further
            // KeepSession request is sent for a session that is being closed.
            if (keepAliveRunnable != null)
                handler.removeCallbacks(keepAliveRunnable);
            closePlaySessionTask(mSessionPlayID);
            mSessionPlayID = null;
        }
        // Only clear the shared views and dialog when they still belong to this instance.
        if (texture11 != null && texture11.getContext() == this) {
            if (m_dialog != null) {
                m_dialog.dismiss();
                m_dialog = null;
            }
            text11 = null;
            texture11 = null;
            addbtn11 = null;
            leftTime1 = null;
            tv11 = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(R.layout.activity_motion_detection_jarvis);

        sFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Analytics collection is switched on each time this screen is created, before onResume
        // reports the screen view.
        sFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        builder = new AlertDialog.Builder(this);

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // mActivity must be set here because resize_component_live and open_live, called below,
        // use it to read resources and to start requests.
        mActivity = this;
        // This replaces the shared static dialog, which a previous instance may still reference.
        m_dialog = new ProgressDialog(mActivity);
        mSession = new SessionManager(mActivity);
        gridView = new GridView(this);
        sensitivitySeekbar=  findViewById(R.id.seekbar);
        sensitivity_tv = findViewById(R.id.sensitivity_tv);
        tv_save = findViewById(R.id.tv_save);
        tv11 = findViewById(R.id.tv11);
        // texture11 and leftTime1 are built in code rather than found in the layout; open_live
        // adds leftTime1 to tv11 at once and adds texture11 only after a play session opens.
        texture11 = new TextureView(this);
        leftTime1 = new ImageButton(this);
        text11 = findViewById(R.id.text11);
        oneliveLayout = findViewById(R.id.oneliveLayout);
        liveLayout = (LinearLayout)findViewById(R.id.live_layout);
        replay_layout = (LinearLayout)findViewById(R.id.replay_layout);
        imgbtnclose = findViewById(R.id.imgbtnclose);
        ll_zone1 = findViewById(R.id.ll_zone1);
        ll_zone2 = findViewById(R.id.ll_zone2);
        ll_zone3 = findViewById(R.id.ll_zone3);
        ll_zone4 = findViewById(R.id.ll_zone4);
        ic_add_1 = findViewById(R.id.ic_add_1);
        ic_add_2 = findViewById(R.id.ic_add_2);
        ic_add_3 = findViewById(R.id.ic_add_3);
        ic_add_4 = findViewById(R.id.ic_add_4);
        ic_delete_1 = findViewById(R.id.ic_delete_1);
        ic_delete_2 = findViewById(R.id.ic_delete_2);
        ic_delete_3 = findViewById(R.id.ic_delete_3);
        ic_delete_4 = findViewById(R.id.ic_delete_4);
        drawview1 = findViewById(R.id.drawview1);

        // cameraId and cameraStatus stay null when the extras are missing; open_live uses cameraId
        // in both request URLs and compares cameraStatus with "0".
        if(getIntent() != null ){
            cameraId = getIntent().getStringExtra("cameraId");
            cameraStatus = getIntent().getStringExtra("cameraStatus");
        }


        /*********resize live component dynamically**********/
        resize_component_live();

        /*************open live ***********/
        open_live();

        // The seekbar is the only source of the sensitivity value: its listener writes the
        // progress into sensitivity_tv, and save_zone_details reads that text back and multiplies
        // it by 20.
        sensitivitySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress from the plus and minus buttons and from the settings load also
                // triggers this callback, so the label follows every change, not just drags.
                sensitivity_tv.setText(String.valueOf(progress));
                int off = (seekBar.getWidth() - seekBar.getThumbOffset() * 2) * progress / seekBar.getMax();


            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        /*********close*********/
        imgbtnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each player reset runs on a new background thread so the UI thread is not held
                // while the stream stops; the loop index is copied into a final local for the
                // anonymous Runnable.
                if (acDisplay.length > 0) {
                    for (int i = 0; i < acDisplay.length; i++) {
                        if (acDisplay[i] != null) {
                            final int index = i;
                            new Thread(new Runnable() {
                                @Override public void run() {

                                    boolean r_stop0 = acDisplay[index].ResetDisplay();
                                    Log.e("chargement", " from onPause r_stop0=" + r_stop0);
                                }
                            }).start();

                        }
                    }
                }

                // Removing every callback and message on the shared handler also stops the
                // keep-alive task before the session close request below.
                if (handler != null)
                    handler.removeCallbacksAndMessages(null);
                // The session ID is cleared after the close request so that onDestroy, which runs
                // after finish, does not send a second close.
                if (mSessionPlayID != null) {

                    closePlaySessionTask(mSessionPlayID);
                    Log.e("chargement", "mSessionPlayID=" + mSessionPlayID);
                    mSessionPlayID = null;

                }
                // Finishing here leads to onDestroy, which then clears the static views that
                // belong to this instance.
                finish();
            }
        });

        /***********save *************/
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prints the cell grid to standard output before the sensitivity label is read and
                // the zones are sent.
                printMatrix(rectInfo);
                // The sensitivity text is parsed only when it is not empty; save_zone_details then
                // parses the same text again to build its request.
                if ((String.valueOf(sensitivity_tv.getText()) != null) && (!String.valueOf(sensitivity_tv.getText()).isEmpty())) {
                    int sensibilityValue = Integer.parseInt(String.valueOf(sensitivity_tv.getText()));
                    sensitivity_tv.setText(sensitivity_tv.getText());
                }
                // Zone geometry comes from drawview1, not from rectInfo, when the request is
                // built.
                save_zone_details();

            }
        });


        /*************set +- button**********/
        tvmoins = findViewById(R.id.tvmoins);
        tvplus = findViewById(R.id.tvplus);
        // Raises the progress by one only below the seekbar maximum; the change listener then
        // updates sensitivity_tv.
        tvplus.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (sensitivitySeekbar.getProgress() < sensitivitySeekbar.getMax())
                    sensitivitySeekbar.setProgress(sensitivitySeekbar.getProgress() + 1);
            }
        });
        tvmoins.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Stops at 0, so the value saved by save_zone_details is never negative.
                if (sensitivitySeekbar.getProgress() > 0)
                    sensitivitySeekbar.setProgress(sensitivitySeekbar.getProgress() - 1);
            }
        });

        /*************set zone detection **********/
        ic_add_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four add buttons map in order to zone indexes 0 to 3, the same indexes that
                // drawview1 and hide_zone use.
                show_zone(0);
            }
        });
        ic_add_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_zone(1);
            }
        });
        ic_add_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_zone(2);
            }
        });
        ic_add_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_zone(3);
            }
        });

        /*************hide zone detection **********/
        ic_delete_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four delete buttons map to zone indexes 0 to 3 through hide_zone.
                hide_zone(0);
            }
        });
        ic_delete_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide_zone(1);
            }
        });
        ic_delete_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide_zone(2);
            }
        });
        ic_delete_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide_zone(3);
            }
        });

    }

    private void afficher_alert_cancel(){
        // Reuses the single builder field, so each call sets the message and buttons again on the
        // same builder before a new dialog is created from it.
        builder.setMessage(R.string.cancel_message)
                .setTitle("");

        // Add the buttons

        builder.setCancelable(false)
                .setPositiveButton(getString(R.string.continuer), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Continuing hides the live and replay layouts and the sensitivity
                        // controls, shows the sensibility container while hiding its label, and
                        // makes the close button visible.
                        liveLayout.setVisibility(View.GONE);
                        replay_layout.setVisibility(View.GONE);
                        // enable live frame
                        LinearLayout ll_sensibility = (LinearLayout)findViewById(R.id.ll_tv_sensibility);
                        ll_sensibility.setVisibility(View.VISIBLE);
                        TextView tv_sensibility = (TextView)findViewById(R.id.sensibilite);
                        tv_sensibility.setVisibility(View.GONE);
                        LinearLayout ll_sensitivity_layout = (LinearLayout)findViewById(R.id.sensitivity_layout);
                        ll_sensitivity_layout.setVisibility(View.GONE);
                        RelativeLayout rel_message = (RelativeLayout)findViewById(R.id.message_layout);
                        rel_message.setVisibility(View.GONE);
                        imgbtnclose.setVisibility(View.VISIBLE);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
        // The message view is looked up after show(), once the dialog's content views exist, so
        // that the sans-serif typeface can be applied to it.
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        Typeface face = Typeface.create("sans-serif", Typeface.NORMAL);
        textView.setTypeface(face);
    }

    /*************************************************************/
    private class GridViewAdapter extends BaseAdapter {
        private Context context;
        /**
         * The adapter always reports 108 cells, 12 columns by 9 rows, whatever the size of the
         * array it was given.
         */
        private final int length = 12 * 9;
        private byte[][] tempRectInfo;

        public GridViewAdapter(Context context, byte[][] tempRectInfo) {
            this.context = context;
            this.tempRectInfo = tempRectInfo;
        }

        @Override
        public int getCount() {
            return length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds a square cell button once and reuses it when the GridView passes back a recycled
         * view; only the background changes from one bind to the next.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            Button btn;
            if (convertView == null) {
                btn = new Button(context);

                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                // screenWidth and screenHeight are computed from the display here, but the layout
                // size below comes from tv11.
                int screenWidth = displayMetrics.widthPixels / 4;
                int screenHeight = displayMetrics.heightPixels / 5;
                int gridItemWidth = (tv11.getHeight()) / 9;
                int gridItemHeight = (tv11.getWidth()) / 12;
                // The button is sized to one twelfth of tv11's width by one ninth of its height,
                // so 12 columns by 9 rows fill the frame; tv11 must already be laid out, or both
                // sizes are 0.
                btn.setLayoutParams(new GridView.LayoutParams(gridItemHeight, gridItemWidth));
                btn.setPadding(0, 0, 0, 0);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10);
                // Cells are not clickable or focusable, so touches pass to the GridView and the
                // cells act only as a display.
                btn.setClickable(false);
                btn.setFocusable(false);
            } else {
                btn = (Button) convertView;
            }
            // Position maps to row-major indexes: for example, position 25 gives row 2 and column
            // 1.
            int i = position / 12;
            int j = position % 12;
            // A cell with value 1 gets the selected border; any other value gets the plain border.
            if (Byte.compare((byte) 1, tempRectInfo[i][j]) == 0 && tempRectInfo != null) {
                btn.setBackgroundResource(R.drawable.selected_grid_items_border);
            } else {
                btn.setBackgroundResource(R.drawable.grid_items_border);
            }

            return btn;


        }


    }

    /**
     * Parses hex as a base-16 BigInteger and returns its base-2 digits without leading zeros: for
     * example, "0F" gives "1111". Empty or non-hex input throws NumberFormatException.
     */
    static String hexToBin(String hex) {
        BigInteger i1 = new BigInteger(hex, 16);
        return i1.toString(2);
    }

    /**
     * Turns a string of 0 and 1 characters into upper-case hex by reading four bits at a time from
     * the right end. For example, "101101" is padded to "00101101", then "1101" gives D and "0010"
     * gives 2, so the result is "2D". An empty string gives an empty result.
     */
    private String bitsToHexConversion(String binaryValue) {

        String addZeros = binaryValue;
        // Left-pads with zeros to a multiple of four bits so that every group read in the loop
        // below is a full nibble.
        if (addZeros.length() % 4 != 0) {
            int length = addZeros.length() % 4;
            for (int i = 0; i < 4 - length; i++) {
                addZeros = "0" + addZeros;
            }
        }

        int it = 0;
        String hexNum = "";
        while (it < addZeros.length()) {
            int binDecimal = 0, count = 0;
            while (count < 4) {
                // The character at length - it - 1 is weighted by 2^count, so the rightmost
                // character of each group is bit 0; a character other than a digit makes
                // Integer.parseInt throw.
                binDecimal += Integer.parseInt(addZeros.charAt(addZeros.length() - it - 1) + "") * Math.pow(2, count);
                count++;
                it++;
            }
            // Values 10 to 15 become 'A' to 'F' by adding 55, since 'A' is code 65. Each digit is
            // put in front because groups are read from the right.
            if (binDecimal < 10)
                hexNum = Integer.toString(binDecimal) + hexNum;
            else
                hexNum = (char) (binDecimal + 55) + hexNum;
        }
        System.out.println("Hex String > " + hexNum);
        return hexNum;

    }

    /**
     * Finishes this activity.
     */
    private void quitter() {
        finish();
    }




    /*********print matrix**********************/

    private void printMatrix(byte[][] rectInfo) {
        // Prints the 18 by 24 grid to standard output, one row per line, with values separated by
        // spaces.
        for (int i = 0; i < 18; i++) {
            for (int j = 0; j < 24; j++) {
                System.out.print(rectInfo[i][j] + " ");
            }
            System.out.println();
        }
    }

    /***********convert binary to hex********/
    private String convertByteMatrixToHex(byte[][] hashInBytes) {
        // Joins all 432 cells as decimal text in row-major order; with only 0 and 1 values this
        // gives 432 characters and 108 hex digits.
        String myString = "";
        for (int i = 0; i < 18; i++) {
            for (int j = 0; j < 24; j++) {
                myString += hashInBytes[i][j];

            }
        }
        Log.e("log_zone", "temp array myString==" + myString);
        Log.e("log_zone", "temp array myString.length==" + myString.length());

        Log.e("log_zone", "temp array bitsToHexConversion(hashInBytes)==" + bitsToHexConversion(myString));
        // The conversion runs twice, once for the log line and once for the return value, and both
        // give the same string.
        return bitsToHexConversion(myString);
    }


    /**********************************/
    private void convertBinaryStringToMatrix(String s, byte[][] tempRectInfo) {
        // Fills the grid in row-major order from the characters of s, one digit per cell.
        int index = 0;
        for (int i = 0; i < 18; i++) {
            for (int j = 0; j < 24; j++) {
                // When s is shorter than 432 characters, the rest of the cells keep their old
                // values; characters after the 432nd are ignored.
                if( index< s.length()){
                    // Each character is parsed as a decimal byte, so a character that is not a
                    // digit throws NumberFormatException.
                    byte b = new Byte(String.valueOf(s.charAt(index)));

                    tempRectInfo[i][j] = b;
                    index++;
                }

            }
        }
    }

    /********keep session play********/
    public void keepPlaySessionTask(final String sessionPlayID) {

        // The task sends one KeepSession request per run and then schedules itself again, so
        // requests repeat every 9 seconds until its callbacks are removed from the shared handler.
        keepAliveRunnable = new Runnable() {
            @Override
            public void run() {

                SessionRequestsServer asyncTask = new SessionRequestsServer(mActivity, "keep");
               // A new SessionManager is created on each run, so the current session ID is read
               // again for every request.
               SessionManager mSession = new SessionManager(mActivity);
                asyncTask.execute(Constant.BaseUrl + "play/KeepSession?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + sessionPlayID);
                handler.postDelayed(this, 9000);
            }

        };

        // The first request goes out 9 seconds after the stream starts, not at once.
        handler.postDelayed(keepAliveRunnable, 9000);

    }

    /*************close play session**********/

    public void closePlaySessionTask(String sessionPlayID) {

        // Sends one ClosePlaySession request for the given play session and does not wait for its
        // result.
        SessionRequestsServer asyncTask = new SessionRequestsServer(mActivity, "close");
        SessionManager mSession = new SessionManager(mActivity);
        asyncTask.execute(Constant.BaseUrl + "play/ClosePlaySession?sessionId=" + mSession.getSessionId() + "&sessionPlayId="
                + sessionPlayID);

    }

    @Override
    public void onBackPressed() {
        // Both branches run the close button's handler, so Back always tears down the stream and
        // session and then finishes.
        if(imgbtnclose.getVisibility() == View.VISIBLE)
            imgbtnclose.performClick();
        else{
            imgbtnclose.performClick();
        }

    }

    public void resize_component_live(){

        // Width and height are read from the display metrics in pixels and kept in static fields.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        DeviceTotalWidth = displayMetrics.widthPixels;
        DeviceTotalHeight = displayMetrics.heightPixels;

        Log.e("resize_component", "DeviceTotalWidth = "+DeviceTotalWidth + "\tDeviceTotalHeight = "+DeviceTotalHeight);


        // The status bar height is read from the platform "status_bar_height" dimension by name;
        // when the lookup returns 0, the earlier value is kept.
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mActivity.getResources().getDimensionPixelSize(resourceId);
        }

        // The navigation bar height is read the same way, but only the status bar height is used
        // in the sizing below.
        int resourceId_navigationBarHeight = mActivity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId_navigationBarHeight > 0) {
            navigationBarHeight = mActivity.getResources().getDimensionPixelSize(resourceId_navigationBarHeight);
        }




        // oneliveLayout must sit in a RelativeLayout for this cast to work.
        RelativeLayout.LayoutParams fourLive_params = (RelativeLayout.LayoutParams) oneliveLayout.getLayoutParams();

        fourLive_params.width = DeviceTotalWidth;

        // The video frame is as wide as the display and 31.04% of the height left after the status
        // bar: for example, (2340 − 80) × 31.04 / 100 = 701.5, which is truncated to 701 px.
        double d = (DeviceTotalHeight - statusBarHeight) ;
        double newDouble = d * 31.04 / 100.0;
        fourLive_params.height = (int) newDouble;
        fourLive_params.setMargins(0,0,0,0);


        oneliveLayout.setLayoutParams(fourLive_params);
        Log.e("resize_component", "fourLive_params.width = "+fourLive_params.width + "\tfourLive_params.height = "+fourLive_params.height);


    }

    public void open_live(){

        // The open-session URL carries the session ID, the camera ID from the intent and
        // stream_type=sdkv2, and is sent only in the branch below where cameraStatus is not "0".
        String urlOpen = Constant.BaseUrl + "play/openPlaySession" + "?" + "sessionId=" + mSession.getSessionId() + "&" + "cameraId="+
                cameraId + "&" + "stream_type=sdkv2";
        int newLeftTimeColor = ContextCompat.getColor(mActivity, R.color.mainappcolor);
        // leftTime1 is centred in tv11 and serves as the loading indicator; texture11 is later
        // added at index 0, behind it.
        tv11.addView(leftTime1);
        FrameLayout.LayoutParams tv_param = (FrameLayout.LayoutParams) leftTime1.getLayoutParams();
        tv_param.width = (int) ViewGroup.LayoutParams.WRAP_CONTENT;
        tv_param.height = (int) ViewGroup.LayoutParams.WRAP_CONTENT;

        tv_param.gravity = Gravity.CENTER;
        leftTime1.setLayoutParams(tv_param);

        leftTime1.setImageResource(R.drawable.time_left_s);
        // The image is first tinted with the main app colour using MULTIPLY, and then a tint list
        // from resources is also applied to it.
        leftTime1.setColorFilter(newLeftTimeColor, PorterDuff.Mode.MULTIPLY);
        leftTime1.setBackgroundColor(0);
        leftTime1.setScaleType(ImageView.ScaleType.CENTER);
        leftTime1.setImageTintList(getResources().getColorStateList(R.color.app_lefttime_icon_tint));

        String url_getsensibilityzone = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
        // The settings request is started before the camera status is checked, so the zones and
        // sensitivity load even when cameraStatus is "0" and no stream opens.
        CameraGetSettingsZonesNewRequestServer cameraGetSettingsZones = new CameraGetSettingsZonesNewRequestServer(mActivity, mSession.getSessionId(), cameraId){

            @Override
            protected void onPostExecute(String hexStream) {
                super.onPostExecute(hexStream);
                // The result may arrive after the activity is gone; returning early keeps the
                // callback from touching released views.
                if (MotionDetectionJarvisActivity.this.isDestroyed())
                    return;
                Log.e("chargement", "HexString = "+hexStream);
                try {
                    // tv11's position within its parent plus the size of its visible rectangle
                    // give the drawing bounds that are passed to drawview1.
                    Rect rectf = new Rect();
                    tv11.getGlobalVisibleRect(rectf);
                    float x0_tv = tv11.getX();
                    float x1_tv = tv11.getX() + rectf.width();
                    float y0_tv = tv11.getY();
                    float y1_tv = tv11.getY() + rectf.height();

                    Log.e("drawview1", "setlimits x0_tv = "+x0_tv + "\tx1_tv = "+x1_tv + "\ty0_tv = "+y0_tv + "\ty1_tv = "+y1_tv);

                    Rect rectf_dv = new Rect();
                    drawview1.getGlobalVisibleRect(rectf_dv);

                    Log.e("drawview1", "rectf_dv x0_dv = "+drawview1.getX() + "\tx1_dv = "+(drawview1.getX() +rectf_dv.width()) +
                            "\ty0_dv = "+drawview1.getY() + "\ty1_tv = " + (drawview1.getY() + rectf_dv.height()) +
                            "\tx1_right_dv = " +(float) drawview1.getRight() + "\ty1_bottom_dv = " + (float)drawview1.getBottom());

                    // The drawing bounds are set before any zone coordinates are applied.
                    drawview1.setlimits(x0_tv, x1_tv, y0_tv, y1_tv);


                    // A JSONException from a malformed reply or a missing rect key is caught
                    // below, so the zones keep their current state. A NumberFormatException from a
                    // bad number is not caught.
                    JSONObject jSon = new JSONObject(hexStream);
                    String str_rect1= jSon.getString("rect1_info");
                    // Each rectN_info value has the form "x0,y0,x1,y1:sensitivity", or NaN fields
                    // when the zone is unused. If rect1_info has no colon, parsing of all four
                    // zones and the redraw are skipped.
                    String[] arr_str_rect1 = str_rect1.split(":");
                    if(arr_str_rect1.length >= 2){
                        String strSensibility = arr_str_rect1[1];
                        // The server value is divided by 20 with integer division to get the
                        // seekbar step: for example, 100 gives 5 and 110 also gives 5. Saving
                        // multiplies by 20 again.
                        int sensibility = Integer.parseInt(strSensibility)/20;
                        sensitivity_tv.setText(sensibility+"");


                        Log.e("chargement", "sentivityvalue = "+sensibility);
                        Log.e("chargement", "rectf width = "+rectf.width() + "\trectf.height  = "+rectf.height());

                        // Setting the progress also runs the change listener, which writes the
                        // same value into sensitivity_tv again.
                        sensitivitySeekbar.setProgress(Integer.parseInt(strSensibility)/20);

                        {

                            String str_rect_position = arr_str_rect1[0];
                            // A position of "NaN", fewer or more than four coordinates, or any
                            // single NaN coordinate all lead to the same result: the zone is
                            // hidden, its delete button is dimmed and disabled, and its add button
                            // is enabled.
                            if(!str_rect_position.equalsIgnoreCase("NaN")){
                                String[] arr_str_ccoordinates = str_rect_position.split(",");
                                if(arr_str_ccoordinates.length == 4 ){
                                    if(arr_str_ccoordinates[0].equalsIgnoreCase("NaN") || arr_str_ccoordinates[1].equalsIgnoreCase("NaN") || arr_str_ccoordinates[2].equalsIgnoreCase("NaN")|| arr_str_ccoordinates[3].equalsIgnoreCase("NaN")) {

                                        drawview1.hide_detection_zone(0);
                                        ic_delete_1.setAlpha(0.5f);
                                        ic_delete_1.setEnabled(false);
                                        ic_add_1.setAlpha(1.0f);
                                        ic_add_1.setEnabled(true);
                                    }
                                    else {
                                        String strX0 = arr_str_ccoordinates[0];
                                        String strY0 = arr_str_ccoordinates[1];
                                        String strX1 = arr_str_ccoordinates[2];
                                        String strY1 = arr_str_ccoordinates[3];
                                        // Coordinates are integers on a 0–1000 scale relative to
                                        // tv11's visible size.
                                        int x0_m = Integer.parseInt(strX0);
                                        int y0_m = Integer.parseInt(strY0);
                                        int x1_m = Integer.parseInt(strX1);
                                        int y1_m = Integer.parseInt(strY1);

                                        Log.e("chargement", "drawview1.get_ball_height()/2 = "+drawview1.get_ball_height()/2);
                                        Log.e("chargement", "drawview1.get_ball_height_canvas()/2 = "+drawview1.get_ball_height_canvas()/2);


                                        // Scales to pixels: with a width of 1080 px, a value of
                                        // 250 becomes 270.0 px.
                                        float x0_f = (float) x0_m * rectf.width() / 1000.0f;
                                        float y0_f = (float) y0_m * rectf.height() / 1000.0f;
                                        float x1_f = (float) x1_m * rectf.width() / 1000.0f;
                                        float y1_f = (float) y1_m * rectf.height() / 1000.0f;

                                        // Pulls the right and bottom edges in by the stroke width
                                        // plus the ball height, and pushes the left and top edges
                                        // out by the stroke width. save_zone_details applies the
                                        // reverse offsets, so an unchanged zone returns the same
                                        // values. For example, with a 1000 px frame, stroke 4 and
                                        // ball 30, "100,100,500,500" gives edges 104 and 466,
                                        // which save as 100 and 500.
                                        x1_f = x1_f - (drawview1.get_storke_width() + drawview1.get_ball_height());
                                        y1_f = y1_f - (drawview1.get_storke_width() + drawview1.get_ball_height());
                                        x0_f = x0_f + drawview1.get_storke_width();
                                        y0_f = y0_f + +drawview1.get_storke_width();

                                        Log.e("chargement", "x0_f = "+x0_f + "\ty0_f = "+y0_f + "\tx1_f = "+x1_f + "\ty1_f = "+y1_f);

                                        // Pixel values are truncated to int before they are passed
                                        // to drawview1.
                                        drawview1.set_point1_coordinates((int)x0_f, (int)y0_f, (int)x1_f, (int)y1_f);
                                        drawview1.show_detection_zone(0);
                                        ic_delete_1.setAlpha(1.0f);
                                        ic_delete_1.setEnabled(true);
                                        ic_add_1.setAlpha(0.5f);
                                        ic_add_1.setEnabled(false);
                                    }

                                }else{

                                    // The hidden state keeps exactly one of each zone's add and
                                    // delete buttons enabled, the same rule that show_zone and
                                    // hide_zone keep.
                                    drawview1.hide_detection_zone(0);
                                    ic_delete_1.setAlpha(0.5f);
                                    ic_delete_1.setEnabled(false);
                                    ic_add_1.setAlpha(1.0f);
                                    ic_add_1.setEnabled(true);
                                }

                            }else {
                                drawview1.hide_detection_zone(0);
                                ic_delete_1.setAlpha(0.5f);
                                ic_delete_1.setEnabled(false);
                                ic_add_1.setAlpha(1.0f);
                                ic_add_1.setEnabled(true);

                            }

                        }

                        // Zones 2 to 4 repeat zone 1's parsing with their own
                        // set_pointN_coordinates call and buttons, but their sensitivity part is
                        // ignored; only rect1_info sets the seekbar.
                        String str_rect2= jSon.getString("rect2_info");
                        String[] arr_str_rect2 = str_rect2.split(":");
                        {

                            // split always returns at least one element, so index 0 exists even
                            // when there is no colon.
                            String str_rect_position = arr_str_rect2[0];
                            if(!str_rect_position.equalsIgnoreCase("NaN")){
                                String[] arr_str_ccoordinates = str_rect_position.split(",");
                                if(arr_str_ccoordinates.length == 4 ){
                                    if(arr_str_ccoordinates[0].equalsIgnoreCase("NaN") || arr_str_ccoordinates[1].equalsIgnoreCase("NaN") || arr_str_ccoordinates[2].equalsIgnoreCase("NaN")|| arr_str_ccoordinates[3].equalsIgnoreCase("NaN")) {

                                        drawview1.hide_detection_zone(1);
                                        ic_delete_2.setAlpha(0.5f);
                                        ic_delete_2.setEnabled(false);
                                        ic_add_2.setAlpha(1.0f);
                                        ic_add_2.setEnabled(true);
                                    }
                                    else {
                                        String strX0 = arr_str_ccoordinates[0];
                                        String strY0 = arr_str_ccoordinates[1];
                                        String strX1 = arr_str_ccoordinates[2];
                                        String strY1 = arr_str_ccoordinates[3];
                                        int x0_m = Integer.parseInt(strX0);
                                        int y0_m = Integer.parseInt(strY0);
                                        int x1_m = Integer.parseInt(strX1);
                                        int y1_m = Integer.parseInt(strY1);


                                        float x0_f = (float) x0_m * rectf.width() / 1000.0f;
                                        float y0_f = (float) y0_m * rectf.height() / 1000.0f;
                                        float x1_f = (float) x1_m * rectf.width() / 1000.0f;
                                        float y1_f = (float) y1_m * rectf.height() / 1000.0f;

                                        x1_f = x1_f - (drawview1.get_storke_width() + drawview1.get_ball_height());
                                        y1_f = y1_f - (drawview1.get_storke_width() + drawview1.get_ball_height());
                                        x0_f = x0_f + drawview1.get_storke_width();
                                        y0_f = y0_f + +drawview1.get_storke_width();



                                        drawview1.set_point2_coordinates((int)x0_f, (int)y0_f, (int)x1_f, (int)y1_f);
                                        drawview1.show_detection_zone(1);
                                        ic_delete_2.setAlpha(1.0f);
                                        ic_delete_2.setEnabled(true);
                                        ic_add_2.setAlpha(0.5f);
                                        ic_add_2.setEnabled(false);
                                    }

                                }else{

                                    drawview1.hide_detection_zone(1);
                                    ic_delete_2.setAlpha(0.5f);
                                    ic_delete_2.setEnabled(false);
                                    ic_add_2.setAlpha(1.0f);
                                    ic_add_2.setEnabled(true);
                                }

                            }else {
                                drawview1.hide_detection_zone(1);
                                ic_delete_2.setAlpha(0.5f);
                                ic_delete_2.setEnabled(false);
                                ic_add_2.setAlpha(1.0f);
                                ic_add_2.setEnabled(true);
                            }

                        }

                        String str_rect3= jSon.getString("rect3_info");
                        String[] arr_str_rect3 = str_rect3.split(":");
                        {

                            String str_rect_position = arr_str_rect3[0];
                            if(!str_rect_position.equalsIgnoreCase("NaN")){
                                String[] arr_str_ccoordinates = str_rect_position.split(",");
                                if(arr_str_ccoordinates.length == 4 ){
                                    if(arr_str_ccoordinates[0].equalsIgnoreCase("NaN") || arr_str_ccoordinates[1].equalsIgnoreCase("NaN") || arr_str_ccoordinates[2].equalsIgnoreCase("NaN")|| arr_str_ccoordinates[3].equalsIgnoreCase("NaN")) {

                                        drawview1.hide_detection_zone(2);
                                        ic_delete_3.setAlpha(0.5f);
                                        ic_delete_3.setEnabled(false);
                                        ic_add_3.setAlpha(1.0f);
                                        ic_add_3.setEnabled(true);
                                    }
                                    else {
                                        String strX0 = arr_str_ccoordinates[0];
                                        String strY0 = arr_str_ccoordinates[1];
                                        String strX1 = arr_str_ccoordinates[2];
                                        String strY1 = arr_str_ccoordinates[3];
                                        int x0_m = Integer.parseInt(strX0);
                                        int y0_m = Integer.parseInt(strY0);
                                        int x1_m = Integer.parseInt(strX1);
                                        int y1_m = Integer.parseInt(strY1);


                                        float x0_f = (float) x0_m * rectf.width() / 1000.0f;
                                        float y0_f = (float) y0_m * rectf.height() / 1000.0f;
                                        float x1_f = (float) x1_m * rectf.width() / 1000.0f;
                                        float y1_f = (float) y1_m * rectf.height() / 1000.0f;

                                        x1_f = x1_f - (drawview1.get_storke_width() + drawview1.get_ball_height());
                                        y1_f = y1_f - (drawview1.get_storke_width() + drawview1.get_ball_height());
                                        x0_f = x0_f + drawview1.get_storke_width();
                                        y0_f = y0_f + +drawview1.get_storke_width();

                                        drawview1.set_point3_coordinates((int)x0_f, (int)y0_f, (int)x1_f, (int)y1_f);
                                        drawview1.show_detection_zone(2);
                                        ic_delete_3.setAlpha(1.0f);
                                        ic_delete_3.setEnabled(true);
                                        ic_add_3.setAlpha(0.5f);
                                        ic_add_3.setEnabled(false);
                                    }

                                }else{

                                    drawview1.hide_detection_zone(2);
                                    ic_delete_3.setAlpha(0.5f);
                                    ic_delete_3.setEnabled(false);
                                    ic_add_3.setAlpha(1.0f);
                                    ic_add_3.setEnabled(true);
                                }

                            }else {
                                drawview1.hide_detection_zone(2);
                                ic_delete_3.setAlpha(0.5f);
                                ic_delete_3.setEnabled(false);
                                ic_add_3.setAlpha(1.0f);
                                ic_add_3.setEnabled(true);
                            }

                        }

                        String str_rect4= jSon.getString("rect4_info");
                        String[] arr_str_rect4 = str_rect4.split(":");
                        {

                            String str_rect_position = arr_str_rect4[0];
                            if(!str_rect_position.equalsIgnoreCase("NaN")){
                                String[] arr_str_ccoordinates = str_rect_position.split(",");
                                if(arr_str_ccoordinates.length == 4 ){
                                    if(arr_str_ccoordinates[0].equalsIgnoreCase("NaN") || arr_str_ccoordinates[1].equalsIgnoreCase("NaN") || arr_str_ccoordinates[2].equalsIgnoreCase("NaN")|| arr_str_ccoordinates[3].equalsIgnoreCase("NaN")) {
                                        drawview1.hide_detection_zone(3);
                                        ic_delete_4.setAlpha(0.5f);
                                        ic_delete_4.setEnabled(false);
                                        ic_add_4.setAlpha(1.0f);
                                        ic_add_4.setEnabled(true);
                                    }
                                    else {
                                        String strX0 = arr_str_ccoordinates[0];
                                        String strY0 = arr_str_ccoordinates[1];
                                        String strX1 = arr_str_ccoordinates[2];
                                        String strY1 = arr_str_ccoordinates[3];
                                        int x0_m = Integer.parseInt(strX0);
                                        int y0_m = Integer.parseInt(strY0);
                                        int x1_m = Integer.parseInt(strX1);
                                        int y1_m = Integer.parseInt(strY1);


                                        float x0_f = (float) x0_m * rectf.width() / 1000.0f;
                                        float y0_f = (float) y0_m * rectf.height() / 1000.0f;
                                        float x1_f = (float) x1_m * rectf.width() / 1000.0f;
                                        float y1_f = (float) y1_m * rectf.height() / 1000.0f;

                                        x1_f = x1_f - (drawview1.get_storke_width() + drawview1.get_ball_height());
                                        y1_f = y1_f - (drawview1.get_storke_width() + drawview1.get_ball_height());
                                        x0_f = x0_f + drawview1.get_storke_width();
                                        y0_f = y0_f + +drawview1.get_storke_width();

                                        drawview1.set_point4_coordinates((int)x0_f, (int)y0_f, (int)x1_f, (int)y1_f);
                                        drawview1.show_detection_zone(3);
                                        ic_delete_4.setAlpha(1.0f);
                                        ic_delete_4.setEnabled(true);
                                        ic_add_4.setAlpha(0.5f);
                                        ic_add_4.setEnabled(false);
                                    }

                                }else{

                                    drawview1.hide_detection_zone(3);
                                    ic_delete_4.setAlpha(0.5f);
                                    ic_delete_4.setEnabled(false);
                                    ic_add_4.setAlpha(1.0f);
                                    ic_add_4.setEnabled(true);
                                }

                            }else {
                                drawview1.hide_detection_zone(3);
                                ic_delete_4.setAlpha(0.5f);
                                ic_delete_4.setEnabled(false);
                                ic_add_4.setAlpha(1.0f);
                                ic_add_4.setEnabled(true);
                            }

                        }

                        // draw all detection zone
                        drawview1.redraw();
                    }



                } catch (JSONException e) {
                    // Only the stack trace is printed; the zones and sensitivity stay as they were
                    // before the reply.
                    e.printStackTrace();
                }



            }
        };
        // The request runs asynchronously; the code below runs without waiting for its result.
        cameraGetSettingsZones.execute(url_getsensibilityzone);

        {
            // Status "0" shows text11 and hides the loading indicator, and no play session is
            // opened. A null cameraStatus makes this call throw.
            if(cameraStatus.equalsIgnoreCase("0")){
                text11.setVisibility(View.VISIBLE);
                leftTime1.setVisibility(View.GONE);

            }else{
                leftTime1.setVisibility(View.VISIBLE);
                // Spins the indicator counter-clockwise around its own centre, once per second,
                // with no end, until the live status listener or the error path clears it.
                RotateAnimation anim = new RotateAnimation(360.0f, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setDuration(1000);

                leftTime1.startAnimation(anim);
                // The open-session request receives the shared progress dialog and the base URL;
                // its result is an array whose first entry is the play session ID, or "ko", and
                // whose second entry is the stream server string.
                new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {
                    @Override
                    protected void onPostExecute(String[] stringSubscribe) {
                        // A late result after destruction is dropped, so no session ID is stored
                        // and no stream is started on released views.
                        if (MotionDetectionJarvisActivity.this.isDestroyed())
                            return;
                        if (stringSubscribe != null) {
                            // A null result does nothing; "ko" in the first entry shows the
                            // session error dialog and starts nothing.
                            if (stringSubscribe[0].equalsIgnoreCase("ko")) {
                                ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);
                            } else {
                                try {
                                    //ID of the opened session
                                    Log.e("chargement", "stringSubscribe::" + stringSubscribe[0]);
                                    Log.e("chargement", "myIpAcquisition::" + stringSubscribe[1]);
                                    // The session ID is stored before the stream starts, so the
                                    // exception handler below can close the session if a later
                                    // step throws.
                                    mSessionPlayID = stringSubscribe[0];
                                    mSessionPlayID = stringSubscribe[0];
                                    String sessionPlayId = stringSubscribe[0];
                                    mSessionPlayID = sessionPlayId;
                                    Log.e("Video", "sessionPlayId::" + sessionPlayId);
                                    String urlServer = stringSubscribe[1];
                                    // The server string is split on "-": the first part is the
                                    // source ID, and the domain is parts 1 and 2 joined by "-", or
                                    // only part 1 when Constant.ISJARVIS is true. For example,
                                    // "abc-host-x" gives source "abc" and domain "host-x", or
                                    // "host". Too few parts throw and lead to the catch block.
                                    String[] split_urlServer = urlServer.split("-");
                                    Log.e("Video", "urlServer==" + urlServer);
                                    Log.e("Video", "split_urlServer size ==" + split_urlServer.length);
                                    Log.e("Video", "split_urlServer " + split_urlServer);
                                    String idSource = split_urlServer[0];
                                    Log.e("Video", "sessionUrl==" + idSource);
                                    String my_domain_name;
                                    if (!Constant.ISJARVIS)
                                        my_domain_name = split_urlServer[1] + "-" + split_urlServer[2];
                                    else
                                        my_domain_name = split_urlServer[1];
                                    Log.e("Video", "domainUrl==" + my_domain_name);

                                    // A new player object replaces any earlier one in the single
                                    // slot.
                                    acDisplay[0] = new AC_DISPLAY();


                                    text11.setVisibility(View.GONE);
                                    // Index 0 puts the video view under the indicator already in
                                    // tv11, so the indicator draws on top until it is hidden.
                                    tv11.addView(texture11, 0);
                                    FrameLayout.LayoutParams tv_param = (FrameLayout.LayoutParams) tv11.getLayoutParams();
                                    // The 6 px margins are set on tv11's own layout parameters, so
                                    // the whole frame is inset inside its parent.
                                    tv_param.setMargins(6, 6, 6, 6);
                                    tv11.setLayoutParams(tv_param);
                                    texture11.setOpaque(false);

                                    // The player is bound to the texture view before StartStream;
                                    // its return code is only logged.
                                    acDisplay[0].initDisplay(texture11);

                                    int r_start1 = acDisplay[0].StartStream(idSource, "8070", my_domain_name, true);
                                    Log.e("chargement", " before r_start1::" + r_start1);


                                    // The shared dialog is dismissed when it is showing once the
                                    // stream has started, whatever code StartStream returned.
                                    if (m_dialog.isShowing()) {
                                        m_dialog.dismiss();
                                    }

                                    // The keep-alive starts only after the stream has been started
                                    // for this session ID.
                                    keepPlaySessionTask(stringSubscribe[0]);

                                    Log.e("chargement", " before acDisplay[0].isVideoAvailable::" + acDisplay[0].statusLive.isLiveAvailable());
                                    // The listener may be called off the UI thread, so the view
                                    // changes are posted with runOnUiThread.
                                    acDisplay[0].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                        @Override
                                        public void onChange() {
                                            Log.e("chargement", " before acDisplay[0].isVideoAvailable::" + acDisplay[0].statusLive.isLiveAvailable());
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The destroyed check runs again inside the posted
                                                    // Runnable because it may run after the activity is
                                                    // gone.
                                                    if (MotionDetectionJarvisActivity.this.isDestroyed())
                                                        return;
                                                    // Any change of live status hides the indicator; the
                                                    // listener does not check whether the live stream
                                                    // became available.
                                                    leftTime1.setAnimation(null);
                                                    leftTime1.setVisibility(View.GONE);

                                                }
                                            });
                                        }
                                    });


                                } catch (Exception ex) {
                                    ex.printStackTrace();

                                    Log.e("chargement", "Exception" + ex.toString());
                                    // On any failure after the session opened, the indicator and
                                    // dialog are cleared, the keep-alive is stopped before the
                                    // session is closed, and the session ID is cleared so that
                                    // onDestroy does not close it again.
                                    leftTime1.setAnimation(null);
                                    leftTime1.setVisibility(View.GONE);
                                    if (m_dialog.isShowing()) {
                                        m_dialog.dismiss();
                                    }
                                    if (keepAliveRunnable != null)
                                        handler.removeCallbacks(keepAliveRunnable);
                                    if (mSessionPlayID != null) {
                                        closePlaySessionTask(mSessionPlayID);
                                        mSessionPlayID = null;
                                    }
                                    ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);
                                }
                            }
                        }
                    }
                }.execute(urlOpen);

            }




        }
    }

    /**
     * Shows the zone in drawview1, redraws it, dims and disables the zone's add button, and
     * enables its delete button. An index outside 0 to 3 reaches drawview1 but changes no button.
     */
    public void show_zone(int pos){
        drawview1.show_detection_zone(pos);
        drawview1.redraw();
        switch (pos) {
            case 0:
                ic_add_1.setAlpha(0.5f);
                ic_add_1.setEnabled(false);
                ic_delete_1.setAlpha(1.0f);
                ic_delete_1.setEnabled(true);
                break;
            case 1:
                ic_add_2.setAlpha(0.5f);
                ic_add_2.setEnabled(false);
                ic_delete_2.setAlpha(1.0f);
                ic_delete_2.setEnabled(true);
                break;
            case 2:
                ic_add_3.setAlpha(0.5f);
                ic_add_3.setEnabled(false);
                ic_delete_3.setAlpha(1.0f);
                ic_delete_3.setEnabled(true);
                break;
            case 3:
                ic_add_4.setAlpha(0.5f);
                ic_add_4.setEnabled(false);
                ic_delete_4.setAlpha(1.0f);
                ic_delete_4.setEnabled(true);
                break;

        }
    }

    /**
     * Mirror of show_zone: hides and redraws the zone, enables its add button, and dims and
     * disables its delete button.
     */
    public void hide_zone(int pos){
        drawview1.hide_detection_zone(pos);
        drawview1.redraw();
        switch (pos) {
            case 0:
                ic_add_1.setAlpha(1.0f);
                ic_add_1.setEnabled(true);
                ic_delete_1.setAlpha(0.5f);
                ic_delete_1.setEnabled(false);
                break;
            case 1:
                ic_add_2.setAlpha(1.0f);
                ic_add_2.setEnabled(true);
                ic_delete_2.setAlpha(0.5f);
                ic_delete_2.setEnabled(false);
                break;
            case 2:
                ic_add_3.setAlpha(1.0f);
                ic_add_3.setEnabled(true);
                ic_delete_3.setAlpha(0.5f);
                ic_delete_3.setEnabled(false);
                break;
            case 3:
                ic_add_4.setAlpha(1.0f);
                ic_add_4.setEnabled(true);
                ic_delete_4.setAlpha(0.5f);
                ic_delete_4.setEnabled(false);
                break;

        }
    }

    /**
     * Builds four zone strings in the same format the settings load reads, then posts them with
     * the camera and session IDs. tv11 must be laid out, or the divisions by its width and height
     * give infinite or NaN values.
     */
    public void save_zone_details(){

        Rect rectf = new Rect();
        tv11.getGlobalVisibleRect(rectf);

        // Throws NumberFormatException when the label is empty or not a number.
        int sensibility = Integer.parseInt(sensitivity_tv.getText().toString());
        // Every zone starts as "NaN,NaN,NaN,NaN:" plus the sensitivity, so a hidden zone is still
        // sent, and still carries the sensitivity. For example, step 5 sends 100.
        String data_rect1 = "NaN,NaN,NaN,NaN" + ":" + sensibility*20;
        String data_rect2= "NaN,NaN,NaN,NaN"+ ":" + sensibility*20;
        String data_rect3 = "NaN,NaN,NaN,NaN" + ":" + sensibility*20;
        String data_rect4 = "NaN,NaN,NaN,NaN" + ":" + sensibility*20;


        // Only zones that drawview1 reports as visible replace their NaN default with coordinates.
        if(drawview1.check_zone_visibility(0)){
            Rect rect1 = drawview1.getrect_shape1();
            int x_min_rect1 = rect1.left ;
            int y_min_rect1 = rect1.top;
            // The right and bottom edges are pushed back out by the ball height plus the stroke
            // width truncated to int; this reverses the inset applied when the settings were
            // loaded.
            int x_max_rect1 = rect1.right + (drawview1.get_ball_height() + (int)drawview1.get_storke_width());
            int y_max_rect1 = rect1.bottom + (drawview1.get_ball_height() + (int)drawview1.get_storke_width());
            Log.e("add_zone", "x_min_rect1 = "+x_min_rect1 + "\ty_min_rect1 = "+y_min_rect1 + "\tx_max_rect1 = "+x_max_rect1 + "\ty_max_rect1 = "+y_max_rect1);
            Log.e("add_zone", "rectf.width() = "+rectf.width() + "\t rectf.height() = "+rectf.height());

            Log.e("add_zone", "before check x_min_rect1 = "+x_min_rect1 + "\ty_min_rect1 = "+y_min_rect1 +
                    "\tx_max_rect1 = "+x_max_rect1 + "\ty_max_rect1 = "+y_max_rect1
            );

            // The left and top edges are moved back by the stroke width to reverse the offset that
            // was added on load.
            x_min_rect1 = x_min_rect1 - (int)drawview1.get_storke_width();  //to fix the storke width
            y_min_rect1 = y_min_rect1 - (int)drawview1.get_storke_width();

            // Clamping keeps every edge inside tv11's visible size, so the scaled values stay
            // within 0 to 1000.
            if(x_min_rect1 < 0 )
                x_min_rect1 = 0;
            if(y_min_rect1 < 0)
                y_min_rect1 = 0;
            if(x_max_rect1 > rectf.width())
                x_max_rect1 = rectf.width();
            if(y_max_rect1 > rectf.height())
                y_max_rect1 = rectf.height();

            Log.e("add_zone", "after checkx_min_rect1 = "+x_min_rect1 + "\ty_min_rect1 = "+y_min_rect1 +
                    "\tx_max_rect1 = "+x_max_rect1 + "\ty_max_rect1 = "+y_max_rect1);



            // Scales pixels to the 0–1000 range: with a width of 1080 px, 270 px gives 250.0 and
            // 811 px gives 750.93.
            float x0_f = x_min_rect1*1000.0f/rectf.width();
            float y0_f = y_min_rect1*1000.0f/rectf.height();
            float x1_f = x_max_rect1*1000.0f/rectf.width();
            float y1_f = y_max_rect1*1000.0f/rectf.height();

            // The minimum edges are truncated and the maximum edges rounded up, so rounding never
            // shrinks the zone. In the example above, this gives 250 and 751.
            int x0_rect1 = (int)x0_f;
            int y0_rect1 = (int)y0_f;
            int x1_rect1 = (int) Math.ceil(x1_f);
            int y1_rect1 = (int) Math.ceil(y1_f);

            Log.e("add_zone", "x0_f = "+x0_f + "\ty0_f = "+y0_f + "\tx1_f = "+x1_f + "\ty1_f = "+y1_f);
            Log.e("add_zone", "x0_rect1 = "+x0_rect1 + "\ty0_rect1 = "+y0_rect1 + "\tx1_rect1 = "+x1_rect1 + "\ty1_rect1 = "+y1_rect1);

            data_rect1   =  x0_rect1 + "," + y0_rect1 + "," + x1_rect1 + "," + y1_rect1 + ":" + sensibility*20;
            Log.e("add_zone", "params_rect1 = "+data_rect1);
            data_rect1    =  x0_rect1 + "," + y0_rect1 + "," + x1_rect1 + "," + y1_rect1 + ":" + sensibility*20;
        }

        // Zones 2 to 4 repeat the zone 1 conversion with their own rectangle from drawview1.
        if(drawview1.check_zone_visibility(1)){
            Rect rect2 = drawview1.getrect_shape2();
            int x_min_rect2 = rect2.left ;
            int y_min_rect2 = rect2.top;
            int x_max_rect2 = rect2.right + (drawview1.get_ball_height() + (int)drawview1.get_storke_width());
            int y_max_rect2 = rect2.bottom + (drawview1.get_ball_height() + (int)drawview1.get_storke_width());
            Log.e("add_zone", "x_min_rect2 = "+x_min_rect2 + "\ty_min_rect2 = "+y_min_rect2 + "\tx_max_rect2 = "+x_max_rect2 + "\ty_max_rect2 = "+y_max_rect2);

            x_min_rect2 = x_min_rect2 - (int)drawview1.get_storke_width();  //to fix the storke width
            y_min_rect2 = y_min_rect2 - (int)drawview1.get_storke_width();

            if(x_min_rect2 < 0 )
                x_min_rect2 = 0;
            if(y_min_rect2 < 0)
                y_min_rect2 = 0;
            if(x_max_rect2 > rectf.width())
                x_max_rect2 = rectf.width();
            if(y_max_rect2 > rectf.height())
                y_max_rect2 = rectf.height();
            Log.e("add_zone", "after check x_min_rect2 = "+x_min_rect2 + "\ty_min_rect2 = "+y_min_rect2 + "\tx_max_rect2 = "+x_max_rect2 + "\ty_max_rect2 = "+y_max_rect2);

            float x0_f_r2 = x_min_rect2*1000.0f/rectf.width();
            float y0_f_r2 = y_min_rect2*1000.0f/rectf.height();
            float x1_f_r2 = x_max_rect2*1000.0f/rectf.width();
            float y1_f_r2 = y_max_rect2*1000.0f/rectf.height();

            int x0_rect2 = (int)x0_f_r2;
            int y0_rect2 = (int)y0_f_r2;
            int x1_rect2 = (int) Math.ceil(x1_f_r2);
            int y1_rect2 = (int) Math.ceil(y1_f_r2);

            Log.e("add_zone", "x0_f_r2 = "+x0_f_r2 + "\ty0_f_r2 = "+y0_f_r2 + "\tx1_f_r2 = "+x1_f_r2 + "\ty1_f_r2 = "+y1_f_r2);
            Log.e("add_zone", "x0_rect2 = "+x0_rect2 + "\ty0_rect2 = "+y0_rect2 + "\tx1_rect2 = "+x1_rect2 + "\ty1_rect2 = "+y1_rect2);

            data_rect2  =  x0_rect2 + "," + y0_rect2 + "," + x1_rect2 + "," + y1_rect2 + ":" + sensibility*20;
            Log.e("add_zone", "params_rect2 = "+data_rect2);
        }

        if(drawview1.check_zone_visibility(2)){
            Rect rect3= drawview1.getrect_shape3();
            int x_min_rect3 = rect3.left ;
            int y_min_rect3 = rect3.top;
            int x_max_rect3 = rect3.right + (drawview1.get_ball_height() + (int)drawview1.get_storke_width());
            int y_max_rect3 = rect3.bottom + (drawview1.get_ball_height() + (int)drawview1.get_storke_width());
            Log.e("add_zone", "x_min_rect3 = "+x_min_rect3 + "\ty_min_rect3 = "+y_min_rect3 + "\tx_max_rect3 = "+x_max_rect3 + "\ty_max_rect3 = "+y_max_rect3);

            x_min_rect3 = x_min_rect3 - (int)drawview1.get_storke_width();  //to fix the storke width
            y_min_rect3 = y_min_rect3 - (int)drawview1.get_storke_width();

            if(x_min_rect3 < 0 )
                x_min_rect3 = 0;
            if(y_min_rect3 < 0)
                y_min_rect3 = 0;
            if(x_max_rect3 > rectf.width())
                x_max_rect3 = rectf.width();
            if(y_max_rect3 > rectf.height())
                y_max_rect3 = rectf.height();
            Log.e("add_zone", "after check x_min_rect3 = "+x_min_rect3 + "\ty_min_rect3 = "+y_min_rect3 + "\tx_max_rect3 = "+x_max_rect3 + "\ty_max_rect3 = "+y_max_rect3);

            float x0_f_r3 = x_min_rect3*1000.0f/rectf.width();
            float y0_f_r3 = y_min_rect3*1000.0f/rectf.height();
            float x1_f_r3 = x_max_rect3*1000.0f/rectf.width();
            float y1_f_r3 = y_max_rect3*1000.0f/rectf.height();

            int x0_rect3 = (int)x0_f_r3;
            int y0_rect3 = (int)y0_f_r3;
            int x1_rect2 = (int) Math.ceil(x1_f_r3);
            int y1_rect3 = (int) Math.ceil(y1_f_r3);

            Log.e("add_zone", "x0_f_r3 = "+x0_f_r3 + "\ty0_f_r3 = "+y0_f_r3 + "\tx1_f_r3 = "+x1_f_r3 + "\ty1_f_r3 = "+y1_f_r3);
            Log.e("add_zone", "x0_rect3 = "+x0_rect3 + "\ty0_rect3 = "+y0_rect3 + "\tx1_rect2 = "+x1_rect2 + "\ty1_rect3 = "+y1_rect3);

            data_rect3  =  x0_rect3 + "," + y0_rect3 + "," + x1_rect2 + "," + y1_rect3+ ":" + sensibility*20;
            Log.e("add_zone", "params_rect3 = "+data_rect3);
        }

        if(drawview1.check_zone_visibility(3)){
            Rect rect4= drawview1.getrect_shape4();
            int x_min_rect4 = rect4.left ;
            int y_min_rect4 = rect4.top;
            int x_max_rect4 = rect4.right + (drawview1.get_ball_height() + (int)drawview1.get_storke_width());
            int y_max_rect4 = rect4.bottom + (drawview1.get_ball_height() + (int)drawview1.get_storke_width());
            Log.e("add_zone", "x_min_rect4 = "+x_min_rect4 + "\ty_min_rect4 = "+y_min_rect4 + "\tx_max_rect4 = "+x_max_rect4 + "\ty_max_rect4 = "+y_max_rect4);
            Log.e("add_zone", "before check x_min_rect4 = "+x_min_rect4 + "\ty_min_rect4 = "+y_min_rect4 +
                    "\tx_max_rect4 = "+x_max_rect4 + "\ty_max_rect4 = "+y_max_rect4
            );

            x_min_rect4 = x_min_rect4 - (int)drawview1.get_storke_width();  //to fix the storke width
            y_min_rect4 = y_min_rect4 - (int)drawview1.get_storke_width();

            if(x_min_rect4 < 0 )
                x_min_rect4 = 0;
            if(y_min_rect4 < 0)
                y_min_rect4 = 0;
            if(x_max_rect4 > rectf.width())
                x_max_rect4 = rectf.width();
            if(y_max_rect4 > rectf.height())
                y_max_rect4 = rectf.height();
            Log.e("add_zone", "after check x_min_rect4 = "+x_min_rect4 + "\ty_min_rect4 = "+y_min_rect4 +
                    "\tx_max_rect4 = "+x_max_rect4 + "\ty_max_rect4 = "+y_max_rect4
            );

            float x0_f_r4 = x_min_rect4*1000.0f/rectf.width();
            float y0_f_r4 = y_min_rect4*1000.0f/rectf.height();
            float x1_f_r4 = x_max_rect4*1000.0f/rectf.width();
            float y1_f_r4 = y_max_rect4*1000.0f/rectf.height();

            int x0_rect4 = (int)x0_f_r4;
            int y0_rect4 = (int)y0_f_r4;
            int x1_rect4 = (int) Math.ceil(x1_f_r4);
            int y1_rect4 = (int) Math.ceil(y1_f_r4);

            Log.e("add_zone", "x0_f_r4 = "+x0_f_r4 + "\ty0_f_r4 = "+y0_f_r4 + "\tx1_f_r4 = "+x1_f_r4 + "\ty1_f_r4 = "+y1_f_r4);
            Log.e("add_zone", "x0_rect4 = "+x0_rect4 + "\ty0_rect4 = "+y0_rect4 + "\tx1_rect4 = "+x1_rect4 + "\ty1_rect4 = "+y1_rect4);

            data_rect4  =  x0_rect4 + "," + y0_rect4 + "," + x1_rect4 + "," + y1_rect4 + ":" + sensibility*20;
            Log.e("add_zone", "params_rect4 = "+data_rect4);
        }



        // call upload stream service


        m_dialog = new ProgressDialog(mActivity);

        // The progress dialog is shown only when it is not already showing and the activity is not
        // finishing.
        if (m_dialog != null && !m_dialog.isShowing() && !mActivity.isFinishing()) {
            m_dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            m_dialog.show();
        }

        String url_setsensibilityzone = Constant.BaseUrl + "SDK_V2/cameraSetSettings";
        // Each zone string is passed as its own argument, together with the session and camera
        // IDs; the settings URL is passed to execute.
        CameraSetSettingsZonesRequestServer cameraGetSettingsZones = new CameraSetSettingsZonesRequestServer(mActivity, mSession.getSessionId(), cameraId,
                data_rect1, data_rect2, data_rect3, data_rect4){

            @Override
            protected void onPostExecute(String hexStream) {
                super.onPostExecute(hexStream);
                // The destroyed check comes after super.onPostExecute but before any dialog or
                // view is touched.
                if (MotionDetectionJarvisActivity.this.isDestroyed())
                    return;
                if (m_dialog.isShowing()) {
                    m_dialog.dismiss();
                }

                Log.e("CameraSetSettingsZones", "Result = "+hexStream);
                // Any reply containing the character "1" counts as success; every other reply
                // shows the error dialog.
                if(hexStream.contains("1")){
                    afficher_alert_success(MotionDetectionJarvisActivity.this.getString(R.string.successufull_updated_msg));
                }
                else
                {
                    afficher_alert_error();

                }


            }
        };
        cameraGetSettingsZones.execute(url_setsensibilityzone);
    }

    private void afficher_alert_success(String message) {
        // The success dialog is built once and then reused, so the message is applied only on the
        // first build and later calls show that same text.
        if (alertDialogsuccess == null) {

            final View deleteDialogView = getLayoutInflater().inflate(R.layout.alert_msg_success, null);

            TextView tv_message = (TextView) deleteDialogView.findViewById(R.id.tv_message);
            Button btn_ok = (Button) deleteDialogView.findViewById(R.id.btn_ok);

            AlertDialog.Builder builder = new AlertDialog.Builder(MotionDetectionJarvisActivity.this);

            builder.setView(deleteDialogView);
            builder.setCancelable(true);
            alertDialogsuccess = builder.create();

            tv_message.setText(message);

            btn_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialogsuccess.dismiss();
                }
            });


            // The window background is made transparent so that only the inflated layout's own
            // background is visible.
            alertDialogsuccess.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        // The show call is skipped while the dialog is already on screen, so repeated saves do not
        // stack dialogs.
        if (!alertDialogsuccess.isShowing()) {
                alertDialogsuccess.show();
            }
    }

    private void afficher_alert_error() {
        // Built once and reused like the success dialog; its text is always the fixed
        // error_updated_msg string.
        if (alertDialogerror == null) {

            final View deleteDialogView = getLayoutInflater().inflate(R.layout.alert_msg_error, null);

            TextView tv_message = (TextView) deleteDialogView.findViewById(R.id.tv_message);
            Button btn_ok = (Button) deleteDialogView.findViewById(R.id.btn_ok);

            AlertDialog.Builder builder = new AlertDialog.Builder(MotionDetectionJarvisActivity.this);

            builder.setView(deleteDialogView);
            builder.setCancelable(true);
            alertDialogerror = builder.create();

            tv_message.setText(getString(R.string.error_updated_msg));

            btn_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialogerror.dismiss();
                }
            });


            alertDialogerror.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        if (!alertDialogerror.isShowing()) {
            alertDialogerror.show();
        }
    }

}
