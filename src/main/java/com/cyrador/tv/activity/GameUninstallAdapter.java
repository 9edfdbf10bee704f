/*
 * Lists the uninstall screen's games from the activity's games list, reusing recycled rows. Each
 * row gets an icon, loaded from the item's big icon URL with a fallback callback or taken from
 * local drawables. It also gets the name, a size line worded by install state, and buttons:
 * installed games show only uninstall, all others show install and delete. The click listeners and
 * icon callbacks hold this adapter and reach the activity through it.
 */
package com.cyrador.tv.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.R;
import com.cyrador.tv.download.ImageLoader;
import com.cyrador.tv.util.SystemInfo;

final class GameUninstallAdapter extends BaseAdapter {

    public GameUninstallAdapter(GameUninstallListActivtiy activity, Context context) {
        this.activity = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Local icon source, also called by the retry callback when the second URL fails. The item's
     * own drawable comes first. Only an installed game without one falls back to the package's
     * system icon. When neither exists the view is left as it was, which on a recycled row can
     * still be the previous item's icon.
     */
    final void loadIcon(MediaItem item, GameItemHolder viewHolder) {
        BitmapDrawable bmpdraw = (BitmapDrawable) item.getIconDrawable();
        if(bmpdraw!=null){
            Bitmap bitmap = bmpdraw.getBitmap();
            viewHolder.iconView.setImageBitmap(bitmap);
        } else if (item.getState() == MediaItem.STATE_INSTALL) {
            BitmapDrawable drawable = (BitmapDrawable) SystemInfo.getPackageIcon(activity.self, item.getPackageName());
            if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap();
                viewHolder.iconView.setImageBitmap(bitmap);
            }
        }
    }
    @Override
    public final int getCount() {

        return activity.games.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.games.get(position);
    }

    @Override
    public final long getItemId(int position) {

        // The row position serves as the id, so an id belongs to a place in the list, not to a
        // game.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        View view = null;
        GameItemHolder viewHolder = null;
        // A fresh row is inflated and given a new holder; a recycled row reuses the holder kept in
        // its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.settings_app_list_item, null);
            viewHolder = new GameItemHolder(convertView);
            view = convertView;
        } else {
            view = convertView;
            viewHolder = (GameItemHolder) convertView.getTag();
        }
        final MediaItem item = ((MediaItem) activity.games.get(position));
        String iconbigUrl = item.getIconBigUrl();
        // The text "null" is treated the same as a missing URL, and both go straight to the local
        // icon path.
        if(iconbigUrl != null && !iconbigUrl.equals("null")){
            ImageLoader.getInstance().display(iconbigUrl, viewHolder.iconView,new IconLoadCallback(this,item,iconbigUrl,viewHolder));
        }else{
            loadIcon(item,viewHolder);
        }
        //设置游戏名字
        viewHolder.nameView.setText(item.getName());

        //设置游戏子标题
        final String size;
        // Installed games use the install wording of the size string and every other state uses
        // the uninstall wording; both are given the readable APK size.
        if (item.getState() == MediaItem.STATE_INSTALL) {
            size = activity.getResources().getString(R.string.game_size_install, item.getApkReadSize());
        } else {
            size = activity.getResources().getString(R.string.game_size_uninstall, item.getApkReadSize());
        }
        viewHolder.sizeView.setText(size);

        //设置游戏动作按钮
        if (item.getState() == MediaItem.STATE_INSTALL) {
            // Rows are recycled, so both branches set the visibility of all three buttons and new
            // listeners; skipping one would leave a button or handler from the row's previous
            // item.
            viewHolder.uninstallButton.setVisibility(View.VISIBLE);
            viewHolder.installButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.uninstallButton.setOnClickListener(new UninstallClickListener(this,item));
        } else {
            viewHolder.uninstallButton.setVisibility(View.GONE);
            viewHolder.installButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.installButton.setOnClickListener(new OpenFileClickListener(this,item));
            viewHolder.deleteButton.setOnClickListener(new ItemActionClickListener(this,item));
        }
        return view;
    }

    final GameUninstallListActivtiy activity;
    private final LayoutInflater inflater;


}
