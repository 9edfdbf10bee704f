/*
 * Receives the selected view and its adapter position when a gallery item is clicked.
 */
package com.cyrador.tv.widget;

import android.view.View;

/**
 * Told when the selected item of a gallery is clicked with CENTER or ENTER.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
