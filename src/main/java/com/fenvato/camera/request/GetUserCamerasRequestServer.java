/*
 * Fetches the URL passed as the first argument through JSONParser.getContentTimeOut on a
 * background thread and flattens the JSON reply into one list of CameraPar objects. The reply can
 * hold a "siteList" whose entries each carry a "cameraList", a top-level "cameraList", or both;
 * cameras from sites come first, then top-level ones. A context-only task loads silently, while a
 * task built with an activity and dialog can show progress first. The task returns null when there
 * is no reply, when the reply has an "error" key, or when parsing fails, and an empty list when
 * the reply has neither key.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.entity.CameraInfos;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;
import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserCamerasRequestServer extends
        AsyncTask<String, String, ArrayList<CameraPar>> {

    private Activity mActivity;
    private ProgressDialog dialog;

    /**
     * Only the exact string "false" marks a user-started load that may show the dialog; any other
     * value, such as "true", loads without it.
     */
    private String fromTimer = "";
    /**
     * Holds the response code of the last fetch that reported a non-empty one; it stays "" if no
     * such code arrives.
     */
    private String coderesponse = "";
    /**
     * Reassigned to a fresh CameraPar for each camera entry, so it only ever refers to the camera
     * currently being filled.
     */
    private CameraPar camera;
    private ArrayList<Site> sites;
    ArrayList<CameraPar> camArray;
    ConnectionDetector cd;
    public GetUserCamerasRequestServer(Activity mActivity, String fromTimer, ProgressDialog dialog) {
        this.mActivity = mActivity;
        this.fromTimer = fromTimer;
        this.dialog = dialog;
    }
    /**
     * The context is not stored, so mActivity and dialog stay null for this task.
     */
    public GetUserCamerasRequestServer(Context applicationContext, String fromTimer) {
        this.fromTimer = fromTimer;
    }

    /**
     * A task made with the context-only constructor has no activity or dialog and loads silently.
     * Otherwise the dialog is shown only for a non-timer load while the activity is not finishing.
     */
    @Override
    protected void onPreExecute() {
        if (dialog == null) {
            return;
        }
        // The message is set even for timer loads, which never show the dialog.
        dialog.setMessage(mActivity.getString(R.string.loading) + "...");
        if (fromTimer.equals("false")) {
            // Skips showing a dialog on an activity that is already closing, where attaching a new
            // window would fail.
            if (!mActivity.isFinishing()) {
                if (dialog != null && !dialog.isShowing()) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }

        }
    }

    @Override
    protected ArrayList<CameraPar> doInBackground(String... args) {
        camArray = new ArrayList<CameraPar>();
        // Collects the cameras from both the site arrays and the top-level array, in that order.
        ArrayList<CameraPar> cameraList = new ArrayList();
        ArrayList<Site> siteListGlobal = new ArrayList();
        ArrayList<Site> siteList = new ArrayList();
        JSONArray siteJsonList = null;
        JSONArray cameraJsonList = null;

        try {
            JSONParser jParser = new JSONParser();
            // Getting JSON from URL
            Log.e("URLLLLLLLLLL", "list abts from GetListSiteRequestServer:" + args[0]);

            // args[0] must be the request URL; a missing argument throws outside the JSON catch.
            // getContentTimeOut wraps the response code and the parsed JSON, or gives null.
            CameraInfos contentTimeOut = jParser.getContentTimeOut(args[0]);
            // An empty code leaves the value from an earlier fetch in place.
            if (contentTimeOut != null && !contentTimeOut.getCodeResponse().equals(""))
            {
                coderesponse = contentTimeOut.getCodeResponse();
            }
            // With no reply, json is null and the task returns null further down.
            JSONObject json = contentTimeOut != null ? contentTimeOut.getObjectJson() : null;
            if (json != null) {
                JSONObject cameraObj = null;

                if (json != null) {
                    // The mere presence of an "error" key aborts with null, whatever its value, so
                    // the caller gets the same null as when no reply arrives.
                    if (json.has("error")) {
                        return null;
                    }
                }

                if (json != null) {
                    if (json.has("siteList")) {
                        // If "siteList" is not an array, getJSONArray throws and the catch below
                        // discards everything.
                        siteJsonList = json.getJSONArray("siteList");

                        for (int i = 0; i < siteJsonList.length(); i++) {
                            // Each site must carry a "cameraList" array; a site without one throws
                            // and drops all cameras parsed so far.
                            cameraJsonList = siteJsonList.getJSONObject(i)
                                    .getJSONArray("cameraList");

                            for (int j = 0; j < cameraJsonList.length(); j++) {
                                cameraObj = cameraJsonList.getJSONObject(j);
                                camera = new CameraPar();
                                // isNull is true both for a missing key and for a JSON null, so
                                // such fields keep their CameraPar default. getString never
                                // returns null, so the inner check always passes.
                                if (!cameraObj.isNull(Constant.KEY_LABEL)) {
                                    if (cameraObj.getString(Constant.KEY_LABEL) != null)
                                        camera.setName(cameraObj.getString(Constant.KEY_LABEL));
                                }
                                // This log reads the label with optString, so a camera without one
                                // is still parsed.
                                Log.e("log_tag Error Error", " from getlistsiterequestserver Error " + cameraObj.optString(Constant.KEY_LABEL));
                                if (!cameraObj.isNull(Constant.KEY_ID_CAMERA)) {
                                    if (cameraObj.getString(Constant.KEY_ID_CAMERA) != null)
                                        camera.setCameraId(cameraObj.getString(Constant.KEY_ID_CAMERA));
                                }
                                if (!cameraObj.isNull(Constant.KEY_STATUS_CAMERA_CONNECT)) {
                                    if (cameraObj.getString(Constant.KEY_STATUS_CAMERA_CONNECT) != null)
                                        camera.setCameraStatus(cameraObj.getString(Constant.KEY_STATUS_CAMERA_CONNECT));
                                }

                                if (!cameraObj.isNull(Constant.KEY_CAMERA_ABT_TYPE)) {
                                    if (cameraObj.getString(Constant.KEY_CAMERA_ABT_TYPE) != null)
                                        camera.setCameraABTType(cameraObj.getString(Constant.KEY_CAMERA_ABT_TYPE));
                                }

                                if (!cameraObj.isNull("identificationMacAdress")) {
                                    if (cameraObj.getString("identificationMacAdress") != null)
                                        camera.setCameraMacAddress(cameraObj.getString("identificationMacAdress"));
                                }

                                if (!cameraObj.isNull(Constant.KEY_CAMERA_PTZ_ENABLE)) {
                                    if (cameraObj.getString(Constant.KEY_CAMERA_PTZ_ENABLE) != null)
                                        camera.setCameraPTZEnable(cameraObj.getString(Constant.KEY_CAMERA_PTZ_ENABLE));
                                }

                                if (!cameraObj.isNull(Constant.KEY_CAMERA_ID_Subscription)) {
                                    if (cameraObj.getString(Constant.KEY_CAMERA_ID_Subscription) != null)
                                        camera.setCameraSubscriptionId(cameraObj.getString(Constant.KEY_CAMERA_ID_Subscription));
                                }
                                if (!cameraObj.isNull(Constant.KEY_CAMERA_Alarm_mode)) {
                                    if (cameraObj.getString(Constant.KEY_CAMERA_Alarm_mode) != null)
                                        camera.setCameraAlarmMode(cameraObj.getString(Constant.KEY_CAMERA_Alarm_mode));
                                }
                                if (!cameraObj.isNull("identificationSerialNumber")) {
                                    if (cameraObj.getString("identificationSerialNumber") != null)
                                        camera.setCameraSerialNumber(cameraObj.getString("identificationSerialNumber"));
                                }
                                if (!cameraObj.isNull("identificationCameraModel")) {
                                    if (cameraObj.getString("identificationCameraModel") != null)
                                        camera.setCameraModel(cameraObj.getString("identificationCameraModel"));
                                }


                                // The site name comes from the zero-based position of the site,
                                // not from any site label: the third entry in "siteList" gives
                                // "site2".
                                camera.setCameraSitename("site" + i);
                                cameraList.add(camera);

                            }

                        }
                    }
                }

                if (json != null) {
                    // Top-level cameras are appended after the site cameras in the same list.
                    if (json.has("cameraList")) {
                        cameraJsonList = json.getJSONArray("cameraList");
                        for (int j = 0; j < cameraJsonList.length(); j++) {
                            cameraObj = cameraJsonList.getJSONObject(j);
                            camera = new CameraPar();
                            if (!cameraObj.isNull(Constant.KEY_LABEL)) {
                                if (cameraObj.getString(Constant.KEY_LABEL) != null)
                                    camera.setName(cameraObj.getString(Constant.KEY_LABEL));
                            }
                            // As above, a camera with no label key is still parsed.
                            Log.e("log_tag Error Error", " from getlistsiterequestserver Error " + cameraObj.optString(Constant.KEY_LABEL));
                            if (!cameraObj.isNull(Constant.KEY_ID_CAMERA)) {
                                if (cameraObj.getString(Constant.KEY_ID_CAMERA) != null)
                                    camera.setCameraId(cameraObj.getString(Constant.KEY_ID_CAMERA));
                            }
                            if (!cameraObj.isNull(Constant.KEY_STATUS_CAMERA_CONNECT)) {
                                if (cameraObj.getString(Constant.KEY_STATUS_CAMERA_CONNECT) != null)
                                    camera.setCameraStatus(cameraObj.getString(Constant.KEY_STATUS_CAMERA_CONNECT));
                            }

                            if (!cameraObj.isNull(Constant.KEY_CAMERA_ABT_TYPE)) {
                                if (cameraObj.getString(Constant.KEY_CAMERA_ABT_TYPE) != null)
                                    camera.setCameraABTType(cameraObj.getString(Constant.KEY_CAMERA_ABT_TYPE));
                            }

                            if (!cameraObj.isNull("identificationMacAdress")) {
                                if (cameraObj.getString("identificationMacAdress") != null)
                                    camera.setCameraMacAddress(cameraObj.getString("identificationMacAdress"));
                            }

                            if (!cameraObj.isNull(Constant.KEY_CAMERA_PTZ_ENABLE)) {
                                if (cameraObj.getString(Constant.KEY_CAMERA_PTZ_ENABLE) != null)
                                    camera.setCameraPTZEnable(cameraObj.getString(Constant.KEY_CAMERA_PTZ_ENABLE));
                            }

                            if (!cameraObj.isNull(Constant.KEY_CAMERA_ID_Subscription)) {
                                if (cameraObj.getString(Constant.KEY_CAMERA_ID_Subscription) != null)
                                    camera.setCameraSubscriptionId(cameraObj.getString(Constant.KEY_CAMERA_ID_Subscription));
                            }
                            if (!cameraObj.isNull(Constant.KEY_CAMERA_Alarm_mode)) {
                                if (cameraObj.getString(Constant.KEY_CAMERA_Alarm_mode) != null)
                                    camera.setCameraAlarmMode(cameraObj.getString(Constant.KEY_CAMERA_Alarm_mode));
                            }
                            if (!cameraObj.isNull("identificationSerialNumber")) {
                                if (cameraObj.getString("identificationSerialNumber") != null)
                                    camera.setCameraSerialNumber(cameraObj.getString("identificationSerialNumber"));
                            }
                            if (!cameraObj.isNull("identificationCameraModel")) {
                                if (cameraObj.getString("identificationCameraModel") != null)
                                    camera.setCameraModel(cameraObj.getString("identificationCameraModel"));
                            }

                            // An empty site name marks a camera that came from the top-level list
                            // rather than from a site.
                            camera.setCameraSitename("");

                            cameraList.add(camera);


                        }

                        // Both returns hand back the same list; with neither key present it is
                        // empty rather than null, which separates "no cameras" from failure.
                        return cameraList;
                    }
                }
                return cameraList;

            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("log_tag Error Error", " from getlistsiterequestserver Error "
                    + e.toString());
        }
        return null;
    }
}
