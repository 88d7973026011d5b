package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.SurfaceView;

import com.fenvato.camera.data.manager.SessionManager;

/**
 * This is an AsyncTask class which handles play session by:
 * Making a request to the server, storing the returned session play id
 * and requesting the live video for it.
 *
 * action: 'open' stores the session play id and requests the live video
 */
public class MutliCamSessionRequestServer extends AsyncTask<String, String, String[]> {

    private int index;
    private String action;
    SessionManager session;

    private Activity mActivity;

    private ProgressDialog dialog;
    private SessionManager mSession;
    private SurfaceView mySurfaceView;
    private String myBaseURL="";
    /**
     * Constructor
     */
    public MutliCamSessionRequestServer(Activity activity, String action, ProgressDialog dialog) {
        this.index = index;
        this.mySurfaceView = mySurfaceView;
        this.action = action;
        this.mActivity = activity;
        this.dialog = dialog;
        this.mSession = new SessionManager(this.mActivity);
    }

    public MutliCamSessionRequestServer(Activity activity, String action, ProgressDialog dialog,String baseURL) {
        this.index = index;
        this.mySurfaceView = mySurfaceView;
        this.action = action;
        this.mActivity = activity;
        this.dialog = dialog;
        this.myBaseURL = baseURL;
        this.mSession = new SessionManager(this.mActivity);
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Making requests and processing responses in background
     */
    protected String[] doInBackground(String... args) {

        JSONParser jParser = new JSONParser();
        String response = jParser.getContent(args[0]);
        Log.e("MutliCamSession","response"+response);
        if(response != null && response.equalsIgnoreCase("KO"))
            return new String[]{"ko","ko"};
        else if (action.equals("open"))
        {
            if (response != null)
            {
                String [] split = response.split(",");
                Log.e("MutliCamSession","split=="+split[0]);
                Log.e("MutliCamSession","split_response=="+split[0]);
                mSession.putSessionPlayId(split[0]);
                String url = myBaseURL+"play/Live?sessionId="+ mSession.getSessionId()+"&sessionPlayId="+split[0];

                Log.e("url", "live=="+myBaseURL+"play/Live");
                try {
                    jParser.getContent(url);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                return split;
            }
            else
                return null;
        }
        return null;

    }

    /**
     * What to do when the AsyncTask is cancelled
     */
    @Override
    protected void onCancelled()
    {
        Log.e("SessionRequest","Open door request cancelled!" );
    }
}
