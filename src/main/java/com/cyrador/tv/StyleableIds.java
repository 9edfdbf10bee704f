/*
 * Pairs attribute arrays with index constants for reading custom view attributes. Each int array
 * lists attribute resource ids. Each Name_attr constant is that attribute's position in the array
 * of the same name, so an array and its indices must stay in step. This follows the pattern
 * Android's obtainStyledAttributes expects: the array picks the attributes, and the index reads
 * one value from the returned TypedArray.
 */
package com.cyrador.tv;

public final class StyleableIds {

    public static final int ChartView_chartRoundWidth = 0;
    public static final int ChartView_chartTextSize = 1;
    public static final int ChartView_chartMax = 2;
    /**
     * Order matters: ChartView_chartMax is 2 because R.attr.chartMax is the third entry.
     * Reordering the array without renumbering reads the wrong attribute.
     */
    public static final int[] ChartView = new int[]{
            R.attr.chartRoundWidth, R.attr.chartTextSize, R.attr.chartMax};
    public static final int CommonHorizontalView_viewtype = 0;
    /**
     * A single-attribute array pairs with index 0.
     */
    public static final int[] CommonHorizontalView = new int[]{R.attr.viewtype};
    public static final int FlickerView_light = 0;
    public static final int FlickerView_darkness = 1;
    public static final int[] FlickerView = new int[]{R.attr.light, R.attr.darkness};
    public static final int Gallery_space = 0;
    public static final int Gallery_unselectedAlpha = 1;
    public static final int[] Gallery = new int[]{R.attr.space,
            R.attr.unselectedAlpha};
    public static final int GameHlistView_android_entries = 0;
    public static final int GameHlistView_dividerThickness = 1;
    /**
     * Framework attributes from android.R.attr and app attributes from R.attr can share one array;
     * the index counts across both.
     */
    public static final int[] GameHlistView = new int[]{
            android.R.attr.entries, R.attr.dividerThickness};
    public static final int HorizontalListView_android_fadingEdgeLength = 0;
    public static final int HorizontalListView_android_divider = 1;
    public static final int HorizontalListView_android_requiresFadingEdge = 2;
    public static final int HorizontalListView_dividerWidth = 3;
    public static final int[] HorizontalListView = new int[]{
            android.R.attr.fadingEdgeLength, android.R.attr.divider,
            android.R.attr.requiresFadingEdge, R.attr.dividerWidth};
    public static final int LightingImageView_background = 0;
    public static final int[] LightingImageView = new int[]{R.attr.background};
    public static final int RoundProgressBar_roundColor = 0;
    public static final int RoundProgressBar_roundProgressColor = 1;
    public static final int RoundProgressBar_roundWidth = 2;
    public static final int RoundProgressBar_textColor = 3;
    public static final int RoundProgressBar_textSize = 4;
    public static final int RoundProgressBar_max = 5;
    public static final int RoundProgressBar_textIsDisplayable = 6;
    public static final int RoundProgressBar_style = 7;
    /**
     * Eight entries, read with indices 0 through 7 in the order of the constants above.
     */
    public static final int[] RoundProgressBar = new int[]{R.attr.roundColor,
            R.attr.roundProgressColor, R.attr.roundWidth, R.attr.textColor,
            R.attr.textSize, R.attr.max, R.attr.textIsDisplayable, R.attr.style};
    public static final int VerticalGallery_vtop = 0;
    public static final int VerticalGallery_vspace = 1;
    public static final int VerticalGallery_vunselectedAlpha = 2;
    public static final int[] VerticalGallery = new int[]{R.attr.vtop,
            R.attr.vspace, R.attr.vunselectedAlpha};
}
