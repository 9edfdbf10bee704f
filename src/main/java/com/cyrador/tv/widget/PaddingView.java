/*
 * Text view that starts with white text on the unfocused search-tab background colour.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.cyrador.tv.R;

/**
 * 补位视图
 */
public class PaddingView extends CusotmFontTextView {

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public PaddingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public PaddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public PaddingView(Context context) {
        super(context);
        init();
    }

    /**
     * Sets colours once at construction; nothing here changes them on focus.
     */
    private void init() {
        this.setTextColor(getResources().getColor(R.color.white));
        this.setBackgroundResource(R.color.search_tab_bg_unfocus_color);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Adds nothing to the superclass's focus handling, so the colours set in init stay as they
        // are.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

}
