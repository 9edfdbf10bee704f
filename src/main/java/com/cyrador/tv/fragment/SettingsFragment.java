/*
 * Builds a settings screen around a Gallery of seven fixed items, with title and description views
 * and three popup windows for feedback, about and disclaimer content. onCreateView looks up the
 * views and creates the popups, then onActivityCreated fills the item list and wires the adapter,
 * selection, click and key listeners to the gallery, so it depends on onCreateView having run
 * first. The menuOpen flag pairs onFocusGained, which animates the menu open, with closeMenu,
 * which animates it shut; each queues a 200 ms value animation on the shared AnimationQueue and
 * does nothing if the menu is already in that state. Static helpers classify input devices from a
 * source mask or a device info map.
 */
package com.cyrador.tv.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;
import com.cyrador.tv.animation.AnimationQueue;
import com.cyrador.tv.animation.AnimationSequence;
import com.cyrador.tv.animation.PropertyValues;
import com.cyrador.tv.animation.ValueAnimatorBuilder;
import com.cyrador.tv.widget.Gallery;
import com.cyrador.tv.widget.ItemClickListener;
import com.cyrador.tv.widget.ItemSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingsFragment extends BaseFragment {

    /**
     * Holds the most recently constructed fragment. It is cleared in onDestroy and onSaveInstanceState, so
     * getInstance after that builds a new one.
     */
    private static SettingsFragment instance = null;
    
    public SettingsFragment() {
        instance = this;
    }

    /**
     * Get the singleton of SettingsFragment.
     */
    public static SettingsFragment getInstance() {
        if (instance == null)
            instance = new SettingsFragment();
        return instance;
    }

    // true for gamepad or joystick input sources
    static boolean isGameControllerSource(int source) {
        // SOURCE_GAMEPAD combines two bits, so the first test needs both bits set; a keyboard
        // source of 0x101 masks to 0x1, which is below 0x401, and falls through to the exact-match
        // tests, which it also fails.
        return (source & InputDevice.SOURCE_GAMEPAD) >= InputDevice.SOURCE_GAMEPAD || source == InputDevice.SOURCE_CLASS_JOYSTICK
                || source == InputDevice.SOURCE_GAMEPAD || source == InputDevice.SOURCE_JOYSTICK;
    }

    static boolean isAliTvVirtualGamepad(Map deviceInfo) {
        String deviceName = (String) deviceInfo.get("deviceName");
        // The stored name is lowercased before it is compared with a lowercase prefix, so its case
        // does not matter; a missing name gives false.
        return deviceName != null && deviceName.toLowerCase().startsWith("alitv-vgamepad");
    }

    static boolean isXboxController(Map deviceInfo) {
        String vendor = (String) deviceInfo.get("vendor");
        String product = (String) deviceInfo.get("product");
        // Both the vendor and product entries must be present in the map, since they are
        // dereferenced directly; each is compared with a fixed id string.
        return vendor.equals("045e") && product.equals("028e");
    }

    ViewGroup rootView; 
    RelativeLayout titleLayout;
    
    RelativeLayout describeLayout;
    TextView itemIndexText;
    
    
    Gallery settingsGallery;
    TextView titleText;
    TextView describeText;
    
    SettingsAdapter settingsAdapter;
    /**
     * Final, so it is cleared and refilled in place rather than replaced.
     */
    final List<SettingsItem> items = new ArrayList<SettingsItem>();
    
    PopupWindow feedbackPopup;
    
    PopupWindow aboutPopup;
    
    PopupWindow disclaimerPopup;
    
    boolean speedUpShowing;
    
    /**
     * True from the start of the open animation until closeMenu starts the close animation; it
     * keeps either animation from being queued twice in a row.
     */
    private boolean menuOpen = false;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.verbose("SettingsFragment:onActivityCreated()");
        // Clearing first keeps the seven entries from doubling if the activity is created again
        // for this fragment.
        items.clear();
        // The first argument runs 0 to 6 in list order, matching each item's index in the list.
        items.add(new SettingsItem(0, R.drawable.handle_adapter, R.string.handle_adapter, R.string.handle_adapter_describe));
        items.add(new SettingsItem(1, R.drawable.uninstall, R.string.app_uninstall, R.string.app_uninstall_describe));
        items.add(new SettingsItem(2, R.drawable.clean_speed, R.string.clean_speed, R.string.clean_speed_describe));
        items.add(new SettingsItem(3, R.drawable.update, R.string.check_update, R.string.check_noupdate_describe));
        items.add(new SettingsItem(4, R.drawable.feedback, R.string.feedback, R.string.feedback_describe));
        items.add(new SettingsItem(5, R.drawable.about, R.string.support_handles, R.string.support_handles_describe));
        items.add(new SettingsItem(6, R.drawable.disclaimer, R.string.disclaimer, R.string.disclaimer_describe));
        settingsAdapter = new SettingsAdapter(this, mainActivity);
        // settingsGallery comes from onCreateView, which the lifecycle runs before this method.
        settingsGallery.setAdapter(settingsAdapter);
        // selectListener and clickListener are field initializers, so they already exist here
        // although they are declared further down.
        settingsGallery.setOnItemSelectedListener(selectListener);
        settingsGallery.setOnItemClickListener(clickListener);
        
        // set up key listener
        settingsGallery.setOnKeyDownListener(new SettingsBackKeyListener(this));
    }
    
 
    public final void closeMenu() {
        if ((mainActivity == null) || !menuOpen) {
            return;
        }
        // The flag is cleared before the animation is queued, so a second call while it is still
        // running returns at once.
        menuOpen = false;
        settingsGallery.reset();
        final Resources res = getResources();
        
        // The value runs from 0 to the dp_165_minus offset over 200 ms; each step goes to
        // HideScrollUpdateListener, and HideAnimationListener is the listener of the whole
        // sequence.
        final int[] toValues = new int[] {0, res.getDimensionPixelOffset(R.dimen.dp_165_minus)};
        final PropertyValues pv = PropertyValues.ofInt(toValues);
        
        final ValueAnimatorBuilder valueBuilder = ValueAnimatorBuilder.of(pv);
        valueBuilder.setDuration(200);
        valueBuilder.updateListener = new HideScrollUpdateListener(this);
        
        final AnimationSequence sequence = new AnimationSequence();
        sequence.listener = new HideAnimationListener(this);
        sequence.add(valueBuilder);
        
        final AnimationQueue queue = AnimationQueue.getInstance();
        // Queued on the shared AnimationQueue, the same queue whose busy state RankFragment checks
        // before sliding in its list.
        queue.enqueue(sequence);
    }
    
    @Override
    public final void onFocusGained() {
        Logger.verbose("on key right");
        if ((mainActivity == null) || menuOpen) {
            return;
        }
        // Set before the animation is queued, so a repeat focus event during the opening returns
        // early.
        menuOpen = true;
        // Opening animates from 0 to the dp_165 offset, the counterpart of the value closeMenu
        // uses.
        final int[] toValues = new int[] {0, getResources().getDimensionPixelOffset(R.dimen.dp_165)};
        final PropertyValues pv = PropertyValues.ofInt(toValues);
        final ValueAnimatorBuilder valueBuilder = ValueAnimatorBuilder.of(pv);
        valueBuilder.setDuration(200);
        valueBuilder.updateListener = new ShowScrollUpdateListener(this);
        
        final AnimationSequence sequence = new AnimationSequence();
        sequence.add(valueBuilder);
        sequence.listener = new ShowAnimationListener(this);
        
        final AnimationQueue queue = AnimationQueue.getInstance();
        queue.enqueue(sequence);
    }

    /**
     * Built during construction with a reference to this fragment, before any lifecycle method
     * runs.
     */
    private ItemSelectedListener selectListener = new SettingsItemSelectListener(this);
    private ItemClickListener clickListener = new SettingsItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.verbose("SettingsFragment:onCreateView()");
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_settings, container, false);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.settings_title_layout);
        describeLayout = (RelativeLayout) rootView.findViewById(R.id.settings_describe_layout);
        itemIndexText = (TextView) rootView.findViewById(R.id.settings_item_index);
        settingsGallery = (Gallery) rootView.findViewById(R.id.settings);
        titleText = (TextView) rootView.findViewById(R.id.setting_title);
        describeText = (TextView) rootView.findViewById(R.id.setting_describe);

        final LayoutInflater activityInflater = mainActivity.getLayoutInflater();
        // Popup content is inflated with a null parent, so the layout parameters of its root are
        // not applied and the size comes from the PopupWindow constructor.
        final View settingsFeedback = activityInflater.inflate(R.layout.settings_feedback, null);
        // The last argument makes the popup focusable, so it receives key events and the key
        // listener set on its content can handle them; touch is turned off below.
        this.feedbackPopup = new PopupWindow(settingsFeedback, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.feedbackPopup.setTouchable(false);
        this.feedbackPopup.setOutsideTouchable(false);
        this.feedbackPopup.setAnimationStyle(R.style.popwindow_anim_style); // 设置弹出动画
        settingsFeedback.setOnKeyListener(new FeedbackPopupKeyListener(this));
        
        final View settingsAbout = activityInflater.inflate(R.layout.setting_about, null);
        this.aboutPopup = new PopupWindow(settingsAbout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.aboutPopup.setTouchable(false);
        this.aboutPopup.setOutsideTouchable(false);
        this.aboutPopup.setAnimationStyle(R.style.popwindow_anim_style); // 设置弹出动画
        settingsAbout.setOnKeyListener(new AboutPopupKeyListener(this));

        final View settingsDisclaimer = activityInflater.inflate(R.layout.setting_disclaimer, null);
        
        // Unlike the other two popups, the disclaimer gets a fixed size from two dimension
        // resources instead of wrapping its content.
        final int popWidth = getResources().getDimensionPixelOffset(R.dimen.dp_624);
        final int popHeight = getResources().getDimensionPixelOffset(R.dimen.dp_312);
        this.disclaimerPopup = new PopupWindow(settingsDisclaimer, popWidth, popHeight,true);
        this.disclaimerPopup.setAnimationStyle(R.style.popwindow_anim_style); 
        this.disclaimerPopup.setTouchable(false);
        this.disclaimerPopup.setOutsideTouchable(false);
        settingsDisclaimer.setOnKeyListener(new DisclaimerPopupKeyListener(this));
        
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clearing the instance here makes the next getInstance build a new fragment rather than
        // reuse this one.
        instance = null;
    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.verbose("SettingsFragment:onPause()");
        // The same page name is passed to the paired call in onResume.
        com.b.a.f.b("Setting");
    }

    @Override
    public void onResume() {
        super.onResume();
        
        Logger.verbose("SettingsFragment:onResume()");
        com.b.a.f.a("Setting");
        if (visible) {
        }
    }

}
