/*
 * Looks up each view field of BlockListItemLayout by its id within a source view, assigns it, and
 * clears those fields again on unbind. The one-argument constructor uses the layout itself as the
 * source. Every lookup is required: ButterKnife's findRequiredViewAsType throws when the id is
 * absent or the view has a different type, and the quoted field description appears in its
 * message. unbind works once; a second call throws because the target was already cleared.
 */
package com.free.apps.videoplayer.ui.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.videoplayer.R;

public class BlockListItemLayout_ViewBinding implements Unbinder {
	/**
	 * This is non-null while bound; unbind sets it to null, which is how a repeated unbind is
	 * detected.
	 */
	private BlockListItemLayout target;

	public BlockListItemLayout_ViewBinding(BlockListItemLayout target) {
		// The layout inflates its children into itself, so the target also serves as the view to
		// search.
		this(target, target);
	}

	public BlockListItemLayout_ViewBinding(BlockListItemLayout target, View source) {
		this.target = target;

		target.mViewLayoutHeader = Utils.findRequiredViewAsType(source, R.id.view_layout_header, "field 'mViewLayoutHeader'", RelativeLayout.class);
		target.mViewHeaderActionButton = Utils.findRequiredViewAsType(source, R.id.view_header_action_button, "field 'mViewHeaderActionButton'", LinearLayout.class);
		target.mViewHeaderText = Utils.findRequiredViewAsType(source, R.id.view_header_text, "field 'mViewHeaderText'", TextView.class);
		target.mViewHeaderActionButtonText = Utils.findRequiredViewAsType(source, R.id.view_header_action_button_text, "field 'mViewHeaderActionButtonText'", TextView.class);
		target.mViewHeaderActionButtonImage = Utils.findRequiredViewAsType(source, R.id.view_header_action_button_image, "field 'mViewHeaderActionButtonImage'", ImageView.class);
		target.mListItemView = Utils.findRequiredViewAsType(source, R.id.view_list_item, "field 'mListItemView'", LoadingRecyclerView.class);
		target.mViewLayoutFooter = Utils.findRequiredViewAsType(source, R.id.view_layout_footer, "field 'mViewLayoutFooter'", LinearLayout.class);
		target.mViewFooterButtonText = Utils.findRequiredViewAsType(source, R.id.view_footer_button_text, "field 'mViewFooterButtonText'", TextView.class);
		target.mViewFooterButtonImage = Utils.findRequiredViewAsType(source, R.id.view_footer_button_image, "field 'mViewFooterButtonImage'", ImageView.class);
	}

	@Override
	public void unbind() {
		BlockListItemLayout target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target before the fields means any later unbind call reaches the exception
		// above.
		this.target = null;

		// Nulling these fields releases the references to the child views. After this, the
		// layout's setters and load() would throw NullPointerException.
		target.mViewLayoutHeader = null;
		target.mViewHeaderActionButton = null;
		target.mViewHeaderText = null;
		target.mViewHeaderActionButtonText = null;
		target.mViewHeaderActionButtonImage = null;
		target.mListItemView = null;
		target.mViewLayoutFooter = null;
		target.mViewFooterButtonText = null;
		target.mViewFooterButtonImage = null;
	}
}
