/*
 * Ranking list adapter that builds RankViewHolder cells. Besides the corner-mark status used by
 * the other game adapters, it fills in the rank number, name and weekly download count. Rank
 * numbers are one-based positions, colored by cycling through the first four palette colors. The
 * rank mode flag chooses between showing the plain name view and the title layout. enableRankMode
 * updates holders that already exist, while enableBottomMargin affects only holders created after
 * it is called.
 */
package com.cyrador.tv.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.core.util.ListUtils;
import com.cyrador.tv.ColorPalettes;
import com.cyrador.tv.R;
import com.cyrador.tv.activity.AbstractActivity;

import java.util.List;

public final class RankListAdapter extends GameListAdapter
{
    private List data;
    private boolean marginEnabled;
    private int bottomMargin;
    private boolean rankMode;

    /**
     * The list is kept by reference. The empty flag is cleared only for a non-empty list when not
     * loading.
     */
    public RankListAdapter(AbstractActivity context, List dta, QuickCate quickCate, boolean isLoading)
    {
        super(context, quickCate);
        data = dta;

        if (!ListUtils.isEmpty(dta) && !isLoading)
        {
            empty = false;
        }
        bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_32_minus);
    }

    @Override
    public final MediaItem getMediaItem(int position)
    {
        return (MediaItem) data.get(position);
    }

    @Override
    protected final MediaViewHolder createHolder(View contentView)
    {
        return new RankViewHolder(this, contentView);
    }

    @Override
    protected final void onBindHolder(MediaItem item, MediaViewHolder holder, int position)
    {
        RankViewHolder rhd = (RankViewHolder) holder;
        if (item.getState() == MediaItem.STATE_DOWNLOADED)
        {
            rhd.image.setStatus(2);
        }
        else
        {
            String markText = item.getCornerMark();
            if (markText != null && markText.equals("\u9996\u53d1"))
            {
                rhd.image.setStatus(4);

            }
            else if (markText != null && markText.equals("\u72ec\u5bb6"))
            {
                rhd.image.setStatus(3);
            }
            else if (markText != null && markText.equals("\u72ec\u5bb6\u9996\u53d1"))
            {
                rhd.image.setStatus(5);
            }
            else
            {
                rhd.image.setStatus(0);
            }
        }
        
        rhd.rankName.setText(item.getName());
        // Position 0 shows rank 1. The color index is position mod 4, so rank 5 reuses rank 1's
        // color.
        rhd.rankNum.setText(String.valueOf(position + 1));
        rhd.rankNum.setTextColor(ColorPalettes.statusColors.get(position % 4));
        // The weekly count is followed by a fixed suffix string.
        rhd.downloadCount.setText(item.getWeekDownloadCount() + "\u6b21\u4e0b\u8f7d/\u5468");
        
        // Both branches set both views, so a recycled holder never keeps the other mode's
        // visibility.
        if(rankMode)
        {
            rhd.nameView.setVisibility(View.INVISIBLE);
            rhd.titleLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            rhd.nameView.setVisibility(View.VISIBLE);
            rhd.titleLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected final void onHolderCreated(MediaViewHolder holder)
    {
        // This applies only to holders created after enableBottomMargin has been called.
        if (marginEnabled)
        {
            ((RelativeLayout.LayoutParams) holder.nameView.getLayoutParams()).bottomMargin = bottomMargin;
        }

    }

    @Override
    public final void onDataChanged(List newData)
    {
        super.onDataChanged(newData);
        data = newData;
        this.notifyDataSetChanged();

    }

    @Override
    protected final String getImageUrl(MediaItem item)
    {
        return item.getIconUrl();
    }

    @Override
    public final int getCount()
    {
        return data.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return getMediaItem(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.fragment_rank_list_item;
    }

    public final void enableBottomMargin()
    {
        marginEnabled = true;
    }
    
    public final void enableRankMode()
    {
        rankMode = true;
        // Holders that already exist are switched at once; later ones pick up rankMode when they
        // are bound.
        if(holders == null || holders.size() == 0)
        {
            return;
        }
        int size = holders.size();
        RankViewHolder rhd;
        for(int i=0; i < size; i++)
        {
            rhd = (RankViewHolder) holders.valueAt(i);
            rhd.titleLayout.setVisibility(View.VISIBLE);
            rhd.nameView.setVisibility(View.INVISIBLE);
        }
    }
}
