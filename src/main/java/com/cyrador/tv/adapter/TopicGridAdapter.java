/*
 * BaseAdapter for the topic grid. getView inflates or reuses a row through GridViewHolder, updates
 * the item's state from the activity's key map and picks an image status from that state and the
 * corner mark. It then loads the big icon and shows the icons named in the operation string. The
 * key map is fetched once, through getKeyMap, when the adapter is constructed.
 */
package com.cyrador.tv.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.download.ImageLoader;

import java.util.List;

public final class TopicGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Maps a position to the holder last used for it; each getView call overwrites the entry.
	 */
	private SparseArray holders;
	private List items;
	/**
	 * App id to state; SparseIntArray.get returns 0 for a missing id.
	 */
	private SparseIntArray keyMap;
	public TopicGridAdapter(AbstractActivity activity, List mediaItems) {
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		holders = new SparseArray();
		items = mediaItems;
		keyMap = activity.getKeyMap();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return itemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		if (convertView == null) {
			Logger.verbose("convertView---is Null-----postion-->"+position);
			convertView = inflater.inflate(R.layout.activity_topic_grid_item, null);
			// The holder's constructor sets itself as the row's tag, which the else branch reads
			// back.
			holder = new GridViewHolder(this, convertView);
			holders.put(position, holder);
		} else {
			Logger.verbose("----convertView---not Null-->"+position);
			holder = (GridViewHolder) convertView.getTag();
			holders.put(position, holder);
		}
		MediaItem mediaItem = itemAt(position);
		// A null entry returns the row unbound, so it keeps whatever it showed before.
		if (null == mediaItem) {
			return convertView;
		}
		// A non-zero entry overwrites the state of the list item itself, and 0 leaves the item's
		// state as loaded. For example, an entry equal to STATE_DOWNLOADED makes the row show
		// status 2.
		int stateInfo = keyMap.get(mediaItem.getAppId());
		if (stateInfo != 0) {
			mediaItem.setState(stateInfo);
		}
		// State 4 wins over any corner mark. State 5 shows only when no recognised corner mark is
		// present.
		if (mediaItem.getState() == MediaItem.STATE_DOWNLOADED) {
			holder.image.setStatus(2);
		} else {
			String cornerMark=mediaItem.getCornerMark();
			if(cornerMark!=null&&cornerMark.equals("首发")){
				holder.image.setStatus(4);
			}else if(cornerMark!=null&&cornerMark.equals("独家")){
				holder.image.setStatus(3);
			}else if(cornerMark!=null&&cornerMark.equals("独家首发")){
				holder.image.setStatus(5);	
			}else{
				if (mediaItem.getState() == MediaItem.STATE_INSTALL) {
					holder.image.setStatus(1);
				} else {
					holder.image.setStatus(0);
				}
			}
		}
		
		ImageLoader.getInstance().display(mediaItem.getIconBigUrl(), holder.image);
		holder.nameView.setText(mediaItem.getName());
		holder.ratingBar.setProgress(mediaItem.getScore());
		holder.typeView.setText(mediaItem.getType());
		String operation=mediaItem.getOperation();
		// A recycled row may still show the icons of the game it showed before.
		holder.handleIcon.setVisibility(View.GONE);
		holder.remoteIcon.setVisibility(View.GONE);
		if(operation!=null){
			if(operation.contains(" ")){
				// Limit -1 keeps empty tokens. Because the string contains a space there are at
				// least two tokens, so index 1 exists. Only the first two are checked: "手柄 遥控器"
				// shows both icons, and any third token is ignored.
				String[] operations=operation.split(" ", -1);
				if(operations[0].equals("手柄")||operations[1].equals("手柄")){
					holder.handleIcon.setVisibility(View.VISIBLE);
				}
				if(operations[0].equals("遥控器")||operations[1].equals("遥控器")){
					holder.remoteIcon.setVisibility(View.VISIBLE);
				}
			}else{
				// Without a space, the whole string must equal one label exactly.
				if(operation.equals("手柄"))
					holder.handleIcon.setVisibility(View.VISIBLE);
				if(operation.equals("遥控器"))
					holder.remoteIcon.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	private MediaItem itemAt(int position) {
		return ((MediaItem) items.get(position));
	}

}
