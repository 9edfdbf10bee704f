/*
 * Detail panel for one game. It inflates its layout once and fills the name, rating, category,
 * size, language, download count, version, description and control type from a MediaItem, then
 * labels two action buttons from the item's state. Three fill methods serve indexed lists, common
 * or sort lists, and the My Game page, and each stores the item so a later click can pass it on.
 * Clicks and keys on the buttons go through helper listeners that read the package-private
 * buttons, item and keyDownListener. With no keyDownListener set, clicks do nothing.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;

/**
 * 展示游戏详细信息以及下载、打开等操作按钮的区域。
 */
public class ShowListBottom extends RelativeLayout {
	/**
	 * Package-private so that ShowListBottomKeyListener can move focus between the two buttons.
	 */
	Button operateOneButton;
	Button operateTwoButton;
	private TextView spaceText;
	private TextView classifyText;
	private TextView versionText;
	private TextView languageText;
	private TextView downloadTimeText;
	private TextView operateText;
	private TextView describeText;
	private TextView nameText;
	private TextView orderText;
	private RatingBar ratingBar;
	private ImageView remoteFlag;
	private ImageView handlerFlag;
	/**
	 * Receives button clicks as onBind and the back and up keys. It may be null, which the helper
	 * listeners check.
	 */
	com.cyrador.tv.animation2.KeyDownListener keyDownListener;
	/**
	 * Last item shown, passed to onBind on click. It is null until a fill method has run with a
	 * non-null item.
	 */
	MediaItem mediaItem ;
	public ShowListBottom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public ShowListBottom(Context context) {
		super(context);
		initView(context);
	}
	public ShowListBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		// 初始化View
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this panel as root attaches the layout's views to it, so the findViewById
		// calls below find them.
		View view = inflater.inflate(R.layout.widget_game_describe, this);
		orderText = (TextView) view.findViewById(R.id.game_order);
		// Vertical gradient over the first 30 pixels of the text. CLAMP keeps the end colour for
		// any glyph pixels below that.
		LinearGradient linearGradient = new LinearGradient(0, 0, 0, 30,
				Color.parseColor("#f1ba55"), Color.parseColor("#dc9100"), Shader.TileMode.CLAMP);
		orderText.getPaint().setShader(linearGradient);
		nameText = (TextView) view.findViewById(R.id.game_name);
		ratingBar = (RatingBar) view.findViewById(R.id.game_rating);
		classifyText = (TextView) view.findViewById(R.id.game_classify);
		spaceText = (TextView) view.findViewById(R.id.game_space);
		languageText = (TextView) view.findViewById(R.id.game_language);
		downloadTimeText = (TextView) view.findViewById(R.id.game_downloadtime);
		versionText=(TextView) view.findViewById(R.id.game_version);
		describeText = (TextView) view.findViewById(R.id.game_describe);
		operateText = (TextView) view.findViewById(R.id.game_operate);
		handlerFlag = (ImageView) view.findViewById(R.id.flag_handler);
		remoteFlag = (ImageView) view.findViewById(R.id.flag_remote);
		operateOneButton = (Button) view.findViewById(R.id.operate_one);
		operateTwoButton = (Button) view.findViewById(R.id.operate_two);
		// clickListener and keyListener are field initializers. Java runs these right after
		// super() and before this constructor's initView call, so both are already set here.
		operateOneButton.setOnClickListener(clickListener);
		operateTwoButton.setOnClickListener(clickListener);
		operateOneButton.setOnKeyListener(keyListener);
		operateTwoButton.setOnKeyListener(keyListener);
	}
	private OnClickListener clickListener = new ShowListBottomClickListener(this);

	private OnKeyListener keyListener= new ShowListBottomKeyListener(this);
	/**
	 * 默认焦点设在第一个操作按钮上。
	 */
	public final void requestDefaultFocus() {
		// Gives focus to the first button, the one whose label follows the item's state.
		operateOneButton.requestFocus();
	}

	/**
	 * 带有顺序标号显示游戏信息。
	 */
	public final void setGameDataWithIndex(MediaItem item,String index) {
		mediaItem = item ;
		// The index arrives as a string and is shown as given, e.g. "3" becomes No.3.
		orderText.setText("No."+index);
		nameText.setText(item.getName());
		ratingBar.setProgress(item.getScore());
		classifyText.setText(" |   "+ item.getType());
		spaceText.setText("   |   "+ item.getApkReadSize());
		languageText.setText("   |   "+ item.getLanguage());
		// Indexed lists show the weekly download count, while setCommonOrSortGameData shows the
		// total.
		downloadTimeText.setText("   |   "+item.getWeekDownloadCount()+"次下载/周");
		versionText.setText("   |   V"+item.getVersionName());
		describeText.setText("游戏简介："+item.getShortDesc());
		// setButtonStatus also makes the second button visible again, undoing a hide by
		// setButtonStatusForMyGame; its label is then fixed to details.
		setButtonStatus(item.getState());
		operateTwoButton.setText("详情");
		// Only three operation values change the control hint. Text containing both control words
		// shows both flags, and text exactly equal to one word shows that flag and hides the
		// other. Any other value, including null, leaves the hint and flags as the previous item
		// left them.
		String operation = item.getOperation();
		if (operation!=null) {
			if (operation.contains("手柄")&&operation.contains("遥控器")) {
				operateText.setText("支持手柄和遥控器");
				handlerFlag.setVisibility(View.VISIBLE);
				remoteFlag.setVisibility(View.VISIBLE);
			}else if (operation.equals("手柄")) {
				operateText.setText("仅支持手柄");
				handlerFlag.setVisibility(View.VISIBLE);
				if (remoteFlag.getVisibility()==View.VISIBLE) {
					remoteFlag.setVisibility(View.GONE);
				}
			}else if (operation.equals("遥控器")) {
				operateText.setText("仅支持遥控器");
				remoteFlag.setVisibility(View.VISIBLE);
				if (handlerFlag.getVisibility()==View.VISIBLE) {
					handlerFlag.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * 设置游戏状态和按钮显示
	 */
	public void setButtonStatus(int status){
		// Each of seven states maps to one label for the first button. A state outside them leaves
		// the previous label.
		if(status==MediaItem.STATE_NONE||status==MediaItem.STATE_UNINSTALL){
			operateOneButton.setText("下载");
		}else if(status==MediaItem.STATE_DOWNLOADING){
			operateOneButton.setText("暂停");
		}else if(status==MediaItem.STATE_PAUSE){
			operateOneButton.setText("继续");
		}else if(status==MediaItem.STATE_DOWNLOADED){
			operateOneButton.setText("安装");
		}else if(status==MediaItem.STATE_INSTALL){
			operateOneButton.setText("打开");
		}else if(status==MediaItem.STATE_CANCEL){
			operateOneButton.setText("取消");
		}else if(status==MediaItem.STATE_FAILURE){
			operateOneButton.setText("重新下载");
		}
		// Outside My Game the second button is shown whatever the state.
		operateTwoButton.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置游戏状态和按钮显示
	 * 第二个按钮可显示为：取消、删除、卸载
	 */
	public void setButtonStatusForMyGame(int status){
		// Here the second button also follows the state: cancel while downloading, paused or
		// failed, delete once downloaded, and uninstall once installed. For none, uninstall and
		// cancel it is INVISIBLE, which keeps its layout space. An unlisted state changes neither
		// button.
		switch (status) {
		case MediaItem.STATE_NONE:
		case MediaItem.STATE_UNINSTALL:
			operateOneButton.setText("下载");
			operateTwoButton.setVisibility(View.INVISIBLE);
			break;
		case MediaItem.STATE_DOWNLOADING:
			operateOneButton.setText("暂停");
			operateTwoButton.setText("取消");
			operateTwoButton.setVisibility(View.VISIBLE);
			break;
		case MediaItem.STATE_PAUSE:
			operateOneButton.setText("继续");
			operateTwoButton.setText("取消");
			operateTwoButton.setVisibility(View.VISIBLE);
			break;
		case MediaItem.STATE_DOWNLOADED:
			operateOneButton.setText("安装");
			operateTwoButton.setText("删除");
			operateTwoButton.setVisibility(View.VISIBLE);
			break;
		case MediaItem.STATE_INSTALL:
			operateOneButton.setText("打开");
			operateTwoButton.setText("卸载");
			operateTwoButton.setVisibility(View.VISIBLE);
			break;
		case MediaItem.STATE_CANCEL:
			operateOneButton.setText("取消");
			operateTwoButton.setVisibility(View.INVISIBLE);
			break;
		case MediaItem.STATE_FAILURE:
			operateOneButton.setText("重新下载");
			operateTwoButton.setText("取消");
			operateTwoButton.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	/**
	 * 不带顺序标号显示游戏信息。
	 */
	public void setCommonOrSortGameData(MediaItem item){
		// A null item is ignored, leaving the panel and mediaItem unchanged.
		if(item!=null){
			mediaItem = item ;
			// Restores the views that setMyGameData may have hidden, and keeps the order label
			// off.
			orderText.setVisibility(View.GONE);
			ratingBar.setVisibility(View.VISIBLE);
			ratingBar.setVisibility(View.VISIBLE);
			classifyText.setVisibility(View.VISIBLE);
			languageText.setVisibility(View.VISIBLE);
			downloadTimeText.setVisibility(View.VISIBLE);
			describeText.setVisibility(View.VISIBLE);
			operateText.setVisibility(View.VISIBLE);
			
			nameText.setText(item.getName());
			ratingBar.setProgress(item.getScore());
			classifyText.setText(" |   "+ item.getType());
			spaceText.setText("   |   "+ item.getApkReadSize());
			languageText.setText("   |   "+ item.getLanguage());
			// Shows the total download count rather than the weekly one.
			downloadTimeText.setText("   |   "+item.getTotalDownloadCount()+"次下载");
			versionText.setText("   |   V"+item.getVersionName());
			describeText.setText("游戏简介："+item.getShortDesc());
			setButtonStatus(item.getState());
			Logger.verbose("item state = " + item.getState());
			operateTwoButton.setText("详情");
			String operation = item.getOperation();
			if (operation!=null) {
				if (operation.contains("手柄")&&operation.contains("遥控器")) {
					operateText.setText("支持手柄和遥控器");
					handlerFlag.setVisibility(View.VISIBLE);
					remoteFlag.setVisibility(View.VISIBLE);
				}else if (operation.equals("手柄")) {
					operateText.setText("仅支持手柄");
					handlerFlag.setVisibility(View.VISIBLE);
					if (remoteFlag.getVisibility()==View.VISIBLE) {
						remoteFlag.setVisibility(View.GONE);
					}
				}else if (operation.equals("遥控器")) {
					operateText.setText("仅支持遥控器");
					remoteFlag.setVisibility(View.VISIBLE);
					if (handlerFlag.getVisibility()==View.VISIBLE) {
						handlerFlag.setVisibility(View.GONE);
					}
				}
			}
			
		}
	}
	/**
	 * MyGame 页面数据填充
	 */
	public void setMyGameData(MediaItem item){
		// item must not be null, since its fields are read with no check.
		mediaItem = item ;
		orderText.setVisibility(View.GONE);
		describeText.setVisibility(View.GONE);
		downloadTimeText.setVisibility(View.GONE);
		// Tracks whether spaceText should drop its leading bar. It starts true and becomes false
		// when the operation text is non-null but unrecognised, or when the score is non-zero.
		// Example: a single-control operation with score 0 keeps it true, giving seven spaces then
		// the size. A score of 4 makes it false, giving "   |   " then the size.
		boolean isSpaceSingle = true ;
		nameText.setText(item.getName());
		String operation = item.getOperation();
		if (operation!=null) {
			if (operation.contains("手柄")&&operation.contains("遥控器")) {
				operateText.setText("支持手柄和遥控器");
				operateText.setVisibility(View.VISIBLE);
				handlerFlag.setVisibility(View.VISIBLE);
				remoteFlag.setVisibility(View.VISIBLE);
			}else if (operation.equals("手柄")) {
				operateText.setText("仅支持手柄");
				operateText.setVisibility(View.VISIBLE);
				handlerFlag.setVisibility(View.VISIBLE);
				if (remoteFlag.getVisibility()==View.VISIBLE) {
					remoteFlag.setVisibility(View.GONE);
				}
			}else if (operation.equals("遥控器")) {
				operateText.setText("仅支持遥控器");
				operateText.setVisibility(View.VISIBLE);
				remoteFlag.setVisibility(View.VISIBLE);
				if (handlerFlag.getVisibility()==View.VISIBLE) {
					handlerFlag.setVisibility(View.GONE);
				}
			}else {
				isSpaceSingle = false ;
				operateText.setVisibility(View.GONE);
				handlerFlag.setVisibility(View.GONE);
				remoteFlag.setVisibility(View.GONE);
			}
		}else {
			operateText.setVisibility(View.GONE);
			handlerFlag.setVisibility(View.GONE);
			remoteFlag.setVisibility(View.GONE);
		}
		
		int score = item.getScore();
		// A score of 0 hides the rating bar rather than showing zero stars.
		if (score!=0) {
			ratingBar.setVisibility(View.VISIBLE);
			ratingBar.setProgress(score);
			isSpaceSingle = false ;
		}else {
			ratingBar.setVisibility(View.GONE);
		}
		
		if (isSpaceSingle) {
			spaceText.setText("       "+ item.getApkReadSize());
		}else {
			spaceText.setText("   |   "+ item.getApkReadSize());
		}
		
		String classType = item.getType();
		// Category, language and version are each hidden when isBlank holds, so only present
		// fields show their separators.
		if (!isBlank(classType)) {
			classifyText.setVisibility(View.VISIBLE);
			classifyText.setText(" |   "+ classType);
		}else {
			classifyText.setVisibility(View.GONE);
		}
		
		if (!isBlank(item.getLanguage())) {
			languageText.setVisibility(View.VISIBLE);
			languageText.setText("   |   "+ item.getLanguage());	
		}else {
			languageText.setVisibility(View.GONE);
		}
		
		String versionString = item.getVersionName() ;
		if (!isBlank(item.getVersionName())) {
			versionText.setVisibility(View.VISIBLE);
			versionText.setText("   |   V"+versionString);
		}else {
			versionText.setVisibility(View.GONE);
		}
		
		// My Game uses the variant whose second button carries cancel, delete or uninstall instead
		// of details.
		setButtonStatusForMyGame(item.getState());
			
	}
	/**
	 * Counts null, the literal text "null" and whitespace-only strings as blank, e.g. "  " is
	 * blank and "1.0" is not.
	 */
	private static boolean isBlank(String str){
		if (str ==null||"null".equals(str)||str.trim().equals("")) {
			return true ;
		}
		return false ;
	}
	/**
	 * Set this to receive clicks and keys. Without it, the buttons still move focus left and
	 * right, but clicks, back and up reach no one.
	 */
	public void setOnKeyDownListener(com.cyrador.tv.animation2.KeyDownListener keyDownListener) {
		this.keyDownListener = keyDownListener;
	}
}
