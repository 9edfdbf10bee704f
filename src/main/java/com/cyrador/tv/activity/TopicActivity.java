/*
 * Shows one topic taken from the shared selection state. It loads the topic's background image
 * onto the layout and fills a gallery grid with the topic's games. Key-down and item-click
 * listeners are attached to the grid, and the grid is refreshed whenever the window regains focus.
 * openGameDetail stores the chosen item in the application's selection state and then starts the
 * detail screen.
 */
package com.cyrador.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.data.impl.TopicItem;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;
import com.cyrador.tv.SelectionState;
import com.cyrador.tv.CyraDorApplication;
import com.cyrador.tv.adapter.TopicGridAdapter;
import com.cyrador.tv.download.ImageLoader;
import com.cyrador.tv.widget.Gallery;

import java.util.List;

public class TopicActivity extends AbstractActivity {

	private View topicLayout;
	private Gallery topicGrid;
	List games;

	/**
	 * A null item is ignored. Otherwise the item is stored in the selection state first, and only
	 * then is the detail screen started with a slide transition.
	 */
	public final void openGameDetail(MediaItem item) {
		if (item != null) {
			Intent intent = new Intent();
			CyraDorApplication.getInstance().getSelectionState().selectedItem = item;
			intent.setClass(self.getBaseContext(), GameDetailActivity.class);
			self.startActivity(intent);
			self.overridePendingTransition(R.anim.slide_to_left_from_width_minus, R.anim.slide_to_left_from_0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.verbose("topic activity on create");
		setContentView(R.layout.activity_topic);
		topicLayout = findViewById(R.id.topic_ly);
		this.topicGrid = (Gallery) findViewById(R.id.topic_grid);
		this.topicGrid.setOnKeyDownListener(new TopicBackListener(this));
		this.topicGrid.setOnItemClickListener(new TopicItemClickListener(this));
		TopicItem topicItem = SelectionState.getInstance().selectedTopic;
		// With no selected topic, no background, games or adapter are set, and games stays null.
		if (topicItem != null) {
			String url = topicItem.getBackgroundPic();
			Logger.verbose("url =" + url);
			ImageLoader imageLoader = ImageLoader.getInstance();
			// lazily set up the loader before the first display
			if (imageLoader.bitmapUtils == null) {
				imageLoader.init(CyraDorApplication.getInstance().getApplicationContext());
			}
			imageLoader.bitmapUtils.display(topicLayout, url);
			games = topicItem.getGames();
			TopicGridAdapter topicGridAdapter = new TopicGridAdapter(this, games);
			this.topicGrid.setAdapter(topicGridAdapter);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.verbose("topic activity on destory");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The refresh happens only when focus is gained, not when it is lost.
		if (hasFocus) {
			this.topicGrid.refresh();
		}
	}

}
