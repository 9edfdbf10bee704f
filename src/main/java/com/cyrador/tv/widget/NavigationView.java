/*
 * Vertical navigation bar of five fixed TextViews driven by the D-pad. setData fills up to five
 * titles, and the list's size bounds movement; up and down move currentIndex, repaint through
 * setCurrentIndex, and report the new index to the listener on key down (onItemBlurred) and again
 * on key up (onItemFocused). Centre and right report onReset. Losing focus drops the highlight
 * background but keeps the white text, and regaining focus restores the highlight on the same
 * item.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrador.tv.R;

import java.util.List;

/**
 * 导航栏控件
 */
public class NavigationView extends LinearLayout {

    /**
     * Always five views, built in init; a longer list is shown only up to its fifth title.
     */
    private TextView[] items;

    private List<String> data;

    /**
     * -1 means nothing selected yet; previousIndex records which item setCurrentIndex must return
     * to grey.
     */
    private int currentIndex = -1;

    private int previousIndex = -1;

    private GalleryEventListener listener;

    /**
     * Already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid scaling it a second time.
     */
    private final float textSize = getContext().getResources().getDimension(R.dimen.dp_24);

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public NavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public NavigationView(Context context) {
        super(context);

        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOrientation(LinearLayout.VERTICAL);
        items = new TextView[5];
        for (int i = 0; i < 5; i++) {
            items[i] = new TextView(context);
            items[i].setGravity(Gravity.CENTER);
            items[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            items[i].setTextColor(Color.parseColor("#7b7c80"));

            LayoutParams params = new LayoutParams(
                (int) context.getResources().getDimension(R.dimen.dp_90),
                (int) context.getResources().getDimension(R.dimen.dp_60));
            // Every item but the last gets a gap below it; all get the same left margin.
            if (i != 4) {
                params.bottomMargin =
                        (int) context.getResources().getDimension(R.dimen.dp_30);
            }
            params.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_30);

            items[i].setLayoutParams(params);
            items[i].setBackgroundResource(0);

            addView(items[i]);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if(gainFocus) {
            // First focus selects item 0; later focus gains re-highlight whichever item was
            // selected before.
            if(currentIndex == -1) {
                currentIndex = 0;
            }
            setCurrentIndex(currentIndex);
        } else {
            if(currentIndex != -1) {
                // Only the background is removed; the text stays white, so the last selection
                // remains visible.
                items[currentIndex].setBackgroundResource(0);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // With no data every key falls through to LinearLayout; with data, up, down, centre and
        // right return true even when the index cannot move.
        if(data != null && data.size() > 0) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if(currentIndex > 0) {
                        currentIndex--;
                        setCurrentIndex(currentIndex);
                        if(listener != null) {
                            // Reported with the index just moved to, not the one left.
                            listener.onItemBlurred(currentIndex);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Bounded by both the list size and the five views: with three titles the
                    // index stops at 2, with eight at 4.
                    if(currentIndex < data.size() - 1 && currentIndex < items.length - 1) {
                        currentIndex++;
                        setCurrentIndex(currentIndex);
                        if(listener != null) {
                            listener.onItemBlurred(currentIndex);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if(listener != null) {
                        listener.onReset();
                    }
                    break;
                default:
                    handled = super.onKeyDown(keyCode, event);
                    break;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Unlike onKeyDown this does not check data, so it reports currentIndex as it stands,
        // whether or not it moved.
        switch(keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(listener != null) {
                    listener.onItemFocused(currentIndex);
                }
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }
    /**
     * Expects an index in 0..4; it greys and clears the previously highlighted item, then whitens
     * and backs the new one, so repeating the same index just repaints that item.
     */
    public void setCurrentIndex(int index) {
        this.currentIndex = index;
        if (previousIndex != -1) {
            items[previousIndex].setTextColor(Color.parseColor("#7b7c80"));
            items[previousIndex].setBackgroundResource(0);
        }
        items[currentIndex].setTextColor(Color.WHITE);
        items[currentIndex]
                .setBackgroundResource(R.drawable.calnovex_recommend_navigation_item_bg);
        previousIndex = currentIndex;
    }

    /**
     * 设置导航项标题，最多显示5项
     * @param data
     */
    public void setData(List<String> data) {
        // The list reference is kept and read for its size in onKeyDown; items past its length
        // keep whatever text they had.
        this.data = data;
        if (data != null) {
            int length = data.size();
            for (int i = 0; i < length; i++) {
                if(i > 4) {
                    return;
                }
                items[i].setText(data.get(i));
            }
        }
    }

    /**
     * 设置选中监听
     *
     * @param listener
     */
    public void setOnItemSelectedListener(GalleryEventListener listener) {
        this.listener = listener;
    }
}
