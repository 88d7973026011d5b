/*
 * Builds an expandable list whose groups are the sites followed by standalone cameras: positions
 * below sites.size() are sites, and each later position p maps to cameraPars.get(p -
 * sites.size()). Only site groups have children, which getChildView reads as the site's children
 * cast to CameraPar. Camera group rows and child rows both show a camera name, a state label and a
 * power icon chosen by whether the camera status equals "1". Each constructor fills a different
 * mix of sites, cameras, notification array and permission list, and each builds the two activity
 * class names from the package name.
 */
package com.fenvato.camera.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brimelix.camera.R;

import java.util.ArrayList;
import java.util.List;

public class MySiteExpandableSettingsListAdapter extends BaseExpandableListAdapter {
    /**
     * Fully qualified activity class names made of the package name plus a fixed suffix; the
     * video-clip one depends on Constant.ISJARVIS.
     */
    public String myEventsCameraClassName = "";
    public String myVideoClipCameraClassName = "";
    Activity mActivity;
    ArrayList<Site> sites;
    ArrayList<CameraPar> cameraPars;
    /**
     * Stays empty unless a group or child view is drawn while Constant.ISJARVIS is set.
     */
    public String app_name = "";
    /**
     * Set only by the three-argument constructor; null otherwise.
     */
    int[] tab_notif_cam;
    /**
     * Set only by the four-argument constructor; while it is null, getGroupView skips every
     * permission check.
     */
    private List<String> userPermissionArray;

    public MySiteExpandableSettingsListAdapter(Activity a_activity, ArrayList<Site> a_sites) {
        this.mActivity = a_activity;
        this.sites = a_sites;
        // No standalone cameras here, so every group is a site.
        this.cameraPars = new ArrayList<CameraPar>();

        // this define event class name
        myEventsCameraClassName = mActivity.getApplicationContext().getPackageName()
                + ".GridMotionsActivity";
        // else mes videos
        if (Constant.ISJARVIS) {
            myVideoClipCameraClassName = mActivity.getApplicationContext().getPackageName()
                    + ".GridVideoClipsJarvisActivity";
        } else {
            myVideoClipCameraClassName = mActivity.getApplicationContext().getPackageName()
                    + ".GridVideoClipsActivity";
        }

    }

    public MySiteExpandableSettingsListAdapter(Activity a_activity, ArrayList<Site> a_sites, ArrayList<CameraPar> cameraPars1) {
        this.mActivity = a_activity;
        this.sites = a_sites;
        // Kept by reference; a null list would make getGroupCount throw.
        this.cameraPars = cameraPars1;
        // this define event class name
        myEventsCameraClassName = mActivity.getApplicationContext().getPackageName()
                + ".GridMotionsActivity";
        // else mes videos
        if (Constant.ISJARVIS) {
            myVideoClipCameraClassName = mActivity.getApplicationContext().getPackageName()
                    + ".GridVideoClipsJarvisActivity";
        } else {
            myVideoClipCameraClassName = mActivity.getApplicationContext().getPackageName()
                    + ".GridVideoClipsActivity";
        }
    }

    /**
     * No sites are given here, so sites starts as an empty list for getGroupCount and getGroupView.
     */
    public MySiteExpandableSettingsListAdapter(Activity a_activity, ArrayList<CameraPar> cameraPars1,
                                               int[] tab_notif_cam) {
        this.mActivity = a_activity;
        this.sites = new ArrayList<Site>();
        this.cameraPars = cameraPars1;
        // this define event class name
        myEventsCameraClassName = mActivity.getApplicationContext().getPackageName()
                + ".GridMotionsActivity";
        // else mes videos
        if (Constant.ISJARVIS) {
            myVideoClipCameraClassName = mActivity.getApplicationContext().getPackageName()
                    + ".GridVideoClipsJarvisActivity";
        } else {
            myVideoClipCameraClassName = mActivity.getApplicationContext().getPackageName()
                    + ".GridVideoClipsActivity";
        }
        this.tab_notif_cam = tab_notif_cam;

    }

    /**
     * Full form: sites, standalone cameras and the permission list that getGroupView consults.
     */
    public MySiteExpandableSettingsListAdapter(Activity a_activity, ArrayList<Site> a_sites, ArrayList<CameraPar> cameraPars1, List<String> userPermissionArray) {
        this.mActivity = a_activity;
        this.sites = a_sites;
        this.cameraPars = cameraPars1;
        // this define event class name
        myEventsCameraClassName = mActivity.getApplicationContext().getPackageName()
                + ".GridMotionsActivity";
        // else mes videos
        if (Constant.ISJARVIS) {
            myVideoClipCameraClassName = mActivity.getApplicationContext().getPackageName()
                    + ".GridVideoClipsJarvisActivity";
        } else {
            myVideoClipCameraClassName = mActivity.getApplicationContext().getPackageName()
                    + ".GridVideoClipsActivity";
        }
        this.userPermissionArray = userPermissionArray;
    }

    @Override
    public int getGroupCount() {
        // Sites come first, then standalone cameras: 2 sites and 3 cameras give 5 groups, and
        // group 3 is cameraPars.get(1).
        return sites.size() + cameraPars.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Positions past the sites are standalone cameras, which never have children; a site with
        // null children also counts as 0.
        if (groupPosition < sites.size()) {
            if (sites != null && sites.size() > 0) {
                if (sites.get(groupPosition).getChildren() != null) {
                    return sites.get(groupPosition).getChildren().size();
                } else
                    return 0;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Valid only for site groups; a camera position such as sites.size() is out of range for
        // sites.
        return sites.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Same precondition as getGroup: groupPosition must point at a site.
        return sites.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only childPosition is used, so children of different groups share ids; hasStableIds
        // returns false, so the list does not rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (Constant.ISJARVIS) {
            app_name = "JarvisVideo";
        }
        // convertView is not reused: a fresh row and holder are built on every call, so no state
        // carries over between positions.
        convertView = inflater.inflate(R.layout.item_group_site_settings, null);

        GroupViewHolder groupViewHolder = new GroupViewHolder();

        groupViewHolder.site = (TextView) convertView.findViewById(R.id.site);
        groupViewHolder.expandSite = (ImageView) convertView.findViewById(R.id.expandSite);
        groupViewHolder.rlcontent = (RelativeLayout) convertView.findViewById(R.id.rlcontent);
        groupViewHolder.rlgroup = (RelativeLayout) convertView.findViewById(R.id.rlgroup);
        groupViewHolder.tv_camera_name = (TextView) convertView.findViewById(R.id.tv_camera_name);
        groupViewHolder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
        groupViewHolder.iv_power = (ImageView) convertView.findViewById(R.id.iv_power);
        groupViewHolder.tv_camera_state = (TextView) convertView.findViewById(R.id.tv_camera_state);

        convertView.setTag(groupViewHolder);

        new SessionManager(mActivity);
        // Only non-Jarvis builds clear the site row's background to transparent.
        if (!Constant.ISJARVIS) {
            groupViewHolder.rlcontent.setBackgroundColor(Color.TRANSPARENT);
        }
        if (userPermissionArray != null) {
            if (!userPermissionArray.contains("review_historical_videos")) {
                Log.e("dont have permession", "permission!!!");
            }
        }
        if (userPermissionArray != null) {
            userPermissionArray.contains("review_historical_videos");
        }
        // Camera group: the site row is hidden and the camera row shown, reading the camera at
        // groupPosition - sites.size(); with 2 sites, group 2 reads cameraPars.get(0).
        if (groupPosition >= sites.size()) {
            groupViewHolder.rlcontent.setVisibility(View.GONE);
            groupViewHolder.rlgroup.setVisibility(View.VISIBLE);
            View separator = (View) convertView.findViewById(R.id.separator);
            separator.setVisibility(View.VISIBLE);
            TextView tv_camera_name = (TextView) convertView.findViewById(R.id.tv_camera_name);
            tv_camera_name.setText(cameraPars.get(groupPosition - sites.size()).getName());
            // A null alarm mode leaves the state text as the layout gives it; any other value sets
            // the online label, which the status check below may replace.
            if (cameraPars.get(groupPosition - sites.size()).getCameraAlarmMode() != null) {
                if (cameraPars.get(groupPosition - sites.size()).getCameraAlarmMode().equals("1"))
                    groupViewHolder.tv_camera_state.setText(mActivity.getResources().getString(R.string.camera_state_online));
                else
                    groupViewHolder.tv_camera_state.setText(mActivity.getResources().getString(R.string.camera_state_online));
            }
            // getCameraStatus must not be null here; "1" shows the on icon, and any other value
            // shows the off icon and overwrites the state text with offline.
            if (cameraPars.get(groupPosition - sites.size()).getCameraStatus().equals("1")) {
                groupViewHolder.rlgroup.setBackgroundColor(Color.parseColor("#FFFFFF"));
                groupViewHolder.tv_camera_name.setTextColor(Color.parseColor("#000000"));
                groupViewHolder.iv_power.setImageResource(R.drawable.ic_cam_etat_on);
            } else {
                groupViewHolder.rlgroup.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tv_camera_name.setTextColor(Color.parseColor("#000000"));
                groupViewHolder.iv_power.setImageResource(R.drawable.ic_cam_etat_off);
                groupViewHolder.tv_camera_state.setText(mActivity.getResources().getString(R.string.camera_state_offline));

            }
        } else {
            // Site group: only the site row is visible, showing the site name.
            groupViewHolder.rlgroup.setVisibility(View.GONE);
            groupViewHolder.rlcontent.setVisibility(View.VISIBLE);
            groupViewHolder.site.setText("" + sites.get(groupPosition).getName());
            if (userPermissionArray != null) {
                // The expand arrow is tinted gray only when a permission list was given and
                // contains "show_cams"; the tint is the same whether or not the group is expanded.
                if (userPermissionArray.contains("show_cams")) {
                    if (isExpanded) {
                        groupViewHolder.expandSite.setColorFilter(mActivity.getResources().getColor(R.color.gray));
                    } else {
                        groupViewHolder.expandSite.setColorFilter(mActivity.getResources().getColor(R.color.gray));

                    }
                }

            }
        }
        return convertView;
    }

    public void trackScreenView(String screen) {
        // Reports the given screen name to Firebase Analytics against mActivity.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        firebaseAnalytics.setCurrentScreen(mActivity, screen, null /* class override */);
    }

    /**
     * Holds the widgets of one group row; an instance is set as that row's tag.
     */
    static class GroupViewHolder {
        TextView site;
        ImageView expandSite;
        RelativeLayout rlcontent, rlgroup;
        TextView tv_camera_name, tv_camera_state;
        ImageView iv_expand;
        ImageView iv_power;

    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // Inflated fresh on each call against parent without attaching, so convertView is never
        // reused.
        convertView = ((LayoutInflater) mActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_child_camera_settings_in_site, parent, false);

        if (Constant.ISJARVIS) {
            app_name = "JarvisVideo";
        }
        RelativeLayout rlgroup = (RelativeLayout) convertView.findViewById(R.id.rlgroup);
        TextView tv_camera_name = (TextView) convertView.findViewById(R.id.tv_camera_name);
        TextView tv_camera_state = (TextView) convertView.findViewById(R.id.tv_camera_state);
        ImageView iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
        ImageView iv_power = (ImageView) convertView.findViewById(R.id.iv_power);
        // Children are cast to CameraPar; a child of any other type throws ClassCastException
        // here.
        tv_camera_name.setText(((CameraPar) sites.get(groupPosition).getChildren().get(childPosition)).getName());
        if (((CameraPar) sites.get(groupPosition).getChildren().get(childPosition)).getCameraAlarmMode() != null) {
            // A non-null alarm mode sets the online label; the status check below replaces it with
            // offline when the status is not "1".
            if (((CameraPar) sites.get(groupPosition).getChildren().get(childPosition)).getCameraAlarmMode().equals("1"))
                tv_camera_state.setText(mActivity.getResources().getString(R.string.camera_state_online));
            else
                tv_camera_state.setText(mActivity.getResources().getString(R.string.camera_state_online));
        }
        // Same rule as for camera groups: status "1" gives the on icon, anything else gives the
        // off icon and offline text; a null status throws.
        if (((CameraPar) sites.get(groupPosition).getChildren().get(childPosition)).getCameraStatus().equals("1")) {
            rlgroup.setBackgroundColor(Color.parseColor("#FFFFFF"));
            iv_power.setImageResource(R.drawable.ic_cam_etat_on);
            tv_camera_name.setTextColor(Color.parseColor("#000000"));
        } else {
            rlgroup.setBackgroundColor(Color.parseColor("#FFFFFF"));
            iv_power.setImageResource(R.drawable.ic_cam_etat_off);
            tv_camera_name.setTextColor(Color.parseColor("#000000"));
            tv_camera_state.setText(mActivity.getResources().getString(R.string.camera_state_offline));

        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so child click callbacks fire for all cameras.
        return true;
    }

    @Override
    public void onGroupExpanded(int p1) {
    }

}
