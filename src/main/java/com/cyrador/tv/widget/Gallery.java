/*
 * Lays every adapter item out side by side in one row, space pixels apart, and scrolls the row so
 * the selected child stays inside the padding. onLayout rebuilds all children on each pass,
 * reusing views from the RecycleBin unless the data changed. refreshSelection then makes the
 * selected child the only focusable one and adjusts the scroll. Keys reach the focused selected
 * child first and fall back to onKeyDown, which moves or clicks the selection or forwards
 * navigation keys to the key listener. Children other than the selected one are drawn at
 * unselectedAlpha.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.Transformation;

import com.cyrador.tv.StyleableIds;
import com.cyrador.tv.animation2.KeyDownListener;

/**
 * Horizontal counterpart of VerticalGallery: the adapter's views in one row, space apart, the row
 * scrolled so the selected one shows. LEFT/RIGHT move the selection, CENTER/ENTER click it, and
 * BACK, UP, DOWN and MENU go to the key listener as onPause, onResume, onPrepare and onStop.
 */
public class Gallery extends AbsSpinner {

    /**
     * Horizontal gap in pixels added after each child; 0 by default.
     */
    private int space;
    /**
     * Alpha for every child except the selected one; the default of 1 keeps them opaque.
     */
    private float unselectedAlpha;
    private ItemClickListener clickListener;
    private KeyDownListener keyListener;
    /**
     * The child that refreshSelection last made selected and focusable; layoutChild leaves its
     * state alone when it adds it again.
     */
    private View selectedChild;
    /**
     * While set (focusGained and its aliases), the selected child is shown selected.
     */
    private boolean active;

    public Gallery(Context context) {
        this(context, null);
    }

    public Gallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Gallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.Gallery);
        space = attributes.getDimensionPixelOffset(StyleableIds.Gallery_space, 0);
        unselectedAlpha = attributes.getFloat(StyleableIds.Gallery_unselectedAlpha, 1.0f);
        attributes.recycle();
        // Needed so that getChildStaticTransformation is called and can apply the alpha.
        setStaticTransformationsEnabled(true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inLayout = true;
        if (dataChanged) {
            handleDataChanged();
        }
        // An empty adapter clears the row and leaves no selection.
        if (itemCount == 0) {
            resetList();
            inLayout = false;
            return;
        }
        // A pending -1 keeps the old selection.
        if (nextSelectedPosition >= 0) {
            setSelectedPositionInt(nextSelectedPosition);
        }
        // All children go to the bin and are detached, then added again in position order, so
        // after layout the child index equals the adapter position.
        recycleAllViews();
        detachAllViewsFromParent();
        int left = spinnerPadding.left;
        for (int position = 0; position < itemCount; position++) {
            // After a data change, every view comes fresh from the adapter, and clear below drops
            // the binned ones.
            View child = dataChanged ? null : recycler.get(position);
            if (child == null) {
                child = adapter.getView(position, null, this);
            }
            // Example: padding 10, space 20 and widths of 100 put the children at left edges 10,
            // 130 and 250.
            left = layoutChild(child, left) + space;
        }
        // Runs after every child has been added again, so only the views left unused are removed.
        recycler.clear();
        // Cleared only now, because the loop above reads dataChanged.
        dataChanged = false;
        needSync = false;
        refreshSelection();
        checkSelectionChanged();
        invalidate();
        inLayout = false;
    }

    /**
     * Adds the child after the others, measures it and places it at left; returns its right edge.
     */
    private int layoutChild(View child, int left) {
        // Recycled views keep their params; fresh ones get GalleryLayoutParams.
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }
        // Passing true stops the add from requesting another layout while this one runs.
        addViewInLayout(child, -1, lp, true);
        // Every child except the selected one is reset, so a reused view does not keep focus or
        // selection from another position.
        if (child != selectedChild) {
            child.setSelected(false);
            child.setFocusable(false);
        }
        // Uses the specs stored by onMeasure minus the padding, so children get the constraints
        // the gallery was measured with.
        child.measure(getChildMeasureSpec(widthMeasureSpec,
                spinnerPadding.left + spinnerPadding.right, lp.width),
                getChildMeasureSpec(heightMeasureSpec,
                        spinnerPadding.top + spinnerPadding.bottom, lp.height));
        int right = left + child.getMeasuredWidth();
        // Every child is top-aligned at the top padding.
        child.layout(left, spinnerPadding.top, right,
                spinnerPadding.top + child.getMeasuredHeight());
        return right;
    }

    /**
     * Only the selected child is focusable, and it takes the focus while the gallery has it. The
     * row scrolls just enough to show it.
     */
    private void refreshSelection() {
        // With no child at that position, such as in an empty row, nothing changes.
        View child = getChildAt(selectedPosition);
        if (child == null) {
            return;
        }
        View oldSelectedChild = selectedChild;
        selectedChild = child;
        // Drawn selected only while active, so the highlight follows focusGained and focusLost.
        child.setSelected(active);
        child.setFocusable(true);
        // The focus follows the selection only when the gallery already holds it.
        if (hasFocus()) {
            child.requestFocus();
        }
        // The old child is cleared only after the new one has taken selection and focus.
        if (oldSelectedChild != null && oldSelectedChild != child) {
            oldSelectedChild.setSelected(false);
            oldSelectedChild.setFocusable(false);
        }
        // Example: width 500, right padding 10, child right edge 620 and scroll 0; 620 is past
        // 490, so scrollX becomes 130. The left check comes second, so a child wider than the
        // visible space ends up aligned at its left edge.
        int scrollX = getScrollX();
        int right = getWidth() - spinnerPadding.right;
        if (child.getRight() - scrollX > right) {
            scrollX = child.getRight() - right;
        }
        if (child.getLeft() - scrollX < spinnerPadding.left) {
            scrollX = child.getLeft() - spinnerPadding.left;
        }
        scrollTo(scrollX, 0);
    }

    private boolean moveTo(int position) {
        // Out-of-range moves return false, so no sound plays at either end of the row.
        if (position < 0 || position >= itemCount) {
            return false;
        }
        // Sets both positions and refreshes without a layout, so the move shows at once.
        setSelectedPositionInt(position);
        setNextSelectedPositionInt(position);
        refreshSelection();
        checkSelectionChanged();
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The focused selected child (its key listener) sees the key first, then the gallery handles it
        if (selectedChild != null && selectedChild.hasFocus() && selectedChild.dispatchKeyEvent(event)) {
            return true;
        }
        // event.dispatch calls this view's onKeyDown or onKeyUp; the null state means no
        // long-press tracking.
        return event.dispatch(this, null, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            // Arrow keys are consumed even at the ends of the row.
            if (moveTo(selectedPosition - 1)) {
                playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
            }
            return true;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (moveTo(selectedPosition + 1)) {
                playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
            }
            return true;
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            // Also consumed when there is no listener or no selected view.
            if (clickListener != null && getSelectedView() != null) {
                playSoundEffect(SoundEffectConstants.CLICK);
                clickListener.onItemClick(getSelectedView(), selectedPosition);
            }
            return true;
        }
        // Without a key listener these keys fall through to the default handling.
        if (keyListener != null) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                keyListener.onPause();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                keyListener.onResume();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                keyListener.onPrepare();
                return true;
            case KeyEvent.KEYCODE_MENU:
                keyListener.onStop();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && selectedChild != null) {
            // Pass the focus on to the selected child
            selectedChild.requestFocus(direction);
        }
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Clears any earlier transformation so that only the alpha applies.
        t.clear();
        t.setAlpha(child == selectedChild ? 1.0f : unselectedAlpha);
        return true;
    }

    public final void focusGained() {
        active = true;
        refreshSelection();
    }

    public final void focusLost() {
        active = false;
        refreshSelection();
    }

    /**
     * These pairs all map onto focusGained or focusLost.
     */
    public final void onEnter() {
        focusGained();
    }

    public final void onLeave() {
        focusLost();
    }

    public final void onSlideIn() {
        focusGained();
    }

    public final void onSlideOut() {
        focusLost();
    }

    public final void expand() {
        focusGained();
    }

    public final void collapse() {
        focusLost();
    }

    /**
     * The selection moves at the next layout, while the highlight state is set now.
     */
    public final void onShow(int position) {
        setSelection(position);
        focusGained();
    }

    public final void onHide() {
        focusLost();
    }

    public final void scrollToNext(int position) {
        setSelection(position);
    }

    /**
     * Back to the first item.
     */
    public final void reset() {
        setSelection(0);
    }

    /**
     * Asks the adapter for all views again at the next layout.
     */
    public final void refresh() {
        // The next onLayout then skips the bin and asks the adapter for every view.
        dataChanged = true;
        requestLayout();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnKeyDownListener(KeyDownListener listener) {
        keyListener = listener;
    }
}
