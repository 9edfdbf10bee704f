/*
 * List adapter over topic items; each row shows a cover image and up to five game icons from the
 * topic's game list. getView inflates or reuses a row, records its holder by position, and starts
 * asynchronous image loads through the shared ImageLoader. Masks that hide on focus are attached
 * only after enableMasks has been called. setItems swaps the backing list and asks for a redraw.
 */
package com.cyrador.tv.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.core.data.impl.TopicItem;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.download.ImageLoader;

import java.util.List;

public final class TopicListAdapter extends BaseAdapter {

    private QuickCate quickCate;
    /**
     * Backing list; getTopic casts each element to TopicItem without a check, so any other element
     * type throws ClassCastException.
     */
    private List items;
    private LayoutInflater inflater;
    private SparseArray holders;

    /**
     * False until enableMasks runs; until then rows get no mask and no focus listener.
     */
    private boolean showMasks;

    public TopicListAdapter(AbstractActivity activity, List items,
                            QuickCate quickCate) {

        this.items = items;
        this.quickCate = quickCate;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holders = new SparseArray();
    }

    private TopicItem getTopic(int index) {
        return (TopicItem) items.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getTopic(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow items across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TopicViewHolder holder;
        View view;
        if (convertView == null) {
            if (Log.isLoggable("Mgame:info", Log.VERBOSE)) {
                Logger.verbose("convertView---is Null-----postion-->" + position);
            }
            view = inflater.inflate(R.layout.fragment_topic_list_item, null);
            // The holder's constructor sets itself as the view's tag, which the reuse branch
            // relies on.
            holder = new TopicViewHolder(this, view);
            holders.put(position, holder);
        } else {
            if (Log.isLoggable("Mgame:info", Log.VERBOSE)) {
                Logger.verbose("----convertView---not Null-->" + position);
            }
            view = convertView;
            holder = (TopicViewHolder) view.getTag();
            holders.put(position, holder);
        }
        TopicItem topic = getTopic(position);
        String coverPic = topic.getCoverPic();
        // A missing cover, or the literal text "null", starts no cover load.
        if (coverPic != null && !coverPic.equals("null")) {
            ImageLoader.getInstance().display(coverPic, holder.topicImage,
                    new TopicImageCallback(this, holder));
        }

        List games = topic.getGames();
        if (games != null && games.size() > 0) {
            int size = games.size();
            // Loads one icon per game into slots one to N. For 1 to 4 games, exactly that many
            // slots are filled. For five or more, only the first five are shown: seven games fill
            // imageOne to imageFive, and the last two are not shown.
            switch (size) {
                case 1: {
                    ImageLoader.getInstance()
                            .display(
                                    ((MediaItem) games.get(0)).getIconBigUrl(),
                                    holder.imageOne);

                }
                break;

                case 2: {
                    ImageLoader.getInstance()
                            .display(
                                    ((MediaItem) games.get(0)).getIconBigUrl(),
                                    holder.imageOne);
                    ImageLoader.getInstance()
                            .display(
                                    ((MediaItem) games.get(1)).getIconBigUrl(),
                                    holder.imageTwo);
                }
                break;

                case 3: {
                    ImageLoader.getInstance()
                            .display(
                                    ((MediaItem) games.get(0)).getIconBigUrl(),
                                    holder.imageOne);
                    ImageLoader.getInstance()
                            .display(
                                    ((MediaItem) games.get(1)).getIconBigUrl(),
                                    holder.imageTwo);
                    ImageLoader.getInstance()
                            .display(
                                    ((MediaItem) games.get(2)).getIconBigUrl(),
                                    holder.imageThree);
                }
                break;

                case 4: {
                    ImageLoader.getInstance()
                            .display(
                                    ((MediaItem) games.get(0)).getIconBigUrl(),
                                    holder.imageOne);
                    ImageLoader.getInstance()
                            .display(
                                    ((MediaItem) games.get(1)).getIconBigUrl(),
                                    holder.imageTwo);
                    ImageLoader.getInstance()
                            .display(
                                    ((MediaItem) games.get(2)).getIconBigUrl(),
                                    holder.imageThree);

                    ImageLoader.getInstance()
                            .display(
                                    ((MediaItem) games.get(3)).getIconBigUrl(),
                                    holder.imageFour);

                }
                break;

                default:
                    ImageLoader.getInstance()
                            .display(
                                    ((MediaItem) games.get(0)).getIconBigUrl(),
                                    holder.imageOne);
                    ImageLoader.getInstance()
                            .display(
                                    ((MediaItem) games.get(1)).getIconBigUrl(),
                                    holder.imageTwo);
                    ImageLoader.getInstance()
                            .display(
                                    ((MediaItem) games.get(2)).getIconBigUrl(),
                                    holder.imageThree);

                    ImageLoader.getInstance()
                            .display(
                                    ((MediaItem) games.get(3)).getIconBigUrl(),
                                    holder.imageFour);

                    ImageLoader.getInstance()
                            .display(
                                    ((MediaItem) games.get(4)).getIconBigUrl(),
                                    holder.imageFive);
                    break;

            }
        }
        // Once masks are on, every row bound afterwards starts with its mask visible and gets a
        // new focus listener that hides the mask while focused.
        if (showMasks) {
            holder.mask.setVisibility(View.VISIBLE);
            view.setOnFocusChangeListener(new TopicFocusListener(this, holder));
        }

        return view;
    }

    public final QuickCate getQuickCate() {
        return quickCate;
    }

    public final void setItems(List items) {
        // Stores the caller's list reference itself, so later changes to that list show up on the
        // next redraw.
        this.items = items;
        notifyDataSetChanged();
    }

    public final void enableMasks() {
        // Affects only rows bound afterwards; rows already drawn change on their next getView.
        showMasks = true;
    }

    public static void clearCache() {

    }

}
