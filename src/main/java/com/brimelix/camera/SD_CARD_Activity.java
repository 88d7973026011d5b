/*
 * Shows a camera's memory card state and lets the user change its recording mode, change its
 * stream quality and format it. onCreate builds a fixed list of three recording modes and then,
 * with the cameraId from the intent, sends three requests: camera settings, the storage list and
 * the stream configurations. Each reply's callback fills the shared views and fields. While the
 * screen is resumed, a Timer re-reads the settings one second after it starts and then every five
 * seconds. A successful format request cancels that Timer and starts a two-minute CountDownTimer
 * that asks for the format status every seven seconds. Once the format is seen as finished, or the
 * countdown runs out, the settings are reloaded and, on a non-null reply, the five-second polling
 * starts again.
 */
package com.brimelix.camera;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvato.camera.adapter.LocalStreamConfigAdapter;
import com.fenvato.camera.adapter.SDcard_subscription_type_Adapter;
import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.CameraGetSettingsCapabilitiesJSON;
import com.fenvato.camera.request.FormatSD_Card;
import com.fenvato.camera.request.GetLocalStorageFormattedInfo;
import com.fenvato.camera.request.GetLocalStreamConfigList;
import com.fenvato.camera.request.Get_List_RecordStorage;
import com.fenvato.camera.request.LocalStorageSetSettings;
import com.fenvato.camera.request.LocalStorageSetSubTypeSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All request callbacks, timers and click handlers here write to the same view and field members,
 * so whichever reply arrives last decides what the screen shows.
 */
public class SD_CARD_Activity extends AppCompatActivity {
    ImageButton imgbtnback;
    SessionManager session;
    String cameraId;
    TextView tvstatus, tv_capacite_used, tv_status_info, tv_quality_name, tv_fps, tv_res_width, tv_res_height, tv_bitrate, tv_capacite_total, tv_subscription_name, tv_info_sdcard;
    ListView lv_qualities, lv_subscriptions;
    LinearLayout ll_info, ll_quality, ll_total_storage, ll_used_storage, ll_schedule_choice;
    /**
     * Polling timer for the settings reload. A cancelled java.util.Timer cannot take new tasks, so
     * every restart in createTimerTask_CameraSettings replaces this field with a new instance
     * instead of rescheduling it.
     */
    public Timer Timer = new Timer();
    /**
     * One builder shared by every format confirmation. Each call to afficher_alert_format sets its
     * message and buttons again before creating a fresh dialog from it.
     */
    AlertDialog.Builder builder;
    /**
     * Task run by the polling Timer. It calls reload_informtaion(false), so the verification
     * dialog is left alone.
     */
    public TimerTask TimerTask_CameraSettings;
    Button btn_format, btn_define_schedule;
    RadioGroup rg_options;
    Switch sw_activate_schedule;
    /**
     * Id of the storage entry whose bUsed is "1" in the last settings reply. The format request
     * and the format status check both send it.
     */
    String idLocalStorage = "";
    /**
     * Last bLocalStorageActivated value read from a settings reply. It is stored here, and the
     * same key is read again directly to choose the branch.
     */
    boolean bLocalStorageActivated;
    /**
     * Dialogs are built on first use and cached. Later calls only show the existing instance again
     * when it is not already showing.
     */
    AlertDialog alertDialogerror,alertDialogsuccess,alertDialogWarning;
    /**
     * Recording mode id from the settings reply's subscription.recordLocal.type. The quality click
     * handler sends it along with the chosen resolution.
     */
    String record_type = "";
    CountDownTimer verifCountDown;
    /**
     * Total length of the format check: 3 * 40 * 1000 = 120000 ms, that is two minutes.
     */
    int DurationInMilliSeconds = 3 * 40 * 1000;
    /**
     * True from start_verif_timer until stop_verif_timer. While it is true, a second format cannot
     * start another countdown, and onResume does not restart the five-second polling.
     */
    boolean iscountdown_on = false;
    /**
     * list_sd_subscription holds the three fixed modes. p_list holds the modes other than the
     * current one and backs lv_subscriptions once set. list_lclstream holds one map per stream
     * configuration and backs lv_qualities.
     */
    ArrayList<HashMap<String, String>> p_list_qualities,list_sd_subscription,list_lclstream, p_list;
    /**
     * Waiting dialog for the format check. It is shown on the first countdown tick and dismissed
     * by the verification reload, by onFinish, by onStop or by onDestroy.
     */
    ProgressDialog progressDialog_timer;
    
    
    /**
     * Wires up the views and click handlers and, when the intent carries extras, starts the three
     * initial requests. Periodic polling is not started here; onResume starts it right after this
     * method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below; otherwise those calls return
        // null.
        setContentView(R.layout.activity_sd_card);
        session=new SessionManager(SD_CARD_Activity.this);
        
        imgbtnback = findViewById(R.id.imgbtnback);
        tvstatus=findViewById(R.id.tvstatus);
        tv_capacite_used=findViewById(R.id.tv_capacite_used);
        tv_status_info=findViewById(R.id.tv_status_info);
        lv_qualities=findViewById(R.id.lv_qualities);
        ll_info=findViewById(R.id.ll_info);
        
        tv_quality_name=findViewById(R.id.tv_quality_name);
        tv_fps=findViewById(R.id.tv_fps);
        tv_res_width=findViewById(R.id.tv_res_width);
        tv_res_height=findViewById(R.id.tv_res_height);
        tv_bitrate=findViewById(R.id.tv_bitrate);
        ll_quality=findViewById(R.id.ll_quality);
        tv_capacite_total=findViewById(R.id.tv_capacite_total);
        btn_format=findViewById(R.id.btn_format);

        tv_subscription_name=findViewById(R.id.tv_subscription_name);
        
        lv_subscriptions=findViewById(R.id.lv_subscriptions);
        tv_info_sdcard=findViewById(R.id.tv_info_sdcard);
        ll_total_storage=findViewById(R.id.ll_total_storage);
        ll_used_storage=findViewById(R.id.ll_used_storage);

        // Built once with this activity as context and reused by afficher_alert_format for every
        // confirmation.
        builder=new AlertDialog.Builder(SD_CARD_Activity.this);
        getPackageManager();

        // Must run before any settings reply arrives: the reply handlers search
        // list_sd_subscription to match record_type. It also needs lv_subscriptions, which is
        // found above.
        charger_list_subscription();

        // Toggles the quality list open and closed. The header's arrow, background and text colour
        // are restyled to match the list's new state.
        tv_quality_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening path: the list becomes visible and the header turns white on grey. The
                // else branch restores the closed style in the main app colour.
                if(lv_qualities.getVisibility()==View.GONE){
                    lv_qualities.setVisibility(View.VISIBLE);

                    Drawable arrows = getResources().getDrawable(R.drawable.arrows1);
                    tv_quality_name.setCompoundDrawablesWithIntrinsicBounds(null, null, arrows, null);
                    Drawable panel_style = getResources().getDrawable(R.drawable.lv_gray);
                    tv_quality_name.setBackground(panel_style);
                    tv_quality_name.setTextColor(getColor(R.color.white));
                    tv_quality_name.setCompoundDrawableTintList(getColorStateList(R.color.white));

                    // Converts dp to pixels for the current screen density; for example, at
                    // density 2.0, 10 dp gives 20 px and 5 dp gives 10 px. The padding is set
                    // again because replacing the background drawable can replace the view's
                    // padding.
                    int drawable_padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                    int padding_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                    tv_quality_name.setPadding(drawable_padding,padding_top,0,padding_top);
                }
                else{
                    lv_qualities.setVisibility(View.GONE);

                    Drawable arrows = getResources().getDrawable(R.drawable.ic_arrow_right);
                    tv_quality_name.setCompoundDrawablesWithIntrinsicBounds(null, null, arrows, null);
                    Drawable panel_style = getResources().getDrawable(R.drawable.btnarrondis);
                    tv_quality_name.setBackground(panel_style);
                    tv_quality_name.setTextColor(getColor(R.color.mainappcolor));
                    tv_quality_name.setCompoundDrawableTintList(getColorStateList(R.color.mainappcolor));
                    int drawable_padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                    int padding_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                    tv_quality_name.setPadding(drawable_padding,padding_top,0,padding_top);
                }
            }
        });
        
        // Formatting only starts after the user confirms in the dialog built by
        // afficher_alert_format.
        btn_format.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afficher_alert_format();
            }
        });

        // Same open/close toggle as the quality header, applied to the recording mode list.
        tv_subscription_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lv_subscriptions.getVisibility()==View.GONE){
                    lv_subscriptions.setVisibility(View.VISIBLE);

                    Drawable arrows = getResources().getDrawable(R.drawable.arrows1);
                    tv_subscription_name.setCompoundDrawablesWithIntrinsicBounds(null, null, arrows, null);
                    Drawable panel_style = getResources().getDrawable(R.drawable.lv_gray);
                    tv_subscription_name.setBackground(panel_style);
                    tv_subscription_name.setTextColor(getColor(R.color.white));
                    tv_subscription_name.setCompoundDrawableTintList(getColorStateList(R.color.white));

                    int drawable_padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                    int padding_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

                    tv_subscription_name.setPadding(drawable_padding,padding_top,0,padding_top);
                }
                else{
                    lv_subscriptions.setVisibility(View.GONE);

                    Drawable arrows = getResources().getDrawable(R.drawable.ic_arrow_right);
                    tv_subscription_name.setCompoundDrawablesWithIntrinsicBounds(null, null, arrows, null);
                    Drawable panel_style = getResources().getDrawable(R.drawable.btnarrondis);
                    tv_subscription_name.setBackground(panel_style);
                    tv_subscription_name.setTextColor(getColor(R.color.mainappcolor));
                    tv_subscription_name.setCompoundDrawableTintList(getColorStateList(R.color.mainappcolor));
                    int drawable_padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                    int padding_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                    tv_subscription_name.setPadding(drawable_padding,padding_top,0,padding_top);
                }
            }
        });

        
        // Back button: simply finishes this activity.
        imgbtnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitter();
            }
        });
        
        
        // The requests and the list item handlers are set up only when the intent has extras.
        // Without extras, cameraId stays null and neither list reacts to taps.
        if (getIntent().getExtras() != null) {
           
            // Camera whose storage is shown. Every request below and in the timers sends this id.
            cameraId      = getIntent().getStringExtra("cameraId");

            // Initial settings load. Its reply decides whether the card is present, ready, its
            // sizes and its current recording mode.
            String url=Constant.BaseUrl + "SDK_V2/cameraGetSettings";
            // Blocking spinner for the initial settings load. The reply callback dismisses it
            // before it parses anything.
            final ProgressDialog progressDialog = new ProgressDialog(SD_CARD_Activity.this);
            progressDialog.show();
            progressDialog.setMessage(getResources().getString(R.string.loading));
            // This request takes the session id from the user details map. The other requests use
            // session.getSessionId().
            CameraGetSettingsCapabilitiesJSON camerakey = new CameraGetSettingsCapabilitiesJSON(SD_CARD_Activity.this,(String) session.getUserDetails().get(Constant.KEY_ID_SESSION),cameraId) {
                @Override
                protected void onPostExecute(JSONObject result) {
                    super.onPostExecute(result);
                    // Dismissed before parsing, so the spinner goes away even when the reply is
                    // null or malformed.
                    if(progressDialog!=null && progressDialog.isShowing()){
                        progressDialog.hide();
                        progressDialog.dismiss();
                    }

                    try {
                        // A null reply means the request failed; the generic server error dialog
                        // is shown then.
                        if(result!=null) {
                            // getBoolean throws JSONException when the key is missing or not
                            // boolean-like, and that sends control to the error dialog in the
                            // catch.
                            bLocalStorageActivated = result.getBoolean("bLocalStorageActivated");
                            // Card present: the format button is enabled and the quality section
                            // is shown. The loop below can still switch the status to not ready.
                            if (result.getBoolean("bLocalStorageActivated")) {
                                btn_format.setEnabled(true);
                                btn_format.setAlpha(1f);
                                tvstatus.setText(getString(R.string.status_present));
                                tvstatus.setTextColor(getColor(R.color.greenIMA));
                                btn_format.setVisibility(View.VISIBLE);
                                tv_info_sdcard.setVisibility(View.GONE);
                                ll_quality.setVisibility(View.VISIBLE);
                                // Each storage entry is checked. Only entries whose bUsed equals
                                // "1" (case-insensitive) are applied, and a later matching entry
                                // overwrites the values of an earlier one.
                                JSONArray localstorageData = result.getJSONArray("localStorage");
                                for (int i = 0; i < localstorageData.length(); i++) {
                                    JSONObject jsonpConfig = (JSONObject) localstorageData.get(i);
                                    String bused = jsonpConfig.getString("bUsed");
                                    if (bused.equalsIgnoreCase("1")) {
                                        idLocalStorage = jsonpConfig.getString("idLocalStorage");
                                        String totalSize = jsonpConfig.getString("totalSize");
                                        String usedSize = jsonpConfig.getString("usedSize");
                                        String model = jsonpConfig.getString("model");
                                        String bUsed = jsonpConfig.getString("bUsed");

                                        tv_capacite_used.setText(usedSize);
                                        tv_capacite_total.setText(totalSize);
                                        // bReady is optional. When it reads "0" the status becomes
                                        // not ready and the quality section is hidden, while
                                        // formatting stays allowed. toString makes both a numeric
                                        // 0 and a string "0" match.
                                        if(jsonpConfig.has("bReady")){
                                            if(jsonpConfig.get("bReady").toString().equalsIgnoreCase("0")){
                                                btn_format.setVisibility(View.VISIBLE);
                                                tvstatus.setText(getString(R.string.status_not_ready));
                                                tvstatus.setTextColor(getColor(R.color.greenIMA));
                                                btn_format.setEnabled(true);
                                                btn_format.setAlpha(1f);

                                                ll_quality.setVisibility(View.GONE);
                                            }

                                        }
                                        // Recording mode handling runs only when the reply carries
                                        // a subscription object. A subscription without
                                        // recordLocal or type throws JSONException and ends in the
                                        // error dialog.
                                        if(result.has("subscription")){

                                            JSONObject recordLocal = result.getJSONObject("subscription").getJSONObject("recordLocal");
                                            record_type = recordLocal.getString("type");

                                            Log.e("GetSettings","record_type = "+record_type);

                                            // Finds the fixed mode whose id matches record_type
                                            // case-insensitively. For example, "RecordFull"
                                            // matches index 2: the label shows its name and p_list
                                            // becomes [RecordNone, RecordMotion]. With no match,
                                            // the label and list stay as they were.
                                            for (int ii=0;ii<list_sd_subscription.size(); ii++){
                                                if(list_sd_subscription.get(ii).get("subscription_abt_id").equalsIgnoreCase(record_type)){
                                                    tv_subscription_name.setText(list_sd_subscription.get(ii).get("subscription_abt_name"));

                                                    // A new list is built rather than the old one being
                                                    // changed, and a new adapter is set, so the
                                                    // drop-down lists only the modes the user can switch
                                                    // to.
                                                    p_list=new ArrayList<>();
                                                    for(int j=0;j < list_sd_subscription.size(); j++){
                                                        if(j!=ii)
                                                            p_list.add(list_sd_subscription.get(j));
                                                    }

                                                    SDcard_subscription_type_Adapter configAdapter=new SDcard_subscription_type_Adapter(SD_CARD_Activity.this,p_list);
                                                    lv_subscriptions.setAdapter(configAdapter);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else{
                                // No card: the status is shown in red, the format button is
                                // disabled at half opacity, and the size rows and quality section
                                // are hidden.
                                tvstatus.setText(getString(R.string.status_absent));
                                tvstatus.setTextColor(Color.RED);
                                btn_format.setAlpha(0.5f);
                                btn_format.setEnabled(false);
                                ll_total_storage.setVisibility(View.GONE);
                                ll_used_storage.setVisibility(View.GONE);

                                ll_quality.setVisibility(View.GONE);
                            }

                        }
                        else{
                            // Same error dialog as for a malformed reply. The views keep whatever
                            // an earlier reply set.
                            afficher_alert_error();
                        }
                    }
                    catch (JSONException jSONException) {
                        // Malformed or incomplete JSON is logged and reported with the generic
                        // server error dialog.
                        Log.e("JSONException", "JSONException = " + jSONException.toString());
                        afficher_alert_error();
                    }
                }
            };
            camerakey.execute(url);

            String url1=Constant.BaseUrl + "Panel/LocalStorageCommand";
            // Asks for the storage list with the "get_list_localstorage" command on the local
            // storage command endpoint. Its reply does not change any view or field.
            Get_List_RecordStorage RecordStorage = new Get_List_RecordStorage(SD_CARD_Activity.this,cameraId,"get_list_localstorage",session.getSessionId()){
                @Override
                protected void onPostExecute(HashMap<String, String> result) {
                    super.onPostExecute(result);

                    result.get("result").equalsIgnoreCase("success");
                }
            };
            RecordStorage.execute(url1);

            String url2=Constant.BaseUrl + "SDK_V2/GetLocalStreamConfigList";
            // Loads the stream configurations offered for recording. Each becomes one row of the
            // quality list.
            GetLocalStreamConfigList lclstream = new GetLocalStreamConfigList(SD_CARD_Activity.this,session.getSessionId(),cameraId) {
                @Override
                protected void onPostExecute(HashMap<String, String> result) {
                    super.onPostExecute(result);
                    Log.e("GetLocalStreamConfig","result = " +result.get("result"));
                    try {
                        // The reply's "result" string is parsed as a JSON array. Text that is not
                        // an array throws JSONException and leads to the error dialog.
                        JSONArray jArray = new JSONArray(result.get("result"));
                        list_lclstream=new ArrayList<>();
                        // An empty array leaves list_lclstream empty and sets no adapter, so the
                        // quality list stays without rows.
                        if(jArray.length()>0) {
                            for(int i=0; i<jArray.length(); i++) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("resolutionId",jArray.getJSONObject(i).getString("resolutionId"));
                                map.put("isDefaultConfig",jArray.getJSONObject(i).getString("isDefaultConfig"));
                                // Width, height, FPS and bitrate sit in a nested "config" object.
                                // Every row must have all of them, or parsing stops at that row
                                // with an error.
                                JSONObject lclstream = jArray.getJSONObject(i).getJSONObject("config");
                                map.put("resolutionWidth",lclstream.getString("resolutionWidth"));
                                map.put("resolutionHeight",lclstream.getString("resolutionHeight"));
                                map.put("FPS",lclstream.getString("FPS"));
                                map.put("bitrate",lclstream.getString("bitrate"));
                                list_lclstream.add(map);
                            }

                            // The adapter is built from list_lclstream itself, so a tapped
                            // position in lv_qualities indexes that same list.
                            LocalStreamConfigAdapter configAdapter=new LocalStreamConfigAdapter(SD_CARD_Activity.this,list_lclstream);
                            lv_qualities.setAdapter(configAdapter);
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        afficher_alert_error();
                    }
                }
            };
            lclstream.execute(url2);

            // Changing the recording mode sends the chosen mode id to the server. The label and
            // remaining-modes list are updated only after a success reply.
            lv_subscriptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("lv_subscriptions","setOnItemClickListener position = "+position);

                    String url3=Constant.BaseUrl + "SDK_V2/LocalStorageSetSettings";
                    // Spinner covering the mode change. It is closed at the end of the reply
                    // callback on both the success and failure paths.
                    final ProgressDialog progressDialog = new ProgressDialog(SD_CARD_Activity.this);
                    progressDialog.show();
                    progressDialog.setMessage(getResources().getString(R.string.loading));

                    // position indexes p_list, because lv_subscriptions shows p_list once a
                    // settings response has set it; before that it shows list_sd_subscription.
                    final HashMap<String, String> selected_type = (p_list != null ? p_list : list_sd_subscription).get(position);
                    // Only the selected mode's id is sent, together with the camera and session
                    // ids.
                    LocalStorageSetSubTypeSettings setlocalstorage = new LocalStorageSetSubTypeSettings(SD_CARD_Activity.this,cameraId,selected_type.get("subscription_abt_id"),session.getSessionId()){
                        @Override
                        protected void onPostExecute(HashMap<String, String> result) {
                            super.onPostExecute(result);
                            Log.e("LocalStorageSetSettings","result = "+result);
                            // The chosen type was taken when the item was tapped, so a rebuild of
                            // p_list in the meantime does not change it.
                            Log.e("LocalStorageSetSettings","subscription_abt_name = "+selected_type.get("subscription_abt_name"));
                            // On "success" (case-insensitive), the label takes the chosen mode's
                            // name. Any other result leaves the label and list unchanged and shows
                            // an error toast.
                            if(result.get("result").equalsIgnoreCase("success")){

                                tv_subscription_name.setText(selected_type.get("subscription_abt_name"));

                                // Rebuilds p_list by comparing display names with the label's new
                                // text, not ids. For example, choosing the motion mode leaves
                                // [none, full].
                                p_list=new ArrayList<>();
                                for(int j=0;j < list_sd_subscription.size(); j++){
                                    if(!list_sd_subscription.get(j).get("subscription_abt_name").equalsIgnoreCase(tv_subscription_name.getText().toString()))
                                        p_list.add(list_sd_subscription.get(j));
                                }

                                SDcard_subscription_type_Adapter configAdapter=new SDcard_subscription_type_Adapter(SD_CARD_Activity.this,p_list);
                                lv_subscriptions.setAdapter(configAdapter);
                            }
                            else {
                                // The error text comes from a string resource; the reply's own
                                // details are only logged above.
                                afficher_toast(getString(R.string.msg_error_lclstorage_set));
                            }

                            // Done after either branch so the spinner closes whether the change
                            // worked or not.
                            if(progressDialog!=null && progressDialog.isShowing()){
                                progressDialog.hide();
                                progressDialog.dismiss();
                            }
                        }
                    };
                    setlocalstorage.execute(url3);
                }
            });

            // Changing the quality sends the current recording mode with the tapped
            // configuration's resolutionId.
            lv_qualities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("lv_qualities","setOnItemClickListener position = "+position);

                    String url3=Constant.BaseUrl + "SDK_V2/LocalStorageSetSettings";

                    // record_type holds whatever the latest settings reply set. That may come from
                    // the initial load, a timer reload or a verification reload.
                    LocalStorageSetSettings setlocalstorage = new LocalStorageSetSettings(SD_CARD_Activity.this,cameraId,record_type,list_lclstream.get(position).get("resolutionId"),session.getSessionId()){
                        @Override
                        protected void onPostExecute(HashMap<String, String> result) {
                            super.onPostExecute(result);
                            // On success the five detail fields are filled from the tapped row;
                            // the header shows the resolutionId. On failure the fields keep their
                            // previous values and a toast is shown.
                            if(result.get("result").equalsIgnoreCase("success")){
                                tv_quality_name.setText(list_lclstream.get(position).get("resolutionId"));
                                tv_bitrate.setText(list_lclstream.get(position).get("bitrate"));
                                tv_fps.setText(list_lclstream.get(position).get("FPS"));
                                tv_res_height.setText(list_lclstream.get(position).get("resolutionHeight"));
                                tv_res_width.setText(list_lclstream.get(position).get("resolutionWidth"));

                            }
                            else {
                                afficher_toast(getString(R.string.msg_error_lclstorage_set));
                            }
                        }
                    };
                    setlocalstorage.execute(url3);
                }
            });
        }
    }

 
    /**
     * Shows a one-button alert. OK closes it, brings up the device home screen and finishes this
     * activity.
     */
    public void showAlertDialogAndExitApp(String message) {
        AlertDialog dialog = new AlertDialog.Builder(SD_CARD_Activity.this).create();
        dialog.setTitle("Alert");
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // An ACTION_MAIN intent with CATEGORY_HOME opens the launcher.
                // FLAG_ACTIVITY_NEW_TASK puts it in its own task instead of this app's.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                finish();

            }
        });
        dialog.show();
    }

    /**
     * Leaving the screen ends this activity. The lifecycle callbacks then stop the timers and
     * close the waiting dialog.
     */
    private void quitter(){
        finish();
    }

    /**
     * Asks for confirmation before formatting. Confirming sends the format command for
     * idLocalStorage. On a success reply it stops the five-second polling and starts the format
     * verification countdown.
     */
    private void afficher_alert_format() {

        // The shared builder keeps settings from earlier calls, so the message, cancelable flag
        // and both buttons are all set again here.
        builder.setMessage(R.string.alerte_format_sdcard_text).setTitle("");
        builder.setCancelable(false)
                .setPositiveButton(getString(R.string.continuer),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        String url=Constant.BaseUrl + "Panel/LocalStorageCommand";
                        // The "formatted_localstorage" command goes to the same command endpoint
                        // as the storage list request, with the storage id chosen by the last
                        // settings reply.
                        FormatSD_Card camerakey = new FormatSD_Card(SD_CARD_Activity.this,cameraId,"formatted_localstorage",idLocalStorage,session.getSessionId()){
                            @Override
                            protected void onPostExecute(HashMap<String, String> result) {
                                super.onPostExecute(result);
                                // Success only means the command was accepted; whether the card
                                // was actually formatted is checked afterwards by the countdown.
                                if(result.get("result").equalsIgnoreCase("success")){
                                    dialog.cancel();

                                    tvstatus.setText(getString(R.string.status_formatting));
                                    // The periodic reload is stopped so it cannot overwrite the
                                    // formatting status while the check runs.
                                    if (Timer != null) {
                                        Timer.cancel();
                                        Timer.purge();
                                    }

                                    // Does nothing if a countdown is already running, because
                                    // iscountdown_on is still true then.
                                    start_verif_timer();

                                }
                                else {
                                    // A rejected command shows the warning dialog with the format
                                    // error text; false keeps the activity open after OK.
                                    afficher_alert_warning(getString(R.string.msg_error_format),false);
                                }
                            }
                        };
                        camerakey.execute(url);
                    }
                }).setNegativeButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel only closes the dialog; no request is sent.
                dialog.cancel();
            }
        });
        // The dialog must be created and shown before its message view can be found, because
        // AlertDialog builds its content views at that point.
        AlertDialog alert = builder.create();
        alert.show();
        // Customizing the message dialog
        TextView messageText = (TextView)alert.findViewById(android.R.id.message);
        // Sets the message font to sans-serif normal.
        messageText.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }

    /**
     * Warning dialog with a custom layout. When quitter is true, its OK button also finishes the
     * activity.
     */
    private void afficher_alert_warning(String msg,boolean quitter){

        // The message text and the quitter flag are captured when the dialog is first built. Later
        // calls show the same dialog again with that first text and flag.
        if(alertDialogWarning==null){
            View warning_view = getLayoutInflater().inflate(R.layout.alerte_msg_warning, null);

            TextView tv_message = warning_view.findViewById(R.id.tv_message);
            Button btn_ok = warning_view.findViewById(R.id.btn_ok);
            AlertDialog.Builder builder=new AlertDialog.Builder(SD_CARD_Activity.this);
            builder.setView(warning_view);
            builder.setCancelable(true);
            alertDialogWarning = builder.create();

            tv_message.setText(msg);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogWarning.dismiss();
                    // Reads the quitter argument of the first call that built the dialog.
                    if(quitter==true){
                        quitter();
                    }
                }
            });

            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            alertDialogWarning.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }


        // Made non-cancelable before each show, overriding the builder's setting, so only the OK
        // button closes it.
        if(!alertDialogWarning.isShowing()){
            alertDialogWarning.setCancelable(false);
            alertDialogWarning.show();
        }
    }

    /**
     * Generic server error dialog, built once and shown on null replies, failed parsing and
     * malformed stream lists.
     */
    private void afficher_alert_error(){
        if(alertDialogerror==null){
            View warning_view = getLayoutInflater().inflate(R.layout.alert_msg_error, null);
            TextView tv_message = warning_view.findViewById(R.id.tv_message);
            Button btn_ok = warning_view.findViewById(R.id.btn_ok);
            AlertDialog.Builder builder=new AlertDialog.Builder(SD_CARD_Activity.this);
            builder.setView(warning_view);
            builder.setCancelable(true);
            alertDialogerror = builder.create();
            // The text is the fixed server error string; the cause is only written to the log by
            // the callers.
            tv_message.setText(getString(R.string.error_server));
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogerror.dismiss();
                }
            });
            alertDialogerror.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The check avoids showing a second copy when several failing replies arrive while it is
        // already open.
        if(!alertDialogerror.isShowing()){
            alertDialogerror.show();
        }

    }

    /**
     * Success dialog built once with the first message it receives. Its OK button closes it and
     * then finishes the activity.
     */
    private void afficher_alert_success(String msg){
        if(alertDialogsuccess==null){
            View success_view = getLayoutInflater().inflate(R.layout.alert_msg_success, null);
            TextView tv_message = success_view.findViewById(R.id.tv_message);
            Button btn_ok = success_view.findViewById(R.id.btn_ok);
            AlertDialog.Builder builder=new AlertDialog.Builder(SD_CARD_Activity.this);
            builder.setView(success_view);
            builder.setCancelable(true);
            alertDialogsuccess = builder.create();
            tv_message.setText(msg);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogsuccess.dismiss();
                    // Leaves the screen right after the user acknowledges the success message.
                    quitter();
                }
            });
            alertDialogsuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if(!alertDialogsuccess.isShowing()){
            alertDialogsuccess.show();
        }

    }

    /**
     * Starts the two-minute format check. Each tick asks the server for the last format request
     * time and the last format completion time. A tick that sees the completion after the request
     * stops the countdown and refreshes. If it never does, onFinish refreshes once the time is up.
     */
    private void start_verif_timer(){

        // The flag keeps two countdowns from running at once. Only stop_verif_timer sets it back
        // to false.
        if(iscountdown_on==false){
            iscountdown_on=true;
            progressDialog_timer = new ProgressDialog(SD_CARD_Activity.this);
            progressDialog_timer.setMessage(getResources().getString(R.string.loading));

            // Ticks every 7000 ms over 120000 ms. The first tick comes at once, then at 7 s, 14 s
            // and so on up to 112 s, which makes about 17 status requests before onFinish.
            verifCountDown = new CountDownTimer(DurationInMilliSeconds, 7000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    String url = Constant.BaseUrl + "Panel/GetLocalStorageFormattedInfo";

                    // The waiting dialog is shown on the first tick; later ticks find it already
                    // showing and leave it alone.
                    if (progressDialog_timer!=null && ! progressDialog_timer.isShowing()) {
                        progressDialog_timer.show();
                    }

                    // Each tick sends its own status request, so a slow reply can arrive after a
                    // later tick has already been sent.
                    GetLocalStorageFormattedInfo cameraformatInfo = new GetLocalStorageFormattedInfo(SD_CARD_Activity.this, cameraId, idLocalStorage,session.getSessionId()) {
                        @Override
                        protected void onPostExecute(HashMap<String, String> result) {
                            super.onPostExecute(result);
                            try {

                                // The "result" string must be a JSON object. A parse failure is
                                // only printed, and the countdown goes on to its next tick.
                                JSONObject lastEvent=new JSONObject(result.get("result"));
                                // Both timestamps must be present. Without them this tick changes
                                // nothing and the next tick tries again.
                                if(lastEvent.has("lastFormattedEventDateRequest") && lastEvent.has("lastFormattedEventDate") ){
                                    String lastFormattedEventDateRequest = lastEvent.getString("lastFormattedEventDateRequest");
                                    String lastFormattedEventDate = lastEvent.getString("lastFormattedEventDate");

                                    // Both strings use the same pattern and default time zone, so
                                    // comparing the two parsed dates is consistent. Text in
                                    // another format throws ParseException, which is logged.
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                    Date date = dateFormat.parse(lastFormattedEventDate);
                                    Date date2 = dateFormat.parse(lastFormattedEventDateRequest);

                                    // Finished only when the request time is strictly earlier than
                                    // the completion time. For example, a request at 10:00:00 and
                                    // a completion at 10:00:40 passes. Equal stamps, or a
                                    // completion older than the request, keep the status at
                                    // formatting.
                                    if(date2.before(date)){
                                        // Stopped first, so no further ticks or onFinish run while
                                        // the refresh below is in progress.
                                        stop_verif_timer();

                                        // Refreshes the views right away from a fresh settings
                                        // reply, parsed the same way as the initial load.
                                        String url = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
                                        final ProgressDialog progressDialog = new ProgressDialog(SD_CARD_Activity.this);
                                        progressDialog.setMessage(getResources().getString(R.string.loading));
                                        CameraGetSettingsCapabilitiesJSON camerakey = new CameraGetSettingsCapabilitiesJSON(SD_CARD_Activity.this,(String) session.getUserDetails().get(Constant.KEY_ID_SESSION),cameraId) {
                                            @Override
                                            protected void onPostExecute(JSONObject result) {
                                                super.onPostExecute(result);

                                                try {
                                                    if(result!=null) {
                                                        // The same card present, ready, size and recording
                                                        // mode handling as the onCreate reply, so the screen
                                                        // shows the card's state after formatting.
                                                        bLocalStorageActivated = result.getBoolean("bLocalStorageActivated");
                                                        if (result.getBoolean("bLocalStorageActivated")) {
                                                            btn_format.setEnabled(true);
                                                            btn_format.setAlpha(1f);
                                                            tvstatus.setText(getString(R.string.status_present));
                                                            tvstatus.setTextColor(getColor(R.color.greenIMA));
                                                            btn_format.setVisibility(View.VISIBLE);
                                                            tv_info_sdcard.setVisibility(View.GONE);
                                                            ll_quality.setVisibility(View.VISIBLE);

                                                            JSONArray localstorageData = result.getJSONArray("localStorage");
                                                            for (int i = 0; i < localstorageData.length(); i++) {
                                                                JSONObject jsonpConfig = (JSONObject) localstorageData.get(i);
                                                                String bused = jsonpConfig.getString("bUsed");
                                                                if (bused.equalsIgnoreCase("1")) {
                                                                    idLocalStorage = jsonpConfig.getString("idLocalStorage");
                                                                    String totalSize = jsonpConfig.getString("totalSize");
                                                                    String usedSize = jsonpConfig.getString("usedSize");
                                                                    String model = jsonpConfig.getString("model");
                                                                    String bUsed = jsonpConfig.getString("bUsed");

                                                                    tv_capacite_used.setText(usedSize);
                                                                    tv_capacite_total.setText(totalSize);

                                                                    if(jsonpConfig.has("bReady")){
                                                                        if(jsonpConfig.get("bReady").toString().equalsIgnoreCase("0")){

                                                                            btn_format.setVisibility(View.VISIBLE);
                                                                            tvstatus.setText(getString(R.string.status_not_ready));
                                                                            tvstatus.setTextColor(getColor(R.color.greenIMA));
                                                                            btn_format.setEnabled(true);
                                                                            btn_format.setAlpha(1f);

                                                                            ll_quality.setVisibility(View.GONE);
                                                                        }

                                                                    }

                                                                    // Recording mode matching as in onCreate: the label
                                                                    // shows the matching mode and p_list keeps the other
                                                                    // two.
                                                                    if(result.has("subscription")){

                                                                        JSONObject recordLocal = result.getJSONObject("subscription").getJSONObject("recordLocal");
                                                                        record_type = recordLocal.getString("type");

                                                                        Log.e("GetSettings","record_type = "+record_type);

                                                                        for (int ii=0;ii<list_sd_subscription.size(); ii++){
                                                                            if(list_sd_subscription.get(ii).get("subscription_abt_id").equalsIgnoreCase(record_type)){
                                                                                tv_subscription_name.setText(list_sd_subscription.get(ii).get("subscription_abt_name"));

                                                                                p_list=new ArrayList<>();
                                                                                for(int j=0;j < list_sd_subscription.size(); j++){
                                                                                    if(j!=ii)
                                                                                        p_list.add(list_sd_subscription.get(j));
                                                                                }

                                                                                SDcard_subscription_type_Adapter configAdapter=new SDcard_subscription_type_Adapter(SD_CARD_Activity.this,p_list);
                                                                                lv_subscriptions.setAdapter(configAdapter);
                                                                            }
                                                                        }
                                                                    }
                                                                }

                                                            }
                                                        }
                                                        else{
                                                            // A card reported absent after formatting disables
                                                            // the format button and hides the size and quality
                                                            // sections.
                                                            tvstatus.setText(getString(R.string.status_absent));
                                                            tvstatus.setTextColor(Color.RED);
                                                            btn_format.setAlpha(0.5f);
                                                            btn_format.setEnabled(false);
                                                            ll_total_storage.setVisibility(View.GONE);
                                                            ll_used_storage.setVisibility(View.GONE);
                                                            ll_quality.setVisibility(View.GONE);
                                                        }

                                                    }
                                                    else{
                                                        afficher_alert_error();
                                                    }
                                                }
                                                catch (JSONException jSONException) {
                                                    Log.e("JSONException", "JSONException = " + jSONException.toString());
                                                    afficher_alert_error();
                                                }

                                            }
                                        };
                                        camerakey.execute(url);

                                        // Two seconds later, reload_informtaion(true) closes the
                                        // waiting dialog and, on a non-null reply, restarts the
                                        // five-second polling.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                reload_informtaion(true);
                                            }
                                        }, 2000);
                                    }
                                    else{
                                        // Not finished yet: the status keeps saying formatting,
                                        // and the info text and quality section stay hidden until
                                        // the next tick.
                                        tvstatus.setText(getString(R.string.status_formatting));
                                        tv_info_sdcard.setVisibility(View.GONE);
                                        ll_quality.setVisibility(View.GONE);
                                    }

                                }


                            } catch (JSONException e) {
                                // Malformed status JSON is only printed, so the countdown keeps
                                // polling.
                                e.printStackTrace();
                            } catch (ParseException e) {
                                // A date that does not fit the pattern is logged; the countdown
                                // continues.
                                Log.e("ParseException","ParseException = "+e.toString());
                                e.printStackTrace();
                            }

                        }
                    };
                    cameraformatInfo.execute(url);
                }

                // Runs when the two minutes pass without a tick seeing the format finished. The
                // current settings are loaded anyway so the screen does not stay on formatting.
                @Override
                public void onFinish() {
                    String url=Constant.BaseUrl + "SDK_V2/cameraGetSettings";
                    final ProgressDialog progressDialog = new ProgressDialog(SD_CARD_Activity.this);
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    // Uses the same user-details session id as the other settings requests.
                    String loginSession=(String) session.getUserDetails().get(Constant.KEY_ID_SESSION);
                    CameraGetSettingsCapabilitiesJSON camerakey = new CameraGetSettingsCapabilitiesJSON(SD_CARD_Activity.this,loginSession,cameraId) {
                        @Override
                        protected void onPostExecute(JSONObject result) {
                            super.onPostExecute(result);
                            
                            if(progressDialog!=null && progressDialog.isShowing()){
                                progressDialog.hide();
                                progressDialog.dismiss();
                            }

                            // The countdown is over, so its waiting dialog is closed here along
                            // with this request's own dialog.
                            if(progressDialog_timer!=null && progressDialog_timer.isShowing()){
                                progressDialog_timer.hide();
                                progressDialog_timer.dismiss();
                            }
                            
                            try {
                                // A null reply shows the error dialog and schedules no reload, so
                                // the five-second polling is not restarted on that path.
                                if(result!=null) {
                                   bLocalStorageActivated = result.getBoolean("bLocalStorageActivated");
                                    if(result.getBoolean("bLocalStorageActivated"))
                                    {
                                        tvstatus.setText(getString(R.string.status_present));
                                        tvstatus.setTextColor(getColor(R.color.greenIMA));
                                        btn_format.setVisibility(View.VISIBLE);
                                        tv_info_sdcard.setVisibility(View.GONE);
                                        btn_format.setEnabled(true);
                                        btn_format.setAlpha(1f);
                                        ll_quality.setVisibility(View.VISIBLE);
                                        
                                        JSONArray localstorageData = result.getJSONArray("localStorage");
                                        for (int i = 0; i < localstorageData.length(); i++) {
                                            JSONObject jsonpConfig = (JSONObject) localstorageData.get(i);
                                            String bused = jsonpConfig.getString("bUsed");
                                            if (bused.equalsIgnoreCase("1")) {
                                                idLocalStorage = jsonpConfig.getString("idLocalStorage");
                                                String totalSize = jsonpConfig.getString("totalSize");
                                                String usedSize = jsonpConfig.getString("usedSize");
                                                String model = jsonpConfig.getString("model");
                                                String bUsed = jsonpConfig.getString("bUsed");

                                                tv_capacite_used.setText(usedSize);
                                                tv_capacite_total.setText(totalSize);

                                                if(jsonpConfig.has("bReady")){
                                                    if(jsonpConfig.get("bReady").toString().equalsIgnoreCase("0")){

                                                        btn_format.setVisibility(View.VISIBLE);
                                                        tvstatus.setText(getString(R.string.status_not_ready));
                                                        tvstatus.setTextColor(getColor(R.color.greenIMA));
                                                        btn_format.setEnabled(true);
                                                        btn_format.setAlpha(1f);

                                                        ll_quality.setVisibility(View.GONE);
                                                    }

                                                }
                                                if(result.has("subscription")){

                                                    JSONObject recordLocal = result.getJSONObject("subscription").getJSONObject("recordLocal");
                                                    record_type = recordLocal.getString("type");

                                                    Log.e("GetSettings","record_type = "+record_type);

                                                    for (int ii=0;ii<list_sd_subscription.size(); ii++){
                                                        if(list_sd_subscription.get(ii).get("subscription_abt_id").equalsIgnoreCase(record_type)){
                                                            tv_subscription_name.setText(list_sd_subscription.get(ii).get("subscription_abt_name"));

                                                            p_list=new ArrayList<>();
                                                            for(int j=0;j < list_sd_subscription.size(); j++){
                                                                if(j!=ii)
                                                                    p_list.add(list_sd_subscription.get(j));
                                                            }

                                                            SDcard_subscription_type_Adapter configAdapter=new SDcard_subscription_type_Adapter(SD_CARD_Activity.this,p_list);
                                                            lv_subscriptions.setAdapter(configAdapter);
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                    else{
                                        tvstatus.setText(getString(R.string.status_absent));
                                        tvstatus.setTextColor(Color.RED);
                                        btn_format.setAlpha(0.5f);
                                        btn_format.setEnabled(false);
                                        ll_total_storage.setVisibility(View.GONE);
                                        ll_used_storage.setVisibility(View.GONE);

                                        ll_quality.setVisibility(View.GONE);
                                    }
                                    // Two seconds after the views are filled,
                                    // reload_informtaion(true) runs and restarts the periodic
                                    // polling.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reload_informtaion(true);
                                        }
                                    }, 2000);
                                }
                                else{
                                    // Settings could not be fetched at the end of the countdown;
                                    // only the error dialog is shown.
                                    afficher_alert_error();
                                }
                            }
                            catch (JSONException jSONException) {
                                Log.e("JSONException", "JSONException = " + jSONException.toString());
                                afficher_alert_error();
                            }

                        }
                    };
                    camerakey.execute(url);
                }
            };
            verifCountDown.start();
        }
    }

    /**
     * Ends the format check if one is running; calling it when none is running does nothing.
     */
    private void stop_verif_timer(){
        if(iscountdown_on==true){
            iscountdown_on=false;
            // CountDownTimer.cancel stops both further onTick calls and the pending onFinish.
            verifCountDown.cancel();
        }
    }

    /**
     * Leaving the screen stops the format check and closes its dialog. Because the flag is then
     * false, onResume restarts the five-second polling instead of the countdown.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stop_verif_timer();
        dismissProgressDialog();
    }

    /**
     * Fetches the settings and redraws the status, sizes and recording mode. isfrom_verif is true
     * after a format check: that call also closes the waiting dialog and restarts the five-second
     * polling. The Timer's own calls pass false.
     */
    private void reload_informtaion(boolean isfrom_verif){
        String url=Constant.BaseUrl + "SDK_V2/cameraGetSettings";
        CameraGetSettingsCapabilitiesJSON camerakey = new CameraGetSettingsCapabilitiesJSON(SD_CARD_Activity.this, (String) session.getUserDetails().get(Constant.KEY_ID_SESSION),cameraId) {
            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);

                // Only the verification path closes the waiting dialog; the periodic reloads pass
                // false and leave it as it is.
                if(isfrom_verif){
                    if(progressDialog_timer!=null && progressDialog_timer.isShowing()){
                        progressDialog_timer.hide();
                        progressDialog_timer.dismiss();
                    }
                }

                try {

                    if(result!=null) {
                        // Same parsing as the initial load. A missing key throws and ends in the
                        // error dialog.
                        bLocalStorageActivated = result.getBoolean("bLocalStorageActivated");
                        if (result.getBoolean("bLocalStorageActivated")) {
                            btn_format.setEnabled(true);
                            btn_format.setAlpha(1f);
                            tvstatus.setText(getString(R.string.status_present));
                            tvstatus.setTextColor(getColor(R.color.greenIMA));
                            btn_format.setVisibility(View.VISIBLE);
                            tv_info_sdcard.setVisibility(View.GONE);
                            ll_quality.setVisibility(View.VISIBLE);

                            // Each reload re-reads the storage list, so idLocalStorage and the
                            // sizes follow the card's current entry.
                            JSONArray localstorageData = result.getJSONArray("localStorage");
                            for (int i = 0; i < localstorageData.length(); i++) {
                                JSONObject jsonpConfig = (JSONObject) localstorageData.get(i);
                                String bused = jsonpConfig.getString("bUsed");
                                if (bused.equalsIgnoreCase("1")) {
                                    idLocalStorage = jsonpConfig.getString("idLocalStorage");
                                    String totalSize = jsonpConfig.getString("totalSize");
                                    String usedSize = jsonpConfig.getString("usedSize");
                                    String model = jsonpConfig.getString("model");
                                    String bUsed = jsonpConfig.getString("bUsed");

                                    tv_capacite_used.setText(usedSize);
                                    tv_capacite_total.setText(totalSize);

                                    if(jsonpConfig.has("bReady")){
                                        if(jsonpConfig.get("bReady").toString().equalsIgnoreCase("0")){

                                            btn_format.setVisibility(View.VISIBLE);
                                            tvstatus.setText(getString(R.string.status_not_ready));
                                            tvstatus.setTextColor(getColor(R.color.greenIMA));
                                            btn_format.setEnabled(true);
                                            btn_format.setAlpha(1f);

                                            ll_quality.setVisibility(View.GONE);
                                        }

                                    }

                                    if(result.has("subscription")){

                                        JSONObject recordLocal = result.getJSONObject("subscription").getJSONObject("recordLocal");
                                        record_type = recordLocal.getString("type");

                                        Log.e("GetSettings","record_type = "+record_type);

                                        for (int ii=0;ii<list_sd_subscription.size(); ii++){
                                            if(list_sd_subscription.get(ii).get("subscription_abt_id").equalsIgnoreCase(record_type)){
                                                tv_subscription_name.setText(list_sd_subscription.get(ii).get("subscription_abt_name"));

                                                p_list=new ArrayList<>();
                                                for(int j=0;j < list_sd_subscription.size(); j++){
                                                    if(j!=ii)
                                                        p_list.add(list_sd_subscription.get(j));
                                                }

                                                SDcard_subscription_type_Adapter configAdapter=new SDcard_subscription_type_Adapter(SD_CARD_Activity.this,p_list);
                                                lv_subscriptions.setAdapter(configAdapter);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else{
                            tvstatus.setText(getString(R.string.status_absent));
                            tvstatus.setTextColor(Color.RED);
                            btn_format.setAlpha(0.5f);
                            btn_format.setEnabled(false);
                            ll_total_storage.setVisibility(View.GONE);
                            ll_used_storage.setVisibility(View.GONE);

                            ll_quality.setVisibility(View.GONE);
                        }

                        // Polling restarts only after a verification reload with a non-null reply.
                        // createTimerTask_CameraSettings cancels any existing Timer first, so
                        // timers do not pile up.
                        if(isfrom_verif){
                            createTimerTask_CameraSettings();
                        }
                    }
                    else{
                        // On a null reply the views keep their previous state. A verification
                        // reload then does not restart polling.
                        afficher_alert_error();
                    }
                }
                catch (JSONException jSONException) {
                    Log.e("JSONException", "JSONException = " + jSONException.toString());
                    afficher_alert_error();
                }
            }
        };
        camerakey.execute(url);
    }

    /**
     * Replaces the polling Timer with a new one that calls reload_informtaion(false) one second
     * after scheduling and then every five seconds.
     */
    private void createTimerTask_CameraSettings() {
        // The old Timer is cancelled and purged first, so at most one polling timer from this
        // field is active.
        if (Timer != null) {
            Timer.cancel();
            Timer.purge();
        }

        // A new instance is needed because a cancelled java.util.Timer throws
        // IllegalStateException when given another task.
        Timer = new Timer();

        TimerTask_CameraSettings = new TimerTask() {
            @Override
            public void run() {
                reload_informtaion(false);
            }
        };
        // Delay 1000 ms, period 5000 ms: for example, reloads run at 1 s, 6 s, 11 s and so on
        // after scheduling, until the Timer is cancelled.
        Timer.schedule(TimerTask_CameraSettings, 1000, 5000);
    }

    /**
     * Stops periodic reloading while the screen is not in front. onResume creates a new Timer.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (Timer != null) {
            Timer.cancel();
            Timer.purge();
        }
    }

    /**
     * Restarts periodic reloading each time the screen comes back, including right after onCreate.
     * It is skipped while a format check is running, because that check restarts polling when it
     * ends.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(iscountdown_on==false){
            createTimerTask_CameraSettings();
        }
    }

    /**
     * Closes only the format check dialog. The per-request spinners are closed by their own
     * callbacks.
     */
    private void dismissProgressDialog() {
        if (progressDialog_timer != null && progressDialog_timer.isShowing()) {
            progressDialog_timer.dismiss();
        }
    }

    /**
     * The dialog is closed before the activity is torn down so its window does not stay attached
     * to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Shows a short custom toast with the given text, placed at the bottom center of the screen.
     */
    public void afficher_toast(String msg){
        LayoutInflater inflater = getLayoutInflater();
        // The custom layout is inflated here and then used as the toast's view instead of the
        // default toast view.
        View layout = inflater.inflate(R.layout.custom_toast,(ViewGroup) findViewById(R.id.custom_toast_container));

        // set a message
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);
        Toast toast = new Toast(getApplicationContext());
        // Bottom and horizontally centered, raised 40 pixels from the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Builds the three fixed recording modes and shows all of them in the mode list until a
     * settings reply narrows it down.
     */
    private void charger_list_subscription() {

        list_sd_subscription=new ArrayList<>();

        // Each mode map pairs a localized display name with the fixed id the server uses; the ids
        // are compared with record_type.
        HashMap<String, String> record_none = new HashMap<>();
        record_none.put("subscription_abt_name",getString(R.string.sd_abt_name_none));
        record_none.put("subscription_abt_id", "RecordNone");


        HashMap<String, String> record_motion = new HashMap<>();
        record_motion.put("subscription_abt_name",getString(R.string.sd_abt_name_motion));
        record_motion.put("subscription_abt_id", "RecordMotion");

        HashMap<String, String> record_full= new HashMap<>();
        record_full.put("subscription_abt_name",getString(R.string.sd_abt_name_full));
        record_full.put("subscription_abt_id", "RecordFull");

        // The order here is the index order that the settings handlers use when they build p_list.
        // For example, the current mode at index 1 leaves indexes 0 and 2.
        list_sd_subscription.add(record_none);
        list_sd_subscription.add(record_motion);
        list_sd_subscription.add(record_full);

        // Until p_list is set, tapped positions in lv_subscriptions index this full list, as the
        // handler in onCreate expects.
        SDcard_subscription_type_Adapter configAdapter=new SDcard_subscription_type_Adapter(SD_CARD_Activity.this,list_sd_subscription);
        lv_subscriptions.setAdapter(configAdapter);
    }
}
