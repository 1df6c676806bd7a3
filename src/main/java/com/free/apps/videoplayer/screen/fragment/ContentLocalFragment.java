/*
 * Lists local videos under two tabs that share one list view. The "all videos" tab scans internal
 * storage once, on a background thread, for supported files with readable metadata. It keeps the
 * results in their own adapter, so switching back only replays the layout animation. The "folder"
 * tab browses directories with a second adapter. Its root "/" shows a single internal-storage
 * entry, and each folder lists a parent entry, then subfolders, then supported files. mCurrentFile
 * records the folder last shown, so reselecting the tab reuses the listed content. Videos can be
 * deleted from disk through their popup menu.
 */
package com.free.apps.videoplayer.screen.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.adapter.ListAdapter;

import butterknife.BindView;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.content.LocalFileContent;
import com.free.apps.videoplayer.content.VideoContent;
import com.free.apps.videoplayer.helper.Common;
import com.free.apps.videoplayer.helper.MediaMetadataHelper;
import com.free.apps.videoplayer.helper.ObservableRX;
import com.free.apps.videoplayer.ui.adapter.FlexibleVideoAdapter;
import com.free.apps.videoplayer.ui.tablayout.TabLayoutHelper;

import com.snatik.storage.Storage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;

public class ContentLocalFragment extends BaseFragment {
    /**
     * These constants match the order in which initialViewComponent adds the tabs.
     */
    private static final int TAB_POSITION_ALL_VIDEO = 0;
    private static final int TAB_POSITION_FOLDER = 1;

    @BindView(R.id.view_tab_layout)
    protected TabLayout mViewTabLayout;

    @BindView(R.id.view_list_item)
    protected LoadingRecyclerView mViewListItem;

    private Storage mStorage;
    private ListAdapter mLocalFileAdapter;
    private FlexibleVideoAdapter mLocalVideoAdapter;
    /**
     * Starts at "/" so the first visit to the folder tab shows the root entry.
     */
    private File mCurrentFile;

    @Override
    protected void initialVariable() {
        super.initialVariable();
        mStorage = new Storage(getContext());
        mLocalFileAdapter = new ListAdapter();
        mLocalVideoAdapter = new FlexibleVideoAdapter();
        mCurrentFile = new File("/");
    }

    @Override
    protected void initialViewComponent() {
        mViewTabLayout.addTab(mViewTabLayout.newTab().setText(R.string.text_all_videos));
        mViewTabLayout.addTab(mViewTabLayout.newTab().setText(R.string.text_folder));

        mViewTabLayout.addOnTabSelectedListener(new TabLayoutHelper.SimpleTabSelectedListener(null) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A loading indicator left by the other tab is hidden before switching content.
                if (mViewListItem != null) {
                    mViewListItem.hideLoading();
                    if (tab.getPosition() == TAB_POSITION_ALL_VIDEO) {
                        getAllVideoFromDevice();
                    } else if (tab.getPosition() == TAB_POSITION_FOLDER) {
                        exploreFolder(mCurrentFile);
                    }
                }
            }
        });

        mViewListItem.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.tangerine));
        mViewListItem.setIndicatorIcon("BallSpinFadeLoaderIndicator");
        mViewListItem.getRecyclerView().setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down));
        // A cache of 100 item views and drawing cache favour smooth scrolling over memory.
        mViewListItem.getRecyclerView().setItemViewCacheSize(100);
        mViewListItem.getRecyclerView().setDrawingCacheEnabled(true);
        // A storage permission grant triggers the scan; it is skipped if the adapter already has
        // items.
        ObservableRX.addObservable(R.id.observable_on_permission_granted, dummy -> getAllVideoFromDevice());
    }

    private void getAllVideoFromDevice() {
        mViewListItem.setAdapter(mLocalVideoAdapter);

        // The scan runs only while the adapter is empty, so repeated tab switches do not rescan or
        // duplicate items.
        if (mLocalVideoAdapter.getItemCount() <= 0) {
            mLocalVideoAdapter.notifyDataSetChanged();

            MediaMetadataHelper.init();

            // Show loading indicator view.
            mViewListItem.showLoading();

            // Start scan video on device.
            Observable.fromCallable(() -> mStorage.getNestedFiles(mStorage.getInternalStorageDirectory()))
                    .subscribeOn(Schedulers.io())
                    .flatMapIterable(list -> list)
                    .filter(file -> Common.isSupportedFile(file.getName()))
                    .map(MediaMetadataHelper::retrieve)
                    .filter(videoMetadata -> !videoMetadata.isEmpty())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(videoMetadata -> {

                        // Each item gets a remove menu entry that deletes its file through
                        // removeItem.
                        mLocalVideoAdapter.addContent(new VideoContent(videoMetadata) {
                            {
                                addMenuItem(R.string.text_remove, R.id.popup_menu_item_remove, content -> removeItem((VideoContent) content, mLocalVideoAdapter));
                            }
                        });
                    }).doOnComplete(() -> {
                // Hide loading indicator view.
                mViewListItem.hideLoading();
                // Items are added during the stream, and the full refresh plus layout animation
                // happen once the scan completes.
                mLocalVideoAdapter.notifyDataSetChanged();
                // Play back animation layout.
                mViewListItem.getRecyclerView().scheduleLayoutAnimation();
            }).subscribe();
        } else {
            mViewListItem.getRecyclerView().scheduleLayoutAnimation();
        }
    }

    private void exploreFolder(File file) {
        mViewListItem.setAdapter(mLocalFileAdapter);

        // "/" is always rebuilt and lists only one entry, the internal storage directory, labelled
        // with a string resource.
        if ("/".equals(file.getAbsolutePath())) {
            mLocalFileAdapter.clear();
            mLocalFileAdapter.addContent(new LocalFileContent(getString(R.string.text_internal), mStorage.getInternalStorageDirectory()) {
                @Override
                public void onFolderClick() {
                    exploreFolder(mStorage.getFile(getFilePath()));
                }
            });

            mViewListItem.getRecyclerView().scheduleLayoutAnimation();
        } else if (!file.equals(mCurrentFile)) {
            mLocalFileAdapter.clear();

            // Show progress loading.
            mViewListItem.showLoading();

            // The parent of the internal storage directory is shown as "/", so going up returns to
            // the root list. For example, a folder named Movies inside internal storage gets the
            // internal storage directory as its parent entry.
            String parentPath = file.getAbsolutePath().equals(mStorage.getInternalStorageDirectory()) ? "/" : file.getParent();
            // The parent entry goes into the underlying list directly, and the completion
            // handler's notifyDataSetChanged shows it with the rest.
            mLocalFileAdapter.getListContent().add(new LocalFileContent(parentPath) {
                @Override
                public void onFolderClick() {
                    exploreFolder(mStorage.getFile(getFilePath()));
                }
            });

            // Folders are kept, and files only when their names are supported. Items are sorted by
            // name first, then directories are moved ahead of files. Because list sorting is
            // stable, name order holds within each group. For example, b.mp4, Adir, a.mkv become
            // Adir, a.mkv, b.mp4 (uppercase sorts before lowercase).
            Observable.fromCallable(file::getAbsolutePath)
                    .subscribeOn(Schedulers.io())
                    .map(filePath -> mStorage.getFiles(filePath))
                    .flatMapIterable(list -> list)
                    .filter(fileItem -> fileItem.isDirectory() || Common.isSupportedFile(fileItem.getName()))
                    .sorted((fileItem1, fileItem2) -> fileItem1.getName().compareTo(fileItem2.getName()))
                    .sorted((fileItem1, fileItem2) -> fileItem1.isDirectory() == fileItem2.isDirectory() ? 0 : (fileItem1.isDirectory() && !fileItem2.isDirectory()) ? -1 : 1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(directoryItem -> mLocalFileAdapter.addContent(new LocalFileContent(new WeakReference<File>(directoryItem)) {
                        @Override
                        public void onFolderClick() {
                            exploreFolder(mStorage.getFile(getFilePath()));
                        }
                    }))
                    .doOnComplete(() -> {
                        mViewListItem.hideLoading();
                        mLocalFileAdapter.notifyDataSetChanged();
                        mViewListItem.getRecyclerView().scheduleLayoutAnimation();
                    })
                    .subscribe();
        } else {
            mViewListItem.getRecyclerView().scheduleLayoutAnimation();
        }
        // mCurrentFile is updated on every call, including the root, so the next call can compare
        // against it.
        mCurrentFile = file;
    }

    /**
     * Asks for confirmation, then deletes the video file named by the content URI. The item is
     * removed from the adapter only when the deletion succeeds.
     */
    private void removeItem(VideoContent videoContent, ListAdapter contentAdapter) {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.text_do_you_want_to_remove_this_item)
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                    // Get file.
                    File file = new File(videoContent.getContentURI());
                    // If the file is already gone or cannot be deleted, the item stays in the list
                    // and nothing is reported.
                    if (file.exists() && file.delete()) {
                        // Remove item from list.
                        int index = contentAdapter.getListContent().indexOf(videoContent);
                        // The index is looked up before removal because notifyItemRemoved needs
                        // the old position for its animation.
                        contentAdapter.getListContent().remove(index);
                        contentAdapter.notifyItemRemoved(index);
                        // Notice.
                        Toast.makeText(getContext(), R.string.text_remove_item_successfully, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .create()
                .show();
    }

    @Override
    protected int getViewResourceId() {
        return R.layout.fragment_content_local;
    }
}
