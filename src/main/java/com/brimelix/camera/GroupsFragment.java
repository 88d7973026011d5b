/*
 * Shows the signed-in user's cameras as a tree with three branches: sites with their cameras,
 * camera groups, and saved multi-camera views. The branches are filled by three chained server
 * requests keyed by the session id. The sites callback stores the sites in all_sites and starts
 * the groups request. The groups callback starts the views request, and only the views callback
 * turns root into an AndroidTreeView inside ll_parent. Group, group-camera and view nodes check
 * their camera ids against all_sites before opening anything. Opening one replaces the main
 * content with a live-player fragment and updates static selection state on EspaceClientActivity.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.entity.Groupe;
import com.fenvato.camera.entity.Site;
import com.fenvato.camera.request.GetListGroupeRequestServer;
import com.fenvato.camera.request.GetListSiteRequestServer;
import com.fenvato.camera.request.GetListViewsRequestServer;
import com.fenvato.camera.view.MyHolder;
import com.fenvato.camera.view.atv.model.TreeNode;
import com.fenvato.camera.view.atv.view.AndroidTreeView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class GroupsFragment extends Fragment {


    /**
     * Taken in onCreateView and used by every request, tree holder, toast and fragment transaction
     * here, so none of the other methods can run before onCreateView.
     */
    private Activity mActivity;
    private SessionManager mSession;
    /**
     * Created in charger_sites and passed to all three requests; only the views callback dismisses
     * it directly, after the last request returns.
     */
    ProgressDialog progressDialog;
    /**
     * root is the invisible tree root; the three branch nodes are attached to it only inside the
     * request callbacks, so a branch whose request yields nothing is absent from the tree.
     */
    TreeNode root, parent_sites,
            parent_groups, parent_views;
    /**
     * Set only when the sites request returns at least one site; group and view click handlers
     * search it by camera id to decide whether a camera is installed and where it sits.
     */
    ArrayList<Site> all_sites;
    /**
     * Container that receives the finished tree view; it is touched only in the views callback.
     */
    LinearLayout ll_parent;
    Switch sw_activate_notif_mail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment framework adds the
        // returned view itself.
        View rootView = inflater.inflate(R.layout.groups_activity, container, false);

        mActivity = getActivity();
        mSession = new SessionManager(mActivity);
        root = TreeNode.root();
        //********* level 1 ***********
        parent_sites = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_group_site, "Sites")).setViewHolder(new MyHolder(mActivity, true, 0, 0));
        // The branch nodes are created up front so the callbacks can add children to them, but
        // they stay detached until their own request has returned.
        parent_groups = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_group_parent, "Groups")).setViewHolder(new MyHolder(mActivity, true, 0, 0));
        parent_views = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_group_views, "Views")).setViewHolder(new MyHolder(mActivity, true, 0, 0));
        ///******************************
        //************ level 2 *******************
        // site, camera
        TreeNode parent = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_folder, "Child")).setViewHolder(new MyHolder(mActivity, false, R.layout.child, 25));
        //************ level 3 ****************
        TreeNode parent2 = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_folder, "Sub Child")).setViewHolder(new MyHolder(mActivity, false, R.layout.child, 50));
        parent.addChild(parent2);
        //******************************
      charger_sites();
        ll_parent = (LinearLayout) rootView.findViewById(R.id.ll_parent);
        // Clears both "opened" flags so neither a group nor a view counts as open while this tree
        // shows; the group and view click handlers set exactly one of them back to true.
        EspaceClientActivity.is_view_opened = false;
        EspaceClientActivity.is_group_opened = false;
        return rootView;
    }

    /**
     * Starts the first request of the chain. With a null or empty result only a toast appears:
     * groups and views are never requested and no tree is ever added to ll_parent.
     */
    private void charger_sites() {
        progressDialog = new ProgressDialog(mActivity);
        String urlExec = "";
        // The session id comes from the stored user details and is appended unencoded as the
        // sessionId query parameter.
        urlExec = Constant.BaseUrl + "CameraUsers/GetCameraListByUser?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
        GetListSiteRequestServer getList = new GetListSiteRequestServer(mActivity, progressDialog) {
            @Override
            protected void onPostExecute(ArrayList<Site> sites) {
                // The superclass handling runs before the tree is built from the returned sites.
                super.onPostExecute(sites);
                TreeNode finalChild1;
                if (sites != null) {
                    if (sites.size() > 0) {
                        // Stored before any node is built, because the group and view handlers
                        // created later compare against this list.
                        all_sites = sites;
                        for (int i = 0; i < sites.size(); i++) {
                            TreeNode child2 = null;
                            //***** level 2 ******
                            TreeNode site = new TreeNode(new MyHolder.IconTreeItem(R.drawable.lock_disarmed, sites.get(i).getName())).setViewHolder(new MyHolder(mActivity, true, R.layout.tree_item_site, 25, sites, mSession));
                            //***** level 3 *******
                            for (int j = 0; j < sites.get(i).getChildren().size(); j++) {
                                // Only a status equal to "0" (ignoring case) picks the offline
                                // icon. Every other status takes the online branch, and both
                                // branches attach the same listener.
                                if (sites.get(i).getChildren().get(j).getCameraStatus().equalsIgnoreCase("0")) {
                                    //camera offline
                                    child2 = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_cam_etat_off, sites.get(i).getChildren().get(j).getName())).setViewHolder(new MyHolder(mActivity, false, R.layout.child, 50));
                                finalChild1 = child2;
                                    // The loop indices are copied into finals because the
                                    // anonymous listener captures them; a click on site i, camera
                                    // j opens exactly that camera from this callback's list.
                                    final int finalI = i;
                                    final int finalJ = j;
                                    finalChild1.setClickListener(new TreeNode.TreeNodeClickListener() {
                                        @Override
                                        public void onClick(TreeNode node, Object value) {
                                            open_live_camera(sites, finalI, finalJ);
                                        }
                                    });
                                    // Camera nodes become children of their site node, giving the
                                    // site → camera level under the Sites branch.
                                    site.addChild(finalChild1);

                                } else {
                                    //camera online
                                    child2 = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_cam_etat_on, sites.get(i).getChildren().get(j).getName())).setViewHolder(new MyHolder(mActivity, false, R.layout.child, 50));
                                finalChild1 = child2;
                                    final int finalI = i;
                                    final int finalJ = j;
                                    finalChild1.setClickListener(new TreeNode.TreeNodeClickListener() {
                                        @Override
                                        public void onClick(TreeNode node, Object value) {
                                            open_live_camera(sites, finalI, finalJ);
                                        }
                                    });
                                    site.addChild(finalChild1);
                                }
                            }
                            parent_sites.addChildren(site);
                        }
                        // Added here, before the groups request starts, so Sites is always the
                        // first branch when the tree is built.
                        root.addChild(parent_sites);
                        // load the groups once the sites are known
                        charger_groupes();
                    } else {
                        afficher_toast(mActivity.getString(R.string.msg_no_sites));
                    }
                } else {
                    afficher_toast(mActivity.getString(R.string.msg_no_sites));
                }
            }
        };
        getList.execute(urlExec);
    }

    /**
     * Second request of the chain, started only after sites exist, because group cameras are
     * matched against all_sites.
     */
    private void charger_groupes() {
        String urlExec = "";
        urlExec = Constant.BaseUrl + "SDK_V2/getGroupList?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
        Log.e("GetListGroupe", "Groups urlExec = " + urlExec);
        GetListGroupeRequestServer getList = new GetListGroupeRequestServer(mActivity, progressDialog) {
            @Override
            protected void onPostExecute(ArrayList<Groupe> groups) {
                // The views request is started before the group nodes are built and whatever the
                // groups result is, so the tree still appears when no groups come back.
                super.onPostExecute(groups);
                // load the views
                charger_views();
                /********************************/
                Groupe groupe = new Groupe();
                groupe.setId("24D63476-334D-C1A3-987F-025F6BC20AC8");
                groupe.setIdUsers("6414864D-4C23-4BF1-2B49-9C042B690033");
                groupe.setDescription("demo");
                /*************************************/
                if (groups != null) {
                    // With a null or empty result parent_groups is never attached, so the tree
                    // shows only Sites and Views.
                    if (groups.size() > 0) {
                        //children
                        for (int i = 0; i < groups.size(); i++) {
                            //***** level 2 ******
                            TreeNode group = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_folder, groups.get(i).getDescription())).setViewHolder(new MyHolder(mActivity, false, R.layout.tree_item_group, 25));
                            final int finalI2 = i;
                            // The groups list is captured so each click reads the current group's
                            // camera list when it fires, not when the node is built.
                            final ArrayList<Groupe> finalGroups1 = groups;
                            // A group opens only if every one of its cameras is found in
                            // all_sites; the search stops at the first missing one. Example:
                            // cameras A and B, with A in site 0 and B nowhere, gives cam_exist
                            // false and a toast.
                            group.setClickListener(new TreeNode.TreeNodeClickListener() {
                                @Override
                                public void onClick(TreeNode node, Object value) {
                                    boolean cam_exist = false;
                                    Log.e("GetListGroupe", "Groups size = " + finalGroups1.size());
                                    // A null or empty camera list never enters the loop, so
                                    // cam_exist stays false and the toast shows. That also keeps
                                    // open_live_group, which reads element 0, from getting an
                                    // empty list.
                                    for (int p = 0; finalGroups1.get(finalI2).getCameraList() != null && p < finalGroups1.get(finalI2).getCameraList().size(); p++) {
                                        // Reset for each camera, so after the loop cam_exist tells
                                        // only whether the last checked camera was found, and that
                                        // is true only when all were.
                                        cam_exist = false;
                                        for (int r = 0; r < all_sites.size(); r++) {
                                            for (int s = 0; s < all_sites.get(r).getChildren().size(); s++) {
                                                if (all_sites.get(r).getChildren().get(s).getCameraId().equalsIgnoreCase(finalGroups1.get(finalI2).getCameraList().get(p).getId())) {
                                                    cam_exist = true;
                                                    break;
                                                }
                                            }
                                            if (cam_exist == true) {
                                                break;
                                            }
                                        }

                                        if (!cam_exist) {
                                            break;
                                        }
                                    }

                                    Log.e("test", "cam_exist = " + cam_exist);
                                    if (cam_exist) {
                                        EspaceClientActivity.is_group_opened = true;
                                        EspaceClientActivity.is_view_opened = false;
                                        open_live_group(finalGroups1.get(finalI2).getCameraList());
                                        // Recorded after the player fragment has been started; the
                                        // player therefore cannot read this id from its arguments.
                                        EspaceClientActivity.id_selected_group = finalGroups1.get(finalI2).getId();
                                    } else {
                                        afficher_toast(getString(R.string.no_installed_camera_found_info));
                                    }
                                }
                            });
                            // Groups start expanded so their cameras show at once; not selectable,
                            // so only the click listener reacts.
                            group.setExpanded(true);
                            group.setSelectable(false);
                            //***** level3 ********
                            if (groups.get(i).getCameraList() != null) {
                                for (int j = 0; j < groups.get(i).getCameraList().size(); j++) {
                                    TreeNode camera_groupe = null;
                                    boolean test_site = false;
                                    // test_site marks that the id was found, and test_cam whether
                                    // that camera is online. A camera missing from every site
                                    // keeps test_cam false and gets the offline icon.
                                    boolean test_cam = false;
                                            for (int k = 0; k < all_sites.size(); k++) {
                                                for (int l = 0; l < all_sites.get(k).getChildren().size(); l++) {
                                                    if (all_sites.get(k).getChildren().get(l).getCameraId().equalsIgnoreCase(groups.get(i).getCameraList().get(j).getId())) {
                                                        test_site = true;
                                                        if (all_sites.get(k).getChildren().get(l).getCameraStatus().equalsIgnoreCase("0")) {
                                                            //camera offline
                                                            test_cam = false;
                                                        } else {
                                                            //camera online
                                                            test_cam = true;
                                                        }
                                                        // The first matching camera ends the inner search,
                                                        // and the test_site check below ends the outer one.
                                                        // Duplicate ids in later sites are ignored.
                                                        break;
                                                    }
                                                }
                                                if (test_site) {
                                                    break;
                                                }
                                            }
                                    if (test_cam == false) {
                                        //camera offline
                                        camera_groupe = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_cam_etat_off, groups.get(i).getCameraList().get(j).getLabel())).setViewHolder(new MyHolder(mActivity, false, R.layout.child, 50));

                                    } else {
                                        camera_groupe = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_cam_etat_on, groups.get(i).getCameraList().get(j).getLabel())).setViewHolder(new MyHolder(mActivity, false, R.layout.child, 50));
                                    }
                                    final ArrayList<Groupe> finalGroups = groups;
                                    final int finalI1 = i;
                                    final int finalJ = j;
                                    // Looks up the camera again at click time instead of storing
                                    // indices from build time, so it opens the site list entry for
                                    // that id.
                                    camera_groupe.setClickListener(new TreeNode.TreeNodeClickListener() {
                                        @Override
                                        public void onClick(TreeNode node, Object value) {
                                            // Finds the camera's site and index by id. If no site
                                            // holds the id, a toast is shown and nothing is
                                            // opened.
                                            int site_pos = 0;
                                            boolean cam_exist = false;
                                            int cam_pos = 0;
                                            for (int r = 0; r < all_sites.size(); r++) {
                                                for (int s = 0; s < all_sites.get(r).getChildren().size(); s++) {
                                                    if (all_sites.get(r).getChildren().get(s).getCameraId().equalsIgnoreCase(finalGroups.get(finalI1).getCameraList().get(finalJ).getId())) {
                                                        // site_pos and cam_pos keep their 0 defaults unless
                                                        // a match is found, and they are used only when
                                                        // cam_exist is true.
                                                        site_pos = r;
                                                        cam_pos = s;
                                                        cam_exist = true;
                                                        break;
                                                    }
                                                }
                                                if (cam_exist == true) {
                                                    break;
                                                }
                                            }
                                            if (cam_exist) {
                                                // Opens the camera inside its site's full camera
                                                // list, so the player receives every camera of that
                                                // site with this one selected.
                                                open_live_camera(all_sites, site_pos, cam_pos);
                                            } else {
                                                afficher_toast(getString(R.string.no_installed_camera_found_info));
                                            }
                                        }
                                    });
                                    group.addChild(camera_groupe);
                                }

                            }
                            parent_groups.addChildren(group);
                        }
                        // Added after parent_sites and before the views callback builds the tree,
                        // so Groups sits between Sites and Views.
                        root.addChild(parent_groups);
                    } else {
                        afficher_toast(mActivity.getString(R.string.msg_no_groups));
                    }
                } else {
                    afficher_toast(mActivity.getString(R.string.msg_no_groups));
                }
            }
        };
        getList.execute(urlExec);
    }

    /**
     * Last request of the chain. Its callback builds and shows the tree in every outcome, so the
     * tree appears whenever sites were found.
     */
    private void charger_views() {
        String urlExec = "";
        urlExec = Constant.BaseUrl + "SDK_V2/getViewList?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
        GetListViewsRequestServer getList = new GetListViewsRequestServer(mActivity, progressDialog) {
            @Override
            protected void onPostExecute(ArrayList<com.fenvato.camera.entity.View> views) {
                super.onPostExecute(views);
                // The dialog shared by all three requests is closed here, once the chain has
                // finished.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (views != null) {
                    if (views.size() > 0) {
                        Log.e("GetListviews", "views size = " + views.size());
                        // Captured so each view's click handler can read that view's data and
                        // fields when it fires.
                        final ArrayList<com.fenvato.camera.entity.View> finalViews = views;
                        for (int i = 0; i < finalViews.size(); i++) {
                            TreeNode view = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_tree_view, finalViews.get(i).getDescription())).setViewHolder(new MyHolder(mActivity, false, R.layout.tree_item_view, 25));
                            final int finalI = i;
                            // Parses the view's camera list at click time and opens it only if
                            // every camera is in all_sites. Any parse failure shows the same toast
                            // as a missing camera.
                            view.setClickListener(new TreeNode.TreeNodeClickListener() {
                                @Override
                                public void onClick(TreeNode node, Object value) {
                                    try {
                                        CameraGroupPar fake_camera = new CameraGroupPar();
                                        ArrayList<CameraGroupPar> list_cam = new ArrayList<>();
                                        // data: "siteId:cameraId/position" entries separated by commas
                                        String data = finalViews.get(finalI).getDAta();
                                        // Example: "S1:C7/2,S1:C8/0" gives positions [2, 0] and
                                        // cameras C7 and C8, both with site S1, in the same order,
                                        // so positions[k] belongs to list_cam[k].
                                        String[] data_spliter = data.split(",");
                                        ArrayList<Integer> positions = new ArrayList<>();
                                        for (int p = 0; p < data_spliter.length; p++) {
                                            String[] ch = data_spliter[p].split("/");
                                            // A non-numeric position throws NumberFormatException,
                                            // and an entry without "/" throws
                                            // ArrayIndexOutOfBoundsException; both land in the
                                            // catch below.
                                            positions.add(new Integer(ch[1]));
                                            String[] chcam = ch[0].split(":");
                                            //cameras ids
                                            CameraGroupPar camera = new CameraGroupPar();
                                            // The text after ":" is the camera id and the text
                                            // before it the site id; an entry without ":" throws
                                            // and is caught.
                                            camera.setId(chcam[1]);
                                            camera.setIdSite(chcam[0]);
                                            list_cam.add(camera);
                                        }
                                        boolean cam_exist = false;
                                        for (int n = 0; n < list_cam.size(); n++) {
                                            // Reset per camera, with a break at the first missing
                                            // one, so cam_exist ends true only when every parsed
                                            // camera was found.
                                            cam_exist = false;
                                            for (int r = 0; r < all_sites.size(); r++) {
                                                for (int s = 0; s < all_sites.get(r).getChildren().size(); s++) {
                                                    if (all_sites.get(r).getChildren().get(s).getCameraId().equalsIgnoreCase(list_cam.get(n).getId())) {
                                                        cam_exist = true;
                                                        break;
                                                    }
                                                }
                                                if (cam_exist == true) {
                                                    break;
                                                }
                                            }

                                            if (!cam_exist) {
                                                //camera not found
                                                break;

                                            }
                                        }
                                        if (cam_exist) {
                                            //all cameras exist
                                            open_live_view(finalViews.get(finalI), list_cam, positions);
                                            // Flags are set after the player fragment has been
                                            // started, marking a view as the open item instead of
                                            // a group.
                                            EspaceClientActivity.is_view_opened = true;
                                            EspaceClientActivity.is_group_opened = false;
                                            EspaceClientActivity.id_selected_view = finalViews.get(finalI).getId();

                                        } else
                                        {
                                            afficher_toast(getString(R.string.no_installed_camera_found_info));
                                        }
                                    }catch (Exception er)
                                    {
                                        afficher_toast(getString(R.string.no_installed_camera_found_info));
                                    }
                                }
                            });
                            parent_views.addChildren(view);
                        }
                        root.addChild(parent_views);
                        // The only place the tree view is created. All three outcomes attach
                        // parent_views and build it, so a Views branch appears even when it is
                        // empty.
                        AndroidTreeView tView = new AndroidTreeView(mActivity, root);
                        ll_parent.addView(tView.getView());

                    }
                    else {
                        afficher_toast(mActivity.getString(R.string.msg_no_views));
                        // Even with no views the branch is attached and the tree built, so sites
                        // and groups still show.
                        root.addChild(parent_views);
                        AndroidTreeView tView = new AndroidTreeView(mActivity, root);
                        ll_parent.addView(tView.getView());
                    }
                } else {
                    afficher_toast(mActivity.getString(R.string.msg_no_views));
                    root.addChild(parent_views);
                    AndroidTreeView tView = new AndroidTreeView(mActivity, root);
                    ll_parent.addView(tView.getView());
                }
            }
        };
        getList.execute(urlExec);

    }

    /**
     * Shows message in the custom toast layout, near the bottom centre, for the short duration.
     * Every "nothing found" path in this class uses it.
     */
    public void afficher_toast(String message)
    {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // The activity's toast container is passed as parent only so the layout's parameters
        // resolve; the inflated view is not attached to it.
        View layout = inflater.inflate(R.layout.custom_toast,
                (ViewGroup) mActivity.findViewById(R.id.custom_toast_container));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);
        Toast toast_layout = new Toast(mActivity);
        // The offset raises the toast 40 pixels above the bottom edge.
        toast_layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
        toast_layout.setDuration(Toast.LENGTH_SHORT);
        toast_layout.setView(layout);
        toast_layout.show();
    }


    /**
     * Opens the live player for one camera. site_pos and cam_pos must be valid indices into sites
     * and its children, which the callers ensure by taking them from loops or a successful search.
     */
    private void open_live_camera(ArrayList<Site> sites, int site_pos, int cam_pos) {
        Bundle args = new Bundle();
        // The player gets the whole camera list of the site plus the chosen index, not just one
        // camera.
        args.putParcelableArrayList("listcameras", sites.get(site_pos).getChildren());
        args.putInt("indexCamera", cam_pos);
        // Also stored statically on EspaceClientActivity, where other screens can read the current
        // selection.
        EspaceClientActivity.indexCamera = cam_pos;
        EspaceClientActivity.pos_site = site_pos;
        // Activity class names are built from the app's package name and passed as strings, so the
        // player can start those screens by name.
        final String myEventsCameraClassName = mActivity.getApplicationContext().getPackageName() + ".GridMotionsActivity";
        final String myVideoClipCameraClassName = mActivity.getApplicationContext().getPackageName() + ".GridVideoClipsJarvisActivity";
        args.putString("myEventsCameraClassName", myEventsCameraClassName);
        args.putString("myVideoClipCameraClassName", myVideoClipCameraClassName);
        args.putString("myBaseURL", Constant.BaseUrl);
        VideoPlayerFragment videoPlayerFragment = new VideoPlayerFragment();
        videoPlayerFragment.setArguments(args);
        EspaceClientActivity.isButton = "settings";
        // Switches the activity's menu buttons to the single-camera set, labelled with the chosen
        // camera's name.
        EspaceClientActivity.charger_btn_menu(EspaceClientActivity.isButton, sites.get(site_pos).getChildren().get(cam_pos).getName());
        // update the main content by replacing fragments
        FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
        // Replaces the main content and adds to the back stack, so Back returns to this tree.
        transaction.replace(R.id.frame_content, videoPlayerFragment, "live");
        transaction.addToBackStack(null);
        transaction.commit();
        EspaceClientActivity.menuitemchecked = R.id.nav_camera_live;
        EspaceClientActivity.selected_camera_id = sites.get(site_pos).getChildren().get(cam_pos).getCameraId();
        // Closes the activity's shared dialog if it is open, so it doesn't stay over the player.
        if (EspaceClientActivity.dialog != null) {
            if (EspaceClientActivity.dialog.isShowing()) {
                EspaceClientActivity.dialog.dismiss();
            }
        }
        trackScreenView("Live");
    }

    /**
     * Reports the screen name to Firebase Analytics against the current activity; all three open
     * methods log "Live".
     */
    public void trackScreenView(String screenName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        mFirebaseAnalytics.setCurrentScreen(mActivity, screenName, null /* class override */);
    }

    /**
     * Opens the multi-camera player for a group. listcameras must be non-empty because element 0
     * supplies the menu label and the selected camera id.
     */
    private void open_live_group(ArrayList<CameraGroupPar> listcameras) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("listcameras", listcameras);
        final String myEventsCameraClassName = mActivity.getApplicationContext().getPackageName() + ".GridMotionsActivity";
        final String myVideoClipCameraClassName = mActivity.getApplicationContext().getPackageName() + ".GridVideoClipsJarvisActivity";
        args.putString("myEventsCameraClassName", myEventsCameraClassName);
        args.putString("myVideoClipCameraClassName", myVideoClipCameraClassName);
        args.putString("myBaseURL", Constant.BaseUrl);
        Groups_Views_PlayerFragment videoPlayerFragment = new Groups_Views_PlayerFragment();
        videoPlayerFragment.setArguments(args);
        EspaceClientActivity.isButton = "settings_cam_groups";
        // Uses the group-and-view button set; the label is the first camera's label, not the
        // group's description.
        EspaceClientActivity.charger_btn_menu(EspaceClientActivity.isButton, listcameras.get(0).getLabel());

        // update the main content by replacing fragments
        FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_content, videoPlayerFragment, "live");
        transaction.addToBackStack(null);
        transaction.commit();
        EspaceClientActivity.menuitemchecked = R.id.nav_groups;
        EspaceClientActivity.selected_camera_id = listcameras.get(0).getId();
        if (EspaceClientActivity.dialog != null) {
            if (EspaceClientActivity.dialog.isShowing()) {
                EspaceClientActivity.dialog.dismiss();
            }
        }
        trackScreenView("Live");

    }

    /**
     * Opens the multi-camera player for a saved view. positions must be parallel to listcameras,
     * as the parser builds them, and listcameras must be non-empty because element 0 is read
     * below.
     */
    private void open_live_view(com.fenvato.camera.entity.View view, ArrayList<CameraGroupPar> listcameras, ArrayList<Integer> positions) {
        Bundle args = new Bundle();
        // for_view tells the shared player that these arguments come from a view. The raw view
        // data and fields go along with the already parsed lists.
        args.putIntegerArrayList("positions",positions);
        args.putBoolean("for_view",true);
        args.putString("view_data",view.getDAta());
        args.putString("view_decoder_mode",view.getDecoderMode());
        args.putString("view_description",view.getDescription());
        args.putString("view_id",view.getId());
        args.putString("view_idAbtUser",view.getIdAbtUser());


        args.putParcelableArrayList("listcameras", listcameras);
        final String myEventsCameraClassName = mActivity.getApplicationContext().getPackageName() + ".GridMotionsActivity";
        final String myVideoClipCameraClassName = mActivity.getApplicationContext().getPackageName() + ".GridVideoClipsJarvisActivity";
        args.putString("myEventsCameraClassName", myEventsCameraClassName);
        args.putString("myVideoClipCameraClassName", myVideoClipCameraClassName);
        args.putString("myBaseURL", Constant.BaseUrl);
        Groups_Views_PlayerFragment videoPlayerFragment = new Groups_Views_PlayerFragment();
        videoPlayerFragment.setArguments(args);
        EspaceClientActivity.isButton = "settings_cam_groups";
        EspaceClientActivity.charger_btn_menu(EspaceClientActivity.isButton, listcameras.get(0).getLabel());

        // update the main content by replacing fragments
        FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_content, videoPlayerFragment, "live");
        transaction.addToBackStack(null);
        transaction.commit();
        EspaceClientActivity.menuitemchecked = R.id.nav_groups;
        EspaceClientActivity.selected_camera_id = listcameras.get(0).getId();
        if (EspaceClientActivity.dialog != null) {
            if (EspaceClientActivity.dialog.isShowing()) {
                EspaceClientActivity.dialog.dismiss();
            }
        }
        trackScreenView("Live");
    }

    /**
     * Only logs the pause; the tree and all_sites are left as they are.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("GroupsFragment","OnPauseCalled");
    }
}
