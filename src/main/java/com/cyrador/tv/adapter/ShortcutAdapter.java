/*
 * List adapter whose items are image url strings, each shown in a lighting image cell loaded
 * through ImageLoader. Views are inflated once and reused through a ShortcutViewHolder stored as
 * the view tag. Every getView call starts a new load with a ShortcutIconCallback for that holder.
 */
package com.cyrador.tv.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrador.tv.R;
import com.cyrador.tv.download.ImageLoader;
import com.cyrador.tv.widget.LightingImageView;

import java.util.List;

public final class ShortcutAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List items;

    /**
     * This field is static, so all instances share it, and each constructor decodes a new bitmap
     * and replaces it.
     */
    private static Bitmap lightingBitmap;

    public ShortcutAdapter(Activity context, List items)
    {
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lightingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lighting);
    }

    private String getName(int position)
    {
        return (String) (items != null ? items.get(position) : null);
    }

    @Override
    public final int getCount()
    {
        // A null list counts as zero items.
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position)
    {
        return getName(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        ShortcutViewHolder holder = null;

        if (view == null)
        {
            view = inflater.inflate(R.layout.activity_detail_shortcut_list_item, null);
            view.setAlpha(1);

            holder = new ShortcutViewHolder();
            holder.image = (LightingImageView) view.findViewById(R.id.img);
            holder.image.setLightingBitmap(lightingBitmap);
            view.setTag(holder);
        }
        else
        {
            holder = (ShortcutViewHolder) view.getTag();
        }

        // The load runs on every bind, including recycled views, so a recycled view is given the
        // image of its new position.
        ImageLoader.getInstance().display(getName(position), holder.image, new ShortcutIconCallback(this, holder));

        return view;
    }
    
}
