/*
 * Response handler for one home row. It records the row's items on the page on the calling thread,
 * then posts itself to the UI thread to fill the row's view. Rows 1 and 2 each set one bit of
 * page.loadedFlags, and page.loaded turns true only once every bit of FLAG_ALL is set. Row 0 sets
 * no bit.
 */
package com.cyrador.tv.fragment;

import com.android.volley.VolleyError;
import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.data.impl.QuickCate;

import java.util.List;

/**
 * The answer for one home row (0 my games, 1 hot recommend, 2 new online). It marks the row loaded
 * and fills it on the UI thread; an error only cancels loading, so the next reveal retries.
 */
final class HomeRowResponse extends ResponseListener implements Runnable {
    /**
     * Indexed by row in run, so row must be 0, 1 or 2, or ArrayIndexOutOfBoundsException is
     * thrown.
     */
    private static final String[] ROW_NAMES = {"我的游戏", "热门推荐", "最新上线"};

    final HomePage page;
    final int row;
    final boolean force;
    /**
     * Stays null until onResponse runs; run uses that null to tell an error from a result.
     */
    private List items;

    HomeRowResponse(HomePage page, int row, boolean force) {
        this.page = page;
        this.row = row;
        this.force = force;
    }

    @Override
    public final void onResponse(Object response) {
        items = (List) response;
        if (row == 1) {
            page.topItems = items;
            page.loadedFlags |= page.FLAG_TOP;
        } else if (row == 2) {
            page.bottomItems = items;
            page.loadedFlags |= page.FLAG_BOTTOM;
        }
        // Recomputed on every answer, so loaded stays false while either flag bit is missing.
        page.loaded = (page.loadedFlags & page.FLAG_ALL) == page.FLAG_ALL;
        page.activity.runOnUiThread(this);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        page.activity.runOnUiThread(this);
    }

    @Override
    public final void run() {
        if (items == null) {
            // Error path: the row is left as it was and only the loading indicator is cancelled.
            page.activity.cancelLoading();
            return;
        }
        QuickCate cate = new QuickCate();
        cate.setId(row);
        cate.setName(ROW_NAMES[row]);
        if (row == 0) {
            // Only row 0 passes force through; rows 1 and 2 always pass false.
            page.mainView.setGameData(page.activity, items, cate, force);
        } else if (row == 1) {
            page.mainView.setRecommendData(page.activity, items, cate, false);
        } else {
            page.mainView.setNewLineData(page.activity, items, cate, false);
        }
        page.activity.hideLoading();
    }
}
