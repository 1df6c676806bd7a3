/*
 * Binds video list items to view holders and makes a click on an item start playback. On click,
 * the adapter's whole list is first written through DBHelper as the now-playing list if that is
 * allowed (the default), and then the clicked item is published on the play-video observable
 * channel. A second flag, off by default, grays the row at the adapter's current selected index.
 */
package com.free.apps.videoplayer.ui.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import cyrivik.loadingrecyclerview.adapter.ListAdapter;
import cyrivik.loadingrecyclerview.item.ItemViewHolder;
import cyrivik.loadingrecyclerview.item.ListItem;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.content.VideoContent;
import com.free.apps.videoplayer.database.DBHelper;
import com.free.apps.videoplayer.helper.ObservableRX;

import java.util.List;

public class FlexibleVideoAdapter extends ListAdapter {

	private boolean isAllowReplaceNowPlayingList = true;
	private boolean isAllowMakeDifferentOfCurrentPlayingItem = false;

	/**
	 * Getter and Setter
	 */

	public boolean isAllowReplaceNowPlayingList() {
		return isAllowReplaceNowPlayingList;
	}

	public void setAllowReplaceNowPlayingList(boolean allowReplaceNowPlayingList) {
		isAllowReplaceNowPlayingList = allowReplaceNowPlayingList;
	}

	public boolean isAllowMakeDifferentOfCurrentPlayingItem() {
		return isAllowMakeDifferentOfCurrentPlayingItem;
	}

	public void setAllowMakeDifferentOfCurrentPlayingItem(boolean allowMakeDifferentOfCurrentPlayingItem) {
		isAllowMakeDifferentOfCurrentPlayingItem = allowMakeDifferentOfCurrentPlayingItem;
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so an item's id follows its position, not the item.
		return position;
	}

	/**
	 * Override super class
	 */

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {

		// A holder with no adapter position is no longer bound to an item, and the empty-list
		// row has no item, so binding either is skipped.
		if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && !this.getListContent().isEmpty()) {
			// The layout position is used both to fetch the content and to compare against the
			// selected index for highlighting.
			int currentPosition = holder.getLayoutPosition();
			// The cast below assumes every item in this adapter is a VideoContent; any other
			// ListItem would throw ClassCastException.
			ListItem listItem = this.getContent(currentPosition);
			((VideoContent) listItem).setContentClickListener(videoContent -> {
				// Replace playing list
				if (isAllowReplaceNowPlayingList) {
					DBHelper.replaceNowPlayingList((List) this.getListContent());
				}
				// The item is published whether or not the now-playing list was replaced.
				ObservableRX.notify(R.id.observable_on_play_video, listItem);
			});
			listItem.bindViewHolder(holder, currentPosition);

			// Highlight current playing item
			if (currentPosition == this.getCurrentSelectedIndex() && isAllowMakeDifferentOfCurrentPlayingItem) {
				holder.getView().setBackgroundColor(ContextCompat.getColor(holder.getContext(), R.color.gray));
			} else {
				// Holders are recycled, so the background must be reset here, or a row that once
				// showed the gray highlight would keep it.
				holder.getView().setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}
}
