/*
 * Full-screen help screen with a logo that alternates between two pictures and a row of enter, end
 * and, unless hideMoreGame is set, more-games buttons, all sized by multiplying asset pixel sizes
 * by VMouseController.instance.scaleX. onCreate builds the layout in code, chaining the buttons
 * with RelativeLayout BELOW and RIGHT_OF rules through fixed view ids, then starts
 * TipsImageHandler. buildProgressView and updateProgress are static helpers that build and refresh
 * a download panel held in the activity's fields, so the panel must be built before any update.
 * Key and generic motion events go through the SDK dispatchers, and the gamepad listener is
 * started in onResume and stopped in onPause.
 */
package com.calnovex.vmousesdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.input.keymap.KeyEventDispatcher;
import com.calnovex.vmousesdk.mouse.input.GamepadListener;
import com.calnovex.vmousesdk.mouse.input.JoystickListener;
import com.calnovex.vmousesdk.mouse.input.MotionEventDispatcher;
import com.calnovex.vmousesdk.util.AssetUtils;
import com.calnovex.vmousesdk.util.InstanceCache;
import com.calnovex.vmousesdk.util.Logger;

import java.text.DecimalFormat;

public class TipsActivity extends Activity implements JoystickListener
{
    /**
     * Copied from the key_only_finish_self extra in onCreate; false when the extra is absent.
     */
    boolean onlyFinishSelf;
    /**
     * progressBar, statusText, their layout params and container are set by buildProgressView and
     * reused by updateProgress.
     */
    TextView progressBar;
    TextView statusText;
    RelativeLayout.LayoutParams progressParams;
    RelativeLayout.LayoutParams statusParams;
    RelativeLayout container;
    /**
     * Full width of the progress track in pixels, 886 × scaleX; updateProgress takes a percentage
     * of it.
     */
    int barWidth;
    AlertDialog dialog;
    /**
     * buildProgressView reads this for the status text colour.
     */
    Resources resources;
    /**
     * View id of the top logo; the enter and end buttons take tipsId + 1 and tipsId + 2 so
     * RelativeLayout rules can refer to them.
     */
    private final int tipsId = 6000;
    /**
     * Must equal the message code TipsImageHandler switches on.
     */
    private final int frameMessage = 3;
    Handler handler;
    ImageView imageView;
    /**
     * Logo frames cycled by TipsImageHandler; frame 0 is the picture shown first.
     */
    Bitmap[] frames;

    // Builds the download panel: background image, progress track, progress bar and status text
    static View buildProgressView(TipsActivity activity, Bitmap background, int width, int height)
    {
        // Replaces the container field, so updateProgress always works on the panel built most
        // recently.
        activity.container = new RelativeLayout(activity);
        float scale = VMouseController.instance.scaleX;
        ImageView backgroundView = new ImageView(activity);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        backgroundView.setImageBitmap(background);
        // The background view takes the given width and height, while the bar positions below come
        // from the bitmap's own height times scale.
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(width, height);
        activity.container.addView(backgroundView, backgroundParams);
        // The bar top sits 82 unscaled pixels above the background's bottom; a 400-px-high bitmap
        // at scale 1.5 gives (400 - 82) × 1.5 = 477.
        int barTop = (int)((background.getHeight() - 82) * scale);
        TextView track = new TextView(activity);
        track.setBackgroundColor(Color.rgb(255, 255, 255));
        RelativeLayout.LayoutParams trackParams = new RelativeLayout.LayoutParams(width, (int)(10f * scale));
        trackParams.topMargin = barTop;
        activity.container.addView(track, trackParams);
        activity.progressBar = new TextView(activity);
        activity.progressBar.setBackgroundColor(Color.rgb(0, 200, 251));
        // The bar starts at zero width on the same top margin; added after the track, it is drawn
        // over it.
        activity.progressParams = new RelativeLayout.LayoutParams(0, (int)(10f * scale));
        activity.progressParams.topMargin = barTop;
        activity.container.addView(activity.progressBar, activity.progressParams);
        activity.statusText = new TextView(activity);
        activity.statusText.setText("准备下载中......");
        activity.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f * scale);
        activity.statusText.setTextColor(activity.resources.getColor(android.R.color.white));
        activity.statusParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Status text sits 58 unscaled pixels above the bottom, which is 24 below the bar top, and
        // 470 × scale from the left.
        activity.statusParams.topMargin = (int)((background.getHeight() - 58) * scale);
        activity.statusParams.leftMargin = (int)(scale * 470f);
        activity.container.addView(activity.statusText, activity.statusParams);
        return activity.container;
    }

    // Updates the progress bar width and the "downloaded/total, percent" text
    static void updateProgress(TipsActivity activity, long total, long downloaded)
    {
        // A zero or negative total leaves the panel untouched, which also keeps the division below
        // from dividing by zero.
        if (total > 0L)
        {
            // Computed in long arithmetic, so the percent is a whole number before conversion:
            // 1,234,567 of 5,000,000 bytes gives 123,456,700 / 5,000,000 = 24.
            float percent = 100L * downloaded / total;
            float scale = VMouseController.instance.scaleX;
            activity.progressBar.setBackgroundColor(Color.rgb(0, 200, 251));
            // Bar width is barWidth × percent / 100; with barWidth 1329 and 24 percent that is
            // 318.96, cut to 318.
            activity.progressParams = new RelativeLayout.LayoutParams((int)(activity.barWidth * percent / 100f), (int)(10f * scale));
            Bitmap dialogBg = AssetUtils.loadBitmap(activity, "pics/dialog_bg.jpg");
            // The top margin is recomputed from dialog_bg.jpg, so it matches buildProgressView
            // only when that bitmap is the panel background.
            activity.progressParams.topMargin = (int)(scale * (dialogBg.getHeight() - 82));
            activity.container.updateViewLayout(activity.progressBar, activity.progressParams);
            DecimalFormat format = new DecimalFormat("###.0");
            // Sizes step by 1000, not 1024; under 1000 KB the text shows whole KB, otherwise MB to
            // one decimal, so 1,234,567 bytes reads 1.2MB and 5,000,000 reads 5.0MB.
            long downloadedKb = downloaded / 1000L;
            String downloadedText = downloadedKb < 1000L ? downloadedKb + "KB" : format.format(downloadedKb / 1000f) + "MB";
            long totalKb = total / 1000L;
            String totalText = totalKb < 1000L ? totalKb + "KB" : format.format(totalKb / 1000f) + "MB";
            // With the numbers above, the text ends in 1.2MB/5.0MB, 24%.
            activity.statusText.setText("正在下载，" + downloadedText + "/" + totalText + ", " + (int)percent + "%");
            activity.container.updateViewLayout(activity.statusText, activity.statusParams);
        }
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event)
    {
        // Uses Activity's own dispatch through super, skipping the override below, so calling this
        // does not route the event through KeyEventDispatcher again.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean onMotionEvent(MotionEvent event)
    {
        // Likewise bypasses MotionEventDispatcher and returns Activity's own result.
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent motion)
    {
        // Every generic motion event goes to the dispatcher with this activity as target, and its
        // answer is returned unchanged.
        return MotionEventDispatcher.getInstance().dispatch(this, motion);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        return KeyEventDispatcher.getInstance().dispatchKeyEvent(this, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which runs further down.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The shared cache is made on first use, and each created TipsActivity is added to its
        // items list.
        if (InstanceCache.instance == null)
        {
            InstanceCache.instance = new InstanceCache();
        }
        InstanceCache.instance.items.add(this);

        // Must run before VMouseController.instance is read for scale, brandMode and hideMoreGame
        // below.
        VMouseController.ensureInstance(this);
        RelativeLayout container = new RelativeLayout(this);
        float scale = VMouseController.instance.scaleX;
        Bitmap bg = AssetUtils.loadBitmap(this, "pics/bg.jpg");
        container.setBackgroundDrawable(new BitmapDrawable(resources, bg));

        ImageView topImageView = imageView = new ImageView(this);
        Bitmap topLogo = AssetUtils.loadBitmap(this, "pics/tips_top.png");
        frames = new Bitmap[2];
        // Frame 0 is the picture already shown, so the first tick at 500 ms changes nothing
        // visible; the switch to tips_top1 appears at 1000 ms and then every 500 ms.
        frames[0] = topLogo;
        frames[1] = AssetUtils.loadBitmap(this, "pics/tips_top1.png");

        // Each size and margin is an asset's pixel size or a fixed value times scale; a 600 × 200
        // logo at scale 1.5 becomes 900 × 300.
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams((int)(topLogo.getWidth() * scale), (int)(topLogo.getHeight() * scale));
        logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        logoLayoutParams.topMargin = (int)(scale * 50f);
        topImageView.setImageBitmap(topLogo);
        topImageView.setId(tipsId);
        container.addView(topImageView, logoLayoutParams);

        // Brand mode adds a picture pinned bottom right, inset 100 × scale from the right and 50 ×
        // scale from the bottom.
        if (VMouseController.instance.brandMode)
        {
            ImageView bottomImageView = new ImageView(this);
            Bitmap bottomLogo = AssetUtils.loadBitmap(this, "pics/tips_bottom_right.png");
            RelativeLayout.LayoutParams bottomLogoParams = new RelativeLayout.LayoutParams((int)(bottomLogo.getWidth() * scale), (int)(bottomLogo.getHeight() * scale));
            bottomLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bottomLogoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLogoParams.rightMargin = (int)(100f * scale);
            bottomLogoParams.bottomMargin = (int)(50f * scale);
            bottomImageView.setImageBitmap(bottomLogo);
            container.addView(bottomImageView, bottomLogoParams);
        }

        Button enterGameButton = new Button(this);
        Bitmap enterGame = AssetUtils.loadBitmap(this, "pics/enter_game_nor.png");
        int enterGameWidth = (int)(enterGame.getWidth() * scale);
        int enterGameHeight = (int)(enterGame.getHeight() * scale);
        enterGameButton.setBackgroundDrawable(new BitmapDrawable(resources, enterGame));
        // The text size is in raw pixels, 40 × scale, so it follows the layout scaling and not the
        // user's font size setting.
        enterGameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        enterGameButton.setTextColor(getResources().getColor(android.R.color.white));
        enterGameButton.setText("进入游戏");
        enterGameButton.setId(tipsId + 1);
        // Clicking starts GAME_MAIN unless key_only_finish_self is set, then closes this screen;
        // focus changes swap the on and nor pictures.
        enterGameButton.setOnClickListener(new EnterGameClickListener(this));
        enterGameButton.setOnFocusChangeListener(new EnterGameFocusListener(this));
        RelativeLayout.LayoutParams enterParams = new RelativeLayout.LayoutParams(enterGameWidth, enterGameHeight);
        enterParams.addRule(RelativeLayout.BELOW, tipsId);
        // The horizontal offset from the left edge depends on brand mode and hideMoreGame. For
        // example, non-brand mode without more games at scale 1.5 gives 750 px.
        int enterButtonMarginLeft;
        if (VMouseController.instance.brandMode)
        {
            if (VMouseController.instance.hideMoreGame)
            {
                enterButtonMarginLeft = (int)(300f * scale);
            }
            else
            {
                enterButtonMarginLeft = (int)(110f * scale);
            }
        }
        else
        {
            if (VMouseController.instance.hideMoreGame)
            {
                enterButtonMarginLeft = (int)(500f * scale);
            }
            else
            {
                enterButtonMarginLeft = (int)(450f * scale);
            }
        }
        enterParams.leftMargin = enterButtonMarginLeft;
        enterParams.topMargin = (int)(100f * scale);
        container.addView(enterGameButton, enterParams);

        Button endGameButton = new Button(this);
        Bitmap endGame = AssetUtils.loadBitmap(this, "pics/end_game_nor.png");
        int endGameWidth = (int)(endGame.getWidth() * scale);
        int endGameHeight = (int)(endGame.getHeight() * scale);
        endGameButton.setBackgroundDrawable(new BitmapDrawable(resources, endGame));
        endGameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        endGameButton.setTextColor(getResources().getColor(android.R.color.white));
        endGameButton.setText("结束游戏");
        endGameButton.setId(tipsId + 2);
        // Clicking ends the app through the shared exitRequested flag.
        endGameButton.setOnClickListener(new EndGameClickListener(this));
        endGameButton.setOnFocusChangeListener(new EndGameFocusListener(this));
        RelativeLayout.LayoutParams endGameParams = new RelativeLayout.LayoutParams(endGameWidth, endGameHeight);

        endGameParams.addRule(RelativeLayout.BELOW, tipsId);
        // RIGHT_OF makes leftMargin a gap after the enter button, not an offset from the screen
        // edge.
        endGameParams.addRule(RelativeLayout.RIGHT_OF, tipsId + 1);
        int endGameButtonMarginLeft;
        // With only two buttons the gap is wider: at scale 1.5 it is 330 px, against 165 px with
        // three buttons.
        if (VMouseController.instance.hideMoreGame)
        {
            endGameButtonMarginLeft = (int)(220f * scale);
        }
        else
        {
            endGameButtonMarginLeft = (int)(110f * scale);
        }
        endGameParams.leftMargin = endGameButtonMarginLeft;
        endGameParams.topMargin = (int)(100f * scale);
        container.addView(endGameButton, endGameParams);

        // Unless hideMoreGame is set, a third button goes right of the end button (tipsId+2).
        if (!VMouseController.instance.hideMoreGame)
        {
            Button moreGamesButton = new Button(this);
            Bitmap moreGames = AssetUtils.loadBitmap(this, "pics/more_games_nor.png");
            int moreGamesWidth = (int)(moreGames.getWidth() * scale);
            int moreGamesHeight = (int)(moreGames.getHeight() * scale);

            moreGamesButton.setBackgroundDrawable(new BitmapDrawable(resources, moreGames));
            moreGamesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
            moreGamesButton.setTextColor(getResources().getColor(android.R.color.white));
            moreGamesButton.setText("更多游戏");
            moreGamesButton.setOnFocusChangeListener(new MoreGamesFocusListener(this));
            // Clicks go to DownloadClickListener, which is given this activity and the current
            // scale.
            moreGamesButton.setOnClickListener(new DownloadClickListener(this, scale));
            RelativeLayout.LayoutParams moreGamesParams = new RelativeLayout.LayoutParams(moreGamesWidth, moreGamesHeight);
            moreGamesParams.addRule(RelativeLayout.BELOW, tipsId);
            // Anchored after the end button with the same 110 × scale gap the end button uses when
            // there are three buttons.
            moreGamesParams.addRule(RelativeLayout.RIGHT_OF, tipsId + 2);
            moreGamesParams.leftMargin = (int)(110f * scale);
            moreGamesParams.topMargin = (int)(100f * scale);
            container.addView(moreGamesButton, moreGamesParams);
        }
        setContentView(container);
        Intent intent = this.getIntent();
        onlyFinishSelf = intent.getBooleanExtra("key_only_finish_self", false);
        this.resources = getResources();
        // At scale 1.5 the track is 1329 px wide.
        barWidth = (int)(886f * VMouseController.instance.scaleX);
        handler = new TipsImageHandler(imageView, frames);
        // The first frame message fires 500 ms after onCreate, and TipsImageHandler requeues it
        // from then on.
        handler.sendEmptyMessageDelayed(frameMessage, 500);
    }

    @Override
    protected void onPause()
    {
        // Stopped before super.onPause, mirroring the start in onResume, so this screen leaves it
        // running only while resumed.
        GamepadListener.getInstance().stop();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Marks this as the SDK's current activity each time it comes to the front.
        VMouseController.instance.currentActivity = this;
        GamepadListener.getInstance().start();

        Logger.verbose("onResume", "onResume, packageName=" + getPackageName() + ", className=" + getClass().getSimpleName());
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The end button sets exitRequested; any instance that becomes visible again after that
        // closes at once.
        if (VMouseController.instance.exitRequested)
        {
            this.finish();
        }
    }
}
