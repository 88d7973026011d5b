/*
 * Builds a tree whose nodes use Row holders, which inflate R.layout.parent and log each toggle
 * they receive into events. The tree has a collapsed "Sites" branch with two sites and a
 * pre-expanded "Group" branch with one camera. AndroidTreeView renders it, and the test walks the
 * resulting view hierarchy by child index. It checks getChildposition lookups, children visibility
 * before and after taps, and the order in which the click listener and the toggles run.
 */
package com.fenvato.camera.view.atv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimelix.camera.R;
import com.fenvato.camera.view.atv.model.TreeNode;
import com.fenvato.camera.view.atv.view.AndroidTreeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The groups tree as GroupsFragment builds it: branches open and close on a tap. */
@RunWith(RobolectricTestRunner.class)
public class AndroidTreeViewTest {

    /**
     * Ordered log shared by the click listener and every Row's toggle.
     */
    private final List<String> events = new ArrayList<>();

    /** A row like MyHolder's default one (R.layout.parent), noting the toggles it is told. */
    private class Row extends TreeNode.BaseNodeViewHolder<String> {
        /**
         * The context goes to the superclass, and createNodeView uses the inherited context field.
         */
        Row(Context context) {
            super(context);
        }

        @Override
        public View createNodeView(TreeNode node, String value) {
            // Inflated with no parent and without attaching, so AndroidTreeView can place the row
            // itself.
            View view = LayoutInflater.from(context).inflate(R.layout.parent, null, false);
            ((TextView) view.findViewById(R.id.text)).setText(value);
            return view;
        }

        @Override
        public void toggle(boolean active) {
            events.add("toggle " + active);
        }
    }

    private TreeNode node(Activity activity, String name) {
        return new TreeNode(name).setViewHolder(new Row(activity));
    }

    @Test
    public void tappingABranchOpensAndClosesItsChildren() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TreeNode root = TreeNode.root();
        TreeNode sites = node(activity, "Sites");
        TreeNode site1 = node(activity, "Site 1");
        TreeNode site2 = node(activity, "Site 2");
        sites.addChildren(site1);
        sites.addChildren(site2);
        sites.setClickListener((n, value) -> events.add("click " + value));
        // addChild returns the node it was called on, so Group is built with its one Camera child
        // in a single line.
        TreeNode group = node(activity, "Group").addChild(node(activity, "Camera"));
        // Set before the tree view is built, which is why Group's children show at once.
        group.setExpanded(true);
        root.addChild(sites);
        root.addChild(group);
        // MyHolder finds a site's index this way.
        assertEquals(1, sites.getChildposition(site2));
        // -1 is returned for a node that is not a child of sites.
        assertEquals(-1, sites.getChildposition(group));

        // The indices follow the views AndroidTreeView builds. Child 0 of the outer view holds one
        // box per top-level node. Each box has the node's row at index 0 and its children
        // container at index 1.
        ViewGroup column = (ViewGroup) ((ViewGroup) new AndroidTreeView(activity, root).getView()).getChildAt(0);
        ViewGroup sitesBox = (ViewGroup) column.getChildAt(0);
        ViewGroup sitesChildren = (ViewGroup) sitesBox.getChildAt(1);
        ViewGroup groupChildren = (ViewGroup) ((ViewGroup) column.getChildAt(1)).getChildAt(1);
        assertEquals(View.GONE, sitesChildren.getVisibility());
        // A node set expanded before the tree is built shows its children at once.
        assertEquals(View.VISIBLE, groupChildren.getVisibility());
        assertEquals(1, groupChildren.getChildCount());

        // Drops any toggles logged while the tree view was built, so the log holds only what the
        // taps cause.
        events.clear();
        // The first tap logs "click Sites", then "toggle false" for each of the two site rows,
        // then "toggle true" for Sites.
        sitesBox.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, sitesChildren.getVisibility());
        assertEquals(2, sitesChildren.getChildCount());
        assertEquals(true, sites.isExpanded());
        // The second tap adds only "click Sites" and "toggle false" to the log.
        sitesBox.getChildAt(0).performClick();
        assertEquals(View.GONE, sitesChildren.getVisibility());
        assertEquals(false, sites.isExpanded());
        // Children rows start closed; the branch is told each change after its listener ran.
        assertEquals("[click Sites, toggle false, toggle false, toggle true, click Sites, toggle false]",
                events.toString());
    }
}
