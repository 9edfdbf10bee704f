/*
 * Extends the game cell holder with the rank title layout, rank number, rank name and weekly
 * download views. These are looked up by id after the base constructor has found the shared views
 * and tagged the content view.
 */
package com.cyrador.tv.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrador.tv.R;

final class RankViewHolder extends MediaViewHolder
{
    final RankListAdapter owner;
    RelativeLayout titleLayout;
    TextView rankNum;
    TextView rankName;
    TextView downloadCount;
    

    public RankViewHolder(RankListAdapter adpter, View contentView)
    {
        super(adpter, contentView);
        owner = adpter;
        titleLayout = (RelativeLayout) contentView.findViewById(R.id.rank_title_one);
        rankNum = (TextView) contentView.findViewById(R.id.rank_num);
        rankName = (TextView) contentView.findViewById(R.id.rank_name);
        downloadCount = (TextView) contentView.findViewById(R.id.rank_download);
    }
    
}
