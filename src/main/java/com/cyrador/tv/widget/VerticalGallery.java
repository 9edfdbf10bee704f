/*
 * A vertical list built on AbsSpinner that creates one child per adapter position, from position 0
 * downward, and then shows selection changes with queued property animations instead of laying out
 * again. onLayout fills children so that child index equals adapter position; selectedPosition and
 * keyPosition are both used directly as child indices. Up and down keys step keyPosition and call
 * scrollToPrevious or scrollToNext, which build one AnimationSequence covering every child and
 * enqueue it on the shared AnimationQueue with a listener that receives the target index.
 * focusGained and focusLost spread or close the children around the selection by itemGap.
 * animateHide and animateShow slide an inner view of the selected item, and they clear interactive
 * so keys are swallowed until finishAnimation sets it again.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;
import com.cyrador.tv.StyleableIds;
import com.cyrador.tv.animation.AnimationQueue;
import com.cyrador.tv.animation.AnimationSequence;
import com.cyrador.tv.animation.ObjectAnimatorBuilder;
import com.cyrador.tv.animation.PropertyValues;
import com.cyrador.tv.animation2.KeyDownListener;

public class VerticalGallery extends AbsSpinner {

	/**
	 * Called by focusGained with (selectedPosition, -1) and by focusLost with (-1,
	 * selectedPosition).
	 */
	PositionChangeListener selectedListener;
	/**
	 * Used negated as translationY targets only when scrollToPrevious returns to child 0:
	 * firstOffset for child 0, secondOffset for child 1 and restOffset for every later child.
	 */
	int firstOffset;
	int secondOffset;
	int restOffset;

	private boolean startsFromTop;
	private int gravity;
	/**
	 * Scale applied to the selected child by every scroll and focus animation; 1.17 draws it 17%
	 * larger, while the other children are animated back to 1.
	 */
	private float selectedScale = 1.17f;
	/**
	 * translationX given to the selected child so that it stands out to the side of the column; it
	 * is read from a dimension resource in the constructor.
	 */
	private int selectedShift;
	/**
	 * Vertical distance used by focusGained and focusLost: on focus gain children above the
	 * selection move to -itemGap and children below move to +itemGap, and focusLost uses the
	 * opposite signs.
	 */
	int itemGap;
	int negativeOffset;
	private View selectedChild;
	private boolean focused;
	private int spacing;
	private int animationDuration; // 效果执行时间
	/**
	 * Applied through getChildStaticTransformation to every child except selectedChild.
	 */
	private float unselectedAlpha;

	/**
	 * Its onPause is called for both BACK and DPAD_LEFT.
	 */
	private KeyDownListener keyLeftListener;

	// While set, selection change notifications are suppressed
	boolean animating;

	/**
	 * Invoked for DPAD_RIGHT, DPAD_CENTER and ENTER.
	 */
	private ActionCallback enterListener;

	private Runnable updateRunnable;

	/**
	 * Reset to 0 at the start of each layout and widened only by recycled children in obtainView.
	 */
	private int topEdge, bottomEdge;

	/**
	 * While false, onKeyDown consumes every key without acting on it.
	 */
	boolean interactive;

	/**
	 * Child index driven by the D-pad, kept separately from selectedPosition; onKeyDown keeps it
	 * within 0..itemCount-1 and passes it to the scroll methods.
	 */
	private int keyPosition;

	/**
	 * Picks the index passed to addViewInLayout: false appends the child (index -1), true inserts
	 * it at index 0. onLayout resets it to false.
	 */
	private boolean addAtEnd = false;

	/**
	 * Constructor
	 */
	public VerticalGallery(Context context) {
		this(context, null);
		setStaticTransformationsEnabled(true);
	}

	/**
	 * Constructor
	 */
	public VerticalGallery(Context context, AttributeSet attrs) {
		// Uses the platform gallery style as the default style attribute.
		this(context, attrs, android.R.attr.galleryStyle);
		setStaticTransformationsEnabled(true);
	}

	/**
	 * Constructor
	 */
	public VerticalGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		selectedShift = getResources().getDimensionPixelOffset(R.dimen.dp_45);

		itemGap = getResources().getDimensionPixelOffset(R.dimen.dp_17);
		negativeOffset = getResources().getDimensionPixelOffset(R.dimen.dp_10_minus);

		updateRunnable = new GalleryUpdateRunnable(this);

		// Animations last 200 ms by default and keys work from the start.
		animationDuration = 200;
		interactive = true;

		// Reads the spacing, the unselected alpha (default 1, so unselected items look unchanged
		// unless it is set) and topInset (default 20 raw pixels).
		TypedArray attributes = context
				.obtainStyledAttributes(attrs, StyleableIds.VerticalGallery);

		int spacing = attributes.getDimensionPixelOffset(StyleableIds.VerticalGallery_vspace, 0);
		float unselectedAlpha = attributes.getFloat(StyleableIds.VerticalGallery_vunselectedAlpha, 1.0f);

		topInset = attributes.getDimensionPixelOffset(StyleableIds.VerticalGallery_vtop, 20);

		// A TypedArray has to be recycled once its values are read.
		attributes.recycle();

		setUnselectedAlpha(unselectedAlpha);
		setSpacing(spacing);
		// Enables getChildDrawingOrder, which draws the selected child last; static
		// transformations enable the per-child alpha in getChildStaticTransformation.
		setChildrenDrawingOrderEnabled(true);
		setStaticTransformationsEnabled(true);
	}

	/**
	 * Returns a child for an adapter position that is already attached and laid out. While the
	 * data is unchanged, a recycled view for that position is reused and its old bounds first
	 * widen topEdge and bottomEdge. Otherwise the adapter builds a new view with no convertView.
	 */
	private View obtainView(int position, int offset, int top) {
		View child = null;

		// After a data change, recycled views may hold stale content, so every child comes from
		// the adapter.
		if (!dataChanged) {
			child = recycler.get(position);
			if (child != null) {
				int childTop = child.getTop();
				bottomEdge = Math.max(bottomEdge,
						child.getMeasuredHeight() + childTop);
				topEdge = Math.min(topEdge, childTop);

				layoutChild(child, offset, top);
				return child;
			}
		}

		child = adapter.getView(position, null, this);
		layoutChild(child, offset, top);

		return child;
	}

	/**
	 * Adds, measures and positions a view at its appropriate location.
	 * 
	 * @param child
	 *            The view to position
	 * @param offset
	 *            Offset from the selected position
	 * @param top
	 *            top of this view
	 */
	private void layoutChild(View child, int offset, int top) {
		// The cast requires each child to carry GalleryLayoutParams or none at all; with none, the
		// defaults from generateDefaultLayoutParams are used.
		GalleryLayoutParams lp = (GalleryLayoutParams) child.getLayoutParams();
		if (lp == null) {
			lp = (GalleryLayoutParams) generateDefaultLayoutParams();
		}
		// addViewInLayout with preventRequestLayout set attaches the child during onLayout without
		// asking for another layout pass.
		addViewInLayout(child, addAtEnd != true ? -1 : 0, lp, true);

		// Callers pass position - selectedPosition, so only the child at the selected position is
		// marked selected here.
		boolean isSelected = offset == 0;

		child.setSelected(isSelected);

		// Get measure specs
		int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, spinnerPadding.top
				+ spinnerPadding.bottom, lp.height);
		int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, spinnerPadding.left
				+ spinnerPadding.right, lp.width);

		// Measure child
		child.measure(childWidthSpec, childHeightSpec);

		int galleryWidth = getMeasuredWidth();
		int childWidth = child.getMeasuredWidth();
		int childLeft = 0;

		// Position horizontally based on gravity setting
		switch (gravity) {
		case Gravity.LEFT:
			childLeft = spinnerPadding.left;
			break;
		case Gravity.CENTER_HORIZONTAL:
			int availableSpace = galleryWidth - spinnerPadding.right - spinnerPadding.left - childWidth;
			childLeft = spinnerPadding.left + (availableSpace / 2);
			break;
		case Gravity.RIGHT:
			childLeft = galleryWidth - spinnerPadding.right - childWidth;
			break;
		}

		// The vertical position comes only from top; gravity affects the horizontal position
		// alone.
		child.layout(childLeft, top, childLeft + child.getMeasuredWidth(), top
				+ child.getMeasuredHeight());
	}

	/**
	 * Distance the first child is pushed down in onLayout, which also moves every child below it.
	 */
	private int topInset;

	/**
	 * Plays a short bounce of the whole gallery when a key cannot move the selection: at the top
	 * it starts 20 px lower and at the bottom 20 px higher, and it slides back to 0 over 250 ms.
	 * It is a view animation started directly and is not queued on AnimationQueue.
	 */
	private void animateNudge(boolean top) {
		if (top) {
			TranslateAnimation anim = new TranslateAnimation(0, 0, 20, 0);
			anim.setDuration(250);
			this.startAnimation(anim);
		} else {
			TranslateAnimation anim = new TranslateAnimation(0, 0, -20, 0);
			anim.setDuration(250);
			this.startAnimation(anim);
		}
	}

	/**
	 * Animates the selection up to child index childPosition and returns false only when no child
	 * exists there. Returning to child 0 uses fixed offsets. Otherwise, children above, the next
	 * child and the later children get translationY values from tracker objects that are given the
	 * child and the new centre view. selectedPosition is not changed here; the sequence listener
	 * receives the target index.
	 */
	private boolean scrollToPrevious(int childPosition) {
		int targetPosition = childPosition;
		View centerView = getChildAt(childPosition);
		if (null != centerView) {
			AnimationSequence sequence = new AnimationSequence();
			if (childPosition == 0) {
				PropertyValues propertyValuesTranslationX =

				PropertyValues.ofFloat("translationX",
						new float[] { selectedShift });

				final ObjectAnimatorBuilder animatorBuilder =

				ObjectAnimatorBuilder.of(centerView,
					// translationY
					PropertyValues.ofFloat("translationY",
						new float[] { -firstOffset }),
					// translationX
					propertyValuesTranslationX,
					// scaleX
					PropertyValues.ofFloat("scaleX", selectedScale),
					// scaleY
					PropertyValues.ofFloat("scaleY", selectedScale));
				animatorBuilder.setDuration(animationDuration);
				sequence.add(animatorBuilder);

				View rightView = getChildAt(1);
				final ObjectAnimatorBuilder animatorBuilderRight =

				ObjectAnimatorBuilder.of(rightView,
					// translationX
					PropertyValues.ofFloat("translationX", 0),
					// translationY
					PropertyValues.ofFloat("translationY",
						new float[] { -secondOffset }),
					// scaleX
					PropertyValues.ofFloat("scaleX", 1f),
					// scaleY
					PropertyValues.ofFloat("scaleY", 1f));
				animatorBuilderRight.setDuration(animationDuration);
				sequence.add(animatorBuilderRight);

				// getCount is the adapter count, which can exceed the number of attached children,
				// so getChildAt may return null here.
				for (int i = childPosition + 2; i < getCount(); i++) {
					final View childView = getChildAt(i);
					if (childView != null) {
						final ObjectAnimatorBuilder otherBuilder =

						ObjectAnimatorBuilder.of(childView,
							// translationX
							PropertyValues.ofFloat("translationX", 0),
							// translationY
							PropertyValues.ofFloat("translationY",
								new float[] { -(restOffset) }),
							// scaleX
							PropertyValues.ofFloat("scaleX", 1f),
							// scaleY
							PropertyValues.ofFloat("scaleY", 1f));
						otherBuilder.setDuration(animationDuration);
						sequence.add(otherBuilder);
					}
				}

			} else if (childPosition > 0) {
				// Every index below an existing child is also attached, so no null check is needed
				// in this loop.
				for (int i = childPosition - 1; i >= 0; i--) {
					final View childView = getChildAt(i);
					final ObjectAnimatorBuilder otherBuilder =

					ObjectAnimatorBuilder.of(childView,
							// translationX
							PropertyValues.ofFloat("translationX", 0),
							// translationY
							new GalleryMinusGapOffsetTracker(this, "translationY",
									childView, centerView),
							// scaleX
							PropertyValues.ofFloat("scaleX", 1f),
							// scaleY
							PropertyValues.ofFloat("scaleY", 1f));
					otherBuilder.setDuration(animationDuration);
					sequence.add(otherBuilder);
				}

				final ObjectAnimatorBuilder builder = ObjectAnimatorBuilder.of(
						centerView,
						// translationX
						PropertyValues.ofFloat("translationX",
								new float[] { selectedShift }),
						// translationY
						new GallerySelectedCenterTracker(this, "translationY", centerView),
						// scaleX
						PropertyValues.ofFloat("scaleX", selectedScale),
						// scaleY
						PropertyValues.ofFloat("scaleY", selectedScale));
				builder.setDuration(animationDuration);
				sequence.add(builder);

				final int nextPosition = childPosition + 1;
				if (nextPosition < this.getCount()) {
					final View nextView = getChildAt(nextPosition);
					final ObjectAnimatorBuilder builderNext = ObjectAnimatorBuilder
							.of(nextView,
									// translationX
									PropertyValues.ofFloat("translationX", 0f),
									// translationY
									new GalleryNextCenterTracker(this, "translationY",
											nextView, centerView),
									// scaleX
									PropertyValues.ofFloat("scaleX", 1f),
									// scaleY
									PropertyValues.ofFloat("scaleY", 1f));
					builderNext.setDuration(animationDuration);
					sequence.add(builderNext);
				}

				for (int i = childPosition + 2; i < getCount(); i++) {
					final View childView = getChildAt(i);
					if (childView != null) {
						final ObjectAnimatorBuilder otherBuilder =

						ObjectAnimatorBuilder.of(childView,
							// translationX
							PropertyValues.ofFloat("translationX", 0),
							// translationY
							new GalleryTrailingMinusGapOffsetTracker(this, "translationY",
									childView, centerView),
							// scaleX
							PropertyValues.ofFloat("scaleX", 1f),
							// scaleY
							PropertyValues.ofFloat("scaleY", 1f));
						otherBuilder.setDuration(animationDuration);
						sequence.add(otherBuilder);
					}

					if (Log.isLoggable("Mgame:widget", Log.VERBOSE)) {
						Logger.verbose("next = " + childView);
					}
				}
			}

			// true means only that the sequence was queued, not that it has finished.
			sequence.listener = new ScrollToPreviousListener(this, targetPosition);
			AnimationQueue.getInstance().enqueue(sequence);
			return true;
		}
		return false;
	}

	/**
	 * Returns the vertical center of the given view, including its translation.
	 */
	static int getViewCenterY(View view) {
		// getY includes translationY, so the centre follows the animated position. Example: top
		// 100, translationY -20, height 80 gives 80 + 40 = 120.
		return (int) (view.getY() + view.getHeight() / 2);
	}

	/**
	 * Animates the selection down to child index childPosition and returns false when no child
	 * exists there. Index 1 and indices above 1 use different tracker sets; children after the new
	 * centre get only translationY, and their X offset and scale are left unchanged. For index 0,
	 * neither branch matches, yet the empty sequence is still queued and true is returned.
	 */
	private boolean scrollToNext(int childPosition) {
		if (Log.isLoggable("Mgame:widget", Log.VERBOSE)) {

			Logger.verbose("scrollToNext childPosition = " + childPosition);

		}
		int targetPosition = childPosition;
		View centerView = getChildAt(childPosition);

		if (null != centerView) {
			AnimationSequence sequence = new AnimationSequence();
			if (childPosition == 1) {
				final View leftView = getChildAt(childPosition - 1);
				final ObjectAnimatorBuilder leftBuilder =

				ObjectAnimatorBuilder.of(leftView,
						// translationX
						PropertyValues.ofFloat("translationX", 0),
						// translationY
						new GalleryFirstOffsetTracker(this, "translationY", leftView,
								centerView),
						// scaleX
						PropertyValues.ofFloat("scaleX", 1f),
						// scaleY
						PropertyValues.ofFloat("scaleY", 1f));
				leftBuilder.setDuration(animationDuration);
				sequence.add(leftBuilder);

				final ObjectAnimatorBuilder builder =

				ObjectAnimatorBuilder.of(centerView,
					// translationY
					new GallerySecondOffsetTracker(this, "translationY", centerView),
					// translationX
					PropertyValues.ofFloat("translationX",
						new float[] { selectedShift }),
					// scaleX
					PropertyValues.ofFloat("scaleX", selectedScale),
					// scaleY
					PropertyValues.ofFloat("scaleY", selectedScale));
				builder.setDuration(animationDuration);
				sequence.add(builder);

				for (int i = childPosition + 1; i < getCount(); i++) {
					final View childView = getChildAt(i);
					if (childView != null) {
						final ObjectAnimatorBuilder otherBuilder =

						ObjectAnimatorBuilder.of(childView,
								// translationY
								new GalleryRestOffsetTracker(this, "translationY",
										childView, centerView));
						otherBuilder.setDuration(animationDuration);
						sequence.add(otherBuilder);
					}
				}

			} else if (childPosition > 1) {
				// Children two or more above the new centre; the one right above it is handled
				// separately with GalleryCenterTracker.
				for (int i = childPosition - 2; i >= 0; i--) {
					final View childView = getChildAt(i);
					final ObjectAnimatorBuilder otherBuilder =

					ObjectAnimatorBuilder.of(childView,
							// translationX
							PropertyValues.ofFloat("translationX", 0),
							// translationY
							new GalleryGapOffsetTracker(this, "translationY", childView,
									centerView),
							// scaleX
							PropertyValues.ofFloat("scaleX", 1f),
							// scaleY
							PropertyValues.ofFloat("scaleY", 1f));
					otherBuilder.setDuration(animationDuration);
					sequence.add(otherBuilder);
				}

				final View leftView = getChildAt(childPosition - 1);
				final ObjectAnimatorBuilder leftBuilder =

				ObjectAnimatorBuilder.of(leftView,
						// translationX
						PropertyValues.ofFloat("translationX", 0),
						// translationY
						new GalleryCenterTracker(this, "translationY", leftView,
								centerView),
						// scaleX
						PropertyValues.ofFloat("scaleX", 1f),
						// scaleY
						PropertyValues.ofFloat("scaleY", 1f));
				leftBuilder.setDuration(animationDuration);
				sequence.add(leftBuilder);

				final ObjectAnimatorBuilder builder =

				ObjectAnimatorBuilder.of(centerView,
					// translationX
					PropertyValues.ofFloat("translationX",
						new float[] { selectedShift }),
					// translationY
					new GalleryCenterTrackerSimple(this, "translationY", centerView),
					// scaleX
					PropertyValues.ofFloat("scaleX", selectedScale),
					// scaleY
					PropertyValues.ofFloat("scaleY", selectedScale));
				builder.setDuration(animationDuration);
				sequence.add(builder);

				for (int i = childPosition + 1; i < getCount(); i++) {
					final View childView = getChildAt(i);
					if (childView != null) {
						final ObjectAnimatorBuilder otherBuilder =

						ObjectAnimatorBuilder.of(childView,
								// translationY
								new GalleryTrailingGapOffsetTracker(this, "translationY",
										childView, centerView));

						otherBuilder.setDuration(animationDuration);
						sequence.add(otherBuilder);
					}
				}
			}

			sequence.listener = new ScrollToNextListener(this, targetPosition);
			AnimationQueue.getInstance().enqueue(sequence);
			if (Log.isLoggable("Mgame:widget", Log.VERBOSE)) {
				Logger.verbose("scrollToNext end");
			}
			return true;
		}
		return false;
	}

	/**
	 * Get the vertical center of this widget.
	 * 
	 * @return The center of this widget.
	 */
	final int getCenterOfGallery() {
		// Example: height 600, top padding 20, bottom padding 40 gives 540 / 2 + 20 = 290.
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2
				+ getPaddingTop();
	}

	/**
	 * Makes the child at selectedPosition the selected, focusable child and records it in
	 * selectedChild, which getChildStaticTransformation uses for alpha. When no child exists at
	 * that index, selectedChild becomes null and the old child keeps its state.
	 */
	private void refreshSelection() {
		View oldSelectedChild = selectedChild;

		View child = getChildAt(selectedPosition);
		selectedChild = child;

		if (null != child) {
			child.setSelected(true);
			child.setFocusable(true);

			if (hasFocus()) {
				child.requestFocus();

				if (Log.isLoggable("Mgame:widget", Log.VERBOSE)) {
					Logger.verbose("child request focus.");
				}
			}

			// We unfocus the old child down here so the above hasFocus check
			// returns true

			if (oldSelectedChild != null && oldSelectedChild != child) {
				oldSelectedChild.setSelected(false);
				oldSelectedChild.setFocusable(false);
			}

		}
	}

	/**
	 * End of an enter or exit animation: keys act again.
	 */
	final void finishAnimation() {
		interactive = true;
	}

	/**
	 * Has to run before update(), or notifySelectionChanged returns early while animating is still
	 * set.
	 */
	final void prepareUpdate() {
		animating = false;
	}

	final void update() {
		notifySelectionChanged();
	}

	@Override
	final int getChildHeight(View child) {
		return child.getMeasuredHeight();
	}

	/**
	 * Hides the list around the selected item. It does nothing, and never calls the callback,
	 * while AnimationQueue is busy. Every other child is made fully transparent, the sort name is
	 * hidden, and the inner main_sort_list_item Gallery is told it gained focus and slid sideways
	 * by dp_276_minus. It is also moved down by dp_140 only when the first item is selected. The
	 * selected view has to contain both ids.
	 */
	public final void animateHide(SelectionCallback callback) {
		if (!AnimationQueue.getInstance().isBusy()) {
			interactive = false;

			for (int i = 0; i < getCount(); i++) {
				View child = getChildAt(i);
				if (i != selectedPosition)
					if (null != child) {
						child.setAlpha(0f);
					}
			}

			float offset = 0;
			if (selectedPosition == 0) {
				offset = getResources()
						.getDimensionPixelOffset(R.dimen.dp_140);
			}

			final View centerView = getSelectedView();
			Gallery selectedItem = (Gallery) centerView
					.findViewById(R.id.main_sort_list_item);
			CusotmFontTextView sortName = (CusotmFontTextView) centerView
					.findViewById(R.id.sort_name);

			sortName.setAlpha(0);

			selectedItem.focusGained();

			final ObjectAnimatorBuilder objectAnimatorBuilder =

			ObjectAnimatorBuilder.of(selectedItem,
					// translationX
					PropertyValues.ofFloat("translationX",
							new float[] { getResources().getDimensionPixelOffset(R.dimen.dp_276_minus) }),
					// translationY
					PropertyValues.ofFloat("translationY", offset));

			objectAnimatorBuilder
					.setDuration(animationDuration);
			final AnimationSequence sequence = new AnimationSequence();
			sequence.add(objectAnimatorBuilder);

			// The callback runs through CallbackAnimatorListener once the sequence ends;
			// interactive stays false until finishAnimation is called.
			sequence.listener = new CallbackAnimatorListener(this, callback);
			AnimationQueue.getInstance().enqueue(sequence);

		}
	}

	/**
	 * Reverse of animateHide: it does nothing while AnimationQueue is busy, tells the inner
	 * Gallery it lost focus, and slides it back to zero translation over a fixed 200 ms instead of
	 * animationDuration. FadeOutAnimatorListener gets the sort name view and the callback.
	 */
	public final void animateShow(SelectionCallback callback) {
		if (!AnimationQueue.getInstance().isBusy()) {
			interactive = false;
			final View centerView = getSelectedView();
			final Gallery selectedItem = (Gallery) centerView
					.findViewById(R.id.main_sort_list_item);

			final CusotmFontTextView sortName = (CusotmFontTextView) centerView
					.findViewById(R.id.sort_name);

			selectedItem.focusLost();

			final ObjectAnimatorBuilder objectAnimatorBuilder =

			ObjectAnimatorBuilder.of(selectedItem,
					// translationX
					PropertyValues.ofFloat("translationX", 0f),
					// translationY
					PropertyValues.ofFloat("translationY", 0));

			objectAnimatorBuilder.setDuration(200);

			AnimationSequence sequence = new AnimationSequence();
			sequence.add(objectAnimatorBuilder);

			sequence.listener = new FadeOutAnimatorListener(this, sortName,
					callback);

			AnimationQueue.getInstance().enqueue(sequence);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof GalleryLayoutParams;
	}

	/**
	 * The horizontal scroll metrics count whole items: extent 1, offset selectedPosition and range
	 * itemCount, so 10 items with index 3 selected report offset 3 of 10.
	 */
	@Override
	protected int computeHorizontalScrollExtent() {
		// Only 1 item is considered to be selected
		return 1;
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		// Current scroll position is the same as the selected position
		return selectedPosition;
	}

	@Override
	protected int computeHorizontalScrollRange() {
		// Scroll range is the same as the item count
		return itemCount;
	}

	/**
	 * The event goes straight to this view's own key callbacks, so focused children never receive
	 * keys.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Gallery steals all key events
		return event.dispatch(this, null, null);
	}

	@Override
	public void dispatchSetSelected(boolean selected) {
		/**
		 * We don't want to pass the selected state given from its parent to its
		 * children since this widget itself has a selected state to give to its
		 * children.
		 */
	}

	/**
	 * Drops notifications while animating is set; prepareUpdate clears it before update notifies.
	 */
	@Override
	final void notifySelectionChanged() {
		if (animating) {
			return;
		}

		super.notifySelectionChanged();
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		/*
		 * Gallery expects Gallery.LayoutParams.
		 */
		return new GalleryLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new GalleryLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams p) {
		return new GalleryLayoutParams(p);
	}

	/**
	 * Draws the selected child last, so its scaled view covers its neighbours, and moves every
	 * later child one slot earlier. Example: 5 children, selected 2 gives order 0, 1, 3, 4, 2.
	 * With no selection (-1), the natural order is kept.
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		int position = selectedPosition;
		if (position < 0) {
			return i;
		} else {
			if (i == childCount - 1) {
				// Draw the selected child last
				return position;
			} else if (i >= position) {
				// Move the children to the right of the position we are moving
				// to back by one
				return i + 1;
			} else {
				// Keep the children to the left of the position we are moving
				// to in the same place
				return i;
			}
		}
	}

	/**
	 * Alpha is given through the static transformation, so the children's own alpha properties are
	 * left untouched; returning true makes the transformation apply.
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		t.clear();
		t.setAlpha(child == selectedChild ? 1.0f : unselectedAlpha);

		return true;
	}

	/**
	 * Notifies the listener first, turning a selectedPosition of -1 into 0 only when a listener is
	 * set. It then queues a spread: at index 0 the selected child moves up by itemGap. Otherwise
	 * children above move up by itemGap and children below move down by itemGap, while the
	 * selected child keeps its translationY. In both cases the selected child is shifted and
	 * scaled. If no child exists at the position, nothing is animated.
	 */
	public final void focusGained() {
		if (Log.isLoggable("Mgame:widget", Log.VERBOSE)) {
			Logger.verbose("request focused");
		}

		if (null != selectedListener) {
			if (selectedPosition == -1) selectedPosition = 0;
			selectedListener.onPositionChanged(selectedPosition, -1);
		}

		focused = true;

		int pos = selectedPosition;
		final View centerView = getChildAt(pos);
		if (null != centerView) {
			AnimationSequence sequence = new AnimationSequence();
			if (selectedPosition == 0) {
				final ObjectAnimatorBuilder builder =

				ObjectAnimatorBuilder.of(centerView,
						// translationX
						PropertyValues.ofFloat("translationX",
								new float[] { selectedShift }),
						// translationY
						PropertyValues.ofFloat("translationY",
								new float[] { -itemGap }),

						PropertyValues.ofFloat("scaleX", selectedScale),
						PropertyValues.ofFloat("scaleY", selectedScale));
				builder.setDuration(animationDuration);
				sequence.add(builder);

			} else {

				for (int i = pos - 2; i >= 0; i--) {
					final ObjectAnimatorBuilder otherBuilder =

					ObjectAnimatorBuilder.of(getChildAt(i),
							// translationX
							PropertyValues.ofFloat("translationX", 0),
							// translationY
							PropertyValues.ofFloat("translationY",
									new float[] { -itemGap }),
							// scaleX
							PropertyValues.ofFloat("scaleX", 1f),
							// scaleY
							PropertyValues.ofFloat("scaleY", 1f));
					otherBuilder.setDuration(animationDuration);
					sequence.add(otherBuilder);
				}

				final ObjectAnimatorBuilder lastBuilder =

				ObjectAnimatorBuilder.of(getChildAt(pos - 1),
						// translationX
						PropertyValues.ofFloat("translationX", 0),
						// translationY
						PropertyValues.ofFloat("translationY",
								new float[] { -itemGap }),
						// scaleX
						PropertyValues.ofFloat("scaleX", 1f),
						// scaleY
						PropertyValues.ofFloat("scaleY", 1f));
				lastBuilder.setDuration(animationDuration);
				sequence.add(lastBuilder);

				// center
				final ObjectAnimatorBuilder builder =

				ObjectAnimatorBuilder.of(centerView,
						PropertyValues.ofFloat("translationX",
								new float[] { selectedShift }),
						// scaleX
						PropertyValues.ofFloat("scaleX", selectedScale),
						// scaleY
						PropertyValues.ofFloat("scaleY", selectedScale));

				builder.setDuration(animationDuration);
				sequence.add(builder);

				for (int i = pos + 1; i < getCount(); i++) {
					final View child = getChildAt(i);
					if (child != null) {
						final ObjectAnimatorBuilder otherBuilder =

						ObjectAnimatorBuilder.of(child,
							// translationX
							PropertyValues.ofFloat("translationX", 0),
							// translationY
							PropertyValues.ofFloat("translationY",
								new float[]{itemGap}),
							// scaleX
							PropertyValues.ofFloat("scaleX", 1f),
							// scaleY
							PropertyValues.ofFloat("scaleY", 1f));
						otherBuilder.setDuration(animationDuration);
						sequence.add(otherBuilder);
					}
				}
			}

			AnimationQueue.getInstance().enqueue(sequence);
		}
	}

	/**
	 * Returns the flag kept by focusGained and focusLost, not the view's real focus state.
	 */
	@Override
	public boolean isFocused() {
		return focused;
	}

	/**
	 * Notifies the listener, then queues animations that return the selected child to translationX
	 * 0 and scale 1. At index 0 it also resets translationY; otherwise children above move to
	 * +itemGap and children below to -itemGap. The listener on the sequence is
	 * DelegatingAnimatorListener.
	 */
	public final void focusLost() {

		if (null != selectedListener) {
			selectedListener.onPositionChanged(-1, selectedPosition);
		}
		
		focused = false;

		int pos = selectedPosition;
		final View centerView = getChildAt(pos);
		AnimationSequence sequence = new AnimationSequence();
		if (pos == 0) {
			final ObjectAnimatorBuilder builder =

			ObjectAnimatorBuilder.of(centerView,
					// translationX
					PropertyValues.ofFloat("translationX", 0),
					// translationY
					PropertyValues.ofFloat("translationY", 0),
					PropertyValues.ofFloat("scaleX", 1f),
					PropertyValues.ofFloat("scaleY", 1f));
			builder.setDuration(animationDuration);
			sequence.add(builder);
			AnimationQueue.getInstance().enqueue(sequence);

		} else {

			// others
			for (int i = pos - 2; i >= 0; i--) {
				final ObjectAnimatorBuilder otherBuilder =

				ObjectAnimatorBuilder.of(getChildAt(i),
						// translationX
						PropertyValues.ofFloat("translationX", 0),
						// translationY
						PropertyValues.ofFloat("translationY",
								new float[] { itemGap }),
						// scaleX
						PropertyValues.ofFloat("scaleX", 1f),
						// scaleY
						PropertyValues.ofFloat("scaleY", 1f));
				otherBuilder.setDuration(animationDuration);
				sequence.add(otherBuilder);
			}

			// last
			final ObjectAnimatorBuilder lastBuilder =

			ObjectAnimatorBuilder.of(getChildAt(pos - 1),
					// translationX
					PropertyValues.ofFloat("translationX", 0),
					// translationY
					PropertyValues.ofFloat("translationY",
							new float[] { itemGap }),
					// scaleX
					PropertyValues.ofFloat("scaleX", 1f),
					// scaleY
					PropertyValues.ofFloat("scaleY", 1f));
			lastBuilder.setDuration(animationDuration);
			sequence.add(lastBuilder);

			final ObjectAnimatorBuilder builder =

			ObjectAnimatorBuilder.of(centerView,
					// translationX
					PropertyValues.ofFloat("translationX", 0),
					// scaleX
					PropertyValues.ofFloat("scaleX", 1f),
					// scaleY
					PropertyValues.ofFloat("scaleY", 1f));

			builder.setDuration(animationDuration);
			sequence.add(builder);

			for (int i = pos + 1; i < getCount(); i++) {
				final View child = getChildAt(i);
				if (child != null) {
					final ObjectAnimatorBuilder otherBuilder =

					ObjectAnimatorBuilder.of(child,
							// translationX
							PropertyValues.ofFloat("translationX", 0),
							// translationY
							PropertyValues.ofFloat("translationY",
									new float[] { -itemGap }),
							// scaleX
							PropertyValues.ofFloat("scaleX", 1f),
							// scaleY
							PropertyValues.ofFloat("scaleY", 1f));
					otherBuilder.setDuration(animationDuration);
					sequence.add(otherBuilder);
				}
			}

		}

		AnimationQueue.getInstance().enqueue(sequence);
		sequence.listener = new DelegatingAnimatorListener(this);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {

		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (Log.isLoggable("Mgame:widget", Log.VERBOSE)) {
			Logger.verbose("on focus changed");
		}
		// Passes the focus direction on to the selected child, so focus lands on the item rather
		// than on the gallery.
		if (gainFocus) {

			if (selectedChild != null) {
				// Pass the focus on to the selected child
				selectedChild.requestFocus(direction);
				selectedChild.setSelected(true);
			}

		}
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(VerticalGallery.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(VerticalGallery.class.getName());
		// Forward is offered only when a later item exists, and backward only when an earlier one
		// exists.
		info.setScrollable(itemCount > 1);

		if (isEnabled()) {
			if (itemCount > 0 && selectedPosition < itemCount - 1) {
				info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
			}
			if (isEnabled() && itemCount > 0 && selectedPosition > 0) {
				info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
			}
		}
	}

	/**
	 * Any key other than those listed is passed to the superclass; the listed keys are always
	 * reported as handled, even when nothing moves or the gallery is not interactive. keyPosition
	 * changes before the scroll call, so the scroll methods receive the new index. At either end,
	 * a bounce plays and no sound is made.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean moved = false;
		boolean handled = true;
		if (Log.isLoggable("Mgame:widget", Log.VERBOSE)) {
			Logger.debug("on key down");
		}

		// Keys are consumed but ignored while not interactive
		if (interactive) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (keyLeftListener != null) {
					keyLeftListener.onPause();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:

				if (itemCount > 0) {
					if (keyPosition > 0) {
						scrollToPrevious(--keyPosition);
						moved = true;
					}
				}

				if (moved) {
					playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
				} else {
					animateNudge(true);
				}

				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (Log.isLoggable("Mgame:widget", Log.VERBOSE)) {
					Logger.verbose("movepostion = " + keyPosition);
				}
				
				if (itemCount > 0) {
					if (keyPosition < itemCount - 1) {
						scrollToNext(++keyPosition);
						moved = true;
					} 
				}
				if (moved) {
					playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
				} else {
					animateNudge(false);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				getSelectedView();
				if (enterListener != null) {
					enterListener.invoke();
				}
				break;
			default:
				handled = super.onKeyDown(keyCode, event);
				break;
			}
		}

		return handled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Rebuilds all children from adapter position 0 onward; inLayout stays set until the end,
		// including on the early return when the adapter is empty.
		super.onLayout(changed, l, t, r, b);

		inLayout = true;

		if (Log.isLoggable("Mgame:widget", Log.VERBOSE)) {
			Logger.verbose("layout");
		}

		addAtEnd = false;

		if (dataChanged) {
			handleDataChanged();
		}

		if (itemCount == 0) {
			resetList();
			inLayout = false;
			return;
		} else {
			if (nextSelectedPosition >= 0) {
				setSelectedPositionInt(nextSelectedPosition);
			}
		}

		// Recycle the current views
		recycleAllViews();

		// Clear out old views
		detachAllViewsFromParent();

		bottomEdge = 0;
		topEdge = 0;

		// Make the first view and shift it down by the top inset
		View sel = obtainView(0, -selectedPosition, 0);

		sel.offsetTopAndBottom(topInset);

		int heightSpace = spacing;
		// Filling continues 2000 px past the visible bottom so that off-screen children exist for
		// the scroll animations. Example: height 1080 with no padding fills down to 3080.
		int childrenBottom = getBottom() - getTop()
				- getPaddingBottom() + 2000;

		int childCount = getChildCount();
		int count = itemCount;
		View lastChild = getChildAt(childCount - 1);
		int bottom = 0;
		int position = 0;

		// After the first child, position starts at childCount (1), which keeps child index equal
		// to adapter position. Example: topInset 20, child height 100 and spacing 10 give a first
		// child at 20..120 and a next top of 130.
		if (lastChild != null) {
			bottom = lastChild.getBottom() + heightSpace;
			position = childCount;
		} else {
			position = itemCount - 1;
			bottom = getPaddingTop();
			startsFromTop = true;
		}

		// Fill ourself
		while (bottom < childrenBottom && position < count) {

			View child = obtainView(position, position - selectedPosition, bottom);

			bottom = child.getBottom() + heightSpace;
			position++;
		}

		// Recycled views that were not reused are dropped instead of being kept for the next
		// layout.
		recycler.clear();
		invalidate();
		checkSelectionChanged();

		dataChanged = false;
		needSync = false;
		
		setNextSelectedPositionInt(selectedPosition);
		
		// Runs after all children are attached, so that getChildAt(selectedPosition) can find the
		// selected child.
		refreshSelection();

		inLayout = false;
	}

	@Override
	public boolean performAccessibilityAction(int action, Bundle arguments) {
		if (super.performAccessibilityAction(action, arguments)) {
			return true;
		}
		boolean handled = false;
		switch (action) {
		// Steps from selectedPosition rather than keyPosition, and leaves keyPosition unchanged.
		case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
			if (isEnabled() && itemCount > 0 && selectedPosition > 0) {
				int newPosition = selectedPosition - 1;
				handled = scrollToPrevious(newPosition);
			}
		} break;
		case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD: {
			if (isEnabled() && itemCount > 0 && selectedPosition < itemCount - 1) {
				final int newPosition = selectedPosition + 1;
				handled = scrollToNext(newPosition);
			}
		} break;
		}
		return handled;
	}

	/**
	 * Sets the alpha on each attached child instead of on the gallery itself, so the gallery's own
	 * alpha property does not change.
	 */
	@Override
	public void setAlpha(float alpha) {
		final int count = getCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (null != child) {
				child.setAlpha(alpha);
			}
		}
	}

	public void setAnimationDuration(int duration) {
		this.animationDuration = duration;
	}

	public void setEnterListener(ActionCallback kListener) {
		this.enterListener = kListener;
	}

	/**
	 * Describes how the item views are positioned horizontally. Refer to
	 * {@link android.view.Gravity}.
	 * 
	 * @param gravity
	 *            See {@link android.view.Gravity}
	 */
	public void setGravity(int gravity) {
		// Lays out again only when the value really changes.
		if (this.gravity != gravity) {
			this.gravity = gravity;
			requestLayout();
		}
	}

	public void setOnKeyLeftListener(KeyDownListener keyLeftListener) {
		this.keyLeftListener = keyLeftListener;
	}

	public void setOnSelectedListener(
			PositionChangeListener selectedListener) {
		this.selectedListener = selectedListener;
	}

	@Override
	void setSelectedPositionInt(int position) {
		// refreshSelection runs after the superclass stores the position, so selectedChild follows
		// it.
		super.setSelectedPositionInt(position);
		// Updates any metadata we keep about the selected item.
		refreshSelection();
	}

	/**
	 * Sets the spacing between items in the gallery.
	 * 
	 * @param spacing
	 *            The spacing in pixels between items.
	 */
	public void setSpacing(int spacing) {

		// No layout is requested; the new spacing applies on the next layout.
		this.spacing = spacing;
	}

	/**
	 * Sets the alpha of items that are not selected in the gallery.
	 * 
	 * @param unselectedAlpha
	 *            the alpha for the items that are not selected.
	 */
	public void setUnselectedAlpha(float unselectedAlpha) {
		// No redraw is requested; the value applies the next time the children are drawn.
		this.unselectedAlpha = unselectedAlpha;
	}
}
