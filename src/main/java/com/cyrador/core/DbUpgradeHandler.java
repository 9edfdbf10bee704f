/*
 * Migrates the gameapp table when the database opens at a newer version. From version 1 it remaps
 * row states, collapses duplicates and then adds the versionName column. From version 2 it only
 * adds the column. Any other old version changes nothing.
 */
package com.cyrador.core;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.DbUtils.DbUpgradeListener;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.cyrador.core.data.MediaItem;
import com.cyrador.core.data.impl.CyraDorGameApp;
import com.cyrador.core.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class DbUpgradeHandler implements DbUpgradeListener {
    final AppComponentImpl owner;

    DbUpgradeHandler(AppComponentImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        Logger.verbose("old = %d  ---------  newVersion = %d", oldVersion, newVersion);
        // Order matters: state 4 rows move to 5 before state 1 rows move to 4. Run the other way
        // round, former state 1 rows would be caught by the 4 to 5 step and end in state 5.
        if(oldVersion == 1){
            //更新状态: 4 -> 5, 1 -> 4, then keep one entry per appId in state 5
            try {
                List<MediaItem> stateFour = db.findAll(Selector.from(CyraDorGameApp.class).where("state", "=", 4));
                if (stateFour != null && stateFour.size() > 0) {
                    for (MediaItem item : stateFour) {
                        item.setState(5);
                    }
                    db.saveOrUpdateAll(stateFour);
                }
                List<MediaItem> stateOne = db.findAll(Selector.from(CyraDorGameApp.class).where("state", "=", 1));
                if (stateOne != null && stateOne.size() > 0) {
                    for (MediaItem item : stateOne) {
                        item.setState(4);
                    }
                    db.saveOrUpdateAll(stateOne);
                }
                List<MediaItem> stateFive = db.findAll(Selector.from(CyraDorGameApp.class).where("state", "=", 5));
                List<MediaItem> unique = new ArrayList<>();
                if (stateFive != null && stateFive.size() > 0) {
                    // Keeps the first row per appId in the order findAll returned them. For
                    // example, three state 5 rows with appIds A, A, B leave A (first) and B. All
                    // state 5 rows are then deleted and only those kept are saved back.
                    HashMap<Object, MediaItem> seen = new HashMap<>();
                    for (MediaItem item : stateFive) {
                        if (!seen.containsKey(item.getAppId())) {
                            seen.put(item.getAppId(), item);
                            unique.add(item);
                        }
                    }
                    db.deleteAll(stateFive);
                    db.saveAll(unique);
                }
            } catch (DbException e) {
                // A failure anywhere in the state migration skips its remaining steps, but the
                // versionName column is still added below.
                e.printStackTrace();
            }
            AppComponentImpl.addVersionNameColumn(db);//更新，versionName
            
        }else if(oldVersion == 2){
            AppComponentImpl.addVersionNameColumn(db);//更新，versionName
        }
    }
}
