/*
 * Display states for a list item: none, unselected, or selected with or without focus.
 */
package com.cyrador.tv.adapter;

public enum ItemState
{
    NONE, UNSELECTED, SELECTED_FOCUS, SELECTED_UNFOCUS
}
