/*
 * Exercises DbUtils and HttpUtils under Robolectric, against a real SQLite file and a local JDK
 * HttpServer. The database test writes a version-1 file by hand, then opens it through DbUtils at
 * version 3 so the upgrade listener runs once. It then saves, counts, finds, updates and deletes
 * Game entities mapped by the Table, Id and Column annotations. The download test leaves the first
 * 20000 bytes of a known body on disk. It checks that the resumed request asks only for the rest,
 * that progress and success are reported, and that the file ends up whole.
 */
package com.lidroid.xutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XUtilsReplacementTest {
    /**
     * state is declared on the superclass, so every query on state also checks that annotated
     * fields of a parent class are mapped.
     */
    public static class Base {
        @Column(column = "state")
        protected int state;
    }

    @Table(name = "gameapp")
    public static class Game extends Base {
        @Id
        int id;
        @Column(column = "packageName")
        String packageName;

        Game() {
        }

        Game(String packageName, int state) {
            this.packageName = packageName;
            this.state = state;
        }
    }

    @Test
    public void dbUtilsUpgradesAnOlderFileAndStoresQueriesUpdatesAndDeletesEntities() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(new File(dir, "ocloud"), null);
        // The old schema has no packageName column; only the upgrade listener adds it, so the
        // later queries on packageName rely on the upgrade having run.
        old.execSQL("CREATE TABLE gameapp (id INTEGER PRIMARY KEY AUTOINCREMENT, state INTEGER)");
        old.execSQL("INSERT INTO gameapp (state) VALUES (1)");
        // Stored version 1 against the 3 given to create is what makes DbUtils call the listener
        // with from = 1 and to = 3.
        old.setVersion(1);
        old.close();
        List<String> upgrades = new ArrayList<>();
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), dir.getPath(), "ocloud", 3, (d, from, to) -> {
            try {
                // This runs before the ALTER, while the table still lacks packageName, so the find
                // and save here must work on the old schema. They turn the hand-inserted row's
                // state from 1 into 4.
                List<Game> stateOne = d.findAll(Selector.from(Game.class).where("state", "=", 1));
                stateOne.get(0).state = 4;
                d.saveOrUpdateAll(stateOne);
                d.execNonQuery("ALTER TABLE gameapp ADD packageName TEXT");
            } catch (DbException e) {
                // Turns a DbException during the upgrade into a test failure.
                throw new AssertionError(e);
            }
            upgrades.add(from + "->" + to);
        });
        db.configAllowTransaction(true);
        assertEquals(Arrays.asList("1->3"), upgrades);

        Game a = new Game("a", 4);
        Game b = new Game("b", 5);
        db.saveAll(Arrays.asList(a, b));
        // saveAll must write the generated key back into the entity, since 0 is the int field's
        // default.
        assertNotEquals(0, b.id);
        // Worked count: the upgraded row (now state 4) plus a (state 4) gives 2; b has state 5 and
        // is not counted.
        assertEquals(2, db.count(Selector.from(Game.class).where("state", "=", 4)));
        // The id >= 0 condition holds for every AUTOINCREMENT row, so it only checks that a
        // chained and clause is built correctly.
        Game found = db.findFirst(Selector.from(Game.class).where("packageName", "=", "b").and("id", ">=", 0));
        assertEquals(b.id, found.id);
        assertEquals(5, found.state);

        found.state = 2;
        db.saveOrUpdate(found);
        db.delete(a);
        List<Game> all = db.findAll(Game.class);
        // Three rows existed (the upgraded row, a and b), and deleting a leaves 2.
        assertEquals(2, all.size());
        // State 2 shows that saveOrUpdate changed b's existing row. An inserted copy would have
        // raised the size above 2.
        assertEquals(2, ((Game) db.findFirst(Selector.from(Game.class).where("packageName", "=", "b"))).state);
        assertNull(db.findFirst(Selector.from(Game.class).where("packageName", "=", "a")));
    }

    @Test
    public void downloadResumesAPartialFileWithProgressAndSuccessOnTheMainThread() throws Exception {
        byte[] body = new byte[50000];
        // The byte cast wraps every 256 values, so the body varies and a wrong offset would fail
        // the final byte comparison.
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        List<String> ranges = new ArrayList<>();
        // Port 0 lets the system pick a free port; the real one is read back from getAddress for
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Strips every non-digit from a header such as "bytes=20000-", leaving 20000 as the
            // start offset.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // A range request gets 206 and only the remaining bytes, here 50000 - 20000 = 30000;
            // no Range header gets 200 and the full body.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.start();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "game.apk");
        // The partial file holds exactly the first 20000 bytes of the body, so a correct resume
        // rebuilds the whole body.
        Files.write(target.toPath(), Arrays.copyOf(body, 20000));
        long[] progress = new long[2];
        List<Object> results = new ArrayList<>();
        try {
            new HttpUtils().download("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk",
                    target.getPath(), true, false, new RequestCallBack<File>() {
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            progress[0] = total;
                            progress[1] = current;
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            results.add(responseInfo.result);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            results.add(error);
                        }
                    });
            // Polls up to 500 times 10 ms, that is 5 seconds. Each round idles the paused main
            // looper, because callbacks posted to the main thread run only when it is idled.
            for (int i = 0; i < 500 && results.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // The server is stopped even when the wait or the download throws.
            server.stop(0);
        }
        // Exactly one callback arrives: the success carrying the target file, with no failure.
        assertEquals(Arrays.asList(target), results);
        assertEquals(Arrays.asList("bytes=20000-"), ranges);
        // Total and current both at 50000 show that progress counts the resumed bytes on top of
        // the 20000 already on disk.
        assertArrayEquals(new long[] {50000, 50000}, progress);
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }
}
