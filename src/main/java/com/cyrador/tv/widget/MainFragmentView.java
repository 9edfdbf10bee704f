/*
 * Shows three stacked horizontal rows (a game list, recommendations and new arrivals) and moves
 * focus between them with D-pad keys. focusIndex (0 to 2) names the focused row. onKeyDown changes
 * it, and moveFocusAnimation then queues one translate/scale sequence for all rows on the shared
 * AnimationQueue, updates each adapter's selection mode through updateFocusState and reports the
 * newly focused row view to focusChangeListener. setGameData, setRecommendData and setNewLineData
 * create each row's adapter on first use and feed it new lists afterwards. enterGallery enlarges
 * the focused row, hides the others and clears the key and focus gates; leaveGallery animates the
 * row back and reopens focus handling.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.ColorPalettes;
import com.cyrador.tv.R;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.adapter.CornerMarkListAdapter;
import com.cyrador.tv.adapter.MyGameListAdapter;
import com.cyrador.tv.animation.AnimationQueue;
import com.cyrador.tv.animation.AnimationSequence;
import com.cyrador.tv.animation.ObjectAnimatorBuilder;
import com.cyrador.tv.animation.PropertyValues;

import java.util.List;

public class MainFragmentView extends RelativeLayout {
	/**
	 * Index of the focused row: 0 is gameView, 1 is recommendView, 2 is newLineView. onKeyDown
	 * only steps it by one and never moves it outside 0..2.
	 */
	private int focusIndex = 0;
	/**
	 * Direction of the last focus step, set by onKeyDown before moveFocusAnimation runs. Row 1 can
	 * be reached from either side, and this flag picks which set of offsets it gets.
	 */
	private boolean movingDown = true;
	/**
	 * Horizontal offset given to whichever row is focused. Field initializers run after the
	 * RelativeLayout constructor returns and before initViews, so getResources() already works
	 * here.
	 */
	private int translationOffset = getResources()
			.getDimensionPixelOffset(R.dimen.dp_42);
	/**
	 * Scale applied on both axes to the focused row; 1.17 draws it 17% larger than the unfocused
	 * rows, which are set back to 1.0.
	 */
	private float focusScale = 1.17f;

	ViewCallback animationListener;
	/**
	 * 事件监听.
	 */
	private PageEventListener actionListener;

	/**
	 * Set by the setOnFocusChangeListener override below rather than by View. It is called from
	 * onFocusChanged and moveFocusAnimation with the affected row view, not with this layout.
	 */
	private OnFocusChangeListener focusChangeListener;
	/**
	 * The same singleton that enterGallery and leaveGallery reach through getInstance(), so focus
	 * moves and gallery moves share one queue and one busy state.
	 */
	private AnimationQueue animatorManager = AnimationQueue.getInstance();
	/**
	 * Updates all three adapters at once. Each one gets clearCache() and then
	 * setSelectionMode. The first argument is false for the row at index i and true for the other
	 * two; -1 gives false to all. Adapters that are still null are skipped, and any other index
	 * leaves all of them untouched.
	 */
	private void updateFocusState(int i) {
        // clearCache is called on the adapter class, not on an instance. In one pass it can
        // therefore run once for MyGameListAdapter and twice for CornerMarkListAdapter, once
        // before each of the two recommendation-style rows.
        switch (i) {
        case 0:
            if (gameAdapter != null) {
                MyGameListAdapter.clearCache();
                gameAdapter.setSelectionMode(false, true);
            }

            if (recommendAdapter != null) {
            	CornerMarkListAdapter.clearCache();
            	recommendAdapter.setSelectionMode(true, true);
            }
            
            if (newLineAdapter != null) {
            	CornerMarkListAdapter.clearCache();
            	newLineAdapter.setSelectionMode(true, true);
            }
            break;

        case 1:
            if (gameAdapter != null) {
                MyGameListAdapter.clearCache();
                gameAdapter.setSelectionMode(true, true);
            }

            if (recommendAdapter != null) {
            	CornerMarkListAdapter.clearCache();
            	recommendAdapter.setSelectionMode(false, true);
            }

            if (newLineAdapter != null) {
            	CornerMarkListAdapter.clearCache();
            	newLineAdapter.setSelectionMode(true, true);
            }
            break;

        case 2:
            if (gameAdapter != null) {
                MyGameListAdapter.clearCache();
                gameAdapter.setSelectionMode(true, true);
            }

            if (recommendAdapter != null) {
            	CornerMarkListAdapter.clearCache();
            	recommendAdapter.setSelectionMode(true, true);
            }

            if (newLineAdapter != null) {
            	CornerMarkListAdapter.clearCache();
            	newLineAdapter.setSelectionMode(false, true);
            }
            break;

        // onFocusChanged uses -1 when the whole view loses focus, so that no row keeps the focused
        // selection mode.
        case -1:
            if (gameAdapter != null) {
                MyGameListAdapter.clearCache();
                gameAdapter.setSelectionMode(false, true);
            }

            if (recommendAdapter != null) {
            	CornerMarkListAdapter.clearCache();
            	recommendAdapter.setSelectionMode(false, true);
            }

            if (newLineAdapter != null) {
            	CornerMarkListAdapter.clearCache();
            	newLineAdapter.setSelectionMode(false, true);
            }
            break;
        }
        return;
    }

    /**
     * Gate for onFocusChanged. enterGallery clears it so focus changes while a row is opened play
     * no animation, and leaveGallery sets it again before queuing its move back.
     */
    private boolean focusEnabled = true;

    // view
    CommonHorizontalView gameView;
    /**
     * All three adapters stay null until the matching set...Data call creates them.
     * updateFocusState, isCurrentTabLoaded and onKeyDown each treat null the same as an empty row.
     */
    CornerMarkListAdapter recommendAdapter;
    CornerMarkListAdapter newLineAdapter;
    /**
     * recommendView and newLineView, like gameView, are found in initViews and never replaced
     * afterwards.
     */
    CommonHorizontalView recommendView;
    CommonHorizontalView newLineView;
    /**
     * Replaced by a new instance whenever setGameData is called with refreshAdapter true.
     */
    MyGameListAdapter gameAdapter;
    /**
     * Gate for onKeyDown. enterGallery clears it and the leave animation's listener sets it back.
     */
    boolean keyEnabled = true;

    /**
     * Each constructor ends in initViews, so every creation path inflates the layout and looks up
     * the three rows.
     */
    public MainFragmentView(Context context) {
        super(context);
        this.initViews(context);
    }

    public MainFragmentView(Context context, AttributeSet attr) {
        super(context, attr);
        this.initViews(context);
	}

	public MainFragmentView(Context context, AttributeSet attr,
			int defStyle) {
		super(context, attr, defStyle);
		this.initViews(context);
	}

	/**
	 * setFocusable(true) lets this layout itself take focus, so D-pad keys and focus changes reach
	 * onKeyDown and onFocusChanged here. Rows are then styled in order with palette entries 0, 1
	 * and 2 and start unfocused.
	 */
	private void initViews(Context context) {
		setFocusable(true);
		// The layout is inflated with this as its parent and attached to it, so the returned view
		// is this layout and the findViewById lookups search its new children.
		View mainView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.widget_main_view, this);
		gameView = (CommonHorizontalView) mainView
				.findViewById(R.id.myGame);
		// The padding view is the row's label: it gets fixed text here and a palette colour below,
		// and enterGallery later hides it.
		gameView.getPaddingView().setText("我的游戏");
		gameView.getPaddingView().setBackgroundColor(
				ColorPalettes.ratingColors.get(0));
		gameView.setItemFocused(false);

		recommendView = (CommonHorizontalView) mainView
				.findViewById(R.id.recommend);
		recommendView.getPaddingView().setText("热门推荐");
		recommendView.getPaddingView().setBackgroundColor(
				ColorPalettes.ratingColors.get(1));
		recommendView.setItemFocused(false);

		newLineView = (CommonHorizontalView) mainView
				.findViewById(R.id.newline);
		newLineView.getPaddingView().setText("最新上线");
		newLineView.getPaddingView().setBackgroundColor(
				ColorPalettes.ratingColors.get(2));
		newLineView.setItemFocused(false);
	}

	/**
	 * start slide animation.
	 */
    private void startSlideAnimation(boolean top) {    
        // Short bounce played when a key tries to move focus past the top or bottom row. It is a
        // plain view animation over the whole layout that starts displaced by dp_20 or dp_20_minus
        // and ends at 0 after 250 ms. It bypasses AnimationQueue and leaves no lasting offset.
        if (top) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float) getResources().getDimensionPixelOffset(R.dimen.dp_20), 0.0f);
            translateAnimation.setDuration(250);
            startAnimation(translateAnimation);
        } else {
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float) getResources().getDimensionPixelOffset(R.dimen.dp_20_minus), 0.0f);
            translateAnimation.setDuration(250);
            startAnimation(translateAnimation);
        }
    }

    /**
     * animate the rows after the focused row changed.
     */
    void moveFocusAnimation() {
        // Each branch builds one AnimationSequence holding a 200 ms builder per moved row,
        // enqueues it, and then calls updateFocusState and the focus listener with the row that is
        // now focused. The focused row always gets translationOffset on X and focusScale; rows
        // losing focus get X 0 and scale 1.
        if (this.focusIndex == 0) {
            // From onKeyDown, index 0 is reached only by UP, which clears movingDown first. If
            // this is called with movingDown still true, nothing is queued and neither
            // updateFocusState nor the listener runs.
            if (!this.movingDown) {
                PropertyValues gameTranXPV = PropertyValues.ofFloat("translationX", new float[]{(float) this.translationOffset});
                PropertyValues gameTranYPV = PropertyValues.ofFloat("translationY", new float[]{(float) getResources().getDimensionPixelOffset(R.dimen.dp_23)});
                PropertyValues gameScaleXPV = PropertyValues.ofFloat("scaleX", this.focusScale);
                PropertyValues gameScaleYPV = PropertyValues.ofFloat("scaleY", this.focusScale);
                AnimationSequence animatorSet = new AnimationSequence();
                ObjectAnimatorBuilder of = ObjectAnimatorBuilder.of(this.gameView, gameTranXPV, gameTranYPV, gameScaleXPV, gameScaleYPV);
                of.setDuration(200);
                animatorSet.add(of);

                PropertyValues recommendTranXPV = PropertyValues.ofFloat("translationX", 0.0f);
                PropertyValues recommendTranYPV = PropertyValues.ofFloat("translationY", (float) getResources().getDimensionPixelOffset(R.dimen.dp_16));
                PropertyValues recommendScaleXPV = PropertyValues.ofFloat("scaleX", 1.0f);
                PropertyValues recommendScaleYPV = PropertyValues.ofFloat("scaleY", 1.0f);
                of = ObjectAnimatorBuilder.of(this.recommendView, recommendTranXPV, recommendTranYPV, recommendScaleXPV, recommendScaleYPV);
                of.setDuration(200);
                animatorSet.add(of);

                // Only Y is animated for the new-line row here; coming from row 1 it was already
                // unfocused, so its X and scale are left as they are.
                PropertyValues newLineTranYPV = PropertyValues.ofFloat("translationY", (float) (-getResources().getDimensionPixelOffset(R.dimen.dp_4)));
                of = ObjectAnimatorBuilder.of(this.newLineView, newLineTranYPV);
                of.setDuration(200);
                animatorSet.add(of);

                this.animatorManager.enqueue(animatorSet);
                updateFocusState(this.focusIndex);
                if (this.focusChangeListener != null) {
                    this.focusChangeListener.onFocusChange(this.gameView, true);
                }
            }
        } else if (this.focusIndex == 1) {
            // Moving from row 0 to row 1: the game row drops its focus offset and scale, the
            // recommend row takes them, and the new-line row moves by dp_4.
            if (this.movingDown) {
            	/*
            	 * 从0向1运动.
            	 */
                PropertyValues gameTranXPV = PropertyValues.ofFloat("translationX", 0.0f);
                PropertyValues gameTranYPV = PropertyValues.ofFloat("translationY", (float) (-getResources().getDimensionPixelOffset(R.dimen.dp_23)));
                PropertyValues gameScaleXPV = PropertyValues.ofFloat("scaleX", 1.0f);
                PropertyValues gameScaleYPV = PropertyValues.ofFloat("scaleY", 1.0f);
                AnimationSequence animatorSet = new AnimationSequence();
                ObjectAnimatorBuilder of = ObjectAnimatorBuilder.of(this.gameView, gameTranXPV, gameTranYPV, gameScaleXPV, gameScaleYPV);
                of.setDuration(200);
                animatorSet.add(of);

                PropertyValues recommendTranXPV = PropertyValues.ofFloat("translationX", (float) this.translationOffset);
                PropertyValues recommendTranYPV = PropertyValues.ofFloat("translationY", (float) (-getResources().getDimensionPixelOffset(R.dimen.dp_16)));
                PropertyValues recommendScaleXPV = PropertyValues.ofFloat("scaleX", this.focusScale);
                PropertyValues recommendScaleYPV = PropertyValues.ofFloat("scaleY", this.focusScale);
                of = ObjectAnimatorBuilder.of(this.recommendView, recommendTranXPV, recommendTranYPV, recommendScaleXPV, recommendScaleYPV);
                of.setDuration(200);
                animatorSet.add(of);

                PropertyValues newLineTranYPV = PropertyValues.ofFloat("translationY", (float) getResources().getDimensionPixelOffset(R.dimen.dp_4));
                of = ObjectAnimatorBuilder.of(this.newLineView, newLineTranYPV);
                of.setDuration(200);
                animatorSet.add(of);

                this.animatorManager.enqueue(animatorSet);
            } else {
                PropertyValues gameTranXPV = PropertyValues.ofFloat("translationX", 0.0f);
                PropertyValues gameTranYPV = PropertyValues.ofFloat("translationY", (float) getResources().getDimensionPixelOffset(R.dimen.dp_93));
                PropertyValues gameScaleXPV = PropertyValues.ofFloat("scaleX", 1.0f);
                PropertyValues gameScaleYPV = PropertyValues.ofFloat("scaleY", 1.0f);
                AnimationSequence animatorSet = new AnimationSequence();
                ObjectAnimatorBuilder of = ObjectAnimatorBuilder.of(this.gameView, gameTranXPV, gameTranYPV, gameScaleXPV, gameScaleYPV);
                of.setDuration(200);
                animatorSet.add(of);

                PropertyValues recommendTranXPV = PropertyValues.ofFloat("translationX", (float) this.translationOffset);
                PropertyValues recommendTranYPV = PropertyValues.ofFloat("translationY", (float) getResources().getDimensionPixelOffset(R.dimen.dp_111));
                PropertyValues recommendScaleXPV = PropertyValues.ofFloat("scaleX", this.focusScale);
                PropertyValues recommendScaleYPV = PropertyValues.ofFloat("scaleY", this.focusScale);
                of = ObjectAnimatorBuilder.of(this.recommendView, recommendTranXPV, recommendTranYPV, recommendScaleXPV, recommendScaleYPV);
                of.setDuration(200);
                animatorSet.add(of);

                PropertyValues newLineTranXPV = PropertyValues.ofFloat("translationX", 0.0f);
                PropertyValues newLineTranYPV = PropertyValues.ofFloat("translationY", (float) getResources().getDimensionPixelOffset(R.dimen.dp_111));
                PropertyValues newLineScaleXPV = PropertyValues.ofFloat("scaleX", 1.0f);
                PropertyValues newLineScaleYPV = PropertyValues.ofFloat("scaleY", 1.0f);
                of = ObjectAnimatorBuilder.of(this.newLineView, newLineTranXPV, newLineTranYPV, newLineScaleXPV, newLineScaleYPV);
                of.setDuration(200);
                animatorSet.add(of);

                this.animatorManager.enqueue(animatorSet);
            }
            // Runs for both directions into row 1, so the adapters and the listener are updated
            // whichever branch queued the animation.
            updateFocusState(this.focusIndex);
            if (this.focusChangeListener != null) {
                this.focusChangeListener.onFocusChange(this.recommendView, true);
            }
        } else if (this.focusIndex == 2) {
            // Row 2 can only be reached by DOWN from row 1, so there is no movingDown check. The
            // game row, already unfocused, only shifts vertically.
            PropertyValues gameTranYPV = PropertyValues.ofFloat("translationY", (float) (-getResources().getDimensionPixelOffset(R.dimen.dp_93)));
            AnimationSequence animatorSet = new AnimationSequence();
            ObjectAnimatorBuilder of = ObjectAnimatorBuilder.of(this.gameView, gameTranYPV);
            of.setDuration(200);
            animatorSet.add(of);

            PropertyValues recommendTranXPV = PropertyValues.ofFloat("translationX", 0.0f);
            PropertyValues recommendTranYPV = PropertyValues.ofFloat("translationY", (float) (-getResources().getDimensionPixelOffset(R.dimen.dp_111)));
            PropertyValues recommendScaleXPV = PropertyValues.ofFloat("scaleX", 1.0f);
            PropertyValues recommendScaleYPV = PropertyValues.ofFloat("scaleY", 1.0f);
            of = ObjectAnimatorBuilder.of(this.recommendView, recommendTranXPV, recommendTranYPV, recommendScaleXPV, recommendScaleYPV);
            of.setDuration(200);
            animatorSet.add(of);

            // The new-line row becomes the focused one: it gets the standard focus offset and
            // scale, and the same Y shift (-dp_111) as the recommend row.
            PropertyValues newLineTranXPV = PropertyValues.ofFloat("translationX", (float) this.translationOffset);
            PropertyValues newLineTranYPV = PropertyValues.ofFloat("translationY", (float) (-getResources().getDimensionPixelOffset(R.dimen.dp_111)));
            PropertyValues newLineScaleXPV = PropertyValues.ofFloat("scaleX", this.focusScale);
            PropertyValues newLineScaleYPV = PropertyValues.ofFloat("scaleY", this.focusScale);
            of = ObjectAnimatorBuilder.of(this.newLineView, newLineTranXPV, newLineTranYPV, newLineScaleXPV, newLineScaleYPV);
            of.setDuration(200);
            animatorSet.add(of);

            this.animatorManager.enqueue(animatorSet);
            updateFocusState(this.focusIndex);
            if (this.focusChangeListener != null) {
                this.focusChangeListener.onFocusChange(this.newLineView, true);
            }
        }
    }
    
	/**
	 * 设置游戏数据.
	 * 
	 * @param activity
	 * @param androidGameList
	 * @param quickCate
	 * @param refreshAdapter 如果时刷新数据,adapter必须进行重新更改.
	 */
	public final void setGameData(AbstractActivity activity,
			List androidGameList, QuickCate quickCate,
			boolean refreshAdapter) {
		// Only a null list is skipped, since size() is never negative. An empty list still goes to
		// the adapter and then makes the hint view visible.
		if ((androidGameList) != null
				&& (androidGameList.size() >= 0)) {
			// 设置游戏数据.
			Gallery listView = this.gameView.getListView();
			// A new adapter is built on the first call or when refreshAdapter is set. The gallery
			// is reset before the swap, and clearCache() runs before setAdapter. Otherwise the
			// existing adapter keeps its activity and quickCate and only receives the new list.
			if (this.gameAdapter == null ||
					refreshAdapter) {
				listView.reset();
				this.gameAdapter =
						new MyGameListAdapter(activity,
								androidGameList,
								quickCate);
				MyGameListAdapter.clearCache();
				listView.setAdapter(this.gameAdapter);
			} else {
				this.gameAdapter.onDataChanged(
						androidGameList);
			}

			// Example: a list of 0 items shows the hint, 3 items hide it. enterGallery for row 0
			// animates only while this hint is hidden.
			if (androidGameList.size() > 0) {
				this.gameView.getHintView().setVisibility(View.GONE);
			} else {
				this.gameView.getHintView()
						.setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * 判断当前所处的tab是否已经加载.
     * 
     * @return
     */
    public final boolean isCurrentTabLoaded() {
        // Returns false when the focused row's adapter is null or holds no items, and true
        // otherwise. Example: focusIndex 1 with an empty recommendAdapter gives false; focusIndex
        // 1 with the game list empty gives true, because only the focused row is checked.
        return (this.focusIndex == 0 && (this.gameAdapter == null || this.gameAdapter.getItems().size() == 0)) 
        		|| (this.focusIndex == 1 && (this.recommendAdapter == null || this.recommendAdapter.getItems().size() == 0))
                || (this.focusIndex == 2 && (this.newLineAdapter == null || this.newLineAdapter.getItems().size() == 0))
                ? false : true;
    }
   
    /**
     * 进入gallery.
     */
    public final void enterGallery() {
        // A call made while any queued animation is still running is dropped entirely: no flags
        // change and nothing is queued. When it proceeds, both gates are cleared before the row is
        // chosen.
        if (!AnimationQueue.getInstance().isBusy()) {
        	/*
        	 * disableControl focus & key event.
        	 */
            focusEnabled = false;
            keyEnabled = false;
            switch (this.focusIndex) {
                case 0:
                    CusotmFontTextView hintView = this.gameView.getHintView();
                    // The test comes down to the hint being INVISIBLE or GONE, which setGameData
                    // arranges when the game list has items. If the hint is visible, the method
                    // returns with both gates already cleared and nothing queued.
                    if (hintView.getVisibility() != View.VISIBLE && (hintView.getVisibility() == View.INVISIBLE || hintView.getVisibility() == View.GONE)) {
                        // INVISIBLE: the other rows and this row's label are hidden but
                        // keep their layout space, so the row being opened does not shift.
                        this.gameView.getPaddingView().setVisibility(View.INVISIBLE);
                        this.recommendView.setVisibility(View.INVISIBLE);
                        this.newLineView.setVisibility(View.INVISIBLE);
                        // onEnter is called on the row's gallery before the move is queued, so it
                        // runs at once and not when the animation ends.
                        this.gameView.getListView().onEnter();
                        // The offsets dp_280_minus and dp_175 and the scale 1.5 are paired with
                        // dp_280, dp_175_minus and 1.17 in leaveGallery's row-0 case.
                        int translateX = getResources().getDimensionPixelOffset(R.dimen.dp_280_minus);
                        int translateY = getResources().getDimensionPixelOffset(R.dimen.dp_175);
                        PropertyValues gameTranXPV = PropertyValues.ofFloat("translationX", new float[]{(float) translateX});
                        PropertyValues gameTranYPV = PropertyValues.ofFloat("translationY", new float[]{(float) translateY});
                        PropertyValues gameScaleXPV = PropertyValues.ofFloat("scaleX", 1.5f);
                        PropertyValues gameScaleYPV = PropertyValues.ofFloat("scaleY", 1.5f);
                        ObjectAnimatorBuilder of = ObjectAnimatorBuilder.of(this.gameView, gameTranXPV, gameTranYPV, gameScaleXPV, gameScaleYPV);
                        of.setDuration(200);
                        AnimationSequence animatorSet = new AnimationSequence();
                        animatorSet.add(of);
                        // The listener receives this view, the row index and that row's adapter.
                        // The recommend and new-line cases attach the same listener type with
                        // index 1 or 2.
                        animatorSet.listener = new GalleryEnterListener(this, 0, this.gameAdapter);
                        AnimationQueue.getInstance().enqueue(animatorSet);
                        return;
                    }
                    return;
                // Rows 1 and 2 have no hint check here; onKeyDown only calls onPageStart for rows
                // whose adapter exists and is not empty.
                case 1:
                    this.gameView.setVisibility(View.INVISIBLE);
                    this.recommendView.getPaddingView().setVisibility(View.INVISIBLE);
                    this.newLineView.setVisibility(View.INVISIBLE);
                    this.recommendView.getListView().onEnter();
                    AnimationSequence animatorSet2 = new AnimationSequence();
                    // The recommend row only moves horizontally. dp_272_minus is matched by dp_272
                    // in leaveGallery's row-1 case.
                    PropertyValues recommendTranXPV = PropertyValues.ofFloat("translationX", new float[]{(float) getResources().getDimensionPixelOffset(R.dimen.dp_272_minus)});
                    ObjectAnimatorBuilder of2 = ObjectAnimatorBuilder.of(this.recommendView, recommendTranXPV);
                    of2.setDuration(200);
                    animatorSet2.add(of2);
                    animatorSet2.listener = new GalleryEnterListener(this, 1, this.recommendAdapter);
                    AnimationQueue.getInstance().enqueue(animatorSet2);
                    return;
                case 2:
                    this.gameView.setVisibility(View.INVISIBLE);
                    this.recommendView.setVisibility(View.INVISIBLE);
                    this.newLineView.getPaddingView().setVisibility(View.INVISIBLE);
                    this.newLineView.getListView().onEnter();
                    // The new-line row moves on both axes without scaling; leaveGallery's row-2
                    // case moves it by dp_272 and dp_130.
                    int newLineTranslateX = getResources().getDimensionPixelOffset(R.dimen.dp_272_minus);
                    int newLineTranslateY = getResources().getDimensionPixelOffset(R.dimen.dp_130_minus);
                    PropertyValues newLineTranXPV = PropertyValues.ofFloat("translationX", new float[]{(float) newLineTranslateX});
                    PropertyValues newLineTranYPV = PropertyValues.ofFloat("translationY", new float[]{(float) newLineTranslateY});
                    ObjectAnimatorBuilder of3 = ObjectAnimatorBuilder.of(this.newLineView, newLineTranXPV, newLineTranYPV);
                    of3.setDuration(200);
                    AnimationSequence animatorSet3 = new AnimationSequence();
                    animatorSet3.add(of3);
                    animatorSet3.listener = new GalleryEnterListener(this, 2, this.newLineAdapter);
                    AnimationQueue.getInstance().enqueue(animatorSet3);
                    return;
                // For a focusIndex outside 0..2, the gates are already cleared and nothing is
                // queued.
                default:
                    return;
            }
        }
    }

	/**
	 * 设置热门推荐数据.
	 * 
	 * @param activity
	 * @param list
	 * @param quickCate
	 * @param isLoading
	 */
    public final void setRecommendData(AbstractActivity activity, List list, QuickCate quickCate, boolean isLoading) {
        // Null or empty lists are ignored, so the previous recommendations stay on screen.
        // activity, quickCate and isLoading only take effect on the first call, the one that
        // creates the adapter.
        if (list != null && list.size() > 0) {
            Gallery listView = this.recommendView.getListView();
        	/*
        	 * 首次加载热门推荐.
        	 */
            if (this.recommendAdapter == null) {
                this.recommendAdapter = new CornerMarkListAdapter(activity, list, quickCate, isLoading);
                listView.setAdapter(this.recommendAdapter);
                return;
            }

            /*
             * 推荐数据更新.
             */
            this.recommendAdapter.onDataChanged(list);
        }
    }

    /**
     * Leaving re-enables focus handling at once; keys come back when the animation ends. Unlike
     * enterGallery, it does not check whether the AnimationQueue is busy.
     */
    public final void leaveGallery() {
        /*
         * enable focus control.
         */
        this.focusEnabled = true;
        // focusIndex is the row that enterGallery opened, because onKeyDown ignores keys until the
        // leave animation's listener runs. Each case first calls onLeave on the row's gallery and
        // then queues a 200 ms move back.
        switch (this.focusIndex) {
            case 0:
                Logger.verbose("go out gallery 0");
                this.gameView.getListView().onLeave();
                // Mirrors enterGallery's row-0 offsets. The scale goes to 1.17, the same value as
                // focusScale, so the game row ends up in its focused look rather than at 1.0.
                int translateX = getResources().getDimensionPixelOffset(R.dimen.dp_280);
                AnimationSequence animatorSet = new AnimationSequence();
                int translateY = getResources().getDimensionPixelOffset(R.dimen.dp_175_minus);
                PropertyValues gameTranXPV = PropertyValues.ofFloat("translationX", new float[]{(float) translateX});
                PropertyValues gameTranYPV = PropertyValues.ofFloat("translationY", new float[]{(float) translateY});
                PropertyValues gameScaleXPV = PropertyValues.ofFloat("scaleX", 1.17f);
                PropertyValues gameScaleYPV = PropertyValues.ofFloat("scaleY", 1.17f);
                ObjectAnimatorBuilder of = ObjectAnimatorBuilder.of(this.gameView, gameTranXPV, gameTranYPV, gameScaleXPV, gameScaleYPV);
                of.setDuration(200);
                animatorSet.add(of);
                // Each case attaches a new MainFragmentAnimListener built from this view; that
                // listener is what re-opens keyEnabled.
                animatorSet.listener = new MainFragmentAnimListener(this);
                AnimationQueue.getInstance().enqueue(animatorSet);
                return;
            case 1:
                Logger.verbose("go out gallery 1");
                this.recommendView.getListView().onLeave();
                AnimationSequence animatorSet2 = new AnimationSequence();
                // Reverses enterGallery's horizontal move for the recommend row; its scale is not
                // animated in either direction.
                PropertyValues recommendTranXPV = PropertyValues.ofFloat("translationX", new float[]{(float) getResources().getDimensionPixelOffset(R.dimen.dp_272)});
                ObjectAnimatorBuilder of2 = ObjectAnimatorBuilder.of(this.recommendView, recommendTranXPV);
                of2.setDuration(200);
                animatorSet2.add(of2);
                animatorSet2.listener = new MainFragmentAnimListener(this);
                AnimationQueue.getInstance().enqueue(animatorSet2);
                return;
            case 2:
                Logger.verbose("go out gallery 2");
                this.newLineView.getListView().onLeave();
                AnimationSequence animatorSet3 = new AnimationSequence();
                // Reverses enterGallery's row-2 move on both axes.
                int newLineTranslateX = getResources().getDimensionPixelOffset(R.dimen.dp_272);
                int newLineTranslateY = getResources().getDimensionPixelOffset(R.dimen.dp_130);
                PropertyValues newLineTranXPV = PropertyValues.ofFloat("translationX", new float[]{(float) newLineTranslateX});
                PropertyValues newLineTranYPV = PropertyValues.ofFloat("translationY", new float[]{(float) newLineTranslateY});
                ObjectAnimatorBuilder of3 = ObjectAnimatorBuilder.of(this.newLineView, newLineTranXPV, newLineTranYPV);
                of3.setDuration(200);
                animatorSet3.add(of3);
                animatorSet3.listener = new MainFragmentAnimListener(this);
                AnimationQueue.getInstance().enqueue(animatorSet3);
                return;
            default:
                return;
        }
    }
    
	/**
	 * set new line data.
	 * 
	 * @param activity
	 * @param androidGameList
	 * @param quickCate
	 * @param isLoading
	 */
	public final void setNewLineData(
			AbstractActivity activity,
			List androidGameList,
			QuickCate quickCate, boolean isLoading) {
		// Null or empty lists are ignored. activity, quickCate and isLoading are used only when
		// the adapter is first created, and later lists go to onDataChanged. Unlike setGameData,
		// there is no way to force a new adapter.
		if ((androidGameList) != null
				&& androidGameList.size() > 0) {
			Gallery listView = this.newLineView
					.getListView();
			/*
			 * 首次加载最新上线.
			 */
			if (this.newLineAdapter == null) {
				this.newLineAdapter =
						new CornerMarkListAdapter(
								activity,
								androidGameList,
								quickCate,
								isLoading);
				listView.setAdapter(
						this.newLineAdapter);
			} else {
				/*
				 * 最新上线数据更新.
				 */
				this.newLineAdapter.onDataChanged(
						androidGameList);
			}
		}
	}
   
    /**
     * Does nothing while focusEnabled is false, that is, between enterGallery and leaveGallery.
     * When gaining focus, the current row gets its focused layout. When losing focus, rows go back
     * to translation 0 and scale 1, and every adapter leaves selection mode.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (this.focusEnabled) {
            if (gainFocus) {
                switch (this.focusIndex) {
                    case 0:
                        PropertyValues gameTranXPV = PropertyValues.ofFloat("translationX", new float[]{(float) this.translationOffset});
                        // Gaining focus on row 0 lifts it by dp_12, unlike the dp_23 used when
                        // moveFocusAnimation returns to row 0.
                        PropertyValues gameTranYPV = PropertyValues.ofFloat("translationY", new float[]{(float) (-getResources().getDimensionPixelOffset(R.dimen.dp_12))});
                        PropertyValues gameScaleXPV = PropertyValues.ofFloat("scaleX", this.focusScale);
                        PropertyValues gameScaleYPV = PropertyValues.ofFloat("scaleY", this.focusScale);
                        AnimationSequence animatorSet = new AnimationSequence();
                        ObjectAnimatorBuilder of = ObjectAnimatorBuilder.of(this.gameView, gameTranXPV, gameTranYPV, gameScaleXPV, gameScaleYPV);
                        of.setDuration(200);
                        animatorSet.add(of);
                        this.animatorManager.enqueue(animatorSet);
                        updateFocusState(this.focusIndex);
                        if (this.focusChangeListener != null) {
                            this.focusChangeListener.onFocusChange(this.gameView, gainFocus);
                            return;
                        }
                        return;
                    case 1:
                        // These values match the ones moveFocusAnimation uses when moving down
                        // into row 1, except that the game row only moves on Y here (by dp_35).
                        PropertyValues gameTranYPV2 = PropertyValues.ofFloat("translationY", new float[]{(float) (-getResources().getDimensionPixelOffset(R.dimen.dp_35))});
                        AnimationSequence animatorSet2 = new AnimationSequence();
                        ObjectAnimatorBuilder of2 = ObjectAnimatorBuilder.of(this.gameView, gameTranYPV2);
                        of2.setDuration(200);
                        animatorSet2.add(of2);

                        PropertyValues recommendTranXPV = PropertyValues.ofFloat("translationX", new float[]{(float) this.translationOffset});
                        PropertyValues recommendTranYPV = PropertyValues.ofFloat("translationY", new float[]{(float) (-getResources().getDimensionPixelOffset(R.dimen.dp_16))});
                        PropertyValues recommendScaleXPV = PropertyValues.ofFloat("scaleX", this.focusScale);
                        PropertyValues recommendScaleYPV = PropertyValues.ofFloat("scaleY", this.focusScale);
                        of2 = ObjectAnimatorBuilder.of(this.recommendView, recommendTranXPV, recommendTranYPV, recommendScaleXPV, recommendScaleYPV);
                        of2.setDuration(200);
                        animatorSet2.add(of2);

                        PropertyValues newLineTranYPV = PropertyValues.ofFloat("translationY", new float[]{(float) getResources().getDimensionPixelOffset(R.dimen.dp_4)});
                        of2 = ObjectAnimatorBuilder.of(this.newLineView, newLineTranYPV);
                        of2.setDuration(200);
                        animatorSet2.add(of2);

                        this.animatorManager.enqueue(animatorSet2);
                        updateFocusState(this.focusIndex);
                        if (this.focusChangeListener != null) {
                            this.focusChangeListener.onFocusChange(this.recommendView, gainFocus);
                            return;
                        }
                        return;
                    case 2:
                        // Gaining focus on row 2 uses dp_128 and dp_107 instead of the dp_93 and
                        // dp_111 that moveFocusAnimation uses for the same row.
                        PropertyValues gameTranYPV3 = PropertyValues.ofFloat("translationY", new float[]{(float) (-getResources().getDimensionPixelOffset(R.dimen.dp_128))});
                        AnimationSequence animatorSet3 = new AnimationSequence();
                        ObjectAnimatorBuilder of3 = ObjectAnimatorBuilder.of(this.gameView, gameTranYPV3);
                        of3.setDuration(200);
                        animatorSet3.add(of3);

                        PropertyValues recommendTranXPV2 = PropertyValues.ofFloat("translationX", 0.0f);
                        PropertyValues recommendTranYPV2 = PropertyValues.ofFloat("translationY", new float[]{(float) (-getResources().getDimensionPixelOffset(R.dimen.dp_128))});
                        PropertyValues recommendScaleXPV2 = PropertyValues.ofFloat("scaleX", 1.0f);
                        PropertyValues recommendScaleYPV2 = PropertyValues.ofFloat("scaleY", 1.0f);
                        of3 = ObjectAnimatorBuilder.of(this.recommendView, recommendTranXPV2, recommendTranYPV2, recommendScaleXPV2, recommendScaleYPV2);
                        of3.setDuration(200);
                        animatorSet3.add(of3);

                        PropertyValues newLineTranXPV2 = PropertyValues.ofFloat("translationX", (float) this.translationOffset);
                        PropertyValues newLineTranYPV2 = PropertyValues.ofFloat("translationY", new float[]{(float) (-getResources().getDimensionPixelOffset(R.dimen.dp_107))});
                        PropertyValues newLineScaleXPV2 = PropertyValues.ofFloat("scaleX", this.focusScale);
                        PropertyValues newLineScaleYPV2 = PropertyValues.ofFloat("scaleY", this.focusScale);
                        of3 = ObjectAnimatorBuilder.of(this.newLineView, newLineTranXPV2, newLineTranYPV2, newLineScaleXPV2, newLineScaleYPV2);
                        of3.setDuration(200);
                        animatorSet3.add(of3);

                        this.animatorManager.enqueue(animatorSet3);
                        updateFocusState(this.focusIndex);
                        if (this.focusChangeListener != null) {
                            this.focusChangeListener.onFocusChange(this.newLineView, gainFocus);
                            return;
                        }
                        return;
                    // A focusIndex outside 0..2 returns without calling updateFocusState or the
                    // listener.
                    default:
                        return;
                }
            } else {
                switch (this.focusIndex) {
                    // In the row-0 layout only the game row was moved, so only that row is reset.
                    case 0:
                        PropertyValues gameTranXPV = PropertyValues.ofFloat("translationX", 0.0f);
                        PropertyValues gameTranYPV = PropertyValues.ofFloat("translationY", 0.0f);
                        PropertyValues gameScaleXPV = PropertyValues.ofFloat("scaleX", 1.0f);
                        PropertyValues gameScaleYPV = PropertyValues.ofFloat("scaleY", 1.0f);
                        AnimationSequence animatorSet = new AnimationSequence();
                        ObjectAnimatorBuilder of = ObjectAnimatorBuilder.of(this.gameView, gameTranXPV, gameTranYPV, gameScaleXPV, gameScaleYPV);
                        of.setDuration(200);
                        animatorSet.add(of);
                        this.animatorManager.enqueue(animatorSet);
                        if (this.focusChangeListener != null) {
                            this.focusChangeListener.onFocusChange(this.gameView, gainFocus);
                            break;
                        }
                        break;
                    // For rows 1 and 2 all three rows were shifted while focused, so all three are
                    // reset together.
                    case 1:
                        Logger.verbose("focus changed lose focus position = 1");
                        PropertyValues gameTranXPV2 = PropertyValues.ofFloat("translationX", 0.0f);
                        PropertyValues gameTranYPV2 = PropertyValues.ofFloat("translationY", 0.0f);
                        PropertyValues gameScaleXPV2 = PropertyValues.ofFloat("scaleX", 1.0f);
                        PropertyValues gameScaleYPV2 = PropertyValues.ofFloat("scaleY", 1.0f);
                        AnimationSequence animatorSet2 = new AnimationSequence();
                        ObjectAnimatorBuilder of2 = ObjectAnimatorBuilder.of(this.gameView, gameTranXPV2, gameTranYPV2, gameScaleXPV2, gameScaleYPV2);
                        of2.setDuration(200);
                        animatorSet2.add(of2);

                        PropertyValues recommendTranXPV = PropertyValues.ofFloat("translationX", 0.0f);
                        PropertyValues recommendTranYPV = PropertyValues.ofFloat("translationY", 0.0f);
                        PropertyValues recommendScaleXPV = PropertyValues.ofFloat("scaleX", 1.0f);
                        PropertyValues recommendScaleYPV = PropertyValues.ofFloat("scaleY", 1.0f);
                        of2 = ObjectAnimatorBuilder.of(this.recommendView, recommendTranXPV, recommendTranYPV, recommendScaleXPV, recommendScaleYPV);
                        of2.setDuration(200);
                        animatorSet2.add(of2);

                        PropertyValues newLineTranXPV = PropertyValues.ofFloat("translationX", 0.0f);
                        PropertyValues newLineTranYPV = PropertyValues.ofFloat("translationY", 0.0f);
                        PropertyValues newLineScaleXPV = PropertyValues.ofFloat("scaleX", 1.0f);
                        PropertyValues newLineScaleYPV = PropertyValues.ofFloat("scaleY", 1.0f);
                        of2 = ObjectAnimatorBuilder.of(this.newLineView, newLineTranXPV, newLineTranYPV, newLineScaleXPV, newLineScaleYPV);
                        of2.setDuration(200);
                        animatorSet2.add(of2);

                        this.animatorManager.enqueue(animatorSet2);
                        if (this.focusChangeListener != null) {
                            this.focusChangeListener.onFocusChange(this.recommendView, gainFocus);
                        }
                        break;
                    case 2:
                        Logger.verbose("focus changed lose focus position = 2");
                        PropertyValues gameTranXPV3 = PropertyValues.ofFloat("translationX", 0.0f);
                        PropertyValues gameTranYPV3 = PropertyValues.ofFloat("translationY", 0.0f);
                        PropertyValues gameScaleXPV3 = PropertyValues.ofFloat("scaleX", 1.0f);
                        PropertyValues gameScaleYPV3 = PropertyValues.ofFloat("scaleY", 1.0f);
                        AnimationSequence animatorSet3 = new AnimationSequence();
                        ObjectAnimatorBuilder of3 = ObjectAnimatorBuilder.of(this.gameView, gameTranXPV3, gameTranYPV3, gameScaleXPV3, gameScaleYPV3);
                        of3.setDuration(200);
                        animatorSet3.add(of3);

                        PropertyValues recommendTranXPV2 = PropertyValues.ofFloat("translationX", 0.0f);
                        PropertyValues recommendTranYPV2 = PropertyValues.ofFloat("translationY", 0.0f);
                        PropertyValues recommendScaleXPV2 = PropertyValues.ofFloat("scaleX", 1.0f);
                        PropertyValues recommendScaleYPV2 = PropertyValues.ofFloat("scaleY", 1.0f);
                        of3 = ObjectAnimatorBuilder.of(this.recommendView, recommendTranXPV2, recommendTranYPV2, recommendScaleXPV2, recommendScaleYPV2);
                        of3.setDuration(200);
                        animatorSet3.add(of3);

                        PropertyValues newLineTranXPV2 = PropertyValues.ofFloat("translationX", 0.0f);
                        PropertyValues newLineTranYPV2 = PropertyValues.ofFloat("translationY", 0.0f);
                        PropertyValues newLineScaleXPV2 = PropertyValues.ofFloat("scaleX", 1.0f);
                        PropertyValues newLineScaleYPV2 = PropertyValues.ofFloat("scaleY", 1.0f);
                        of3 = ObjectAnimatorBuilder.of(this.newLineView, newLineTranXPV2, newLineTranYPV2, newLineScaleXPV2, newLineScaleYPV2);
                        of3.setDuration(200);
                        animatorSet3.add(of3);

                        this.animatorManager.enqueue(animatorSet3);
                        if (this.focusChangeListener != null) {
                            this.focusChangeListener.onFocusChange(this.newLineView, gainFocus);
                            break;
                        }
                        break;
                }
                // Reached after any focus loss, including one with a focusIndex outside 0..2, so
                // every adapter that exists gets selection mode false.
                updateFocusState(-1);
            }
        }
    }

	/**
	 * <pre>
	 * key event.
	 * BACK -- exit.
	 * <p>
	 * UP   -- move to above tab.
	 * <p>
	 * DOWN -- move to below tab.
	 * <p>
	 * RIGHT -- do action.
	 * </pre>
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.verbose("main view on key down ... ");
		/*
		 * check key is enabled.
		 */
		if (!this.keyEnabled) {
			// While keys are gated, every key is consumed here, including BACK, so nothing reaches
			// super or the parent views.
			return true;
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Example: focusIndex 2 and UP gives focusIndex 1 with movingDown false, so
			// moveFocusAnimation takes its upward branch. UP on row 0 only plays the bounce and
			// leaves focusIndex as it is.
			if (this.focusIndex > 0) {
				this.movingDown = false;
				this.focusIndex--;
				moveFocusAnimation();
			} else {
				startSlideAnimation(true);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// DOWN on row 2 plays the opposite bounce and does not wrap around to row 0.
			if (this.focusIndex < 2) {
				this.movingDown = true;
				this.focusIndex++;
				moveFocusAnimation();
			} else {
				startSlideAnimation(false);
			}
			return true;
		// LEFT and BACK both end the page through the listener. When no listener is set, the key
		// is still consumed by the return after the switch.
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_BACK:
			Logger.verbose("on key back");
			if (this.actionListener != null) {
				this.actionListener.onPageEnd();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		// Opening a row is left to actionListener.onPageStart; this method does not call
		// enterGallery. It checks only that the focused row's adapter exists and is not empty.
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (this.actionListener != null) {
				// Stays true for a focusIndex outside 0..2, since no case then changes it.
				boolean canEnter = true;
				switch (this.focusIndex) {
				case 0:
					canEnter = this.gameAdapter != null
							&& !this.gameAdapter.isEmpty();
					break;
				case 1:
					canEnter = this.recommendAdapter != null
							&& !this.recommendAdapter.isEmpty();
					break;
				case 2:
					canEnter = this.newLineAdapter != null
							&& !this.newLineAdapter.isEmpty();
				default:
					break;
				}
				if (canEnter) {
					/*
					 * enter the gallery by listener.
					 */
					this.actionListener.onPageStart();
				}
			}
			break;
		default:
			// Unhandled keys go to RelativeLayout's default handling and its result is returned.
			return super.onKeyDown(keyCode, event);
		}
		// Every handled key, whether or not a listener was present, is reported as consumed.
		return true;
	}

	/**
	 * Stores the callback in the package-visible field; nothing else in this class reads or calls
	 * it.
	 */
	public void setAnimationListener(ViewCallback listener) {
		animationListener = listener;
	}

	/**
	 * This listener receives onPageStart for CENTER, ENTER and RIGHT and onPageEnd for LEFT and
	 * BACK.
	 */
	public void setOnActionListener(PageEventListener listener) {
		this.actionListener = listener;
	}

	/**
	 * Does not call super, so View's own focus-listener mechanism never sees this listener. It is
	 * called only by this class's focus animations, with a row view as its first argument.
	 */
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		this.focusChangeListener = listener;
	}
}
