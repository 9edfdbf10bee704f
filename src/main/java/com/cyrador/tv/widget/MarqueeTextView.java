/*
 * Single-line TextView that keeps its text scrolling as a marquee without real focus, because it
 * always reports itself as focused.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯控件
 */
public class MarqueeTextView extends TextView {

    /**
     * 构造函数
     * @param context
     * @param attrs
     * @param defStyle
     */
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    /**
     * 控件初始化
     */
    private void init() {
        setSingleLine(true);
        setMarquee(true);
    }

    /**
     * 控件是否拥有焦点
     */
    @Override
    public boolean isFocused() {
        // TextView runs its marquee only for a focused or selected view, so answering true keeps
        // it scrolling whatever has focus.
        return true;
    }

    /**
     * 设置是否显示跑马灯
     * @param marquee
     */
    public void setMarquee(boolean marquee) {
    	if (marquee) {
    		setHorizontallyScrolling(true);
    		setEllipsize(TextUtils.TruncateAt.MARQUEE);
    		// A limit of -1 repeats the marquee indefinitely.
    		setMarqueeRepeatLimit(-1);
    	} else {
    		// Horizontal scrolling set earlier stays on; only the ellipsis changes to a trailing
    		// one.
    		setEllipsize(TextUtils.TruncateAt.END);
    	}
    }
}
