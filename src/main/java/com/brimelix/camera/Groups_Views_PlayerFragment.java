/*
 * Builds a paged live-video grid for a list of cameras and lets the user save that arrangement as
 * a named view on the server, edit it or delete it. onCreateView splits the cameras into pages of
 * four slots and hands each page's slice to a LiveFramesFragment inside a ViewPager. A plain group
 * is split by list order, and a saved view is split by each camera's stored slot number.
 * myCamerasList and positions are parallel lists shared by the pager setup, the dialogs and the
 * add/remove helpers, so every change must touch both at the same index. The add and update
 * dialogs can only build a request once the site list fetched by charger_sites has arrived, and
 * every server reply is handled in an onPostExecute callback of its request task.
 */
package com.brimelix.camera;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;
import com.fenvato.camera.request.AddView;
import com.fenvato.camera.request.DeleteView;
import com.fenvato.camera.request.GetListSiteRequestServer;
import com.fenvato.camera.request.MutliCamSessionRequestServer;
import com.fenvato.camera.request.UpdateView;
import com.fenvato.camera.utils.ConnectionDetector;
import com.fenvato.camera.view.ZoomLayout;
import com.fenvato.camera.view.custom.CustomFragmentPagerAdapter;
import com.fenvato.camera.view.custom.LiveFramesFragment;
import com.fenvato.camera.view.custom.LiveFramesViewFragment;
import com.example.ac_timeline.AC_TIMELINE;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

public class Groups_Views_PlayerFragment extends Fragment {
    public static String TAG = "Groups_Views";
    View v;
    ImageButton fourCam;
    private AppCompatActivity mActivity;
    private SessionManager mSession;
    /**
     * Number of video slots on one page. Every per-slot array below is sized by it and indexed 0
     * to 3.
     */
    private static final int VIDEO_COUNT = 4;
    public ProgressDialog m_dialog;
    /**
     * Per-slot video surfaces. The live-session callbacks create an entry the first time a stream
     * for that slot answers, then attach it to the matching framelayouts entry.
     */
    public TextureView[] textures = new TextureView[VIDEO_COUNT];
    /**
     * Texture started by the most recent live-session reply. The next reply detaches it from
     * clickedLayout before starting its own slot.
     */
    public TextureView clickedTexture = null;
    /**
     * Per-slot player, replaced with a fresh instance every time a live session for that slot is
     * started.
     */
    public AC_DISPLAY[] acDisplay = new AC_DISPLAY[VIDEO_COUNT];
    public TextureView texture11;
    public TextureView texture12;
    public TextureView texture21;
    public TextureView texture22;
    /**
     * Slot containers filled in onCreateView. A started stream removes the slot's add button and
     * inserts the texture at child index 0, so the texture is drawn beneath the slot's other
     * children.
     */
    public ZoomLayout[] framelayouts = new ZoomLayout[VIDEO_COUNT];
    public ImageButton[] addbtns = new ImageButton[VIDEO_COUNT];
    public TextView[] texts = new TextView[VIDEO_COUNT];
    public TextView[] texts_no_live = new TextView[VIDEO_COUNT];
    ArrayList<LiveFramesViewFragment> list_live_view_fragments;
    ImageButton addbtn11;
    ImageButton addbtn12;
    ImageButton addbtn21;
    ImageButton addbtn22;
    TextView text11;
    TextView text12;
    TextView text21;
    TextView text22;
    TextView text11_no_live_permission;
    TextView text12_no_live_permission;
    TextView text21_no_live_permission;
    TextView text22_no_live_permission;
    ZoomLayout tv_f11;
    ZoomLayout tv_f12;
    ZoomLayout tv_f21;
    ZoomLayout tv_f22;
    /**
     * Cameras shown by this fragment, read from the "listcameras" argument. The list is
     * index-aligned with positions, so removing or adding a camera must do the same to positions.
     */
    public ArrayList<CameraGroupPar> myCamerasList;

    /**
     * Container that clickedTexture is removed from before a new slot starts playing.
     */
    ZoomLayout clickedLayout;
    public AC_TIMELINE mTimeline;
    /**
     * One page fragment per pager page, in page order. onViewCreated uses it to finish each page's
     * view binding once the root view exists.
     */
    ArrayList<LiveFramesFragment> list_live_fragments;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Number of pager pages, set in onCreateView; onPause walks this many pager positions. It
     * stays 0 when there are no cameras or when a view's layout code is not recognised.
     */
    int nbr_frame = 0;
    /**
     * True when the arguments describe a saved view rather than a plain camera group. It selects
     * the page-splitting rule and decides whether the update and delete buttons are offered.
     */
    boolean for_view = false;
    ProgressDialog progressDialog;
    /**
     * One-based slot number for each camera, parallel to myCamerasList. In group mode it is
     * rebuilt as 1..n from list order; in view mode it comes from the "positions" argument. For
     * example, slot 6 is the second slot of the second page.
     */
    ArrayList<Integer> positions;
    FloatingActionButton view_fab;
    AlertDialog alert_manage_view;
    AlertDialog alert_add_view;
    AlertDialog alert_delete_view;
    /**
     * Layout code of the view, such as "2x2" or "4x4". In view mode it is read from the arguments;
     * in group mode it is chosen from the camera count when a new view is added.
     */
    String decoder_mode;
    String view_description;
    /**
     * Sites returned by charger_sites. It stays null until that request succeeds, and the add and
     * update handlers do nothing while it is null.
     */
    ArrayList<Site> all_sites;
    /**
     * Site children whose camera id matches a shown camera. charger_sites fills it, and the add
     * and update handlers rebuild it before building their request.
     */
    ArrayList<CameraPar> selected_cams;
    /**
     * Inflates the grid layout, collects the four slots' views into the per-slot arrays, wires the
     * timeline to its controls and builds one LiveFramesFragment per page. The arguments must hold
     * "listcameras" and "for_view"; view mode also reads "view_decoder_mode", "view_description",
     * "positions" and the view id fields. If the camera list is null, no adapter is set and
     * viewPager stays null. Finally it attaches the manage-view button and starts the site
     * request.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        v = inflater.inflate(R.layout.group_player_layout, container, false);
        // The host activity must be an AppCompatActivity, since its support fragment manager hosts
        // the pages and it inflates every dialog.
        mActivity = (AppCompatActivity) getActivity();
        // Debug log of a resolved colour resource; it has no effect on the layout.
        Log.e(TAG,"color = "+mActivity.getResources().getColor(R.color.pinkIMA));

        mSession = new SessionManager(mActivity);
        // Null when the argument is missing, which skips the whole pager setup below.
        myCamerasList = getArguments().getParcelableArrayList("listcameras");
        for_view = getArguments().getBoolean("for_view");
        Log.e("Groups_Views_Player", "for_view = " + for_view);
        tabLayout = v.findViewById(R.id.tabDots);
        view_fab = v.findViewById(R.id.view_fab);

        tv_f11 = v.findViewById(R.id.tv11);
        tv_f12 = v.findViewById(R.id.tv12);
        tv_f21 = v.findViewById(R.id.tv21);
        tv_f22 = v.findViewById(R.id.tv22);
        // Slot index 0..3 maps to containers tv11, tv12, tv21 and tv22. The button and text arrays
        // below use the same order, so one index addresses all views of a slot.
        framelayouts[0] = tv_f11;
        framelayouts[1] = tv_f12;
        framelayouts[2] = tv_f21;
        framelayouts[3] = tv_f22;

        addbtn11 = v.findViewById(R.id.addbtn11);
        addbtn12 = v.findViewById(R.id.addbtn12);
        addbtn21 = v.findViewById(R.id.addbtn21);
        addbtn22 = v.findViewById(R.id.addbtn22);
        addbtns[0] = addbtn11;
        addbtns[1] = addbtn12;
        addbtns[2] = addbtn21;
        addbtns[3] = addbtn22;

        text11_no_live_permission = v.findViewById(R.id.text11_no_live_permission);
        text12_no_live_permission = v.findViewById(R.id.text12_no_live_permission);
        text21_no_live_permission = v.findViewById(R.id.text21_no_live_permission);
        text22_no_live_permission = v.findViewById(R.id.text22_no_live_permission);
        texts_no_live[0] = text11_no_live_permission;
        texts_no_live[1] = text12_no_live_permission;
        texts_no_live[2] = text21_no_live_permission;
        texts_no_live[3] = text22_no_live_permission;

        text11 = v.findViewById(R.id.text11);
        text12 = v.findViewById(R.id.text12);
        text21 = v.findViewById(R.id.text21);
        text22 = v.findViewById(R.id.text22);
        texts[0] = text11;
        texts[1] = text12;
        texts[2] = text21;
        texts[3] = text22;

        mTimeline = v.findViewById(R.id.myTimeline);
        RelativeLayout lctrl = (RelativeLayout) v.findViewById(R.id.controller_layout);
        Button btncreationvideoclip = (Button) v.findViewById(R.id.btncreationvideoclip);
        ImageButton imgbtn_play_pause = (ImageButton) v.findViewById(R.id.imgbtn_play_pause);
        // The timeline gets its anchor layout, save-clip button and play/pause button from this
        // layout before any page uses it.
        mTimeline.setAnchorView(lctrl);
        mTimeline.set_save_clip_button(btncreationvideoclip);
        mTimeline.set_pause_play_button(imgbtn_play_pause);
        fourCam = v.findViewById(R.id.fourCam);

        if(!for_view) {
            if (myCamerasList != null) {
                // One page per group of 4 cameras
                nbr_frame = 0;
                // Page count is the ceiling of size/4. For 10 cameras, 10/4 gives 2 and the
                // remainder of 2 adds a third page; an empty list gives 0 pages.
                int current_nbr_frames = myCamerasList.size() / 4;
                nbr_frame = current_nbr_frames;
                if (myCamerasList.size() % 4 > 0)
                    nbr_frame++;

                // Pages are created up front and registered in page order with an adapter on the
                // activity's support fragment manager, so adapter position i holds page i.
                CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(mActivity.getSupportFragmentManager(), FragmentStatePagerAdapter.POSITION_NONE);
                list_live_fragments = new ArrayList<LiveFramesFragment>();
                for (int i = 0; i < nbr_frame; i++) {
                    Bundle bundle = new Bundle();
                    ArrayList<CameraGroupPar> listcameras = new ArrayList<CameraGroupPar>();
                    // Page i takes list indices i*4 through i*4+3. With 10 cameras, page 2 gets
                    // only indices 8 and 9, so the last page may hold fewer than four cameras.
                    for (int j = 0; j < myCamerasList.size(); j++) {
                        if ((j >= i * 4) && (j <= i * 4 + 3)) {
                            listcameras.add(myCamerasList.get(j));
                        }
                    }
                    Log.e(TAG, "num_frame = " + i + "nbr cam = " + listcameras.size());

                    bundle.putParcelableArrayList("listcameras", listcameras);
                    bundle.putParcelableArrayList("list_all_cameras", myCamerasList);

                    // Slot numbers for this page are those indices plus one, so page 2 in the
                    // example receives 9 and 10.
                    ArrayList<Integer> positions_array = new ArrayList<Integer>();
                    for (int j = 0; j < myCamerasList.size(); j++) {
                        if ((j >= i * 4) && (j <= i * 4 + 3)) {
                            positions_array.add(new Integer(j + 1));
                        }
                    }
                    // Recomputed on every page pass with the same content, 1 up to the camera
                    // count. The field keeps this result for the dialogs and the remove helpers.
                    positions = new ArrayList<Integer>();
                    for (int j = 0; j < myCamerasList.size(); j++) {
                        positions.add(new Integer((j + 1)));
                    }
                    bundle.putIntegerArrayList("positions", positions_array);
                    bundle.putIntegerArrayList("list_all_positions", positions);

                    // Fully qualified names of two activities in this app's package are passed to
                    // each page as strings, together with the server base address.
                    String myEventsCameraClassName = mActivity.getApplicationContext().getPackageName() + ".GridMotionsActivity";
                    String myVideoClipCameraClassName = mActivity.getApplicationContext().getPackageName() + ".GridVideoClipsJarvisActivity";
                    bundle.putString("myEventsCameraClassName", myEventsCameraClassName);
                    bundle.putString("myVideoClipCameraClassName", myVideoClipCameraClassName);
                    bundle.putString("myBaseURL", Constant.BaseUrl);

                    LiveFramesFragment live_frame_fragment = new LiveFramesFragment();
                    // Each page receives the root view, the activity, its page index and a
                    // reference to this fragment, whose public helpers work on the shared lists.
                    live_frame_fragment.setViewParent(v, mActivity);
                    live_frame_fragment.setArguments(bundle);
                    live_frame_fragment.set_num_page(i);
                    live_frame_fragment.setClassParent(this);

                    adapter.addFragment(live_frame_fragment, myCamerasList);
                    list_live_fragments.add(live_frame_fragment);
                }
                Log.e(TAG, "nbr_frame = " + nbr_frame);

                viewPager = (ViewPager) v.findViewById(R.id.viewpager);
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager, true);
                // With a single page the dots are hidden. Otherwise setupWithViewPager creates one
                // tab per page and follows the pager's adapter.
                if (nbr_frame == 1)
                    tabLayout.setVisibility(View.GONE);
            }
        } else {
            if(myCamerasList != null)
            {
                // Saved-view mode takes the layout code, description and one-based slot numbers
                // from the arguments instead of deriving them from list order.
                decoder_mode = getArguments().getString("view_decoder_mode");
                view_description = getArguments().getString("view_description");
                positions = getArguments().getIntegerArrayList("positions");

                nbr_frame = 0;
                // The page count depends only on the layout code, matched ignoring case. "4x4" and
                // "3x3" give four pages of four slots, while "2x2" and "1x1" give one page. Any
                // other code leaves nbr_frame at 0, and no page is built.
                if (decoder_mode.equalsIgnoreCase("4x4")) {
                    nbr_frame = 4;
                } else if (decoder_mode.equalsIgnoreCase("2x2")) {
                    nbr_frame = 1;
                }
                else if (decoder_mode.equalsIgnoreCase("1X1")) {
                    nbr_frame = 1;
                }
                else if (decoder_mode.equalsIgnoreCase("3x3")){
                    nbr_frame = 4;
                }

                CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(mActivity.getSupportFragmentManager(), FragmentStatePagerAdapter.POSITION_NONE);
                list_live_fragments = new ArrayList<LiveFramesFragment>();
                for (int i = 0; i < nbr_frame; i++) {
                    Bundle bundle = new Bundle();
                    ArrayList<CameraGroupPar> listcameras = new ArrayList<CameraGroupPar>();

                    // A camera belongs to page i when its slot number falls in i*4+1..i*4+4, using
                    // positions.get(j) as camera j's slot; positions must be at least as long as
                    // myCamerasList. For example, slot 6 falls on page 1 (5..8) and slot 4 on page
                    // 0.
                    for (int j = 0; j < myCamerasList.size(); j++)
                    {
                            if ((positions.get(j) >= i*4+1) && (positions.get(j) <= i*4+4))
                                listcameras.add(myCamerasList.get(j));

                    }
                    Log.e(TAG, "num_frame = " + i + "nbr cam = " + listcameras.size());
                    bundle.putParcelableArrayList("listcameras", listcameras);
                    bundle.putParcelableArrayList("list_all_cameras", myCamerasList);

                    // Collects this page's slot numbers in list order, so they stay aligned with
                    // the listcameras slice built above.
                    ArrayList<Integer> positions_array_for_frame = new ArrayList<Integer>();
                    for (int j = 0; j < positions.size(); j++)
                    {
                        Log.e("for_view_positions","i*4 = "+(i*4+1)+"i*4 +3 = "+(i*4+4));
                        Log.e("for_view_positions","positions.get(j) = "+String.valueOf(positions.get(j)));
                        if ((positions.get(j) >= i*4+1) && (positions.get(j) <= i*4+4))
                            positions_array_for_frame.add(new Integer(positions.get(j)));
                    }
                    Log.e("for_view_positions","result array size = "+positions_array_for_frame.size());
                    for(int j = 0; j < positions_array_for_frame.size();j++)
                        Log.e("for_view_positions","j = "+j+" positions_for_frame array = " +positions_array_for_frame.get(j));

                    bundle.putIntegerArrayList("positions", positions_array_for_frame);

                    bundle.putIntegerArrayList("list_all_positions", positions);
                    // The view flag and metadata are forwarded unchanged to each page along with
                    // the slices.
                    bundle.putBoolean("for_view", true);
                    bundle.putString("view_data",getArguments().getString("view_data"));
                    bundle.putString("view_decoder_mode",getArguments().getString("view_decoder_mode"));
                    bundle.putString("view_description",getArguments().getString("view_description"));
                    bundle.putString("view_id",getArguments().getString("view_id"));
                    bundle.putString("view_idAbtUser",getArguments().getString("view_idAbtUser"));
                    String myEventsCameraClassName = mActivity.getApplicationContext().getPackageName() + ".GridMotionsActivity";
                    String myVideoClipCameraClassName = mActivity.getApplicationContext().getPackageName() + ".GridVideoClipsJarvisActivity";
                    bundle.putString("myEventsCameraClassName", myEventsCameraClassName);
                    bundle.putString("myVideoClipCameraClassName", myVideoClipCameraClassName);
                    bundle.putString("myBaseURL", Constant.BaseUrl);
                    LiveFramesFragment live_frame_fragment = new LiveFramesFragment();
                    live_frame_fragment.setViewParent(v,mActivity);
                    live_frame_fragment.setArguments(bundle);
                    live_frame_fragment.set_num_page(i);
                    live_frame_fragment.setClassParent(this);
                    adapter.addFragment(live_frame_fragment, myCamerasList);

                    list_live_fragments.add(live_frame_fragment);
                }
                Log.e("Groups_Views_Player", "nbr_frame = " + nbr_frame);

                viewPager = (ViewPager) v.findViewById(R.id.viewpager);
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager, true);
                if (nbr_frame == 1)
                    tabLayout.setVisibility(View.GONE);
            }
        }

        // The floating button opens the manage dialog; its update and delete actions are only
        // wired in view mode.
        view_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                afficher_alert_manage_view();
            }
        });
        // The site list is requested on every view creation. Its reply arrives later, so all_sites
        // may still be null when the user first opens a dialog.
        charger_sites();
        return v;
    }

    /**
     * Fetches the user's sites with their cameras, then records which of those cameras are shown
     * here. A null or empty reply shows a toast and leaves all_sites and selected_cams unchanged.
     */
    private void charger_sites()
    {
        // The session id comes from the stored user-details map under Constant.KEY_ID_SESSION,
        // whereas the other requests in this class use getSessionId.
        String url = Constant.BaseUrl + "CameraUsers/GetCameraListByUser?sessionId=" + (String) mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
        GetListSiteRequestServer listSiteRequestServer = new GetListSiteRequestServer(mActivity, null) {
            @Override
            protected void onPostExecute(ArrayList<Site> names) {
                super.onPostExecute(names);
                if (names != null && names.size() > 0) {
                    all_sites = names;
                    selected_cams = new ArrayList<CameraPar>();
                    // Compares every child camera of every site with every shown camera, ignoring
                    // case. There is no early exit, so each match is kept, and the result follows
                    // site and child order rather than grid order.
                    for (int i = 0; i < all_sites.size(); i++) {
                        for (int k = 0; k < all_sites.get(i).getChildren().size(); k++)
                        {
                            for(int j = 0;j<myCamerasList.size();j++) {
                                if (all_sites.get(i).getChildren().get(k).getCameraId().equalsIgnoreCase(myCamerasList.get(j).getId()))
                                {
                                    selected_cams.add(all_sites.get(i).getChildren().get(k));
                                }
                            }
                        }
                    }
                }
                else
                    afficher_toast(mActivity.getString(R.string.msg_no_sites));
            }
        };
        listSiteRequestServer.execute(url);
    }

    /**
     * Shows the manage-view dialog with add, update, delete and close buttons. Add always leads to
     * the add dialog, while update and delete are wired only in view mode and hidden otherwise.
     * Each call builds a new dialog and stores it in alert_manage_view, which the update callback
     * and onPause dismiss.
     */
    private void afficher_alert_manage_view()
    {
        LayoutInflater factory = mActivity.getLayoutInflater();
        View AlertView = factory.inflate(R.layout.alert_manage_view, null);

        Button btn_update_view = AlertView.findViewById(R.id.btn_update_view);
        Button btn_delete_view = AlertView.findViewById(R.id.btn_delete_view);
        Button btn_add_view = AlertView.findViewById(R.id.btn_add_view);
        Button close_btn = AlertView.findViewById(R.id.close_btn);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(AlertView);
        // The setCanceledOnTouchOutside(true) call below turns cancelable back on for a platform
        // dialog, so both the back key and outside touches still close it.
        builder.setCancelable(false);

        alert_manage_view = builder.create();
        alert_manage_view.setCanceledOnTouchOutside(true);

        // The manage dialog is closed first, so only the add dialog is on screen.
        btn_add_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_manage_view.dismiss();
                afficher_alert_add_view();
            }
        });

        if(for_view) {
            btn_delete_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert_manage_view.dismiss();
                    afficher_alert_delete_view();
                }
            });

            btn_update_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Needs both the shown cameras and the fetched sites; until charger_sites
                    // succeeds, a tap does nothing.
                    if (myCamerasList != null && all_sites != null) {
                        if (myCamerasList.size() >= 0) {
                            selected_cams = new ArrayList<CameraPar>();
                            ArrayList<String> selected_site_ids = new ArrayList<String>();
                            // This local list shadows the field; the field's slot numbers are read
                            // through Groups_Views_PlayerFragment.this.positions.
                            ArrayList<Integer> positions = new ArrayList<Integer>();
                            for (int j = 0; j < myCamerasList.size(); j++) {
                                boolean found = false;
                                // Each camera takes its first matching site child and stops
                                // searching, so it adds at most one entry to each list. A camera
                                // with no match in any site is left out together with its slot,
                                // which keeps the three lists the same length.
                                for (int i = 0; i < all_sites.size() && !found; i++) {
                                    for (int k = 0; k < all_sites.get(i).getChildren().size() && !found; k++) {
                                        if (all_sites.get(i).getChildren().get(k).getCameraId().equalsIgnoreCase(myCamerasList.get(j).getId())) {
                                            selected_cams.add(all_sites.get(i).getChildren().get(k));
                                            selected_site_ids.add(all_sites.get(i).getsiteId());
                                            positions.add(Groups_Views_PlayerFragment.this.positions.get(j));
                                            found = true;
                                        }
                                    }
                                }
                            }


                            for (int i = 0;i < selected_cams.size();i++)
                            {
                                Log.e("updateview", "before positions.get("+i+") = "+String.valueOf(positions.get(i))+ "\t" + "selected_cams.get("+i+").getCameraId() = "+selected_cams.get(i).getCameraId()+"\tselected_site_ids.get("+i+") = "+ selected_site_ids.get(i) );
                            }

                            // Selection sort on positions, keeping cameras and site ids aligned
                            for (int i = 0; i < positions.size() - 1; i++) {
                                int min = i;
                                for (int j = i + 1; j < positions.size(); j++) {
                                    if (positions.get(j) < positions.get(min)) {
                                        min = j;
                                    }
                                }
                                // Swaps entries i and min in all three lists the same way, so each
                                // site id and camera stay paired with their slot. For example,
                                // slots [3, 1, 2] become [1, 3, 2] after pass 0 and [1, 2, 3]
                                // after pass 1. Removing and then inserting at the same index
                                // keeps each list's size, so the other index is unaffected.
                                if (min != i) {
                                    Integer temp = positions.get(min);
                                    Integer temp2 = positions.get(i);

                                    positions.remove(min);
                                    positions.add(min,temp2);

                                    positions.remove(i);
                                    positions.add(i,temp);

                                    CameraPar camera_par = selected_cams.get(min);
                                    CameraPar camera_par_2 = selected_cams.get(i);

                                    selected_cams.remove(min);
                                    selected_cams.add(min,camera_par_2);

                                    selected_cams.remove(i);
                                    selected_cams.add(i,camera_par);

                                    String site_id = selected_site_ids.get(min);
                                    String site_id_2 = selected_site_ids.get(i);

                                    selected_site_ids.remove(min);
                                    selected_site_ids.add(min,site_id_2);

                                    selected_site_ids.remove(i);
                                    selected_site_ids.add(i,site_id);
                                }
                            }

                            String data = "";

                            for (int i = 0; i < selected_cams.size(); i++) {
                                Log.e("updateview", "before positions.get("+i+") = "+String.valueOf(positions.get(i))+ "\t" + "selected_cams.get("+i+").getCameraId() = "+selected_cams.get(i).getCameraId()+"\tselected_site_ids.get("+i+") = "+ selected_site_ids.get(i) );

                                    // Each entry has the form "siteId:cameraId/slot", and entries
                                    // are joined by commas with no trailing comma. Site S1 with
                                    // camera C7 in slot 2, then camera C9 in slot 5, gives
                                    // "S1:C7/2,S1:C9/5". An empty selection sends an empty string.
                                    data += selected_site_ids.get(i) + ":" + selected_cams.get(i).getCameraId() + "/" + String.valueOf(positions.get(i));

                                if (i < selected_cams.size() - 1)
                                    data += ",";
                            }

                            Log.e("data", "data = " + data + "\t" + "decodermode = " + decoder_mode);

                            // The edit request uses getSessionId for the session, and the view id
                            // is read from the fragment arguments at tap time.
                            String updateview_url = Constant.BaseUrl + "SDK_V2/editView?sessionId=" + mSession.getSessionId();
                            String view_id = getArguments().getString("view_id");
                            // The view keeps its existing description and layout code; only the
                            // camera-and-slot data changes.
                            UpdateView updateview = new UpdateView(mActivity, view_id, view_description, data, decoder_mode) {
                                @Override
                                protected void onPostExecute(HashMap<String, String> stringStringHashMap) {
                                    super.onPostExecute(stringStringHashMap);
                                    if (stringStringHashMap != null) {
                                        try {
                                            Log.e("editView", "Result = " + stringStringHashMap.get("json_result"));

                                            String result = stringStringHashMap.get("json_result");
                                            JSONObject json = new JSONObject(result);
                                            // Success is reported only when "http-code" is "200"
                                            // and the "data" object has a "success" key. A missing
                                            // "data" object throws JSONException, which is caught
                                            // and reported as an error. A null result shows no
                                            // message but still closes the dialog.
                                            if (json.has("http-code")) {
                                                String code = json.get("http-code").toString();
                                                if (code.equals("200")) {
                                                    if (json.getJSONObject("data").has("success")) {
                                                        afficher_toast(mActivity.getString(R.string.success_update_view));
                                                    } else {
                                                        afficher_toast(mActivity.getString(R.string.error_update_view));
                                                    }
                                                } else {
                                                    afficher_toast(mActivity.getString(R.string.error_update_view));
                                                }

                                            } else {
                                                afficher_toast(mActivity.getString(R.string.error_update_view));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            afficher_toast(mActivity.getString(R.string.error_update_view));
                                        }

                                    }

                                    // The manage dialog stays open while the request runs and is
                                    // closed here whatever the outcome.
                                    alert_manage_view.dismiss();
                                }
                            };
                            updateview.execute(updateview_url);
                        }
                    }
                }
            });

        }
        else{
            // A plain group has no saved view to edit or remove, so these two buttons are hidden.
            btn_delete_view.setVisibility(View.GONE);
            btn_update_view.setVisibility(View.GONE);
        }



        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_manage_view.dismiss();
            }
        });

        alert_manage_view.setCanceledOnTouchOutside(true);
        // A fully transparent window background lets the inflated layout's own background define
        // how the dialog looks.
        alert_manage_view.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        alert_manage_view.show();
    }

    /**
     * Shows a dialog asking for a title and, on validate, posts the current cameras and slots as a
     * new view. The request body is built as in the update handler: cameras are matched to sites,
     * sorted by slot and encoded as "siteId:cameraId/slot" entries. The dialog closes when the
     * reply arrives, whatever its content.
     */
    private void afficher_alert_add_view() {
        LayoutInflater factory = mActivity.getLayoutInflater();
        View AlertView = factory.inflate(R.layout.alert_add_view, null);

        EditText et_view_title = AlertView.findViewById(R.id.et_view_title);
        Button btnvalidate = AlertView.findViewById(R.id.btnvalidate);
        Button btncancel = AlertView.findViewById(R.id.btncancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(AlertView);
        builder.setCancelable(false);

        alert_add_view = builder.create();
        alert_add_view.setCanceledOnTouchOutside(true);


        btnvalidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until charger_sites has filled all_sites.
                if (myCamerasList != null && all_sites != null) {
                    if (myCamerasList.size() >= 0) {
                        selected_cams = new ArrayList<CameraPar>();
                        ArrayList<String> selected_site_ids = new ArrayList<String>();
                        ArrayList<Integer> positions = new ArrayList<Integer>();
                        for (int j = 0; j < myCamerasList.size(); j++) {
                            boolean found = false;
                            for (int i = 0; i < all_sites.size() && !found; i++) {
                                for (int k = 0; k < all_sites.get(i).getChildren().size() && !found; k++) {
                                    if (all_sites.get(i).getChildren().get(k).getCameraId().equalsIgnoreCase(myCamerasList.get(j).getId())) {
                                        selected_cams.add(all_sites.get(i).getChildren().get(k));
                                        selected_site_ids.add(all_sites.get(i).getsiteId());
                                        positions.add(Groups_Views_PlayerFragment.this.positions.get(j));
                                        found = true;
                                    }
                                }
                            }
                        }
                        // Selection sort on positions, keeping cameras and site ids aligned
                        for (int i = 0; i < positions.size() - 1; i++) {
                            int min = i;
                            for (int j = i + 1; j < positions.size(); j++) {
                                if (positions.get(j) < positions.get(min)) {
                                    min = j;
                                }
                            }
                            // Same aligned three-list swap as in the update handler, so the
                            // encoded data lists slots in ascending order.
                            if (min != i) {
                                Integer temp = positions.get(min);
                                Integer temp2 = positions.get(i);

                                positions.remove(min);
                                positions.add(min,temp2);

                                positions.remove(i);
                                positions.add(i,temp);

                                CameraPar camera_par = selected_cams.get(min);
                                CameraPar camera_par_2 = selected_cams.get(i);

                                selected_cams.remove(min);
                                selected_cams.add(min,camera_par_2);

                                selected_cams.remove(i);
                                selected_cams.add(i,camera_par);

                                String site_id = selected_site_ids.get(min);
                                String site_id_2 = selected_site_ids.get(i);

                                selected_site_ids.remove(min);
                                selected_site_ids.add(min,site_id_2);

                                selected_site_ids.remove(i);
                                selected_site_ids.add(i,site_id);
                            }
                        }

                        // The encoding is identical to the update request: comma-separated
                        // "siteId:cameraId/slot" entries.
                        String data = "";

                        for (int i = 0; i < selected_cams.size(); i++) {
                            data += selected_site_ids.get(i) + ":" + selected_cams.get(i).getCameraId() + "/" + String.valueOf(positions.get(i));

                            if (i < selected_cams.size() - 1)
                                data += ",";
                        }

                        Log.e("data", "data = " + data + "\t" + "decodermode = " + decoder_mode);

                        String addview_url = Constant.BaseUrl + "SDK_V2/addView?sessionId=" + mSession.getSessionId();

                        // A group has no stored layout code, so one is chosen from the matched
                        // camera count. Five or more gives "4x4" and two to four gives "2x2". Zero
                        // or one gives "2x2" while the multi-screen tag is set, and "1x1"
                        // otherwise. In view mode the stored code is reused.
                        if(!for_view)
                        {
                            if(selected_cams.size() > 4)
                                decoder_mode = "4x4";
                            else if(selected_cams.size() > 1)
                                decoder_mode = "2x2";
                            else{
                                if(is_multi_screen_displayed())
                                    decoder_mode = "2x2";
                                else
                                    decoder_mode = "1x1";
                            }
                        }

                        // The title is taken from the text field as typed, with no check on its
                        // content.
                        AddView addview = new AddView(mActivity, et_view_title.getText().toString(), data, decoder_mode) {
                            @Override
                            protected void onPostExecute(HashMap<String, String> stringStringHashMap) {
                                super.onPostExecute(stringStringHashMap);
                                if (stringStringHashMap != null) {
                                    try {
                                        Log.e("AddView", "Result = " + stringStringHashMap.get("json_result"));
                                        String result = stringStringHashMap.get("json_result");

                                        JSONObject json = new JSONObject(result);
                                        // Any reply whose "http-code" is "200" counts as success;
                                        // unlike the update handler, the "data" object is not
                                        // checked.
                                        if (json.has("http-code")) {
                                            String code = json.get("http-code").toString();
                                            if (code.equals("200")) {
                                                afficher_toast(mActivity.getString(R.string.success_add_view));
                                            } else {
                                                afficher_toast(mActivity.getString(R.string.error_add_view));
                                            }
                                        } else {
                                            afficher_toast(mActivity.getString(R.string.error_add_view));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        afficher_toast(mActivity.getString(R.string.error_add_view));
                                    }

                                }

                                // Closed whatever the reply was, including a null result that
                                // showed no message.
                                alert_add_view.dismiss();
                            }
                        };
                        addview.execute(addview_url);
                    }
                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_add_view.dismiss();
            }
        });

        alert_add_view.setCanceledOnTouchOutside(true);
        alert_add_view.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        alert_add_view.show();
    }

    /**
     * Asks for confirmation and, on validate, sends a delete request for the view id taken from
     * the arguments. On a 200 reply the client activity's static open-state flags are cleared and
     * its group list is reopened.
     */
    private void afficher_alert_delete_view()
    {
        LayoutInflater factory = mActivity.getLayoutInflater();
        View AlertView = factory.inflate(R.layout.alert_confirm, null);

        Button btnvalidate = AlertView.findViewById(R.id.btnvalidate);
        Button btncancel = AlertView.findViewById(R.id.btncancel);
        Button close_btn = AlertView.findViewById(R.id.close_btn);
        TextView et_content_confirm = AlertView.findViewById(R.id.et_content_confirm);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(AlertView);
        builder.setCancelable(false);
        // The shared confirm layout is reused, with its message set for view deletion.
        et_content_confirm.setText(R.string.message_confirm_delete_view);

        alert_delete_view = builder.create();
        alert_delete_view.setCanceledOnTouchOutside(true);


        btnvalidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog closes before the request starts, and the callback
                // dismisses it again once the reply arrives.
                alert_delete_view.dismiss();
                new ProgressDialog(mActivity);
                String delete_view_url = Constant.BaseUrl+"SDK_V2/deleteView?sessionId="+mSession.getSessionId();

                Log.e("View"," delete_view_url = "+ Constant.BaseUrl + "SDK_V2/deleteView");
                String view_id = getArguments().getString("view_id");
                DeleteView deleteview = new DeleteView(mActivity, view_id) {
                    @Override
                    protected void onPostExecute(HashMap<String, String> stringStringHashMap) {
                        super.onPostExecute(stringStringHashMap);
                        if (stringStringHashMap != null) {
                            try {
                                Log.e("DeleteView", "Result = " + stringStringHashMap.get("json_result"));
                                String result = stringStringHashMap.get("json_result");

                                JSONObject json = new JSONObject(result);
                                if (json.has("http-code")) {
                                    String code = json.get("http-code").toString();
                                    if (code.equals("200")) {
                                        afficher_toast(mActivity.getString(R.string.success_delete_view));
                                        // Both static flags on EspaceClientActivity are cleared
                                        // before open_groups is called, and only after a 200
                                        // reply.
                                        EspaceClientActivity.is_group_opened = false;
                                        EspaceClientActivity.is_view_opened = false;
                                        EspaceClientActivity.open_groups();
                                    } else {
                                        afficher_toast(mActivity.getString(R.string.error_delete_view));
                                    }
                                } else {
                                    afficher_toast(mActivity.getString(R.string.error_delete_view));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                afficher_toast(mActivity.getString(R.string.error_delete_view));
                            }

                        }

                        alert_delete_view.dismiss();
                    }
                };
                deleteview.execute(delete_view_url);
            }
        });

        // Closes the dialog without sending any request.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("closebutton", "closebutton");
                alert_delete_view.dismiss();
            }
        });

        alert_delete_view.setCanceledOnTouchOutside(true);
        alert_delete_view.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        alert_delete_view.show();
    }


    /**
     * Runs after onCreateView has returned the root view, so the page fragments can now look up
     * their views and attach click listeners. It also sets the fourCam tag; calling
     * is_multi_screen_displayed before this point would find no tag to compare.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tag holds the drawable's resource id, and is_multi_screen_displayed compares against
        // the same id, so it returns true from here on.
        fourCam.setTag(R.drawable.one_cam_new);

        Log.e("multi_screen","is_multi_screen_displayed = "+is_multi_screen_displayed());

        // list_live_fragments is null when no camera list was given, which skips this step.
        if (list_live_fragments != null) {
            for (int i = 0; i < list_live_fragments.size(); i++) {
                list_live_fragments.get(i).findViewsbyId();
                list_live_fragments.get(i).setViewsClickListeners();
            }
        }
    }

    /**
     * Shows a short toast built from the custom_toast layout with the given text, at the bottom
     * centre 40 pixels above the edge. mActivity must already be set, which is true from
     * onCreateView onward.
     */
    public void afficher_toast(String message) {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast,
                (ViewGroup) mActivity.findViewById(R.id.custom_toast_container));

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);

        Toast toast = new Toast(mActivity);
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 40);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Opens one play session per camera and starts each answered stream in the slot with the same
     * index. Lists longer than four cameras are skipped entirely, matching the four slots. The
     * requests run independently, so slots may start in any order; apart from the shared
     * clickedTexture, each reply only touches its own slot index.
     */
    private void open_live_groups(ArrayList<CameraGroupPar> myCamerasList) {
        if (myCamerasList.size() <= 4) {
            for (int i = 0; i < myCamerasList.size(); i++) {
                String url = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId=" + myCamerasList.get(i).getId() + "&stream_type=sdkv2";
                // Copied into an effectively final local so the anonymous callback can capture the
                // slot index.
                int finalI = i;

                MutliCamSessionRequestServer openPlayStreamRequest = new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {
                    @Override
                    protected void onPostExecute(String[] result) {
                        if (result != null) {

                            // A first element equal to "ko", in any letter case, shows an alert
                            // instead of starting a stream.
                            if (result[0].equalsIgnoreCase("ko")) {
                                ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);

                            } else {
                                String stringSubscribe = result[0];
                                String myIpAcquisition = result[1];
                                // The texture is created on first use and reused by later replies
                                // for the same slot.
                                if(textures[finalI] == null)
                                    textures[finalI] = new TextureView(mActivity);

                                // A stream starts only while the first slot's add button is GONE
                                // and this slot's texture is not already in a layout; otherwise
                                // the reply is only logged.
                                if (addbtn11.getVisibility() == View.GONE && textures[finalI].getParent() == null) {
                                    try {
                                        Log.e(TAG, "stringSubscribe::" + stringSubscribe);
                                        Log.e(TAG, "myIpAcquisition::" + myIpAcquisition);

                                        // Only slot 0's outer frame gets the video border
                                        // background.
                                        if (finalI == 0) {
                                            FrameLayout fl11 = (FrameLayout) v.findViewById(R.id.fl11);
                                            fl11.setBackgroundResource(R.drawable.video_border);
                                        }
                                        // Detaches the texture started by the previous reply, if
                                        // it is still attached, before this slot's stream starts.
                                        if (clickedTexture != null && clickedTexture.getParent() != null) {
                                            Log.e(TAG, " btn_history clickedTexture.getParent()::" + clickedTexture.getParent());
                                            clickedLayout.removeView(clickedTexture);
                                        }

                                        Log.e("Video", "sessionPlayId::" + stringSubscribe);

                                        // The server answer is "<session url>-<domain>"
                                        String urlServer = myIpAcquisition;
                                        // In non-Jarvis mode, a reply of "a-b-c" gives session "a"
                                        // and domain "b-c"; in Jarvis mode the domain is "b" and
                                        // later parts are dropped. Too few parts throws
                                        // ArrayIndexOutOfBoundsException, which the catch below
                                        // logs.
                                        final String[] split_urlServer = urlServer.split("-");
                                        Log.e("Video", "urlServer==" + urlServer);
                                        Log.e("Video", "split_urlServer size ==" + split_urlServer.length);
                                        Log.e("Video", "split_urlServer " + split_urlServer);
                                        String sessionUrl = split_urlServer[0];
                                        Log.e("Video", "sessionUrl==" + sessionUrl);

                                        String domainUrl;
                                        if (Constant.ISJARVIS == false)
                                            domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                                        else
                                            domainUrl = split_urlServer[1];

                                        Log.e("Video", "domainUrl==" + domainUrl);
                                        Log.e("Video", " framelayouts" + framelayouts);
                                        Log.e("Video", " finalI ==" + finalI);
                                        Log.e("Video", " framelayouts[finalI]==" + framelayouts[finalI]);
                                        // A fresh player replaces whatever instance this slot held
                                        // before.
                                        acDisplay[finalI] = new AC_DISPLAY();
                                        texts[finalI].setVisibility(View.GONE);
                                        // The slot's label is hidden and its add button removed,
                                        // so the texture becomes the slot's visible content.
                                        framelayouts[finalI].removeView(addbtns[finalI]);

                                        if (textures[finalI].getParent() == null)
                                            framelayouts[finalI].addView(textures[finalI], 0);

                                        // Takes the first slot's LayoutParams object, sets 6-pixel
                                        // margins on it and assigns that same object to this slot,
                                        // so every slot started this way shares one params
                                        // instance.
                                        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) tv_f11.getLayoutParams();
                                        param.setMargins(6, 6, 6, 6);
                                        framelayouts[finalI].setLayoutParams(param);

                                        textures[finalI].setOpaque(false);

                                        Log.e("VideoPlayerActivity", "texture11 parent visibility = " + ((View) textures[finalI].getParent()).getVisibility());
                                        Log.e("VideoPlayerActivity", "texture11  visibility = " + textures[finalI].getVisibility() + " availability = " + textures[finalI].isAvailable());
                                        {
                                            Log.e("VideoPlayerActivity", "isCancelled false");
                                            // The player is bound to the texture before
                                            // StartStream is given the session and domain parts.
                                            acDisplay[finalI].initDisplay(textures[finalI]);
                                            acDisplay[finalI].StartStream(sessionUrl, "8070", domainUrl, true);
                                        }

                                        // Remembered so the next reply can detach it from
                                        // clickedLayout.
                                        clickedTexture = textures[finalI];

                                        // m_dialog is dereferenced here, so it must have been
                                        // created before the request; otherwise the exception is
                                        // caught and only logged.
                                        if (m_dialog.isShowing()) {
                                            m_dialog.dismiss();
                                        }

                                        // Registers a listener on this slot's live status; its
                                        // callback logs and posts a runnable to the UI thread.
                                        acDisplay[finalI].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                            @Override
                                            public void onChange() {
                                                Log.e(TAG, " before acDisplay[0].isVideoAvailable::" + acDisplay[0].statusLive.isLiveAvailable());
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                    }
                                                });
                                            }
                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG,"Exception MutliCamSessionRequestServer "+e.toString());
                                    }
                                } else {
                                    if (texture11.getParent() != null) {
                                        Log.e("onpostexecutelive", "le texture a un parent donc affichage live ignoré");
                                    }
                                    if (addbtn11.getVisibility() == View.GONE)
                                        Log.e("onpostexecutelive", "le boutton ajout addbtn1 est visible donc affichage live ignoré");

                                }
                            }
                        }
                    }

                };
                openPlayStreamRequest.execute(url);
            }
        }
    }

    /**
     * Follows the same sequence as open_live_groups: at most four cameras, one play session each,
     * and each answered stream placed in the slot of the same index. The reply handling matches
     * that method line for line, including the reply split and the shared clickedTexture, so a
     * change to one must be mirrored in the other.
     */
    private void show_live_component(ArrayList<CameraGroupPar> myCamerasList) {
        if (myCamerasList.size() <= 4) {
            for (int i = 0; i < myCamerasList.size(); i++) {
                String url = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId=" + myCamerasList.get(i).getId() + "&stream_type=sdkv2";
                int finalI = i;

                MutliCamSessionRequestServer openPlayStreamRequest = new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {
                    @Override
                    protected void onPostExecute(String[] result) {
                        if (result != null) {

                            if (result[0].equalsIgnoreCase("ko")) {
                                ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);

                            } else {
                                String stringSubscribe = result[0];
                                String myIpAcquisition = result[1];
                                if(textures[finalI] == null)
                                    textures[finalI] = new TextureView(mActivity);

                                // Same gate as in open_live_groups: the first slot's add button
                                // must be GONE and this texture not yet attached.
                                if (addbtn11.getVisibility() == View.GONE && textures[finalI].getParent() == null) {
                                    try {
                                        Log.e(TAG, "stringSubscribe::" + stringSubscribe);
                                        Log.e(TAG, "myIpAcquisition::" + myIpAcquisition);

                                        if (finalI == 0) {
                                            FrameLayout fl11 = (FrameLayout) v.findViewById(R.id.fl11);
                                            fl11.setBackgroundResource(R.drawable.video_border);
                                        }
                                        if (clickedTexture != null && clickedTexture.getParent() != null) {
                                            Log.e(TAG, " btn_history clickedTexture.getParent()::" + clickedTexture.getParent());
                                            clickedLayout.removeView(clickedTexture);
                                        }

                                        Log.e("Video", "sessionPlayId::" + stringSubscribe);

                                        // The server answer is "<session url>-<domain>"
                                        String urlServer = myIpAcquisition;
                                        // Split as in open_live_groups: part 0 is the session
                                        // address, and the domain is parts 1 and 2 rejoined with
                                        // "-" unless Constant.ISJARVIS is set.
                                        final String[] split_urlServer = urlServer.split("-");
                                        Log.e("Video", "urlServer==" + urlServer);
                                        Log.e("Video", "split_urlServer size ==" + split_urlServer.length);
                                        Log.e("Video", "split_urlServer " + split_urlServer);
                                        String sessionUrl = split_urlServer[0];
                                        Log.e("Video", "sessionUrl==" + sessionUrl);

                                        String domainUrl;
                                        if (Constant.ISJARVIS == false)
                                            domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                                        else
                                            domainUrl = split_urlServer[1];

                                        Log.e("Video", "domainUrl==" + domainUrl);
                                        Log.e("Video", " framelayouts" + framelayouts);
                                        Log.e("Video", " finalI ==" + finalI);
                                        Log.e("Video", " framelayouts[finalI]==" + framelayouts[finalI]);
                                        acDisplay[finalI] = new AC_DISPLAY();
                                        texts[finalI].setVisibility(View.GONE);
                                        framelayouts[finalI].removeView(addbtns[finalI]);

                                        if (textures[finalI].getParent() == null)
                                            framelayouts[finalI].addView(textures[finalI], 0);

                                        // As in open_live_groups, the first slot's params object
                                        // is shared by every started slot.
                                        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) tv_f11.getLayoutParams();
                                        param.setMargins(6, 6, 6, 6);
                                        framelayouts[finalI].setLayoutParams(param);

                                        textures[finalI].setOpaque(false);

                                        Log.e("VideoPlayerActivity", "texture11 parent visibility = " + ((View) textures[finalI].getParent()).getVisibility());
                                        Log.e("VideoPlayerActivity", "texture11  visibility = " + textures[finalI].getVisibility() + " availability = " + textures[finalI].isAvailable());
                                        {
                                            Log.e("VideoPlayerActivity", "isCancelled false");
                                            acDisplay[finalI].initDisplay(textures[finalI]);
                                            acDisplay[finalI].StartStream(sessionUrl, "8070", domainUrl, true);
                                        }
                                        // Kept so the next reply can detach this texture.
                                        clickedTexture = textures[finalI];

                                        if (m_dialog.isShowing()) {
                                            m_dialog.dismiss();
                                        }

                                        acDisplay[finalI].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                            @Override
                                            public void onChange() {
                                                Log.e(TAG, " before acDisplay[0].isVideoAvailable::" + acDisplay[0].statusLive.isLiveAvailable());
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                    }
                                                });
                                            }
                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG,"Exception MutliCamSessionRequestServer "+e.toString());
                                    }
                                } else {
                                    if (texture11.getParent() != null) {
                                        Log.e("onpostexecutelive", "le texture a un parent donc affichage live ignoré");
                                    }
                                    if (addbtn11.getVisibility() == View.GONE)
                                        Log.e("onpostexecutelive", "le boutton ajout addbtn1 est visible donc affichage live ignoré");

                                }
                            }
                        }
                    }

                };
                openPlayStreamRequest.execute(url);
            }
        }
    }

    /**
     * Runs each page fragment's pause, stop and destroy callbacks directly, asking the adapter for
     * the page at each position. It then closes any open dialog so none stays up after the pause.
     * A null viewPager, as when no camera list was given, throws inside the try and is only
     * logged, and the dialogs are still closed.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("GroupPlayerFragment","OnPauseCalled");
        try {
            Log.e("GroupPlayerFragment"," viewPager.getCurrentItem() = "+viewPager.getCurrentItem());
            for(int i=0; i<nbr_frame; ++i) {
                LiveFramesFragment liveFramesFragment = (LiveFramesFragment) viewPager.getAdapter()
                        .instantiateItem(viewPager, i);

                liveFramesFragment.onPause();
                liveFramesFragment.onStop();
                liveFramesFragment.onDestroy();

            }
        } catch (Exception e) {
            // Any failure while tearing down pages is logged and does not stop the dialog cleanup
            // below.
            Log.e("Exception", e.toString());
        }

        // Each dialog field stays null until its dialog has been shown once, hence the null
        // checks.
        if (alert_add_view != null && alert_add_view.isShowing()) {
            alert_add_view.dismiss();
        }
        if (alert_manage_view != null && alert_manage_view.isShowing())
            alert_manage_view.dismiss();
        if (alert_delete_view != null && alert_delete_view.isShowing())
            alert_delete_view.dismiss();
    }

    /**
     * Returns the field's own list, so a caller that changes it must also change positions at the
     * same index.
     */
    public ArrayList<CameraGroupPar> get_camera_list()
    {
        return myCamerasList;
    }

    /**
     * Removes the first camera whose id matches, ignoring case, together with the slot number at
     * the same index, keeping both lists aligned. An unknown id changes nothing.
     */
    public void remove_cam_by_id(String id)
    {
        int pos = -1;
        for(int i=0;i<myCamerasList.size();i++) {
            if (myCamerasList.get(i).getId().equalsIgnoreCase(id)) {
                pos = i;
                break;
            }
        }
        if(pos >=0) {
            Log.e("parent_class", "Group_Views pos = " + pos);
            myCamerasList.remove(pos);
            // pos is an int, so this removes by index rather than by matching Integer value.
            positions.remove(pos);
        }
    }

    /**
     * Removes by list index, not by slot number: index 2 drops the third camera whatever its slot
     * is. An index outside either list throws IndexOutOfBoundsException from ArrayList.remove.
     */
    public void remove_cam_by_position(int position)
    {
        myCamerasList.remove(position);
        positions.remove(position);
    }

    /**
     * Appends the camera and its one-based slot number to the end of both lists, so the new pair
     * shares the last index. The lists are not re-sorted by slot; the dialogs sort a copy when
     * they encode.
     */
    public void add_cam_with_id_and_position(CameraGroupPar camera,int position)
    {
        myCamerasList.add(camera);
        positions.add(new Integer(position));
    }

    /**
     * True while fourCam's tag is the one_cam_new drawable id, which onViewCreated sets. The add
     * dialog uses this to pick "2x2" over "1x1" for a single camera.
     */
    public boolean is_multi_screen_displayed()
    {
        Log.e("multi_screen","is_multi_screen_displayed fourCam.getTag() = "+fourCam.getTag());
        // getTag returns an Object, so equals compares it with the boxed resource id by value
        // rather than by object identity.
        return fourCam.getTag().equals(R.drawable.one_cam_new) ? true : false;
    }
}
