/*
 * Topic brief panel made of a picture gallery plus name, description, title and page counter. show
 * and hide switch the header, text and gallery together, each with a fade animation, and show also
 * moves focus to the gallery. The adapter and listeners pass straight through to the inner
 * Gallery. setTopicDetail, setTopicTitle and setPageInfo only change text.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrador.core.data.impl.TopicItem;
import com.cyrador.tv.R;
import com.cyrador.tv.adapter.TopicListAdapter;
import com.cyrador.tv.util.AnimationFactory;

/**
 * 专题图片及其简介、标题和换页栏。
 */
public class TopicBriefView extends FrameLayout {
	private Gallery topicGallery;
	private TextView nameText;
	private TextView describeText;
	private ViewGroup topLayout;
	private TextView titleText;
	private TextView pageIndexText;
	private TextView pageTotalText;
	
	public TopicBriefView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public TopicBriefView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public TopicBriefView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.widget_topic_brief_view, this);
		topicGallery = (Gallery) rootView
				.findViewById(R.id.topic_gallery);
		nameText = (TextView) rootView.findViewById(R.id.topic_name);
		describeText = (TextView) rootView.findViewById(R.id.topic_describe);
		topLayout = (ViewGroup) rootView.findViewById(R.id.top_layout);
		titleText = (TextView) rootView.findViewById(R.id.topic_title);
		pageIndexText = (TextView) rootView.findViewById(R.id.topic_page_index);
		pageTotalText = (TextView) rootView.findViewById(R.id.topic_page_total);
	}
	/**
	 * 显示简介，简介图片获取焦点。
	 */
	public final void show() {
		// One fade instance is started on three views so they fade in together.
		Animation fade = AnimationFactory.createFadeAnimation(0f, 1f, 500, 200);
		// Visibility is set before the fade starts so the views are drawn while they fade in.
		topLayout.setVisibility(VISIBLE);
		nameText.setVisibility(VISIBLE);
		describeText.setVisibility(VISIBLE);
		topLayout.startAnimation(fade);
		nameText.startAnimation(fade);
		describeText.startAnimation(fade);
		topicGallery.setVisibility(VISIBLE);
		topicGallery.scrollToNext(0);
		// Focus is requested after the gallery is made visible, because Android only gives focus
		// to visible views.
		topicGallery.requestFocus();

	}
	/**
	 * 换页设置，pageIndex当前页，pageTotal总共页
	 * @param pageIndex	//当前页
	 * @param pageTotal //总页数
	 */
	public final void setPageInfo(int pageIndex, int pageTotal){
		// The index is turned into text and the total gets a slash prefix, e.g. 2 and 5 read "2"
		// and "/5".
		pageIndexText.setText(pageIndex+"");
		pageTotalText.setText("/"+pageTotal);
	}
	/**
	 * 隐藏简介详细、图片等，简介图片失去焦点。
	 */
	public final void hide() {
		// Visibility drops to INVISIBLE before the fade-out starts. Android still draws a view
		// while an animation runs on it, so the fade is seen and the views stay hidden afterwards.
		Animation fade = AnimationFactory.createFadeAnimation(1f, 0f, 100, 0);
		topLayout.setVisibility(INVISIBLE);
		nameText.setVisibility(INVISIBLE);
		describeText.setVisibility(INVISIBLE);
		topLayout.startAnimation(fade);
		nameText.startAnimation(fade);
		describeText.startAnimation(fade);
		topicGallery.setVisibility(INVISIBLE);
		// Signals focusLost to the gallery after it has been hidden.
		topicGallery.focusLost();
	}
	/**
	 * 设置图片主题的Adapter
	 * {@link TopicListAdapter}
	 */
	public void setAdapter(TopicListAdapter adapter) {
		topicGallery.setAdapter(adapter);
	}
	/**
	 * These setters keep no copy and hand each listener straight to the inner gallery.
	 */
	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		topicGallery.setOnItemClickListener(itemClickListener);
	}
	public void setOnItemSelectedListener(ItemSelectedListener itemSelectedListener) {
		topicGallery.setOnItemSelectedListener(itemSelectedListener);
	}
	public void setOnKeyDownListener(com.cyrador.tv.animation2.KeyDownListener listener) {
		topicGallery.setOnKeyDownListener(listener);
	}
	/**
	 * 设置专题名称和描述
	 */
	public void setTopicDetail(TopicItem item) {
		// item must not be null. Its name and description are shown as given.
		nameText.setText(item.getName());
		describeText.setText(item.getDescription());
	}
	/**
	 * 设置标题
	 */
	public void setTopicTitle(String title) {
		this.titleText.setText(title);
	}

}
