/*
 * Builds the camera list screen: it inflates the layout, sets the logo, and splits the sites
 * passed in the fragment arguments into sites that have an id and cameras from sites that lack
 * one. Both lists feed an expandable list adapter whose groups all start expanded. The add-camera
 * button opens AddCameraActivity and is hidden when the pairing mode is "none" or, in Jarvis
 * builds, when the user's permission list does not allow it.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fenvato.camera.adapter.MySiteExpandableListAdapter;
import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;

import java.util.ArrayList;

public class MyCameraJarvisFragment extends Fragment {

    private Activity mActivity;
    public static ArrayList<CameraPar> my_cameras = new ArrayList<>();
    /**
     * Static, so it is shared by every instance, and each onCreateView replaces it with the
     * argument list.
     */
    public static ArrayList<Site> my_sites = new ArrayList<>();
    ImageView iv_logo;
    Button btn_add_camera;
    RelativeLayout rl_btn_add;
    ArrayList<Site> sites_without_cams;
    ArrayList<CameraPar> cameras_detached;
    /**
     * Fully qualified activity class names under the app package, filled in during onCreateView.
     */
    public    String    myEventsCameraClassName = "";
    public    String    myVideoClipCameraClassName = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_my_cameras, container, false);
        mActivity = getActivity();
        iv_logo = (ImageView) v.findViewById(R.id.iv_logo);
        btn_add_camera = (Button) v.findViewById(R.id.btn_add_camera);
        rl_btn_add = (RelativeLayout) v.findViewById(R.id.rl_btn_add);
        iv_logo.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.app_background));
        Resources res = getResources();
        // The logo drawable is looked up by the name held in a string resource, so that string
        // must name an existing drawable in this package.
        int id = res.getIdentifier(getResources().getString(R.string.app_logo_name),
                "drawable", getActivity().getPackageName());
        Drawable lightBulb = res.getDrawable(id);
        iv_logo.setImageDrawable(lightBulb);
        SessionManager sessionManager = new SessionManager(mActivity);
        // The comparison ignores case, so "NONE" or "None" also hides the add button container.
        if(sessionManager.get_cap_choixModeApairage().equalsIgnoreCase("none"))rl_btn_add.setVisibility(View.GONE);
        btn_add_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent0 = new Intent(mActivity, AddCameraActivity.class);
                mActivity.startActivity(intent0);
            }
        });
        myEventsCameraClassName=mActivity.getApplicationContext().getPackageName()+".appjarvis.IMA.camera.GridMotionsActivity";
        myVideoClipCameraClassName=mActivity.getApplicationContext().getPackageName()+".appjarvis.IMA.camera.GridVideoClipsActivity";

        // The caller must put the sites under the "listsites" key, because the loop below reads
        // this list directly.
        my_sites=getArguments().getParcelableArrayList("listsites");


        cameras_detached=new ArrayList<>();
        sites_without_cams= new ArrayList<>();
        // A site without an id only carries cameras not attached to any site
        for(int i=0;i<my_sites.size();i++)
        {
            // Only a null site id sends the site's cameras to the detached list; the site itself
            // is not kept as a group.
            if(my_sites.get(i).getsiteId()==(null))
            {
                ArrayList<CameraPar> cams=my_sites.get(i).getChildren();
                for(int k=0;k<cams.size();k++)
                {
                    cameras_detached.add(cams.get(k));
                }


            }
            else
            {
                // Sites with an id are kept whole, with their cameras, as groups for the adapter.
                sites_without_cams.add(my_sites.get(i));
            }

        }
        ExpandableListView listView = v.findViewById(R.id.lvExp);

        if(Constant.ISJARVIS)
        {

            // The button stays visible only if the permission list is non-null, contains
            // "show_cams" and is not exactly ["status_tab"]. For example,
            // ["status_tab","show_cams"] keeps it visible, while ["status_tab"] or ["other"] hides
            // it.
            if( ApplicationJarvis.list_permission_user != null && ApplicationJarvis.list_permission_user.size()==1  && ApplicationJarvis.list_permission_user.contains("status_tab"))
            {
                Log.e("list_permission_user","Case Lineman");
                rl_btn_add.setVisibility(View.GONE);
            }
            else if (ApplicationJarvis.list_permission_user != null && !ApplicationJarvis.list_permission_user.contains("show_cams") ) rl_btn_add.setVisibility(View.GONE);
            if(ApplicationJarvis.list_permission_user == null ) rl_btn_add.setVisibility(View.GONE);

            Log.e("list_permission_user","list_permission_user = "+ApplicationJarvis.list_permission_user);
          // In Jarvis builds the adapter also receives the permission list.
          MySiteExpandableListAdapter  adapter = new MySiteExpandableListAdapter(getActivity(),sites_without_cams,cameras_detached,
                   ApplicationJarvis.list_permission_user );

            listView.setAdapter( adapter );
        // Every group is expanded so all cameras show without tapping each site.
        for (int i = 0; i < adapter.getGroupCount(); i++)
            listView.expandGroup(i);
        }
        else
        {

            // Outside Jarvis builds no permission list is passed, so only the pairing mode
            // controls the add button.
            MySiteExpandableListAdapter adapter = new MySiteExpandableListAdapter(getActivity(), sites_without_cams, cameras_detached);

            listView.setAdapter(adapter);
            for (int i = 0; i < adapter.getGroupCount(); i++)
                listView.expandGroup(i);
        }
        return v;
    }



}
