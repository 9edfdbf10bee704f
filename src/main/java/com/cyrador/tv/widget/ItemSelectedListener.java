/*
 * Receives only non-negative positions, once per change, from AbsSpinner's checks.
 */
package com.cyrador.tv.widget;

/**
 * Told when the selected position of a gallery changes.
 */
public interface ItemSelectedListener {
    void onItemSelected(int position);
}
