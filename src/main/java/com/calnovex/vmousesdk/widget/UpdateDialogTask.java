/*
 * Builds the update dialog on the handler's thread. It shows a non-cancelable AlertDialog, then
 * assembles a RelativeLayout holding the background image, title, divider, description, a
 * focus-aware update button, a speed hint, and a hidden progress track, bar and status text. The
 * bar, its params, the status text and dialogWidth are stored on UpdateDialog.
 * DownloadClickListener reveals them, and DownloadCallback resizes and rewrites them during the
 * download. All positions are fixed pixel offsets multiplied by the controller's scale factors.
 */
package com.calnovex.vmousesdk.widget;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.vmousesdk.model.RequestParams;
import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.mouse.input.MouseTipsOverlay;
import com.calnovex.vmousesdk.util.AssetUtils;

final class UpdateDialogTask implements Runnable
{
	// 更新信息
	final RequestParams info;
	// 外部對話框引用, 修改內容也需要引用
	final UpdateCheckTask checkTask;

	UpdateDialogTask(final UpdateCheckTask checkTask, final RequestParams info)
	{
		this.checkTask = checkTask;
		this.info = info;
	}
	
	@Override
	public final void run()
	{
		final UpdateDialog dialog = checkTask.dialog;
		
		// test if mouse controller enabled
		MouseTipsOverlay tipOverlay =
				MouseTipsOverlay.getInstance();
		
		// Message 3 goes to the tips overlay's handler only when both the mouse and the overlay
		// are enabled.
		if (VMouseController.instance.mouseEnabled && tipOverlay.enabled)
		{
			tipOverlay.handler.sendEmptyMessage(3);
		}
		
		final float scale = VMouseController.instance.scaleX;
		final float scaleY = VMouseController.instance.scaleY;
		
		final Bitmap bg =
				AssetUtils.loadBitmap(dialog.activity, "pics/update_dialog_bg.png");
		
		// Width uses scaleX and height uses scaleY, e.g. an 800x600 image at 1.5 and 1.25 gives
		// 1200x750. The width is kept as dialogWidth for the progress bar arithmetic.
		int bgWidth = (int)(bg.getWidth() * scale);
		int bgHeight = (int)(bg.getHeight() * scaleY);
		dialog.dialogWidth = bgWidth;
		// The dialog is created non-cancelable so back cannot dismiss it during the download. Only
		// a failed download makes it cancelable again.
		dialog.dialog=
				new AlertDialog.Builder(dialog.activity).setCancelable(false).create();
		dialog.dialog.show();
		
		dialog.rootLayout = new RelativeLayout(dialog.activity);
		// This is the same value as scale. Every child offset below, vertical ones included,
		// scales by scaleX only.
		float scaleX = VMouseController.instance.scaleX;
		
		// background
		final ImageView bgview = new ImageView(dialog.activity);
		bgview.setScaleType(ImageView.ScaleType.FIT_XY);
		bgview.setImageBitmap(bg);
		RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(bgWidth, bgHeight);
		dialog.rootLayout.addView(bgview, bgParams);
		
		// Title
		final TextView promptText = new TextView(dialog.activity);
		promptText.setText("版本更新提示v" + info.versionName);
		promptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * scaleX);
		promptText.setTextColor(dialog.resources.getColor(android.R.color.white));
		final RelativeLayout.LayoutParams promptParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		promptParams.topMargin = (int)(40 * scaleX);
		promptParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		dialog.rootLayout.addView(promptText, promptParams);
		
		// divide line
		final View divideLine = new View(dialog.activity);
		int color = Color.rgb(95, 101, 102);
		divideLine.setBackgroundColor(color);
		// The divider spans the background minus 76 scaled units, e.g. 1200 - 114 = 1086 at scaleX
		// 1.5. It is centered, leaving 57 pixels on each side, and is 2 pixels high without
		// scaling.
		RelativeLayout.LayoutParams divideLineParams = new RelativeLayout.LayoutParams(bgWidth - (int)(76 * scaleX), 2);
		divideLineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		divideLineParams.topMargin = (int)(120 * scaleX);
		dialog.rootLayout.addView(divideLine, divideLineParams);
		
		// prompt content
		final TextView contentText = new TextView(dialog.activity);
		contentText.setText(info.updateDesc);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27 * scaleX);
		contentText.setTextColor(dialog.resources.getColor(android.R.color.white));
		// Adds 0.5 pixels to each line and multiplies the line height by 1.5.
		contentText.setLineSpacing(0.5f, 1.5f);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentParams.topMargin = (int)(150 * scaleX);
		contentParams.leftMargin = (int)(68 * scaleX);
		contentParams.rightMargin = (int)(38 * scaleX);
		dialog.rootLayout.addView(contentText, contentParams);
		
		// update button
		final Button buttonUpdate = new Button(dialog.activity);
		buttonUpdate.setText("极速更新");
		buttonUpdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * scaleX);
		buttonUpdate.setTextColor(dialog.resources.getColor(android.R.color.white));	
		 
		// The button size comes from the unfocused image, so the focused image is drawn into the
		// same bounds.
		Bitmap updateBtnBackground = AssetUtils.loadBitmap(dialog.activity, "pics/update_btn_bg_on.png");
		BitmapDrawable unFocus = new BitmapDrawable(dialog.resources, updateBtnBackground);
		
		Bitmap updateBtnBackgroundFocus = AssetUtils.loadBitmap(dialog.activity, "pics/update_btn_bg_focus.png");
		BitmapDrawable focus = new BitmapDrawable(dialog.resources, updateBtnBackgroundFocus);
		
		int width = (int) (updateBtnBackground.getWidth() * scaleX);
		int height = (int) (updateBtnBackground.getHeight() * scaleX);		
		// The button starts unfocused, and the listener below swaps in the focused drawable while
		// the button has focus.
		buttonUpdate.setBackgroundDrawable(unFocus);
	
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(width, height);
		// The button's params are filled here, but the button itself is added to the layout last.
		btnParams.topMargin = (int)(370 * scaleX);
		btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonUpdate.setOnFocusChangeListener(new FocusBackgroundListener(dialog, focus, unFocus));
		
		// speed hint
		final TextView speedText = new TextView(dialog.activity);
		speedText.setText("可提升30%的下载速度");
		speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * scaleX);
		speedText.setTextColor(dialog.resources.getColor(android.R.color.white));
		final RelativeLayout.LayoutParams speedParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		speedParams.topMargin = (int)(510 * scaleX);
		speedParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		dialog.rootLayout.addView(speedText, speedParams);
		
		// DownloadCallback recomputes this same 480-unit top margin when it resizes the bar, so
		// the two values must change together.
		final int progressbarTop = (int)(480 * scaleX);
		final TextView progressBarBg = new TextView(dialog.activity);
		color = Color.rgb(255, 255, 255);
		progressBarBg.setBackgroundColor(color);
		RelativeLayout.LayoutParams progressbarBgParams =
				new RelativeLayout.LayoutParams(bgWidth, (int)(10 * scaleX));
		progressbarBgParams.topMargin = progressbarTop;
		dialog.rootLayout.addView(progressBarBg, progressbarBgParams);
		
		dialog.progressBar = new TextView(dialog.activity);
		color = Color.rgb(0, 200, 251);
		dialog.progressBar.setBackgroundColor(color);
		// Width 0 hides the fill until the first progress update replaces these params with a
		// width proportional to the download.
		dialog.progressParams =
				new RelativeLayout.LayoutParams(0, (int)(10 * scaleX));
		dialog.progressParams.topMargin = progressbarTop;
		dialog.rootLayout.addView(dialog.progressBar, dialog.progressParams);
		
		dialog.statusText = new TextView(dialog.activity);
		dialog.statusText.setText("准备下载中......");
		dialog.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25 * scaleX);
		dialog.statusText.setTextColor(dialog.resources.getColor(android.R.color.white));
		dialog.statusParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		dialog.statusParams.topMargin = (int)(500 * scaleX);
		dialog.statusParams.leftMargin = (int)(380 * scaleX);
		dialog.rootLayout.addView(dialog.statusText, dialog.statusParams);
		
		// The track, bar and status text start hidden. DownloadClickListener makes them visible
		// and hides the speed hint when the button is clicked.
		progressBarBg.setVisibility(View.GONE);
		dialog.progressBar.setVisibility(View.GONE);
		dialog.statusText.setVisibility(View.GONE);
		
		// progressBarBg is handed to the listener as the track it reveals.
		buttonUpdate.setOnClickListener(new DownloadClickListener(dialog, speedText, progressBarBg, info));

		// Added last, so RelativeLayout draws the button above the background and any overlapping
		// views.
		dialog.rootLayout.addView(buttonUpdate, btnParams);
		LinearLayout.LayoutParams param_bg =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The root layout is attached after show and fills the dialog window.
		dialog.dialog.addContentView(dialog.rootLayout, param_bg);

		// After the content is attached, the window is resized to the scaled background, e.g.
		// 1200x750, and setAttributes applies the change to the dialog already shown.
		WindowManager.LayoutParams p =
				dialog.dialog.getWindow().getAttributes();
		// 设置宽度
		p.width = bgWidth;
		p.height = bgHeight;
		dialog.dialog.getWindow().setAttributes(p);
	}
}
