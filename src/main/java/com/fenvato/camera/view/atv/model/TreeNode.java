package com.fenvato.camera.view.atv.model;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the groups tree: a value, its children in the order they were added, the holder
 * that draws its row and an optional click listener. A node starts collapsed; AndroidTreeView
 * shows the children of expanded nodes only.
 */
public class TreeNode {

	private final Object mValue;
	private TreeNode mParent;
	private final List<TreeNode> mChildren = new ArrayList<TreeNode>();
	private BaseNodeViewHolder mViewHolder;
	private TreeNodeClickListener mClickListener;
	private boolean mExpanded;
	// Whether the node may be picked in a selection; the groups tree has no selection mode.
	private boolean mSelectable = true;

	/** The invisible top of a tree; only its children are shown. */
	public static TreeNode root() {
		return new TreeNode(null);
	}

	public TreeNode(Object value) {
		mValue = value;
	}

	public TreeNode addChild(TreeNode child) {
		child.mParent = this;
		mChildren.add(child);
		return this;
	}

	public TreeNode addChildren(TreeNode... nodes) {
		for (TreeNode node : nodes) {
			addChild(node);
		}
		return this;
	}

	public List<TreeNode> getChildren() {
		return mChildren;
	}

	/** Index of child among this node's children, or -1 when it is not one of them. */
	public int getChildposition(TreeNode child) {
		return mChildren.indexOf(child);
	}

	public TreeNode getParent() {
		return mParent;
	}

	public Object getValue() {
		return mValue;
	}

	public boolean isExpanded() {
		return mExpanded;
	}

	public TreeNode setExpanded(boolean expanded) {
		mExpanded = expanded;
		return this;
	}

	public void setSelectable(boolean selectable) {
		mSelectable = selectable;
	}

	public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
		mViewHolder = viewHolder;
		return this;
	}

	public BaseNodeViewHolder getViewHolder() {
		return mViewHolder;
	}

	public TreeNode setClickListener(TreeNodeClickListener listener) {
		mClickListener = listener;
		return this;
	}

	public TreeNodeClickListener getClickListener() {
		return mClickListener;
	}

	public interface TreeNodeClickListener {
		void onClick(TreeNode node, Object value);
	}

	/**
	 * Draws the row of one node. createNodeView builds the row from the node's value; toggle is
	 * told when the node opens (true) or closes (false), and once with its first state.
	 */
	public static abstract class BaseNodeViewHolder<E> {
		protected Context context;

		public BaseNodeViewHolder(Context context) {
			this.context = context;
		}

		public abstract View createNodeView(TreeNode node, E value);

		public void toggle(boolean active) {
		}
	}
}
