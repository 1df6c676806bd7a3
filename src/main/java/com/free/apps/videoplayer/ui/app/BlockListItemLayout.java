/*
 * Builds a block made of a header with text and an optional action button, a list backed by a
 * FlexibleVideoAdapter, and a footer button. The constructor inflates the layout into this view,
 * binds the child views, creates the adapter and configures the list, so every setter works right
 * after construction. Setters return this, so calls can be chained. The layout fetches no data
 * itself: load() passes the list view and adapter to the registered OnLoadItemListener, which
 * fills them.
 */
package com.free.apps.videoplayer.ui.app;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.adapter.ListAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.ui.adapter.FlexibleVideoAdapter;

public class BlockListItemLayout extends LinearLayout {

	/**
	 * The implementer fills the given adapter, and can drive the list's loading state, whenever
	 * load() is called.
	 */
	public interface OnLoadItemListener {
		void beginLoad(LoadingRecyclerView listItemView, ListAdapter listItemAdapter);
	}

	/**
	 * These fields are filled by ButterKnife in initialize() and set to null again by the
	 * binding's unbind; the setters below dereference them, so they fail after unbinding.
	 */
	@BindView(R.id.view_layout_header)
	protected RelativeLayout mViewLayoutHeader;
	@BindView(R.id.view_header_action_button)
	protected LinearLayout mViewHeaderActionButton;
	@BindView(R.id.view_header_text)
	protected TextView mViewHeaderText;
	@BindView(R.id.view_header_action_button_text)
	protected TextView mViewHeaderActionButtonText;
	@BindView(R.id.view_header_action_button_image)
	protected ImageView mViewHeaderActionButtonImage;
	@BindView(R.id.view_list_item)
	protected LoadingRecyclerView mListItemView;
	@BindView(R.id.view_layout_footer)
	protected LinearLayout mViewLayoutFooter;
	@BindView(R.id.view_footer_button_text)
	protected TextView mViewFooterButtonText;
	@BindView(R.id.view_footer_button_image)
	protected ImageView mViewFooterButtonImage;

	/**
	 * Created once per layout and handed out by both load() and getAdapter(), so callers share
	 * this single instance.
	 */
	private FlexibleVideoAdapter mListItemAdapter;
	private OnLoadItemListener mLoadItemListener;

	public BlockListItemLayout(Context context) {
		super(context);
		this.initialize();
	}

	public BlockListItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initialize();
	}

	public BlockListItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.initialize();
	}

	private void initialize() {
		// Passing this as the root attaches the inflated children to this layout, and the returned
		// view is this layout, which ButterKnife then searches.
		View view = inflate(this.getContext(), R.layout.layout_block_list_item, this);
		// Binding variable
		ButterKnife.bind(this, view);
		// Initialize component
		this.initializeVariable();
		// initializeVariable must run first because this step attaches mListItemAdapter to the
		// list and would otherwise attach null.
		this.initializeViewComponent();
	}

	private void initializeVariable() {
		this.mListItemAdapter = new FlexibleVideoAdapter();
	}

	private void initializeViewComponent() {
		this.mListItemView.setAdapter(this.mListItemAdapter);
		this.mListItemView.setIndicatorColor(ContextCompat.getColor(this.getContext(), R.color.colorPrimary));
		// Turning off vertical scrolling keeps the list from scrolling on its own inside the
		// block.
		this.mListItemView.setLayoutManager(new LinearLayoutManager(this.getContext()) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		// Setup for list
		this.mListItemAdapter.setShowNoItemLayout(true);
		// When the adapter's content is empty, this row is shown instead of items;
		// FlexibleVideoAdapter's binding skips that case.
		this.mListItemAdapter.setNoItemLayoutId(R.layout.layout_item_list_no_item);

		this.mListItemView.setNestedScrollView(false);
	}

	public LoadingRecyclerView getListItemView() {
		return this.mListItemView;
	}

	public BlockListItemLayout setHeaderText(String headerText) {
		this.mViewHeaderText.setText(headerText);
		return this;
	}

	public BlockListItemLayout setHeaderActionButtonImage(int headerActionButtonImage) {
		this.mViewHeaderActionButtonImage.setImageResource(headerActionButtonImage);
		return this;
	}

	public BlockListItemLayout setHeaderActionButtonText(String headerActionButtonText) {
		this.mViewHeaderActionButtonText.setText(headerActionButtonText);
		return this;
	}

	public BlockListItemLayout setHeaderTextColor(int headerTextColor) {
		this.mViewHeaderText.setTextColor(headerTextColor);
		return this;
	}

	public BlockListItemLayout setHeaderActionButtonVisible(boolean headerActionButtonVisible) {
		// GONE also removes the button's space from the header, unlike INVISIBLE.
		this.mViewHeaderActionButton.setVisibility(headerActionButtonVisible ? VISIBLE : GONE);
		return this;
	}

	public BlockListItemLayout setHeaderActionButtonTextColor(int headerActionButtonTextColor) {
		this.mViewHeaderActionButtonText.setTextColor(headerActionButtonTextColor);
		return this;
	}

	public BlockListItemLayout setHeaderActionButtonClickListener(OnClickListener headerActionButtonClickListener) {
		// The listener goes on the action button's container layout rather than on its text or
		// image view.
		this.mViewHeaderActionButton.setOnClickListener(headerActionButtonClickListener);
		return this;
	}

	public BlockListItemLayout setHeaderVisible(boolean headerVisible) {
		// Hiding the header with GONE leaves its content values intact, so showing it again
		// restores the same text and button.
		this.mViewLayoutHeader.setVisibility(headerVisible ? VISIBLE : GONE);
		return this;
	}

	public BlockListItemLayout setFooterText(String footerText) {
		this.mViewFooterButtonText.setText(footerText);
		return this;
	}

	public BlockListItemLayout setFooterTextColor(int footerTextColor) {
		this.mViewFooterButtonText.setTextColor(footerTextColor);
		return this;
	}

	public BlockListItemLayout setFooterImage(int footerImage) {
		this.mViewFooterButtonImage.setImageResource(footerImage);
		return this;
	}

	public BlockListItemLayout setFooterVisible(boolean footerVisible) {
		this.mViewLayoutFooter.setVisibility(footerVisible ? VISIBLE : GONE);
		return this;
	}

	public BlockListItemLayout setFooterClickListener(OnClickListener footerClickListener) {
		// The listener is set on the whole footer layout, not on the footer's text or image view.
		this.mViewLayoutFooter.setOnClickListener(footerClickListener);
		return this;
	}

	public BlockListItemLayout setLoadItemListener(OnLoadItemListener loadItemListener) {
		this.mLoadItemListener = loadItemListener;
		return this;
	}

	/**
	 * If no listener is set, this does nothing. Each call passes the same list view and adapter,
	 * so repeated calls reload into the same list.
	 */
	public void load() {
		if (this.mLoadItemListener != null) {
			this.mLoadItemListener.beginLoad(this.mListItemView, this.mListItemAdapter);
		}
	}

	public FlexibleVideoAdapter getAdapter() {
		return this.mListItemAdapter;
	}
}
