/*
 * Shows one sub-user's name, email and camera list taken from intent extras, and lets the user
 * open an edit screen or confirm a delete request. The index of that sub-user in the shared static
 * list ListUsers.mySubuserList is kept in pos_sub_user, and the delete request reads the sub-user
 * id from that index. After setup, a profile-list request replaces the camera adapter with one
 * that flags the sub-user's profile. On every resume, when
 * UpdateSubUserDetailsActivity.isFromUpdate is set, the sub-user list is fetched again, the shared
 * list is rebuilt, the fields and profiles are refreshed, and the flag is cleared.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvato.camera.adapter.SubUserProfileAdapter;
import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.Profile;
import com.fenvato.camera.entity.SubUsers;
import com.fenvato.camera.request.DeleteSubUserServer;
import com.fenvato.camera.request.GetListProfilesRequestServer;
import com.fenvato.camera.request.GetListUsersRequestServer;

import java.util.ArrayList;

public class SubUserDetailsActivity extends AppCompatActivity {

    EditText et_firstname,et_lastname,et_email;
    TextView tv_subuser_name;
    /**
     * Index into ListUsers.mySubuserList of the shown sub-user; it is static and public, so its
     * value outlives this instance and is visible to other classes.
     */
    public static int pos_sub_user=0;
    ListView lv_sub_user_cams;
    /**
     * Camera names for the list view; replaced by the "listcam" extra whenever the intent carries
     * extras.
     */
    ArrayList<String> listCam;
    /**
     * Stays empty when the intent has no extras, so the refresh in onResume then matches no
     * sub-user.
     */
    String id_sub_user="";
    /**
     * Set only when both "id_profile" and "desc_profile" extras are present, otherwise both
     * profile fields keep their empty defaults.
     */
    String id_user_profile="";
    String desc_user_profile="";
    TextView tv_update;
    Button btn_delete;
    ImageButton imgbtnback;
    private SessionManager session;
    /**
     * Activity reference used as the context and the isFinishing check inside the request
     * callbacks.
     */
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_user_details);

        //Get Session Manager
        session = new SessionManager(this);

        mActivity=SubUserDetailsActivity.this;


        et_firstname=(EditText)findViewById(R.id.et_firstname);
        et_lastname=(EditText)findViewById(R.id.et_lastname);
        et_email=(EditText)findViewById(R.id.et_email);
        tv_subuser_name=(TextView)findViewById(R.id.tv_subuser_name);
        lv_sub_user_cams=(ListView)findViewById(R.id.lv_sub_user_cams);
        btn_delete=(Button)findViewById(R.id.btn_delete);
        imgbtnback = (ImageButton)findViewById(R.id.imgbtnback);
        tv_update = (TextView) findViewById(R.id.tv_update);
        listCam=new ArrayList<String>();

        // Without extras every field keeps its default and the camera list stays empty.
        if(getIntent().getExtras()!=null){

            id_sub_user=getIntent().getStringExtra("id");
            Log.e("id_sub_user"," id_sub_user ="+id_sub_user);
            et_firstname.setText(getIntent().getStringExtra("firstName"));
            et_lastname.setText(getIntent().getStringExtra("lastName"));
            et_email.setText(getIntent().getStringExtra("email"));
            listCam=getIntent().getStringArrayListExtra("listcam");
            if (getIntent().hasExtra("id_profile") && getIntent().hasExtra("desc_profile")){
                id_user_profile = getIntent().getStringExtra("id_profile");
                desc_user_profile = getIntent().getStringExtra("desc_profile");
            }
        }

        imgbtnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitter();
            }
        });

        // Reset first so a stale index from an earlier instance is not reused; the scan keeps the
        // last case-insensitive match, e.g. ids [a, B, c] with extra "b" give 1, and no match
        // leaves 0.
        pos_sub_user=0;
        for (int i = 0; i < ListUsers.mySubuserList.size(); i++) {
            if(ListUsers.mySubuserList.get(i).getId().equalsIgnoreCase(getIntent().getStringExtra("id"))) {
                pos_sub_user=i;
            }
        }

        // Shows the camera names until the profile request below returns a non-null list and swaps
        // in its own adapter on the same ListView.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, listCam);
        lv_sub_user_cams.setAdapter(adapter);

        // Each tap inflates a fresh confirm layout and builds a new dialog, so the three buttons
        // are wired to that dialog only.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater.from(SubUserDetailsActivity.this);
                final View entryView = getLayoutInflater().inflate(R.layout.alert_confirm, null);

                Button btn_confirm = entryView.findViewById(R.id.btnvalidate);
                Button btn_cancel  = entryView.findViewById(R.id.btncancel);
                Button btn_close = entryView.findViewById(R.id.close_btn);
                AlertDialog.Builder builder = new AlertDialog.Builder(SubUserDetailsActivity.this);
                final TextView et_content_confirm = entryView.findViewById(R.id.et_content_confirm);
                builder.setView(entryView);
                builder.setCancelable(true);
                //Set delete content
                et_content_confirm.setText(R.string.delete_user_confirmation);
                final AlertDialog alertDialog = builder.create();
                alertDialog.dismiss();

                btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Get session id
                        String userDetails = Constant.BaseUrl + "SDK_V2/deleteSubUser?sessionId=" + (String) session.getUserDetails().get(Constant.KEY_ID_SESSION);
                        // The id comes from the shared list at pos_sub_user rather than from
                        // id_sub_user, so it names the right sub-user only while that index still
                        // matches the shown entry; the session id is read from the session details
                        // map.
                        new DeleteSubUserServer(SubUserDetailsActivity.this, ListUsers.mySubuserList.get(pos_sub_user).getId()
                        ).execute(userDetails);
                        // The screen closes right after the request starts, without waiting for
                        // the server's answer.
                        alertDialog.dismiss();
                        quitter();
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                // A transparent window background leaves only the inflated layout's own drawing
                // visible.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                alertDialog.setCanceledOnTouchOutside(true);

                alertDialog.show();
            }
        });

        /********************************
         *
         *      When Click to Update text
         */
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current field text, which onResume may have refreshed, together with
                // the original id and profile values to the edit screen.
                Intent intent = new Intent(SubUserDetailsActivity.this,UpdateSubUserDetailsActivity.class);
                intent.putExtra("firstName",et_firstname.getText().toString());
                intent.putExtra("lastName", et_lastname.getText().toString());
                intent.putExtra("email" , et_email.getText().toString());
                intent.putExtra("id" , getIntent().getStringExtra("id"));
                intent.putExtra("id_profile",id_user_profile);
                intent.putExtra("desc_profile" , desc_user_profile);
                startActivity(intent);

            }
        });

        // The same dialog is handed to the request and closed in its callback if it is still
        // showing.
        final ProgressDialog progress = new ProgressDialog(mActivity);
        String userDetails = Constant.BaseUrl + "SDK_V2/getProfileList";
        new GetListProfilesRequestServer(mActivity,session.getSessionId(), progress) {
            @Override
            protected void onPostExecute(ArrayList<Profile> result) {
                super.onPostExecute(result);
                if (progress !=null && progress.isShowing())
                {
                    progress.hide();
                    progress.dismiss();
                }
                if(result!=null) {
                    // One flag per profile: for profile ids [p1, P2, p3] and id_user_profile "p2"
                    // the array is [0, 1, 0], because the comparison ignores case.
                    int[] intListView = new int[result.size()];

                    for (int i = 0 ; i < intListView.length ; i++)
                    {
                        if (result.get(i).getId().equalsIgnoreCase(id_user_profile)){
                            intListView[i] = 1;
                        }else
                            intListView[i] = 0;

                    }
                    // Replaces the camera adapter, so once profiles load the list shows profiles
                    // instead of cameras.
                    SubUserProfileAdapter adapter = new SubUserProfileAdapter(mActivity, result,intListView,false);
                    lv_sub_user_cams.setAdapter(adapter);
                }

            }
        }.execute(userDetails);

    }

    /**
     * Raises EspaceClientActivity's back flag before finishing, the same as the back key does.
     */
    private void quitter()
    {
        EspaceClientActivity.is_call_for_back_btn=true;
        SubUserDetailsActivity.this.finish();
    }

    @Override
    public void onBackPressed() {
        // Sets the flag before finishing so the caller sees a back navigation.
        EspaceClientActivity.is_call_for_back_btn=true;
        SubUserDetailsActivity.this.finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so this request is sent on first display too,
        // but the shared list is rebuilt only when isFromUpdate is set.
        String userDetails = Constant.BaseUrl + "SDK_V2/getListSubUsers";

        final ProgressDialog progress = new ProgressDialog(mActivity);
        //Get session id

        new GetListUsersRequestServer(mActivity,(String) session.getUserDetails().get(Constant.KEY_ID_SESSION), session.get_id_user(), progress) {
            @Override
            protected void onPostExecute(ArrayList<SubUsers> result) {
                Log.e("details", " OnResume =");
                // In the update path the same dialog is passed on to the nested profile request
                // and closed there, so it is left open here.
                if (!UpdateSubUserDetailsActivity.isFromUpdate) {
                    if (!mActivity.isFinishing()) {
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                    }
                }
                // A null or empty result leaves the shared list, the fields and isFromUpdate as
                // they are.
                if (result !=null && !result.isEmpty() ){
                    if (UpdateSubUserDetailsActivity.isFromUpdate) {
                        ListUsers.mySubuserList.clear();
                        for (int i = 0; i < result.size(); i++) {
                            // Each result is inserted at index i, so the shared list is rebuilt
                            // in server order and holds exactly the fresh results.
                            ListUsers.mySubuserList.add(i, result.get(i));
                            // This match is case-sensitive, unlike the search in onCreate; a match
                            // also resets pos_sub_user so a later delete uses the rebuilt list.
                            if (id_sub_user.equals(ListUsers.mySubuserList.get(i).getId())) {
                                pos_sub_user = i;
                                et_firstname.setText(ListUsers.mySubuserList.get(i).getfirstName());
                                et_lastname.setText(ListUsers.mySubuserList.get(i).getlastName());
                                et_email.setText(ListUsers.mySubuserList.get(i).getemail());
                                // The profile id and description are taken from the fresh server
                                // copy, so the flags below and the next edit screen use the
                                // updated profile.
                                id_user_profile = ListUsers.mySubuserList.get(i).getProfile().getId();
                                desc_user_profile = ListUsers.mySubuserList.get(i).getProfile().getdescription();
                                String userDetails = Constant.BaseUrl + "SDK_V2/getProfileList";
                                    // One nested profile request starts per matching sub-user,
                                    // reusing the outer dialog.
                                    new GetListProfilesRequestServer(mActivity, session.getSessionId(), progress) {
                                    @Override
                                    protected void onPostExecute(ArrayList<Profile> result) {
                                        super.onPostExecute(result);
                                        if(result!=null) {
                                            // Same flag construction as in onCreate, now against
                                            // the refreshed id_user_profile.
                                            int[] intListView = new int[result.size()];

                                            for (int i = 0 ; i < intListView.length ; i++)
                                            {
                                                if (result.get(i).getId().equalsIgnoreCase(id_user_profile)){
                                                    intListView[i] = 1;
                                                }else
                                                    intListView[i] = 0;

                                            }
                                            SubUserProfileAdapter adapter = new SubUserProfileAdapter(mActivity, result,intListView,false);
                                            lv_sub_user_cams.setAdapter(adapter);
                                        }
                                        // Closes the dialog shared with the outer request once
                                        // profiles have arrived.
                                        if (progress !=null && progress.isShowing())
                                        {
                                            progress.hide();
                                            progress.dismiss();
                                        }
                                        if (!mActivity.isFinishing()){
                                            if (progress !=null && progress.isShowing()){
                                                progress.dismiss();
                                            }
                                        }
                                    }
                                }.execute(userDetails);
                            }
                        }
                        // The flag is cleared only after a non-empty result, so a failed or empty
                        // fetch leaves it set and the next resume tries again.
                        UpdateSubUserDetailsActivity.isFromUpdate = false;
                    }
                }

                // The superclass callback runs only after the shared list and the fields have been
                // updated.
                super.onPostExecute(result);
            }
        }.execute(userDetails);
    }
}
