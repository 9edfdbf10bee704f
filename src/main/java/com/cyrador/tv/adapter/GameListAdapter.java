/*
 * Abstract list adapter for rows of media items; subclasses supply the row layout, the image URL,
 * the item lookup and extra binding. getView inflates or reuses a row and records its holder by
 * position. It merges any state code from the activity's key map into the item, loads the icon,
 * and draws the progress bar and mask for the download state. The constructor registers a listener
 * with the shared download queue; it feeds progress to holders bound while downloading. Later
 * calls use the focused holder, selection mode and holder map to redraw masks and progress without
 * rebinding the list.
 */
package com.cyrador.tv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.download.DownloadQueue;
import com.cyrador.tv.download.ImageLoader;
import com.cyrador.tv.util.SystemInfo;
import com.cyrador.tv.widget.DownloadState;

import java.util.List;

import junit.framework.Assert;

public abstract class GameListAdapter extends BaseAdapter {

    private int layoutId = -1;
    /**
     * Maps a list position to the holder last drawn there. getView adds entries and only reset
     * empties the map, so a recycled holder can appear under several positions.
     */
    protected SparseArray holders;
    private DownloadQueue taskManager;
    /**
     * Holder of the row that has focus. updateItemState, refreshFocused and applySelectionState
     * read it and do nothing while it is null.
     */
    MediaViewHolder focusedHolder;
    boolean selectionMode;
    /**
     * Per-app state codes keyed by app id. SparseIntArray.get returns 0 for a missing key, so 0
     * means no override.
     */
    private SparseIntArray states;
    private DownloadProgressListener progressListener;
    private boolean showProgress;
    private LayoutInflater inflater;
    /**
     * Position of the focused row, or -1 for none; getView leaves that row's mask as it is.
     */
    int focusedPosition;
    protected AbstractActivity activity;
    /**
     * Static, so it is decoded once and shared by every adapter instance.
     */
    static Bitmap defaultBitmap;
    protected boolean empty = true;
    private QuickCate quickCate;

    public GameListAdapter(AbstractActivity activity, QuickCate quickCate) {

        selectionMode = false;
        showProgress = false;
        focusedPosition = -1;
        this.activity = activity;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Called from the constructor before subclass field initializers run, so the override must
        // not depend on the subclass's own instance fields. A result of -1 fails the assertion.
        layoutId = getLayoutId();
        Assert.assertTrue("you must assign a value for mLayoutId !",
                layoutId != -1);
        taskManager = AbstractActivity.getTaskManager();
        holders = new SparseArray();
        progressListener = new DownloadProgressListener(this);
        taskManager.addListener(progressListener);
        activity.queueListeners.add(progressListener);
        if (defaultBitmap == null) {
            defaultBitmap = BitmapFactory.decodeResource(activity
                    .getResources(), R.drawable.lighting);
        }

        states = this.activity.getKeyMap();
        this.quickCate = quickCate;
    }

    protected abstract String getImageUrl(MediaItem item);

    protected void onHolderCreated(MediaViewHolder holder) {

    }

    protected void onBindHolder(MediaItem item, MediaViewHolder holder, int pos) {

    }

    /**
     * The default null makes getView return the row without binding it; subclasses override this
     * to supply real items.
     */
    public MediaItem getMediaItem(int position) {
        return null;
    }

    void loadIcon(MediaItem item, MediaViewHolder holder) {

        // The cast requires the item's drawable to be a BitmapDrawable or null; any other drawable
        // type throws ClassCastException.
        BitmapDrawable icon = (BitmapDrawable) item.getIconDrawable();
        if (icon != null) {
            holder.image.setImageBitmap(icon.getBitmap());
        } else if (item.getState() == MediaItem.STATE_INSTALL) {
            // fall back to the icon of the installed package
            BitmapDrawable packageIcon = (BitmapDrawable) SystemInfo.getPackageIcon(activity,
                    item.getPackageName());
            if (packageIcon != null) {
                holder.image.setImageBitmap(packageIcon.getBitmap());
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return getMediaItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MediaViewHolder holder;

        View view;
        if (convertView == null) {
            if (Log.isLoggable("Mgame:info", Log.VERBOSE)) {
                Logger.verbose("convertView---is Null-----postion-->" + position);
            }
            view = inflater.inflate(layoutId, null);
            // The reuse branch below reads the holder back with view.getTag, so the created holder
            // must be set as the view's tag.
            holder = createHolder(view);
            onHolderCreated(holder);
            holders.put(position, holder);
        } else {
            if (Log.isLoggable("Mgame:info", Log.VERBOSE)) {
                Logger.verbose("----convertView---not Null-->" + position);
            }
            view = convertView;
            holder = (MediaViewHolder) view.getTag();
            holders.put(position, holder);
        }

        MediaItem item = getMediaItem(position);
        if (item != null) {

            // A nonzero code from the key map overrides the item's own state. For example, if the
            // map holds the downloading code for this app id, the row shows as downloading
            // whatever state the item was loaded with.
            int status = states.get(item.getAppId());
            if (status != 0) {
                item.setState(status);
            }

            holder.item = item;
            holder.position = position;
            onBindHolder(item, holder, position);
            String url = getImageUrl(item);
            // The literal text "null" counts as a missing URL; the row then falls back to the
            // item's drawable or its installed package icon.
            if (url != null && !url.equals("null")) {
                ImageLoader.getInstance().display(url, holder.image,
                        new GameIconCallback(this, item, url, holder));

            } else {
                loadIcon(item, holder);
            }
            holder.nameView.setText(item.getName());

            // update progress bar!
            if (showProgress) {
                holder.progressBar.setVisibility(View.VISIBLE);
                // Progress restarts at 0 on each bind; live values reach downloading rows through
                // progressListener.
                holder.progressBar.setProgress(0);
            } else {
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
            // item states: 1 downloading, 2 paused, 3 queued, 8 failed
            if (item.getState() == MediaItem.STATE_PAUSE) {
                holder.progressBar.start();
                holder.progressBar.setState(DownloadState.PASUE);
            } else if (item.getState() == MediaItem.STATE_DOWNLOADING) {
                holder.progressBar.start();
                holder.progressBar.setState(DownloadState.DOWNLOADING);
                // Only downloading rows are bound to the progress listener; paused, STATE_CANCEL
                // and failed rows show a state but no live progress.
                progressListener.bindHolder(holder);
            } else if (item.getState() == MediaItem.STATE_CANCEL) {
                holder.progressBar.start();
                holder.progressBar.setState(DownloadState.INQUEUE);
            } else if (item.getState() == MediaItem.STATE_FAILURE) {
                holder.progressBar.start();
                holder.progressBar.setState(DownloadState.FAILURE);
            } else {
                holder.progressBar.stop();
            }

            // The focused row keeps the mask its focus handling set. Other rows get the unselected
            // mask in selection mode. Otherwise, in MyGameListAdapter, active downloads get the
            // downloading mask; all remaining rows get no mask.
            if (this.focusedPosition != position) {
                if (selectionMode) {
                    if (Log.isLoggable("Mgame:info", Log.VERBOSE)) {
                        Logger.verbose("getView---->time-->"
                                + System.currentTimeMillis());
                    }
                    holder.maskView
                            .setImageResource(R.drawable.game_unselected);
                } else {
                    if ((this instanceof MyGameListAdapter)
                            && (holder.item.getState() == MediaItem.STATE_DOWNLOADING
                            || holder.item.getState() == MediaItem.STATE_PAUSE || holder.item
                            .getState() == MediaItem.STATE_CANCEL)) {
                        holder.maskView
                                .setImageResource(R.drawable.game_selected_downloading_focus);
                    } else {
                        holder.maskView.setImageBitmap(null);
                    }
                }
            }

            // Each bind makes a new listener holding the current position and holder, so a
            // recycled view reports focus for its new row.
            view.setOnFocusChangeListener(new FocusChangeListener(this,
                    position, holder));
        }

        return view;
    }

    protected MediaViewHolder createHolder(View view) {
        return new MediaViewHolder(this, view);
    }

    /**
     * Only the focused holder changes, and only when its item has the same app id; other rows pick
     * up the state on their next bind.
     */
    public final void updateItemState(MediaItem item) {

        MediaViewHolder holder = focusedHolder;
        if (holder == null) {
            return;
        }
        MediaItem itemInHolder = holder.item;
        if (item.getAppId() == itemInHolder.getAppId()) {
            itemInHolder.setState(item.getState());
            onBindHolder(itemInHolder, holder, holder.position);
        }
    }

    public final void refreshFocused() {

        MediaViewHolder holder = focusedHolder;
        if (holder != null) {
            // This mask rule also covers STATE_FAILURE and applies to every subclass, not only
            // MyGameListAdapter as in getView.
            if ((holder.item.getState() == MediaItem.STATE_DOWNLOADING
                    || holder.item.getState() == MediaItem.STATE_PAUSE
                    || holder.item.getState() == MediaItem.STATE_FAILURE || holder.item
                    .getState() == MediaItem.STATE_CANCEL)) {
                holder.maskView
                        .setImageResource(R.drawable.game_selected_downloading_focus);
            } else {
                holder.maskView.setImageBitmap(null);
            }
        }
    }

    public final void updateDownloadState(MediaItem item) {

        int i = 0;
        // Walks every recorded holder, so each row showing this app gets the new state. Unlike
        // getView, the last branch also resets the bar to NONE.
        for (int size = holders.size(); i < size; i++) {
            MediaViewHolder holder = (MediaViewHolder) holders
                    .valueAt(i);
            if (holder.item.getAppId() != item.getAppId()) {
                continue;
            }
            if (item.getState() == MediaItem.STATE_PAUSE) {
                holder.progressBar.start();
                holder.progressBar.setState(DownloadState.PASUE);
            } else if (item.getState() == MediaItem.STATE_DOWNLOADING) {
                holder.progressBar.start();
                holder.progressBar.setState(DownloadState.DOWNLOADING);
                progressListener.bindHolder(holder);
            } else if (item.getState() == MediaItem.STATE_CANCEL) {
                holder.progressBar.start();
                holder.progressBar.setState(DownloadState.INQUEUE);
            } else if (item.getState() == MediaItem.STATE_FAILURE) {
                holder.progressBar.start();
                holder.progressBar.setState(DownloadState.FAILURE);
            } else {
                holder.progressBar.stop();
                holder.progressBar.setState(DownloadState.NONE);
            }
        }

    }

    /**
     * When selection mode turns on and reset is false, the holder at position 0 keeps its mask.
     * For example, with holders at 0, 1 and 2, only 1 and 2 get the unselected mask.
     */
    public final void setSelectionMode(boolean flag, boolean reset) {

        selectionMode = flag;
        if (flag) {
            int i = 0;
            for (int size = holders.size(); i < size; i++) {
                MediaViewHolder holder = (MediaViewHolder) holders
                        .valueAt(i);
                if (reset || holder.position != 0)
                    holder.maskView
                            .setImageResource(R.drawable.game_unselected);
            }

        } else {
            int i = 0;
            for (int size = holders.size(); i < size; i++) {
                MediaViewHolder holder = (MediaViewHolder) holders
                        .valueAt(i);
                if (Log.isLoggable("Mgame:info", Log.VERBOSE)) {
                    Logger.verbose("item name = " + holder.item.getName());
                }
                if ((this instanceof MyGameListAdapter)
                        && (holder.item.getState() == MediaItem.STATE_DOWNLOADING
                        || holder.item.getState() == MediaItem.STATE_PAUSE || holder.item
                        .getState() == MediaItem.STATE_CANCEL)) {
                    holder.maskView
                            .setImageResource(R.drawable.game_selected_downloading_focus);
                } else {
                    holder.maskView.setImageBitmap(null);
                }

            }
        }
    }

    public final void showProgressBars() {
        // The flag covers rows bound later; the loop shows bars on rows already recorded.
        showProgress = true;
        int i = 0;
        for (int size = holders.size(); i < size; i++) {
            ((MediaViewHolder) holders.valueAt(i)).progressBar
                    .setVisibility(View.VISIBLE);
        }

    }

    public static void clearCache() {

    }

    /**
     * After this, the bulk methods reach no rows until getView runs again; focusedHolder is left
     * as it is.
     */
    public final void reset() {
        focusedPosition = -1;
        holders.clear();
    }

    protected abstract int getLayoutId();

    /**
     * Merges key-map states again and runs the subclass binding for each recorded holder, without
     * touching progress bars or masks.
     */
    public final void refreshHolders() {
        int i = 0;
        for (int size = holders.size(); i < size; i++) {
            MediaViewHolder holder = (MediaViewHolder) holders
                    .valueAt(i);
            MediaItem item = holder.item;
            int status = states.get(item.getAppId());
            if (status != 0) {
                item.setState(status);
            }
            onBindHolder(item, holder, holder.position);
        }

    }

    public void onDataChanged(List list) {
        // Only a non-empty list changes empty, to false; an empty list never sets it back to true.
        if (list.size() > 0) {
            empty = false;
        }
    }

    /**
     * True until real data arrives: an adapter over placeholder items counts as empty.
     */
    @Override
    public final boolean isEmpty() {
        return empty;
    }

    public List getItems() {
        return null;
    }

    /**
     * Applies the same key-map merge as refreshHolders, then the same progress-bar mapping as
     * updateDownloadState, for every recorded holder.
     */
    @SuppressLint("NewApi")
    public final void restoreStates() {
        int i = 0;
        for (int size = holders.size(); i < size; i++) {
            MediaViewHolder holder = (MediaViewHolder) holders
                    .valueAt(i);
            MediaItem item = holder.item;
            int status = states.get(item.getAppId());
            if (status != 0) {
                item.setState(status);
            }
            if (item.getState() == MediaItem.STATE_PAUSE) {
                holder.progressBar.start();
                holder.progressBar.setState(DownloadState.PASUE);
            } else if (item.getState() == MediaItem.STATE_DOWNLOADING) {
                holder.progressBar.start();
                holder.progressBar.setState(DownloadState.DOWNLOADING);
                progressListener.bindHolder(holder);
            } else if (item.getState() == MediaItem.STATE_CANCEL) {
                holder.progressBar.start();
                holder.progressBar.setState(DownloadState.INQUEUE);
            } else if (item.getState() == MediaItem.STATE_FAILURE) {
                holder.progressBar.start();
                holder.progressBar.setState(DownloadState.FAILURE);
            } else {
                holder.progressBar.stop();
                holder.progressBar.setState(DownloadState.NONE);
            }
        }

    }

    /**
     * Sets the focused row's mask for the given state. SELECTED_UNFOCUS picks the downloading
     * variant for downloading, paused, failed or STATE_CANCEL items. Any other state leaves the
     * mask unchanged.
     */
    public final void applySelectionState(ItemState state) {

        MediaViewHolder holder = focusedHolder;
        if (holder == null) {
            return;
        }

        switch (state) {
            case NONE:
                holder.maskView.setImageBitmap(null);
                break;
            case UNSELECTED:
                holder.maskView.setImageResource(R.drawable.game_unselected);
                break;
            case SELECTED_UNFOCUS:
                if (holder.item.getState() == MediaItem.STATE_DOWNLOADING
                        || holder.item.getState() == MediaItem.STATE_PAUSE
                        || holder.item.getState() == MediaItem.STATE_FAILURE
                        || holder.item.getState() == MediaItem.STATE_CANCEL) {
                    holder.maskView
                            .setImageResource(R.drawable.game_selected_downloading_unfocus);
                } else {
                    holder.maskView
                            .setImageResource(R.drawable.game_selected_unfocus);
                }

                break;

            default:
                break;
        }
    }

    public final QuickCate getQuickCate() {
        return quickCate;
    }

}
