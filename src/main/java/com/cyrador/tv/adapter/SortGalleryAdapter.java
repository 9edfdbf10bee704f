/*
 * GameListAdapter subclass for the sort gallery. It supplies the row layout, the show picture URL
 * and the backing list, and it sets the image status from each item's corner mark. onDataChanged
 * replaces the list and redraws.
 */
package com.cyrador.tv.adapter;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.core.util.ListUtils;
import com.cyrador.tv.R;
import com.cyrador.tv.activity.AbstractActivity;

import java.util.List;

public final class SortGalleryAdapter extends GameListAdapter {

	private List items;

	public SortGalleryAdapter(AbstractActivity activity, List items,QuickCate cate,boolean isHot) {
		super(activity,cate);
		this.items=items;
		// empty is cleared only for a non-empty list that is not hot; otherwise it keeps the value
		// the superclass set.
		if(!ListUtils.isEmpty(items)&&!isHot){
			empty=false;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_sort_gallery_list_item;
	}

	@Override
	protected String getImageUrl(MediaItem mediaItem) {
		return mediaItem.getShowPicUrl();
	}

	@Override
	public MediaItem getMediaItem(int i) {
		return (MediaItem)items.get(i);
	}

	@Override
	protected void onBindHolder(MediaItem mediaItem,
                                MediaViewHolder holder, int position) {
		String cornerMark=mediaItem.getCornerMark();
		// A null or unmatched corner mark resets the status to 0, so a recycled row drops an
		// earlier badge.
		if(cornerMark!=null&&cornerMark.equals("首发")){
			holder.image.setStatus(4);
		}else if(cornerMark!=null&&cornerMark.equals("独家")){
			holder.image.setStatus(3);
		}else if(cornerMark!=null&&cornerMark.equals("独家首发")){
			holder.image.setStatus(5);
		}else{
			holder.image.setStatus(0);
		}
	}

	@Override
	public void onDataChanged(List dataList) {
		super.onDataChanged(dataList);
		this.items=dataList;
		this.notifyDataSetChanged();
	}

	@Override
	public List getItems(){
		return this.items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return getMediaItem(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the position, so it changes when the list is replaced.
		return i;
	}
}
