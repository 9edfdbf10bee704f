/*
 * Lists installed and downloaded games together for uninstalling, ordered by ApkSizeComparator,
 * with a game count, used and free storage, and a chart of the two. onCreate builds the list and
 * registers a package listener. reloadGames rebuilds the list from the data manager, while
 * removeGame drops a single entry. Both paths re-sort the list and redraw the storage figures.
 */
package com.cyrador.tv.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.log.Logger;
import com.cyrador.core.util.ListUtils;
import com.cyrador.tv.R;
import com.cyrador.tv.download.MediaDataFacade;
import com.cyrador.tv.util.AppFileUtils;
import com.cyrador.tv.widget.ChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * uninstall a list.
 * 
 */
public class GameUninstallListActivtiy extends AbstractActivity {

	private ListView gameListView;
	private TextView installCountText;
	private TextView usedSpaceText;
	private TextView restSpaceText;
	/**
	 * show the proportion of the several parts of memory.
	 */
	private ChartView spaceChart;
	private GameUninstallAdapter gameAdapter;
	/**
	 * Package-private and only ever cleared, filled and sorted in place, never replaced after
	 * onCreate.
	 */
	List games;
	private ApkSizeComparator gameComparator;

	/**
	 * reload the installed and downloaded games, then sort them
	 * and refresh the space info.
	 */
	static void reloadGames(GameUninstallListActivtiy activity) {
		// Clears the list first so repeated reloads do not duplicate entries.
		activity.games.clear();
		List installedGames = MediaDataFacade.getInstance().dataManager.getInstalledGames();
		List downloadedGames = MediaDataFacade.getInstance().dataManager.getDownloadedGames();
		if (!ListUtils.isEmpty(installedGames)) {
			activity.games.addAll(installedGames);
		}
		if (!ListUtils.isEmpty(downloadedGames)) {
			activity.games.addAll(downloadedGames);
		}
		// Sorting also notifies the adapter, and the refresh recomputes the count and storage
		// figures from the new list.
		activity.sortGames();
		activity.refreshSpaceInfo();
	}

	/**
	 * sort game app,use comparator.
	 */
	final void sortGames() {
		// The comparator is created lazily both here and in onCreate, so whichever runs first
		// builds it.
		if (gameComparator == null) {
			gameComparator = new ApkSizeComparator(this);
		}
		Collections.sort(games, gameComparator);
		gameAdapter.notifyDataSetChanged();
	}

	/**
	 * refresh the space info.
	 */
	final void refreshSpaceInfo() {
		// The count is games.size(), so downloaded entries are counted along with installed ones.
		String installCount = getResources().getString(
				R.string.game_install_num_value, games.size());
		installCountText.setText(installCount);
		String usedSpace = getResources().getString(R.string.game_space_value,
				AppFileUtils.getUsedStorageMb());
		String availableSpace = getResources().getString(R.string.game_space_value,
				AppFileUtils.bytesToMegabytes(AppFileUtils.getAvailableStorage()));
		usedSpaceText.setText(usedSpace);
		restSpaceText.setText(availableSpace);
		// The chart's maximum is free MB plus used MB, and its progress is used MB; for example,
		// 300 MB used and 700 MB free gives max 1000 and progress 300, a 30% fill. The int casts
		// drop any fraction.
		spaceChart.setMax((int) (AppFileUtils.bytesToMegabytes(AppFileUtils.getAvailableStorage()) + AppFileUtils.getUsedStorageMb()));
		spaceChart.setProgress((int) AppFileUtils.getUsedStorageMb());
	}

	/**
	 * remove the selected game from list, refresh the space info
	 * and sort the games.
	 * 
	 * @param mi media item
	 */
	public final void removeGame(MediaItem mi) {
		// Removal uses equals; when the item is missing the list stays the same, but the refresh,
		// sort and onDeleted still run.
		games.remove(mi);
		refreshSpaceInfo();
		sortGames();
		getHelper().onDeleted(mi);
	}

	@Override
	public void onBackPressed() {
		finish();
		self.overridePendingTransition(R.anim.slide_to_right_from_width,
				R.anim.slide_to_right_from_0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_soft_uninstall);
		Logger.verbose("uninstall", "on create");
		gameListView = (ListView) findViewById(R.id.game_app_list_id);
		installCountText = (TextView) findViewById(R.id.install_apknum_id);
		usedSpaceText = (TextView) findViewById(R.id.used_space_id);
		restSpaceText = (TextView) findViewById(R.id.rest_space_id);
		spaceChart = (ChartView) findViewById(R.id.space_used_percent);
		// games is null on a fresh instance, so the list is created here before it is filled.
		if (games == null) {
			games = new ArrayList();
		}
		List installedGames = MediaDataFacade.getInstance().dataManager.getInstalledGames();
		List downloadedGames = MediaDataFacade.getInstance().dataManager.getDownloadedGames();
		// Null or empty results are skipped, matching the ListUtils.isEmpty checks in reloadGames.
		if (installedGames != null && installedGames.size() > 0) {
			games.addAll(installedGames);
		}
		if (downloadedGames != null && downloadedGames.size() > 0) {
			games.addAll(downloadedGames);
		}
		
		
		gameAdapter = new GameUninstallAdapter(this, self);
		gameListView.setItemsCanFocus(true);
		if (gameComparator == null) {
			gameComparator = new ApkSizeComparator(this);
		}
		// Sorted before setAdapter, so the first draw is already in order and needs no separate
		// notify.
		Collections.sort(games, gameComparator);
		gameListView.setAdapter(gameAdapter);
		refreshSpaceInfo();
		// Registered once per create, after the list and views are ready.
		addListener(new GameUninstallPackageListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Only a default branch exists, so every key goes to super.onKeyDown.
		switch (keyCode) {
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
