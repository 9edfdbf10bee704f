/*
 * Caches the views of one game list row so they are found once. The constructor looks up the name,
 * size, icon and three action buttons, then stores itself as the row's tag.
 */
package com.cyrador.tv.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrador.tv.R;

final class GameItemHolder {

    public TextView nameView;
    public TextView sizeView;
    public ImageView iconView;
    public Button uninstallButton;
    public Button installButton;
    public Button deleteButton;

    public GameItemHolder(View view) {
        this.nameView = ((TextView) view.findViewById(R.id.game_name));
        this.sizeView = ((TextView) view.findViewById(R.id.game_size));
        this.iconView = ((ImageView) view.findViewById(R.id.game_icon));
        this.uninstallButton = ((Button) view
                .findViewById(R.id.game_uninstall));
        this.installButton = ((Button) view
                .findViewById(R.id.game_install));
        this.deleteButton = ((Button) view.findViewById(R.id.game_delete));
        // The tag lets a reused row return this holder through getTag instead of repeating
        // findViewById.
        view.setTag(this);
    }
}
