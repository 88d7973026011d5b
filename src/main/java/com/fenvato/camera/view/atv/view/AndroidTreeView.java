/*
 * Builds rows only as they are needed. getView adds a box for each top-level node through addNode.
 * addNode, expandNode and collapseNode share childrenBoxes, which maps each node that has a row to
 * the box for its children. Every node must have a view holder set before its row is built,
 * because addNode and both toggles call it. The expanded state is kept on the TreeNode itself, so
 * a node already marked expanded opens as soon as its row is added.
 */
package com.fenvato.camera.view.atv.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fenvato.camera.view.atv.model.TreeNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the children of a root TreeNode as a scrolling column of rows, each node's children in a
 * box under its row. Tapping a row calls the node's click listener, then opens or closes the node
 * when it has children. A node's children rows are built the first time it opens.
 */
public class AndroidTreeView {

	private final Context mContext;
	private final TreeNode mRoot;
	/**
	 * Filled by addNode for each node that gets a row. expandNode and collapseNode look the node
	 * up here, so they run only for nodes that already have a row.
	 */
	private final Map<TreeNode, ViewGroup> childrenBoxes = new HashMap<TreeNode, ViewGroup>();

	public AndroidTreeView(Context context, TreeNode root) {
		mContext = context;
		mRoot = root;
	}

	/**
	 * Each call builds new views. childrenBoxes then points each node at the box from the newest
	 * call.
	 */
	public View getView() {
		ScrollView scrollView = new ScrollView(mContext);
		LinearLayout column = new LinearLayout(mContext);
		column.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		for (TreeNode node : mRoot.getChildren()) {
			addNode(column, node);
		}
		return scrollView;
	}

	@SuppressWarnings("unchecked")
	private void addNode(ViewGroup parent, final TreeNode node) {
		LinearLayout nodeBox = new LinearLayout(mContext);
		nodeBox.setOrientation(LinearLayout.VERTICAL);
		TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
		View row = holder.createNodeView(node, node.getValue());
		LinearLayout children = new LinearLayout(mContext);
		children.setOrientation(LinearLayout.VERTICAL);
		// Starts empty and hidden. expandNode fills it the first time the node opens.
		children.setVisibility(View.GONE);
		childrenBoxes.put(node, children);
		nodeBox.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		nodeBox.addView(children, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		parent.addView(nodeBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (node.getClickListener() != null) {
					node.getClickListener().onClick(node, node.getValue());
				}
				// A leaf row only reports the click, because opening a node with no children would
				// show an empty box.
				if (!node.getChildren().isEmpty()) {
					if (node.isExpanded()) {
						collapseNode(node);
					} else {
						expandNode(node);
					}
				}
			}
		});
		// A node marked expanded before it is drawn opens at once, and that builds its children's
		// rows recursively. Otherwise the holder is told its closed state, so toggle always gets a
		// first state.
		if (node.isExpanded()) {
			expandNode(node);
		} else {
			holder.toggle(false);
		}
	}

	private void expandNode(TreeNode node) {
		ViewGroup children = childrenBoxes.get(node);
		// Rows are built only while the box is empty. Reopening reuses them and keeps their
		// expanded state, and children added to the node after its first opening get no row.
		if (children.getChildCount() == 0) {
			for (TreeNode child : node.getChildren()) {
				addNode(children, child);
			}
		}
		children.setVisibility(View.VISIBLE);
		node.setExpanded(true);
		node.getViewHolder().toggle(true);
	}

	private void collapseNode(TreeNode node) {
		// The children's rows stay in the box, only hidden, so the next open does not rebuild
		// them.
		childrenBoxes.get(node).setVisibility(View.GONE);
		node.setExpanded(false);
		node.getViewHolder().toggle(false);
	}
}
