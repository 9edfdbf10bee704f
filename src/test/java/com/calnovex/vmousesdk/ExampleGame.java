/*
 * Test fixture for Robolectric: an activity that records every touch it receives as text, plus a
 * static install step that prepares the test application the way the wrapped game would be set up
 * on a device. install registers four activities with their intent actions in the shadow package
 * manager. It writes the touch-key config into a temporary APK-like zip that is added to the asset
 * paths. It then clears the SDK singletons so that each install starts without earlier state, and
 * touches is the record a test reads afterwards.
 */
package com.calnovex.vmousesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calnovex.vmousesdk.activity.CalnovexBaseActivity;
import com.calnovex.vmousesdk.activity.JYBrandActivity;
import com.calnovex.vmousesdk.activity.JYMainActivity;
import com.calnovex.vmousesdk.activity.TipsActivity;
import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.input.keymap.KeyMapRepository;
import com.calnovex.vmousesdk.mouse.input.JoystickController;
import com.calnovex.vmousesdk.mouse.input.MouseTipsOverlay;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A short wrapped game: its screen extends CalnovexBaseActivity and shows the touches it gets.
 * {@link #install} does what the game's manifest and APK do on a device: it declares the SDK's
 * launcher chain (JYMainActivity, BRAND_MAIN, GAME_MAIN, TIPS_MAIN) and adds the game's assets.
 */
public class ExampleGame extends CalnovexBaseActivity {
    /**
     * Synchronized because touches can arrive off the main thread, as noted below; each entry
     * reads like ACTION_DOWN 120,340.
     */
    public final List<String> touches = Collections.synchronizedList(new ArrayList<>());
    private TextView text;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        text = new TextView(this);
        text.setText("Example game");
        setContentView(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are cut to whole pixels, so 120.7 is recorded as 120.
        String touch = MotionEvent.actionToString(event.getActionMasked()) + " " + (int) event.getX() + "," + (int) event.getY();
        touches.add(touch);
        // Stick touches come from the SDK's stick threads, as in a game that draws on its own thread.
        runOnUiThread(() -> text.setText("Example game: " + touch));
        // Returning true claims every touch, so the rest of each gesture is also sent here.
        return true;
    }

    /** Installs the game with this TouchKey.json (null: the one the example ships). */
    public static void install(Application app, String touchKey) throws Exception {
        // register gives the MAIN action the LAUNCHER category, so this activity is the app's
        // launcher entry.
        ComponentName main = new ComponentName(app, JYMainActivity.class);
        register(app, main, "android.intent.action.MAIN");
        register(app, new ComponentName(app, JYBrandActivity.class), "calnovex.action.BRAND_MAIN");
        register(app, new ComponentName(app, ExampleGame.class), "calnovex.action.GAME_MAIN");
        register(app, new ComponentName(app, TipsActivity.class), "calnovex.action.TIPS_MAIN");
        if (touchKey == null) {
            // The bundled file is read from the test resources next to this class; if it is
            // absent, in is null and readAllBytes throws.
            try (InputStream in = ExampleGame.class.getResourceAsStream("TouchKey.json")) {
                touchKey = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        // The game's own assets, over the app's: an APK-like archive added to the asset paths.
        File apk = File.createTempFile("game", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/TouchToKeyConfig/TouchKey.json"));
            // Written as UTF-8, matching how the default file is read above.
            zip.write(touchKey.getBytes(StandardCharsets.UTF_8));
        }
        // Reflection calls the asset manager's hidden addAssetPath, so the zip's assets become
        // visible through app.getAssets().
        ReflectionHelpers.callInstanceMethod(app.getAssets(), "addAssetPath",
                ReflectionHelpers.ClassParameter.from(String.class, apk.getPath()));
        // A new game process: no SDK state from an earlier run.
        VMouseController.instance = null;
        // The other singletons are cleared by reflection, and the key map cache is swapped for an
        // empty map so configs from an earlier install are not reused.
        ReflectionHelpers.setStaticField(MouseTipsOverlay.class, "instance", null);
        ReflectionHelpers.setStaticField(JoystickController.class, "instance", null);
        ReflectionHelpers.setField(KeyMapRepository.getInstance(), "keyMapCache", new HashMap<>());
    }

    private static void register(Application app, ComponentName component, String action) {
        // An ActivityInfo with only the package and class name is enough for the shadow package
        // manager to know the activity.
        ActivityInfo info = new ActivityInfo();
        info.packageName = component.getPackageName();
        info.name = component.getClassName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(action);
        // Example: MAIN gets LAUNCHER, while BRAND_MAIN, GAME_MAIN and TIPS_MAIN get DEFAULT,
        // which implicit intents passed to startActivity need in order to match.
        filter.addCategory(action.equals("android.intent.action.MAIN") ? "android.intent.category.LAUNCHER"
                : "android.intent.category.DEFAULT");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }
}
