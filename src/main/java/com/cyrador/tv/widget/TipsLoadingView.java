/*
 * Loading tip overlay with one text view. showLoading makes it visible with the loading text,
 * showFailure swaps in the failure text, and hideTips hides it.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrador.tv.R;

/**
 * 加载提示视图，显示加载中或加载失败的文字。
 */
public class TipsLoadingView extends FrameLayout {
	private CusotmFontTextView loadingText ;
	public TipsLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public TipsLoadingView(Context context) {
		super(context);
		initView(context);
	}
	public TipsLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	private void initView(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.tv_loading_tips,this);
		loadingText = (CusotmFontTextView) view.findViewById(R.id.loading_tv);
	}
	/**
	 * 显示加载进度，设置为加载中
	 */
	public final void showLoading(){
		setVisibility(View.VISIBLE);
		loadingText.setText(R.string.loading);
	}
	/**
	 * 提示加载失败
	 */
	public final void showFailure(){
		// Does not change visibility, so the failure text shows only if the view is already
		// visible, as after showLoading.
		loadingText.setText(R.string.loading_failure);
	}
	/**
	 * 隐藏等待进度
	 */
	public final void hideTips(){
		// INVISIBLE keeps the overlay's layout space, so surrounding views do not shift when it
		// hides.
		setVisibility(View.INVISIBLE);
	}
	

}
