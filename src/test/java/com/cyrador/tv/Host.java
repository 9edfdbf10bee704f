/*
 * Simulates the device around the app under Robolectric. The constructor starts a local catalogue
 * server, points the app's setting and the JVM's HTTP proxy at it, and sets up storage,
 * connectivity, a package installer and non-touch input. start launches the manifest's launcher
 * activity, and play applies one key or host action. After each, settle idles the main looper
 * until the app is quiet and report prints and saves the screen. Meanwhile follow turns activities
 * the app started into stack entries, or keeps install and uninstall requests for install and
 * remove to carry out.
 */
package com.cyrador.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.input.InputManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.calnovex.vmousesdk.mouse.inject.EventInjector;
import com.calnovex.vmousesdk.mouse.device.InputDeviceMonitor;
import com.cyrador.core.ServerUrls;
import com.cyrador.server.CatalogueServer;
import com.cyrador.tv.download.DeviceMountListener;
import com.cyrador.tv.download.JoystickManager;
import com.cyrador.tv.download.MediaDataFacade;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The device around the app, with Robolectric as Android: it runs the catalogue stand-in, starts
 * the launcher activity, follows the activities the app starts, plays the remote or gamepad keys and
 * does the installer's, uninstaller's and user's part (install, remove, plug a pad).
 */
public final class Host {
    /**
     * The Robolectric application under test; every shadow, preference and broadcast below acts on
     * it.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started in the constructor and stopped only in close.
     */
    public final CatalogueServer server;
    /**
     * Activity controllers in start order, the front one last: launch appends, follow removes
     * finished ones, close destroys them all.
     */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final PrintStream out;
    /**
     * The last ACTION_VIEW intent the app started, kept by follow until install consumes it; a
     * later request replaces one not yet installed.
     */
    private Intent installRequest;
    /**
     * The last ACTION_DELETE intent the app started, kept by follow until remove consumes it.
     */
    private Intent removeRequest;
    /**
     * Device id stamped on every pressed key: VIRTUAL_KEYBOARD means the remote, and plugPad
     * replaces it with the pad's id for good.
     */
    private int padId = KeyCharacterMap.VIRTUAL_KEYBOARD;
    /** The scan codes a Linux gamepad reports for its buttons (BTN_A ... BTN_THUMBR; BACK is BTN_SELECT). */
    static final Map<Integer, Integer> PAD_SCAN_CODES = Map.ofEntries(
            Map.entry(KeyEvent.KEYCODE_BUTTON_A, 304), Map.entry(KeyEvent.KEYCODE_BUTTON_B, 305),
            Map.entry(KeyEvent.KEYCODE_BUTTON_X, 307), Map.entry(KeyEvent.KEYCODE_BUTTON_Y, 308),
            Map.entry(KeyEvent.KEYCODE_BUTTON_L1, 310), Map.entry(KeyEvent.KEYCODE_BUTTON_R1, 311),
            Map.entry(KeyEvent.KEYCODE_BUTTON_L2, 312), Map.entry(KeyEvent.KEYCODE_BUTTON_R2, 313),
            Map.entry(KeyEvent.KEYCODE_BACK, 314), Map.entry(KeyEvent.KEYCODE_BUTTON_START, 315),
            Map.entry(KeyEvent.KEYCODE_BUTTON_THUMBL, 317), Map.entry(KeyEvent.KEYCODE_BUTTON_THUMBR, 318));
    /**
     * Numbers the reports and the saved screen files, starting at 0 and rising by one per report
     * call.
     */
    private int step;
    /**
     * GL views that have already had their surface-created and surface-changed calls, so drawGl
     * makes those calls once per view.
     */
    private final Set<View> glSurfaces = new HashSet<>();

    /**
     * Everything here runs before any activity starts, so the first screen's requests already go
     * to the server and see the storage, network and installer set up below.
     */
    public Host(PrintStream out) throws Exception {
        this.out = out;
        server = new CatalogueServer(0, CatalogueServer.DATA_FILE);
        // The app's own setting points it at the stand-in; the SDK's hosts go through it as a proxy.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api", server.base()).commit();
        ServerUrls.initUrls(server.base());
        // Robolectric runs every start in one process: the data facade takes this start's application.
        ReflectionHelpers.setStaticField(MediaDataFacade.class, "instance", null);
        // These are JVM-wide properties and close never clears them, so every later plain HTTP
        // connection in this process goes through this server's port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // The box's storage: an SD card with 4 GB free of 8 GB.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Total blocks 2 << 20 = 2,097,152, free and available blocks 1 << 20 = 1,048,576 each:
        // exactly half the card reads as free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2 << 20, 1 << 20, 1 << 20);
        // The box is online, and says so to each receiver that registers for it.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The box's package installer, a system app, takes APKs to install.
        PackageInfo system = new PackageInfo();
        system.packageName = "com.android.packageinstaller";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.packageName = system.packageName;
        // Marked as a system app, unlike the packages install adds, which clear this flag.
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(system);
        ComponentName installer = new ComponentName(system.packageName, system.packageName + ".PackageInstallerActivity");
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataType("application/vnd.android.package-archive");
        // With this filter an APK view intent resolves to a real activity; follow records such
        // intents before resolving them, so this activity is never actually launched.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apk);
        // A TV has no touchscreen: its windows are never in touch mode, so views take the focus.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // Replacing the injector's static Instrumentation sends the SDK's injected keys and
        // touches into Device instead of a real input system.
        ReflectionHelpers.setStaticField(EventInjector.class, "instrumentation", new Device());
    }

    /** The device's input: keys and touches that the SDK injects reach the window in front. */
    private final class Device extends Instrumentation {
        @Override
        public void sendKeySync(KeyEvent event) {
            // Posted to the main looper, so the event is delivered on the main thread when press
            // or settle next idles the looper.
            new Handler(Looper.getMainLooper()).post(() -> deliver(event));
        }

        @Override
        public void sendPointerSync(MotionEvent event) {
            // Touches go straight to the front activity's dispatchTouchEvent, not through
            // windows(), so a dialog shown above it does not receive them.
            new Handler(Looper.getMainLooper()).post(() -> front().dispatchTouchEvent(event));
        }
    }

    /** Starts the launcher activity of the manifest, with the given extras (name=number). */
    void start(List<String> extras) throws Exception {
        // queryIntentActivities(...).get(0) takes the first MAIN/LAUNCHER activity of this package
        // and throws if the manifest declares none.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        intent.setClassName(app, app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
        for (String extra : extras) {
            // "gameId=12" becomes the int extra gameId = 12; a value that is not a number throws
            // NumberFormatException, and text after a second "=" is ignored.
            String[] pair = extra.split("=");
            intent.putExtra(pair[0], Integer.parseInt(pair[1]));
        }
        start(intent);
    }

    /** Starts the given activity and reports the first screen. */
    public void start(Intent intent) throws Exception {
        launch(intent);
        // The long quiet period, since the first screen loads its data from the server.
        settle(true);
        report("start");
    }

    /** One step: a remote or gamepad key, or a host action. */
    public void play(String key) throws Exception {
        // Words other than the four host actions go to press as key names.
        // keyCodeFromString("KEYCODE_DPAD_DOWN") gives KEYCODE_DPAD_DOWN, and an unknown name
        // gives KEYCODE_UNKNOWN.
        switch (key) {
            case "wait":
                break;
            case "install":
                install();
                break;
            case "remove":
                remove();
                break;
            case "pad":
                plugPad();
                break;
            default:
                press(KeyEvent.keyCodeFromString("KEYCODE_" + key));
        }
        // Only "wait" settles with the long period (40 quiet rounds, up to 60 s); every other step
        // needs 12 rounds, up to 20 s.
        settle(key.equals("wait"));
        report(key);
    }

    public Activity front() {
        // The top controller's activity, or null once every activity has finished and follow has
        // removed it.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Dialog dialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog shown earlier may since have been dismissed, hence the isShowing check; the
            // first one still showing wins.
            if (dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private void press(int code) {
        // The down and the up share one timestamp, and the looper is idled after each, so work the
        // down posts runs before the up arrives.
        long now = SystemClock.uptimeMillis();
        // Until plugPad runs, keys come from the remote: a DPAD source with scan code 0. After it
        // they come from the pad with its Linux scan code, e.g. BUTTON_A carries 304 and a key
        // missing from the map carries 0.
        boolean remote = padId == KeyCharacterMap.VIRTUAL_KEYBOARD;
        int source = remote ? InputDevice.SOURCE_DPAD | InputDevice.SOURCE_KEYBOARD
                : InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_KEYBOARD;
        int scanCode = remote ? 0 : PAD_SCAN_CODES.getOrDefault(code, 0);
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(now, now, action, code, 0, 0, padId, scanCode, 0, source);
            // Attaches the InputDevice for padId, so code calling event.getDevice() sees the same
            // device as getDeviceId.
            shadowOf(event).setDevice(InputDevice.getDevice(padId));
            deliver(event);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Hands a key or stick event to the focused window (a shown popup's or dialog's, else the front activity's) as the input system does. */
    public void deliver(InputEvent event) {
        // windows().get(0) is the top focusable window; with no activity on the stack the list is
        // empty, so a key needs a front activity.
        View window = windows().get(0);
        // Focus is granted only when missing, so repeated keys don't resend the focus change to
        // the same window.
        if (!window.hasWindowFocus()) {
            // The window manager focuses the top window, a dialog or popup when one shows.
            ((ShadowViewRootImpl) Shadow.extract(window.getViewRootImpl())).callWindowFocusChanged(true);
        }
        // Goes through the view root's input pipeline as a real key does, so focus search and key
        // listeners act as on a device.
        window.getViewRootImpl().dispatchInputEvent(event);
    }

    /** Installs the APK the app last handed to the package installer. */
    private void install() throws Exception {
        // Cleared before anything else, so each request is installed at most once; a second
        // "install" step just prints the notice.
        Intent request = installRequest;
        installRequest = null;
        if (request == null) {
            out.println("(no install request)");
            return;
        }
        // The request's data URI names the downloaded APK file; getPackageArchiveInfo reads the
        // package from that path.
        String path = request.getData().getPath();
        PackageInfo info = app.getPackageManager().getPackageArchiveInfo(path, 0);
        // Both source paths point at the archive, so queries on the installed package report the
        // downloaded file as its location.
        info.applicationInfo.sourceDir = path;
        info.applicationInfo.publicSourceDir = path;
        // Cleared so the installed game never counts as a system app.
        info.applicationInfo.flags &= ~ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(info);
        // A game's activities, with their filters (its launcher starts it); the app's own come from its manifest.
        for (PackageParser.Activity activity : new PackageParser().parsePackage(new File(path), 0).activities) {
            for (IntentFilter filter : activity.intents) {
                if (!app.getPackageName().equals(info.packageName)) {
                    shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity.getComponentName());
                    shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity.getComponentName(), filter);
                }
            }
        }
        // The package: URI tells the app's receivers which package arrived, e.g.
        // package:com.example.game.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName)));
    }

    /** Uninstalls the package the app last asked the uninstaller to remove. */
    private void remove() {
        Intent request = removeRequest;
        // Cleared first, like installRequest, so each uninstall happens at most once.
        removeRequest = null;
        if (request == null) {
            out.println("(no uninstall request)");
            return;
        }
        // The uninstall intent's data is package:<name>; getSchemeSpecificPart gives the name
        // alone, e.g. package:com.example.game gives com.example.game.
        String pkg = request.getData().getSchemeSpecificPart();
        shadowOf(app.getPackageManager()).removePackage(pkg);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
    }

    private void plugPad() {
        // From here on press sends gamepad events carrying this id.
        padId = plugPad(app);
    }

    /**
     * Plugs a gamepad, 0810:0001 version 0110 (the stand-in has no key map for it); the keys after
     * this come from it. The device's /proc/bus/input/devices isn't the host's: the SDK's monitor
     * gets the pad's entry, and a running watcher hears of it as its /dev/input scan would.
     */
    static int plugPad(Application app) {
        // Built with id 9; plugPad() stores the returned id in padId, so every later key carries
        // device id 9.
        InputDevice pad = InputDeviceBuilder.newBuilder().setId(9).setName("Gamepad").setVendorId(0x0810).setProductId(0x0001)
                .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_KEYBOARD).build();
        shadowOf((InputManager) app.getSystemService(Context.INPUT_SERVICE)).addInputDevice(pad);
        // The monitor's table gets the pad under "gamepad" with vendor, product and version as
        // strings, the same ids the builder set above.
        ReflectionHelpers.<Map<String, String[]>>getField(InputDeviceMonitor.getInstance(), "devicesByName")
                .put("gamepad", new String[] {"0810", "0001", "0110"});
        // The manager exists only after the app has created it; before that, only the input
        // manager and the monitor learn of the pad.
        JoystickManager manager = ReflectionHelpers.getStaticField(JoystickManager.class, "instance");
        if (manager != null) {
            AppPreferences.getInstance().setEnabled(true);
            manager.watcher.setDevice(pad);
            ReflectionHelpers.<DeviceMountListener>getField(manager.watcher, "mountListener").onMountChanged(true);
        }
        return pad.getId();
    }

    /** Starts an activity the way Android does, pausing the one in front. */
    private void launch(Intent intent) throws Exception {
        // Follows Android's order. The old front loses focus and pauses, and the new activity is
        // created, started, resumed, shown and focused. Only then is the old one stopped, unless
        // it is already finishing, in which case follow destroys it later.
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.windowFocusChanged(false).pause();
        }
        // The class is loaded by name, so the intent must carry an explicit component naming an
        // activity on the test's classpath.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, then the new window gets
        // focus.
        stack.add(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
    }

    /**
     * Follows what the app asked of the system: started activities (its own, the installer and
     * the uninstaller) and finished ones. Answers whether anything changed.
     */
    private boolean follow() throws Exception {
        boolean changed = false;
        Intent intent;
        // Drains every intent the app started since the last call, in the order it started them.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            changed = true;
            // View and delete intents are checked before anything resolves them, so an APK or
            // uninstall request is only recorded, never opened.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                installRequest = intent;
            } else if (Intent.ACTION_DELETE.equals(intent.getAction())) {
                removeRequest = intent;
            } else if (intent.getComponent() == null && app.getPackageManager().resolveActivity(intent, 0) != null) {
                ActivityInfo target = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
                launch(intent.setClassName(target.packageName, target.name));
            } else if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                launch(intent);
            } else {
                out.println("(started outside the app: " + intent + ")");
            }
        }
        // Walks from the top down, so removing index i doesn't shift entries still to be checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                changed = true;
                // Only the front activity is still resumed and focused, so only it is paused and
                // stopped before destroy; a lower one was stopped by launch or is being destroyed
                // as it finishes.
                boolean wasFront = i == stack.size() - 1;
                stack.remove(i);
                if (wasFront) {
                    controller.windowFocusChanged(false).pause().stop();
                }
                controller.destroy();
                if (wasFront && !stack.isEmpty()) {
                    // The activity now on top restarts, resumes and regains focus, as when BACK
                    // returns to it.
                    stack.get(stack.size() - 1).restart().resume().windowFocusChanged(true);
                }
            }
        }
        return changed;
    }

    /**
     * Idles the main looper, advancing its clock, until the app is quiet: nothing arrived from its
     * threads (network, images, downloads) and no activity changed for a while.
     */
    public void settle(boolean long_) throws Exception {
        // Each round sleeps 25 ms of real time so the app's threads can post back, then idles ten
        // times for 10 ms of looper time, following activity changes after each. A round is quiet
        // only if the looper was idle at its start, no activity changed and no GL view drew; a
        // busy round resets the count. While a GLSurfaceView is shown every round is busy, so
        // settle runs to its time limit.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        int needed = long_ ? 40 : 12;
        long end = System.currentTimeMillis() + (long_ ? 60000 : 20000);
        while (quiet < needed && System.currentTimeMillis() < end) {
            Thread.sleep(25);
            boolean busy = !looper.isIdle();
            for (int i = 0; i < 10; i++) {
                // The app's steps and the system's answers (pause, next activity) interleave.
                looper.idleFor(Duration.ofMillis(10));
                busy |= follow();
            }
            // A GL frame counts as activity, so a shown GL view keeps the round busy.
            busy |= front() != null && drawGl(front().getWindow().getDecorView());
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /**
     * The device's GL threads, which Robolectric lacks: each shown GLSurfaceView gets its
     * renderer's surface calls once and a frame per step. Answers whether any was drawn.
     */
    private boolean drawGl(View view) {
        // A hidden view and its whole subtree are skipped, so a GL view is set up only once it is
        // first shown.
        if (!view.isShown()) {
            return false;
        } else if (view instanceof GLSurfaceView) {
            // The renderer given to setRenderer, read from GLSurfaceView's private field.
            GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
            // On first sight the renderer gets null GL handles and the view's current size, e.g.
            // 1280 by 720 for a full-screen view; later rounds only draw a frame.
            if (glSurfaces.add(view)) {
                renderer.onSurfaceCreated(null, null);
                renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
            }
            renderer.onDrawFrame(null);
            return true;
        }
        boolean drawn = false;
        // Searches children only of plain ViewGroups; a GLSurfaceView returns above without its
        // children being searched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            drawn |= drawGl(((ViewGroup) view).getChildAt(i));
        }
        return drawn;
    }

    /** Prints the step, the activity in front and its visible texts, and saves the screen. */
    public void report(String key) throws Exception {
        Activity front = front();
        Dialog dialog = dialog();
        // The first line reads "== <step> <key> -> " followed by the front activity's simple class
        // name, or "(none)", and " + dialog" when one shows.
        out.println("== " + step + " " + key + " -> " + (front == null ? "(none)" : front.getClass().getSimpleName())
                + (dialog != null ? " + dialog" : ""));
        for (String text : texts()) {
            out.println(text);
        }
        if (front != null) {
            View decor = front.getWindow().getDecorView();
            // Math.max(1, ...) keeps the bitmap at least 1x1, since createBitmap throws on a zero
            // width or height before layout.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            List<View> windows = windows();
            // Drawn bottom first, so dialogs and popups paint over the activity.
            for (int i = windows.size() - 1; i >= 0; i--) {
                View window = windows.get(i);
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                // placed as the window manager does: by its gravity and offsets, then kept on the screen
                Rect screen = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Rect frame = new Rect();
                // apply places the window's size within the screen by gravity and offsets, and
                // applyDisplay then keeps it on screen; e.g. a 400x200 CENTER window with no
                // offsets on a 1280x720 screen lands at (440, 260).
                Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), screen, params.x, params.y, frame);
                Gravity.applyDisplay(params.gravity, screen, frame);
                canvas.save();
                canvas.translate(frame.left, frame.top);
                // A device draws every frame, at the frame's time; this first pass ends the view animations and scrolls that are over.
                ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                window.draw(canvas);
                // The second draw paints the state the first one settled.
                window.draw(canvas);
                canvas.restore();
            }
            // Named by step number, so each run overwrites the image an earlier run saved for the
            // same step.
            File file = new File("target/screens/" + step + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream png = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
        // Rises even with no front activity, so step numbers in the output stay consecutive.
        step++;
    }

    /** The texts on the screen: each shown window's, the bottom one first (the front activity's, then a dialog's or popup's). */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        List<View> windows = windows();
        // From the end of windows(), i.e. the front activity's window first, then the ones above
        // it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            collect(windows.get(i), texts);
        }
        return texts;
    }

    /** The front activity's window and the shown windows above it that take keys (dialogs, popups), the top one first. */
    List<View> windows() {
        // mViews and mParams are WindowManagerGlobal's parallel lists of added windows in add
        // order, so index i of one matches the other.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mParams");
        View front = front() == null ? null : front().getWindow().getDecorView();
        List<View> windows = new ArrayList<>();
        // Scans from the newest window and stops once the front activity's decor is added. Windows
        // added before it, hidden ones and FLAG_NOT_FOCUSABLE ones are left out, and with no front
        // activity the list is empty.
        for (int i = views.size() - 1; i >= 0 && front != null && !windows.contains(front); i--) {
            if (views.get(i) == front || views.get(i).isShown() && (params.get(i).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                windows.add(views.get(i));
            }
        }
        return windows;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden, fully transparent or off-screen view is skipped with all its children, so
        // nothing under an alpha-0 parent is listed.
        if (!view.isShown() || view.getAlpha() == 0f || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            // Trimmed, and empty results are dropped, so blank labels don't reach the report.
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Ends the app's process: its activities go, and the next Host's start reads its settings anew. */
    public void close() {
        // Only the front activity is still resumed, so only it is paused and stopped; then every
        // activity is destroyed from the top down before the server stops.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).destroy();
        }
        server.stop();
    }
}
