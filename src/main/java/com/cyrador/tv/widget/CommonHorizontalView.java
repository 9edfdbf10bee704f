/*
 * Holds a title, a gallery and a hint text, inflated from one of two layouts chosen by the
 * viewtype attribute. A value of 0 picks the my-game layout, and any other value, including the
 * default 1, picks the common one. Callers get the three children through getters and fill them,
 * and setItemFocused switches whether the frame itself can take focus.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrador.tv.R;
import com.cyrador.tv.StyleableIds;

/**
 * View for show game items.
 */
public class CommonHorizontalView extends FrameLayout {

    private PaddingView titleView;
    private Gallery contentView;

    private CusotmFontTextView hintView;

    public CommonHorizontalView(Context context) {
        super(context);
        // With no attribute set, viewtype comes from the theme or the default of 1.
        init(context, null);
    }

    public CommonHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonHorizontalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Initiates by context and a set of attributes.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CommonHorizontalView);
        int type = a.getInt(StyleableIds.CommonHorizontalView_viewtype, 1);
        a.recycle();
        View view;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (type == 0) {
            view = inflater.inflate(R.layout.widget_horizontal_view_mygame, this);
        } else {
            view = inflater.inflate(R.layout.widget_horizontal_view_common, this);
        }
        titleView = (PaddingView) view.findViewById(R.id.title);
        // The title is forced to opaque white in both layouts.
        titleView.setTextColor(0xFFFFFFFF);
        contentView = (Gallery) view.findViewById(R.id.content);
        // Both layouts must contain title, content and hint views of these classes, or the casts
        // fail.
        hintView = (CusotmFontTextView) view.findViewById(R.id.hint);
    }

    public CusotmFontTextView getHintView() {
        return hintView;
    }

    public Gallery getListView() {
        return contentView;
    }

    public PaddingView getPaddingView() {
        return titleView;
    }

    public void setItemFocused(boolean state) {
        // Both flags are set together, so focus works in touch mode as well as with keys.
        this.setFocusable(state);
        this.setFocusableInTouchMode(state);
    }
}
