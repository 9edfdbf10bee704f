/*
 * Holds the adapter, item count and selection state of a one-row adapter view, and leaves placing
 * the children to subclasses. setAdapter and setSelection only record positions and request a
 * layout. Measuring and layout turn nextSelectedPosition into selectedPosition, and
 * checkSelectionChanged reports each change once to the ItemSelectedListener. The
 * AdapterDataObserver sets dataChanged and itemCount, and handleDataChanged runs at the start of
 * measure or layout to clamp the pending position into the new count. RecycleBin carries views
 * from one layout to the next by position, and a restored position waits in syncPosition for the
 * next data pass.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

/**
 * Adapter view that shows the adapter's items with one of them selected. It keeps the selection,
 * the item count and the views between layouts; subclasses lay the children out, child index
 * being the adapter position.
 */
public abstract class AbsSpinner extends ViewGroup {
    /**
     * Marks no selection, used when the adapter is null or empty and never reported to the
     * listener.
     */
    static final int INVALID_POSITION = -1;

    SpinnerAdapter adapter;
    /**
     * The last specs handed to onMeasure, kept so a subclass can measure its children in onLayout
     * against the same constraints.
     */
    int heightMeasureSpec;
    int widthMeasureSpec;
    /**
     * Refilled from the view's padding on every onMeasure; the measure and layout code reads this
     * rather than the padding getters.
     */
    final Rect spinnerPadding = new Rect();
    final RecycleBin recycler = new RecycleBin();
    /**
     * Position shown by the last layout; getSelectedView uses it as a child index.
     */
    int selectedPosition = INVALID_POSITION;
    /**
     * Position asked for and waiting for the next layout. getSelectedItemPosition returns this
     * one, so it can differ from selectedPosition between a setSelection call and the layout.
     */
    int nextSelectedPosition = INVALID_POSITION;
    /**
     * Last position reported to the listener; checkSelectionChanged compares against it so that
     * one change notifies only once.
     */
    private int oldSelectedPosition = INVALID_POSITION;
    int itemCount;
    /**
     * Set when the adapter's data changed; the next layout asks the adapter for new views.
     */
    boolean dataChanged;
    boolean inLayout;
    /**
     * Set when a restored position waits for the next layout.
     */
    boolean needSync;
    /**
     * Position restored from saved state, read once by handleDataChanged while needSync is set.
     */
    private int syncPosition;
    private DataSetObserver dataSetObserver;
    private ItemSelectedListener itemSelectedListener;

    public AbsSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
    }

    public SpinnerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Drops the views of the previous adapter and selects the first item of the new one.
     */
    public void setAdapter(SpinnerAdapter adapter) {
        // The old adapter must stop reporting to this view before its children and selection are
        // cleared.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
            resetList();
        }
        this.adapter = adapter;
        oldSelectedPosition = INVALID_POSITION;
        if (adapter != null) {
            itemCount = adapter.getCount();
            // A fresh observer per adapter, so the unregister above removes the one that was
            // registered with that adapter.
            dataSetObserver = new AdapterDataObserver();
            adapter.registerDataSetObserver(dataSetObserver);
            // Example: a five-item adapter starts at 0, an empty one at -1.
            int position = itemCount > 0 ? 0 : INVALID_POSITION;
            setSelectedPositionInt(position);
            setNextSelectedPositionInt(position);
            // Here selectedPosition and oldSelectedPosition are both -1, so the check only keeps
            // them equal, and notifySelectionChanged would ignore -1 anyway.
            if (itemCount == 0) {
                checkSelectionChanged();
            }
        } else {
            itemCount = 0;
            resetList();
            checkSelectionChanged();
        }
        requestLayout();
    }

    public int getCount() {
        return itemCount;
    }

    /**
     * Returns the pending position, not the laid-out one, so it reflects a setSelection call
     * before layout runs.
     */
    public int getSelectedItemPosition() {
        return nextSelectedPosition;
    }

    public View getSelectedView() {
        // Child index equals adapter position, so this finds the right view only after a layout
        // has added the children.
        if (itemCount > 0 && selectedPosition >= 0) {
            return getChildAt(selectedPosition);
        }
        return null;
    }

    /**
     * The selection moves at the next layout.
     */
    public void setSelection(int position) {
        // Nothing moves yet; requestLayout makes the layout apply the position, and invalidate
        // redraws.
        setNextSelectedPositionInt(position);
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    void setSelectedPositionInt(int position) {
        selectedPosition = position;
    }

    void setNextSelectedPositionInt(int position) {
        nextSelectedPosition = position;
    }

    /**
     * Keeps the selection (or the restored one) inside the new item count.
     */
    void handleDataChanged() {
        // A pending restore wins over the current selection and is used only once. Example:
        // restored 7 with 4 items gives 3; a count of 0 gives -1.
        int position = needSync ? syncPosition : selectedPosition;
        needSync = false;
        setNextSelectedPositionInt(itemCount > 0
                ? Math.max(0, Math.min(position, itemCount - 1)) : INVALID_POSITION);
    }

    /**
     * Returns the view to its no-adapter state: no children, no pending data change or restore,
     * and all three positions at -1.
     */
    void resetList() {
        dataChanged = false;
        needSync = false;
        removeAllViewsInLayout();
        oldSelectedPosition = INVALID_POSITION;
        setSelectedPositionInt(INVALID_POSITION);
        setNextSelectedPositionInt(INVALID_POSITION);
        invalidate();
    }

    /**
     * Files each child under its index, which is its adapter position, so the next layout can take
     * it back by position.
     */
    void recycleAllViews() {
        for (int i = 0; i < getChildCount(); i++) {
            recycler.put(i, getChildAt(i));
        }
    }

    void checkSelectionChanged() {
        // Example: old 2 and new 3 notifies with 3 and stores 3; a second call with 3 does
        // nothing.
        if (selectedPosition != oldSelectedPosition) {
            notifySelectionChanged();
            oldSelectedPosition = selectedPosition;
        }
    }

    void notifySelectionChanged() {
        // A -1 selection is never reported.
        if (itemSelectedListener != null && selectedPosition >= 0) {
            itemSelectedListener.onItemSelected(selectedPosition);
        }
    }

    /**
     * Hook for subclasses that report a different height for measuring.
     */
    int getChildHeight(View child) {
        return child.getMeasuredHeight();
    }

    /**
     * Subclasses place the children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Sized by the selected item plus padding where the spec leaves the choice to this view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is copied first because the steps below and the subclass layout read
        // spinnerPadding.
        spinnerPadding.set(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom());
        // Data changes are handled here as well, because measuring runs before layout and needs
        // the clamped position.
        if (dataChanged) {
            handleDataChanged();
        }
        int preferredWidth = 0;
        int preferredHeight = 0;
        int position = getSelectedItemPosition();
        if (position >= 0 && adapter != null && position < adapter.getCount()) {
            // The view taken from the bin is put back, so the next layout can reuse the one just
            // measured instead of asking the adapter again.
            View view = recycler.get(position);
            if (view == null) {
                view = adapter.getView(position, null, this);
            }
            recycler.put(position, view);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(generateDefaultLayoutParams());
            }
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            preferredWidth = view.getMeasuredWidth();
            preferredHeight = getChildHeight(view);
        }
        // Example: a child 200 wide with 10 left and 10 right padding gives 220, unless the
        // suggested minimum is larger; resolveSizeAndState then fits it to the spec.
        preferredWidth = Math.max(preferredWidth + spinnerPadding.left + spinnerPadding.right,
                getSuggestedMinimumWidth());
        preferredHeight = Math.max(preferredHeight + spinnerPadding.top + spinnerPadding.bottom,
                getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSizeAndState(preferredWidth, widthMeasureSpec, 0),
                resolveSizeAndState(preferredHeight, heightMeasureSpec, 0));
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new GalleryLayoutParams();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only the laid-out position is saved, not the pending one.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = selectedPosition;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState above.
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // A saved -1 leaves the current state alone. Otherwise the position goes through
        // handleDataChanged at the next layout and is clamped to the count at that time.
        if (saved.position >= 0) {
            dataChanged = true;
            needSync = true;
            syncPosition = saved.position;
            requestLayout();
        }
    }

    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        int position;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the order writeToParcel writes: the super state first, then position.
         */
        SavedState(Parcel in) {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }
    }

    /**
     * Views of the last layout by position, taken back by the next one; clear drops those that
     * were not added again (an adapter may hand back the same view).
     */
    final class RecycleBin {
        private final SparseArray<View> views = new SparseArray<View>();

        void put(int position, View view) {
            views.put(position, view);
        }

        /**
         * Taking a view removes it, so one view is never handed to two positions.
         */
        View get(int position) {
            View view = views.get(position);
            views.remove(position);
            return view;
        }

        void clear() {
            for (int i = 0; i < views.size(); i++) {
                // With animate false, removeDetachedView drops the view at once.
                if (views.valueAt(i).getParent() == null) {
                    removeDetachedView(views.valueAt(i), false);
                }
            }
            views.clear();
        }
    }

    final class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Only flags and the count change here; the layout that follows rebuilds the children.
            dataChanged = true;
            itemCount = adapter.getCount();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidation counts as zero items, so the next layout clears the list.
            dataChanged = true;
            itemCount = 0;
            requestLayout();
        }
    }
}
