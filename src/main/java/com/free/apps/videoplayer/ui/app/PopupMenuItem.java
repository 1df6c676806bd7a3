/*
 * Holds one popup menu entry: a text resource id, a menu id and a listener that is handed a
 * ListItem on click.
 */
package com.free.apps.videoplayer.ui.app;

import cyrivik.loadingrecyclerview.item.ListItem;

public class PopupMenuItem {

	public interface OnMenuItemClickListener {
		void onClick(ListItem content);
	}

	private int mTextResId;
	private int mMenuId;
	private OnMenuItemClickListener mListener;

	public PopupMenuItem(int textResId, int menuId, OnMenuItemClickListener listener) {
		this.mTextResId = textResId;
		this.mMenuId = menuId;
		this.mListener = listener;
	}

	public int getTextResId() {
		return this.mTextResId;
	}

	public int getMenuId() {
		return this.mMenuId;
	}

	/**
	 * Only the text can change after construction; the menu id and listener are fixed.
	 */
	public void setMenuItemText(int textResId) {
		this.mTextResId = textResId;
	}

	public OnMenuItemClickListener getListener() {
		return this.mListener;
	}
}
