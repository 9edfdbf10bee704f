package com.cyrador.tv.activity;

import com.cyrador.tv.widget.FlickerView;

/**
 * State for one game list entry.
 */
public final class GameListItem {

    String name;
    String path;
    String url;
    FlickerView flickerView;
    int width;
    int height;
    int id;
    int progress;
    int status;
    boolean checked;
    final HandleAdapterActivity activity;

    public GameListItem(HandleAdapterActivity activity, String name, String path,
            String url, FlickerView flickerView, int width, int height, int id) {
        this.activity = activity;
        // progress starts at -1, not 0; status and checked keep their defaults of 0 and false.
        progress = -1;
        this.name = name;
        this.path = path;
        this.flickerView = flickerView;
        this.url = url;
        this.width = width;
        this.height = height;
        this.id = id;
    }
}
