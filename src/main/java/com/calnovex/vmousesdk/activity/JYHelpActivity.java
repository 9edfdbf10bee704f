/*
 * Builds a help screen entirely in code: a background image, a top tip image, a bottom-right tip
 * image, and two buttons side by side below the top image. Every size and margin is a bitmap or
 * design pixel value multiplied by VMouseController.instance.scaleX, which is why ensureInstance
 * runs first. Button focus and clicks are handled by separate listener classes that each receive
 * this activity. After the content is set, the activity adds itself to the shared InstanceCache
 * list and starts a TipsImageHandler holding the top image view and both tip bitmaps, sending it
 * its first message after 500 ms.
 */
package com.calnovex.vmousesdk.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.calnovex.vmousesdk.input.KeyEventAdapter;
import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.util.AssetUtils;
import com.calnovex.vmousesdk.util.InstanceCache;

public class JYHelpActivity extends Activity {

	private RelativeLayout rootLayout;
	ImageView topImageView;
	Bitmap[] tipBitmaps;
	Resources resources;
	/**
	 * View id of the top tip image. Both buttons use it in their BELOW rule, so it must be set on
	 * the view before they are laid out.
	 */
	private final int topImageId = 7000;
	Handler handler;
	/**
	 * Message code sent to the tips handler, first after a 500 ms delay.
	 */
	private final int messageCode = 3;
	int index = 0;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    // Same key conversion as the base activity: each event is replaced by
	    // KeyEventAdapter.convert before normal dispatch.
	    return super.dispatchKeyEvent(KeyEventAdapter.convert(event, true));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VMouseController.ensureInstance(this);
		resources = getResources();
		
		rootLayout = new RelativeLayout(this);
		
		// 设置 rootLayout 的背景图片
		Bitmap bitmap = AssetUtils.loadBitmap(this, "pics/bg_transparent.png");
		Drawable bd = new BitmapDrawable(resources, bitmap);
		rootLayout.setBackgroundDrawable(bd);
		
		// 顶部提示图片
		topImageView = new ImageView(this);
		// Holds both tip bitmaps. The view starts on index 0, and the array is handed to the
		// handler along with the view.
		tipBitmaps = new Bitmap[2];
		tipBitmaps[0] = AssetUtils.loadBitmap(this, "pics/tips_top.png"); // 提示图片
		tipBitmaps[1] = AssetUtils.loadBitmap(this, "pics/tips_top1.png"); // 提示图片
		// Bounds come from the first bitmap only. For example, a 600x120 image at scale 1.5
		// becomes 900x180, and the second bitmap is drawn into the same bounds.
		int topImageWidth = (int)(tipBitmaps[0].getWidth() * VMouseController.instance.scaleX);
		int topImageHeight = (int)(tipBitmaps[0].getHeight() * VMouseController.instance.scaleX);
		LayoutParams imageParams = new LayoutParams(topImageWidth, topImageHeight);
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL); // 水平居中
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP); // 顶部对齐
		imageParams.topMargin = (int)(50 * VMouseController.instance.scaleX); // 顶部间距50
		topImageView.setImageBitmap(tipBitmaps[0]);
		topImageView.setId(topImageId);
		rootLayout.addView(topImageView, imageParams);
		
		// 底部右侧提示图片
		ImageView bottomRightImage = new ImageView(this);
		bitmap = AssetUtils.loadBitmap(this, "pics/tips_bottom_right.png");
		int bottomRightImageWidth = (int)(bitmap.getWidth() * VMouseController.instance.scaleX);
		int bottomRightImageHeight = (int)(bitmap.getHeight() * VMouseController.instance.scaleX);
		imageParams = new LayoutParams(bottomRightImageWidth, bottomRightImageHeight);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // 靠右
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // 靠底
		// The image is anchored to the bottom-right corner, inset 100 scaled pixels from the right
		// and 50 from the bottom.
		imageParams.rightMargin = (int)(100 * VMouseController.instance.scaleX); // 右间距100
		imageParams.bottomMargin = (int)(50 * VMouseController.instance.scaleX); // 底间距50
		bottomRightImage.setImageBitmap(bitmap);
		rootLayout.addView(bottomRightImage, imageParams);
		
		// “返回游戏”按钮
		Button returnBtn = new Button(this);
		bitmap = AssetUtils.loadBitmap(this, "pics/enter_game_nor.png");
		int enterGameNorWidth = (int)(bitmap.getWidth() * VMouseController.instance.scaleX);
		int enterGameNorHeight = (int)(bitmap.getHeight() * VMouseController.instance.scaleX);
		Drawable bgDrawable = new BitmapDrawable(resources, bitmap);
		returnBtn.setBackgroundDrawable(bgDrawable);
		returnBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * VMouseController.instance.scaleX); // 文字大小
		returnBtn.setTextColor(getResources().getColor(android.R.color.white)); // 文字颜色
		returnBtn.setText("返回游戏");
		// The fixed id 7001 lets the exit button be placed with a RIGHT_OF rule.
		returnBtn.setId(7001);
		
		// 返回游戏按钮的焦点监听器
		EnterGameFocusListener focusListener = new EnterGameFocusListener(this);
		returnBtn.setOnFocusChangeListener(focusListener);
		
		EnterGameClickListener clickListener = new EnterGameClickListener(this);
		returnBtn.setOnClickListener(clickListener);
		
		// The return button is sized from the enter_game_nor bitmap and sits 230 scaled pixels
		// from the left, 100 below the top image.
		imageParams = new LayoutParams(enterGameNorWidth, enterGameNorHeight);
		imageParams.addRule(RelativeLayout.BELOW, topImageId);
		imageParams.leftMargin = (int)(230 * VMouseController.instance.scaleX); // 左间距230
		imageParams.topMargin = (int)(100 * VMouseController.instance.scaleX); // 顶间距100
		rootLayout.addView(returnBtn, imageParams);
		
		// “结束游戏”按钮
		Button exitBtn = new Button(this);
		// Only the background drawable comes from this bitmap. The button's size reuses the return
		// button's dimensions further down.
		bitmap = AssetUtils.loadBitmap(this, "pics/more_games_nor.png");
		bgDrawable = new BitmapDrawable(resources, bitmap);
		exitBtn.setBackgroundDrawable(bgDrawable);
		exitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * VMouseController.instance.scaleX); // 文字大小
		exitBtn.setTextColor(getResources().getColor(android.R.color.white)); // 文字颜色
		exitBtn.setText("结束游戏");
		
		// 结束游戏按钮的焦点监听器
		MoreGamesFocusListener exitFocusListener = new MoreGamesFocusListener(this);
		exitBtn.setOnFocusChangeListener(exitFocusListener);
		
		new EndGameClickListener(this);
		EndGameClickListener exitClickListener = new EndGameClickListener(this);
		exitBtn.setOnClickListener(exitClickListener);
		
		// Sharing the return button's width and height keeps both buttons the same size. Its 150
		// scaled left margin is measured from the return button's right edge.
		imageParams = new LayoutParams(enterGameNorWidth, enterGameNorHeight);
		imageParams.addRule(RelativeLayout.BELOW, topImageId);
		imageParams.addRule(RelativeLayout.RIGHT_OF, 7001);
		imageParams.leftMargin = (int)(150 * VMouseController.instance.scaleX); // 左间距150
		imageParams.topMargin = (int)(100 * VMouseController.instance.scaleX); // 顶间距100
		rootLayout.addView(exitBtn, imageParams);
		
		setContentView(rootLayout);
		// Creates the shared cache on first use.
		if (InstanceCache.instance == null) {
			InstanceCache.instance = new InstanceCache();
		}
		// Each onCreate adds this activity to the shared list.
		InstanceCache.instance.items.add(this);
		
		handler = new TipsImageHandler(topImageView, tipBitmaps);
		// The first message goes to the handler 500 ms after creation, once the content view is
		// set.
		handler.sendEmptyMessageDelayed(messageCode, 500);
		KeyEventAdapter.init(this);
	}
}
