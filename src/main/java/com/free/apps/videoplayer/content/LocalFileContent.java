/*
 * A list row for one file-system entry, which is either a folder or a playable file. The
 * File-based constructor decides whether the entry is a folder and counts the folder's subfolders
 * and supported files. It also uses the absolute path as the content and image URI, and an MD5 hex
 * of that path as the id. Binding shows either a folder icon with the count or an extension badge.
 * Clicks on folders go to onFolderClick, and clicks on files go to VideoContent's play handling.
 */
package com.free.apps.videoplayer.content;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cyrivik.loadingrecyclerview.item.ItemViewHolder;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.helper.Common;
import com.free.apps.videoplayer.ui.CircularTextView;
import com.google.common.hash.Hashing;

import java.io.File;
import java.lang.ref.WeakReference;

public class LocalFileContent extends VideoContent {
    /**
     * -1 means the child count is unknown, and the count label is then left blank.
     */
    private int mNumChild = -1;
    /**
     * Defaults to true, so both string constructors produce folder rows whose count is unknown.
     */
    private boolean isDirectory = true;

    /**
     * A folder row titled "..." that points at dirPath. Its count stays -1, so its label is blank.
     */
    public LocalFileContent(String dirPath) {
        mContentTitle = "...";
        mContentURI = dirPath;
    }


    public LocalFileContent(String fileName, String filePath) {
        mContentTitle = fileName;
        mContentURI = filePath;
    }

    /**
     * The referent must still be alive: a cleared reference makes f null, and the next line then
     * throws.
     */
    public LocalFileContent(WeakReference<File> file) {
        File f = file.get();
        isDirectory = f.isDirectory();
        mContentTitle = f.getName();
        if (isDirectory()) {
            // Counts subfolders and the files that Common.isSupportedFile accepts. For example, 2
            // subfolders, 3 supported files and 1 unsupported file give 5.
            File[] children = f.listFiles(child -> child.isDirectory() || Common.isSupportedFile(child.getName()));
            // listFiles returns null when the directory cannot be read; the count then stays unknown
            if (children != null) {
                mNumChild = children.length;
            }
        }
        mContentURI = f.getAbsolutePath();
        // Uses the same path-hash id scheme as VideoContent's metadata constructor for local
        // videos.
        mId = Hashing.md5().hashBytes(mContentURI.getBytes()).toString();
        mVideoImageURI = mContentURI;
        mProvider = VIDEO_CONTENT_PROVIDER_LOCAL;
    }

    @Override
    public int getViewType() {
        return Constants.CONTENT_ITEM_VIEW_TYPE_FILE;
    }

    @Override
    public int getViewLayout() {
        return R.layout.layout_item_local_file;
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, int position) {
        View view = holder.getView();
        TextView textFileName = view.findViewById(R.id.view_text_file_name);
        textFileName.setText(mContentTitle);

        ImageView fileImage = view.findViewById(R.id.view_file_image);
        TextView textChildCount = view.findViewById(R.id.view_text_child_count);

        if (isDirectory()) {
            // A recycled file row shows the folder icon and count again; an unknown count is blank.
            fileImage.setVisibility(View.VISIBLE);
            textChildCount.setVisibility(View.VISIBLE);
            view.findViewById(R.id.view_file_thumbnail).setVisibility(View.GONE);
            // With mNumChild 5, the label is text_count_item formatted with 5.
            textChildCount.setText(mNumChild != -1 ? view.getContext().getString(R.string.text_count_item, mNumChild) : "");
        } else {
            // A file row hides the folder parts and shows a circular badge with the extension.
            fileImage.setVisibility(View.GONE);
            textChildCount.setVisibility(View.GONE);

            CircularTextView textExtension = view.findViewById(R.id.view_file_thumbnail);
            textExtension.setVisibility(View.VISIBLE);
            textExtension.setText(getFileExtension());
            textExtension.setCircleColor(ContextCompat.getColor(view.getContext(), R.color.tangerine));
        }
    }

    @Override
    public void onItemClick(View view) {
        if (isDirectory()) {
            onFolderClick();
        } else {
            // Files follow VideoContent's click path: the set listener if there is one, or else
            // queueing and play notification.
            super.onItemClick(view);
        }
    }

    private String getFileExtension() {
        // "clip.mp4" gives "MP4". A name with no dot has lastIndexOf -1, so the whole name is
        // upper-cased.
        return mContentTitle.substring(mContentTitle.lastIndexOf(".") + 1, mContentTitle.length()).toUpperCase();
    }

    /**
     * Runs for every click on a folder row and does nothing in this class.
     */
    public void onFolderClick() {

    }

    public String getFileName() {
        return mContentTitle;
    }

    public String getFilePath() {
        return mContentURI;
    }

    public int getNumChild() {
        return mNumChild;
    }

    public boolean isDirectory() {
        return isDirectory;
    }
}
