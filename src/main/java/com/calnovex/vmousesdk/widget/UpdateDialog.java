/*
 * Holds the update dialog state shared by the update tasks and callbacks: the activity, a handler
 * for UI posts, the AlertDialog, and the views that later progress updates resize. The constructor
 * decides once whether a check is due. startUpdateCheck then runs UpdateCheckTask in the
 * background, which posts UpdateDialogTask back through the handler to build the views.
 * parseUpdateInfo turns the server reply into RequestParams.
 */
package com.calnovex.vmousesdk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.vmousesdk.model.RequestParams;
import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.util.BackgroundExecutor;
import com.calnovex.vmousesdk.util.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @from 檢查升級對話框
 * @to 幫用戶決定是否去更新/下載
 */
public final class UpdateDialog 
{
	Activity    activity;     // 承載彈出對話框的Activity(交互產生對話框時)
	Handler     handler;      // 內存搬運到界面上時需要的Handler
	Resources   resources;    // 資源引用
	AlertDialog dialog;       // 樞紐對話框
	RelativeLayout rootLayout;       // 根佈局
	TextView progressBar;    // 實際進度紀錄條
	int dialogWidth;         // 進度條按比例計算寬度用
	
	RelativeLayout.LayoutParams statusParams;
	RelativeLayout.LayoutParams progressParams;
	
	private boolean needsUpdateCheck;

	TextView statusText;     // 進度狀況
		
	public UpdateDialog(final Activity activity)
	{
		// The handler is bound to the looper of the constructing thread, and UpdateCheckTask posts
		// the dialog task through it.
		this.handler = new Handler();
		this.activity = activity;
		this.resources = this.activity.getResources();
		
		final String runningActivityClassName = this.activity.getClass().getName();
		final String targetActivityClassName =
				VMouseController.instance.getConfigString("main_activity");

		// A check is due only in the configured main activity, or in any activity when none is
		// configured, and only once per task. With stored task 12 and current task 12 it skips;
		// with current task 15 it stores 15 and checks.
		if (TextUtils.isEmpty(targetActivityClassName)
				|| runningActivityClassName.equals(targetActivityClassName))
		{
			final String keyTaskId = "task_id";
			final int storedTaskId =
					PreferenceUtils.getInt(this.activity, "calnovex_common_pref", keyTaskId);
			
			final int activityTaskId = this.activity.getTaskId();
			if (storedTaskId == activityTaskId)
				needsUpdateCheck = false;
			else
			{
				needsUpdateCheck = true;
				PreferenceUtils.putInt(this.activity, "calnovex_common_pref", keyTaskId, activityTaskId);
			}
		}
		else
			needsUpdateCheck = false;
	}

	public final void startUpdateCheck()
	{
		if (needsUpdateCheck)
		{
			// The flag is cleared before starting, so repeated calls on this instance start at
			// most one check.
			needsUpdateCheck = false;
			
			final UpdateCheckTask checkTask =
					new UpdateCheckTask(this);
		
			BackgroundExecutor.execute(checkTask);
		}
	}
	
	public static final RequestParams parseUpdateInfo(final String json)
	{
		RequestParams params = null;
		
		try
		{
			// Returns null for null input, the text null, a nonzero code, or a JSON error such as
			// a missing data object. Absent fields inside data become 0 or an empty string.
			if(json == null || "null".equals(json))
				return null;
			
			// try parse json to dto
			final JSONObject obj = new JSONObject(json);
			// A missing code also reads as 0 and counts as success.
			if (obj.optInt("code") == 0)
			{
				final JSONObject data = obj.getJSONObject("data");
				params = new RequestParams();
				params.appId = data.optInt("appId");
				params.vid = data.optInt("vid");
				params.gameMarketUrl = data.optString("gameMarketUrl");
				params.versionCode = data.optInt("versionCode");
				params.versionName = data.optString("versionName");
				params.updateDesc = data.optString("updateDesc");
				params.gameDownloadUrl = data.optString("gameDownloadUrl");
				
				// Both the string true and a JSON boolean true match, since optString renders a
				// boolean as text.
				if ("true".equals(data.optString("isDownloadMarket")))
					params.downloadMarket = true;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return params;
	}
}
