/*
 * Holds one entry of the handle-adapter screen. The constructor fixes its name, mapping key,
 * prompt, flicker view and three placement ids; the scan code, status and checked flag can change
 * later.
 */
package com.cyrador.tv.activity;

import com.cyrador.tv.widget.FlickerView;

public final class GameListItem {

    String name;
    String mappingKey;
    String prompt;
    FlickerView flickerView;
    int topMarginId;
    int leftMarginId;
    int lineWidthId;
    int scanCode;
    int status;
    boolean checked;
    /**
     * The owning activity is set once at construction and cannot be replaced.
     */
    final HandleAdapterActivity activity;

    public GameListItem(HandleAdapterActivity activity, String name, String mappingKey,
            String prompt, FlickerView flickerView, int topMarginId, int leftMarginId, int lineWidthId) {
        this.activity = activity;
        // scanCode starts at -1, not 0; status and checked keep their defaults of 0 and false.
        scanCode = -1;
        this.name = name;
        this.mappingKey = mappingKey;
        this.flickerView = flickerView;
        this.prompt = prompt;
        this.topMarginId = topMarginId;
        this.leftMarginId = leftMarginId;
        this.lineWidthId = lineWidthId;
    }
}
