/*
 * Guides the user through mapping a gamepad's buttons, one entry at a time, over a fixed list of
 * twelve entries, then saves and uploads the result. Key events go through dispatchKeyEvent and
 * motion events through dispatchGenericMotionEvent, and both pass what they don't swallow to
 * handleInput. handleInput takes entries from the front of pendingKeys into adaptedKeys, with
 * currentKey as the entry being learned, and showKeyPrompt refreshes the tip, flicker, progress
 * and line position after each step. When pendingKeys runs out, uploadAdapter stores the mapping
 * and the learned A and B codes switch handleInput to finishing or restarting through
 * resetAdapter.
 */
package com.cyrador.tv.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.vmousesdk.mouse.device.InputDeviceMonitor;
import com.calnovex.vmousesdk.input.keymap.KeyMapRepository;
import com.calnovex.vmousesdk.model.OptionFlags;
import com.calnovex.vmousesdk.model.SwitchState;
import com.calnovex.vmousesdk.util.DeviceUtils;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.AppPreferences;
import com.cyrador.tv.R;
import com.cyrador.tv.CyraDorApplication;
import com.cyrador.tv.download.JoystickManager;
import com.cyrador.tv.util.ActivityNavigator;
import com.cyrador.tv.widget.FlickerView;

import java.util.LinkedList;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandleAdapterActivity extends Activity{
    /**
     * Read from the launching intent's "tips" extra and handed on unchanged in the bundle when
     * Back is released from a non-gamepad source.
     */
    private String tips;
    /**
     * Raw lists of GameListItem. allKeys keeps the prompting order and is not changed after
     * onCreate, pendingKeys is used as a queue from its front, and adaptedKeys grows at its back,
     * so its last element is the most recently adapted entry.
     */
    private LinkedList pendingKeys;
    private LinkedList adaptedKeys;
    private LinkedList allKeys;
    /**
     * Set in onCreate and after each adapted entry; both dispatch methods read its mappingKey
     * without a null check, so it must be set before input arrives.
     */
    private GameListItem currentKey;
    private TextView describeText;
    private ViewGroup operateLayout;
    private TextView progressText;
    private ViewGroup linePosition;
    private ImageView operateTipsImage;
    private TextView lineTips;
    private View lineImage;
    /**
     * Set only when the last pending entry has been adapted, and cleared by resetAdapter; while
     * set, handleInput reacts only to the learned A and B codes.
     */
    private boolean adapterComplete;
    /**
     * Per-device hat state, keyed by device id and created on the first motion event from that
     * device.
     */
    private SparseArray<SwitchState> dpadStates = new SparseArray<>( );
    /**
     * Per-device trigger edge flags, filled lazily by getAxisState and shared by readL2Axis and
     * readR2Axis.
     */
    private SparseArray<OptionFlags> axisStates = new SparseArray<>( );
    /**
     * Remember that a stick was off center on the previous event, so the event that brings it back
     * is still swallowed.
     */
    private boolean leftStickActive;
    private boolean rightStickActive;
    /**
     * Both stay -1 until the A or B entry is adapted; after completion, a release with A's code
     * finishes the activity and one with B's code restarts adaptation.
     */
    private int keyAScanCode = -1;
    private int keyBScanCode = -1;
    /**
     * Scan code of the first press of a pending pair, or -1 when no pair is open.
     */
    private int mTempCode = -1;
    /**
     * Captured from the first accepted key release; uploadAdapter reads its id and name, and
     * resetAdapter clears it.
     */
    private InputDevice mDevice;
    /**
     * Points at the instance most recently created, set at the end of onCreate.
     */
    public static Activity activity;
    /**
     * Set when a key event arrives while the current entry is the matching trigger; while set,
     * that trigger's axis releases are only counted in dispatchGenericMotionEvent instead of being
     * passed to handleInput.
     */
    private boolean l2KeyMode;
    private boolean r2KeyMode;
    /**
     * Release edges counted while a trigger is in key mode, shared by L2 and R2; one release sets
     * upDownAct and the second resets it to 0 and leaves key mode.
     */
    private int upCount;
    /**
     * Set after the first counted release in key mode; once the current entry is neither trigger,
     * the next L2 or R2 release edge clears it.
     */
    private boolean upDownAct;

    /**
     * Builds the entries in prompting order, each with a display name, mapping key, prompt text,
     * its flicker view and three dimension ids for the tip line's left margin, top margin and
     * width. This order is also the order of the uploaded mapKey array.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_handle_adapter );
        Intent intent = getIntent( );
        if (intent != null){
            // tips stays null when the intent has no such extra, and that null is what gets
            // forwarded.
            tips = intent.getStringExtra( "tips" );
        }
        pendingKeys = new LinkedList( );
        adaptedKeys = new LinkedList( );
        allKeys = new LinkedList( );
        describeText = (TextView) findViewById( R.id.adapter_describe );
        operateLayout = (ViewGroup) findViewById( R.id.operate_ly );
        progressText = (TextView) findViewById( R.id.adapter_progress );
        linePosition = (ViewGroup) findViewById( R.id.line_position );
        lineImage = findViewById( R.id.line_img );
        lineTips = (TextView) findViewById( R.id.line_tips );
        operateTipsImage = (ImageView) findViewById( R.id.adapter_operate_tips );
        FlickerView a = (FlickerView) findViewById( R.id.key_a );
        FlickerView b = (FlickerView) findViewById( R.id.key_b );
        FlickerView x = (FlickerView) findViewById( R.id.key_x );
        FlickerView y = (FlickerView) findViewById( R.id.key_y );
        FlickerView l1 = (FlickerView) findViewById( R.id.key_L1 );
        FlickerView l2 = (FlickerView) findViewById( R.id.key_L2 );
        FlickerView r1 = (FlickerView) findViewById( R.id.key_R1 );
        FlickerView r2 = (FlickerView) findViewById( R.id.key_R2 );
        FlickerView back = (FlickerView) findViewById( R.id.key_back );
        FlickerView start = (FlickerView) findViewById( R.id.key_start );
        FlickerView ll = (FlickerView) findViewById( R.id.key_left_rocker );
        FlickerView lr = (FlickerView) findViewById( R.id.key_right_rocker );

        allKeys.addLast( new GameListItem( this, "A", "key_a", "\u8bf7\u53cc\u51fb\u624b\u67c4 A \u952e", a, R.dimen.dp_456, R.dimen.dp_826, R.dimen.dp_160 ) );
        allKeys.addLast( new GameListItem( this, "B", "key_b", "\u8bf7\u53cc\u51fb\u624b\u67c4 B \u952e", b, R.dimen.dp_420, R.dimen.dp_867, R.dimen.dp_80 ) );
        allKeys.addLast( new GameListItem( this, "X", "key_x", "\u8bf7\u53cc\u51fb\u624b\u67c4 X \u952e", x, R.dimen.dp_420, R.dimen.dp_787, R.dimen.dp_185 ) );
        allKeys.addLast( new GameListItem( this, "Y", "key_y", "\u8bf7\u53cc\u51fb\u624b\u67c4 Y \u952e", y, R.dimen.dp_380, R.dimen.dp_826, R.dimen.dp_130 ) );
        allKeys.addLast( new GameListItem( this, "LB/L1", "key_l1", "\u8bf7\u53cc\u51fb\u624b\u67c4 LB/L1 \u952e", l1, R.dimen.dp_307, R.dimen.dp_520, R.dimen.dp_420 ) );
        allKeys.addLast( new GameListItem( this, "LT/L2", "key_l2", "\u8bf7\u53cc\u51fb\u624b\u67c4 LT/L2 \u952e", l2, R.dimen.dp_273, R.dimen.dp_513, R.dimen.dp_400 ) );
        allKeys.addLast( new GameListItem( this, "RB/R1", "key_r1", "\u8bf7\u53cc\u51fb\u624b\u67c4 RB/R1 \u952e", r1, R.dimen.dp_327, R.dimen.dp_867, R.dimen.dp_40 ) );
        allKeys.addLast( new GameListItem( this, "RT/R2", "key_r2", "\u8bf7\u53cc\u51fb\u624b\u67c4 RT/R2 \u952e", r2, R.dimen.dp_273, R.dimen.dp_815, R.dimen.dp_60 ) );
        allKeys.addLast( new GameListItem( this, "BACK", "key_back", "\u8bf7\u53cc\u51fb\u624b\u67c4BACK\u952e", back, R.dimen.dp_420, R.dimen.dp_600, R.dimen.dp_320 ) );
        allKeys.addLast( new GameListItem( this, "START", "key_start", "\u8bf7\u53cc\u51fb\u624b\u67c4START\u952e", start, R.dimen.dp_420, R.dimen.dp_713, R.dimen.dp_180 ) );
        allKeys.addLast( new GameListItem( this, "\u5de6\u6447\u6746", "key_thumbl", "\u8bf7\u53cc\u51fb\u6309\u4e0b\u624b\u67c4\u5de6\u6447\u6746", ll, R.dimen.dp_420, R.dimen.dp_533, R.dimen.dp_350 ) );
        allKeys.addLast( new GameListItem( this, "\u53f3\u6447\u6746", "key_thumbr", "\u8bf7\u53cc\u51fb\u6309\u4e0b\u624b\u67c4\u53f3\u6447\u6746", lr, R.dimen.dp_513, R.dimen.dp_773, R.dimen.dp_100 ) );
        // pendingKeys holds the same GameListItem objects as allKeys, so fields set during
        // adaptation are visible through both lists.
        pendingKeys.addAll( allKeys );
        // adaptedKeys is still empty here, so showKeyPrompt shows the first entry's own prompt and
        // a progress of 1.
        currentKey = (GameListItem) pendingKeys.pollFirst( );
        showKeyPrompt( currentKey );
        activity = this;
        // Hands a callback holding this activity to the JoystickManager singleton's
        // disconnectListener field.
        JoystickManager.getInstance(this).disconnectListener = new ActivityExitCallback(this);
    }

    /**
     * Returns true for every key event, so none reach the default handling. The four D-pad codes
     * are dropped before handleInput, so they can never be learned.
     */
    @Override
    public boolean dispatchKeyEvent( KeyEvent event ) {
        Logger.verbose("dispatch key event");
        boolean isDpad = false;
        switch (event.getKeyCode( )) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
                isDpad = true;
                break;
            default:
                break;
        }
        if (isDpad) {
            Logger.verbose("isDpadkey");
            return true;

        }
        // A key event while a trigger entry is current puts status back to 0 and turns on key
        // mode. The entry is then learned through the key path by its scan code, status 0 keeps it
        // in the upload, and its axis releases no longer reach handleInput.
        if("key_l2".equals(currentKey.mappingKey)){
            currentKey.status = 0;
            l2KeyMode = true;
        }else if("key_r2".equals(currentKey.mappingKey)){
            currentKey.status = 0;
            r2KeyMode = true;
        }
        handleInput( event );
        return true;
    }

    /**
     * Filters run in order: hat, left stick, right stick, then triggers, and each returns early.
     * Trigger handling therefore only runs when the hat and both sticks are centered and were not
     * off center on the previous event. Every motion event is consumed.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        Logger.verbose("dispatch generic motion event");
        boolean isDPadKey;
        boolean isAxisEvent;
        // A null event is treated as a hat event and returns before any axis is read.
        if(event==null){
            isDPadKey = true;
        }else{
            // Hat movement beyond 0.1 either way is swallowed and sets a flag in the device's
            // SwitchState, so the first centered event after it is swallowed too.
            SwitchState switchState = dpadStates.get(event.getDeviceId());
            if (switchState == null) {
                switchState = new SwitchState();
                dpadStates.append(event.getDeviceId(), switchState);
            }
            float changeX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
            float changeY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
            if (changeX < -0.1f) {
                switchState.leftPressed = true;
                isDPadKey = true;
            } else if (changeX > 0.1f) {
                switchState.leftPressed = true;
                isDPadKey = true;
            } else if (switchState.leftPressed) {
                switchState.leftPressed = false;
                isDPadKey = true;
            }else if(switchState.rightPressed){
                switchState.leftPressed = false;
                isDPadKey = true;
            }else if (changeY < -0.1f) {
                switchState.leftPressed = true;
                isDPadKey = true;
            } else if (changeY > 0.1f) {
                switchState.leftPressed = true;
                isDPadKey = true;
            } else if (switchState.upPressed) {
                switchState.leftPressed = false;
                isDPadKey = true;
            }else if(switchState.downPressed){
                switchState.leftPressed = false;
                isDPadKey = true;
            }else {
                isDPadKey = false;
            }
        }
        if(isDPadKey){
            Logger.verbose("isDPadKey");
            return true;
        }
        final float lx = event.getAxisValue(MotionEvent.AXIS_X);
        final float ly = event.getAxisValue(MotionEvent.AXIS_Y);
        // Example: lx 0.3 is swallowed and sets leftStickActive, the next 0.0 is swallowed and
        // clears it, and a further 0.0 falls through to the right stick check.
        if (Math.abs(lx) > 0.1f || Math.abs(ly) > .1f) {
            isAxisEvent = true;
            leftStickActive = true;
        } else if (leftStickActive) { // Fire one last .0f event when it comes back to the center.
            isAxisEvent = true;
            leftStickActive = false;
        }else {
            isAxisEvent=false;
        }
        if(isAxisEvent){
            Logger.verbose("is left joystick event");
            return true;
        }
        // The right stick is read from AXIS_Z and AXIS_RZ with the same 0.1 threshold and
        // centering rule.
        final float rx = event.getAxisValue(MotionEvent.AXIS_Z);
        final float ry = event.getAxisValue(MotionEvent.AXIS_RZ);
        if (Math.abs(rx) > 0.1f || Math.abs(ry) > .1f){
            isAxisEvent = true;
            rightStickActive = true;
        } else if (rightStickActive) { // Fire one last .0f event when it comes back to the center.
            isAxisEvent = true;
            rightStickActive = false;
        }else {
            isAxisEvent=false;
        }
        if(isAxisEvent){
            Logger.verbose("is right joystick event");
            return true;
        }
        Logger.verbose("dispatch motion event");
        // l2 r2
        if("key_l2".equals(currentKey.mappingKey)){
            // Press edges (1) are not counted. Example: press, release, press, release gives
            // upCount 1, then 2, which resets it to 0 and ends key mode, so later L2 motion events
            // reach handleInput again.
            if(l2KeyMode){
                Logger.verbose("dispatch motion event, is keyevent");
                int action = readL2Axis(event);
                if(action==2){
                    upCount++;
                }
                Logger.verbose("action = "+action+" --- upCount = "+upCount);
                if(upCount == 1){
                    upDownAct = true;
                }else if(upCount == 2){
                    upCount = 0;
                    l2KeyMode = false;
                }

            }else{
                handleInput(event);
            }
        }else if("key_r2".equals(currentKey.mappingKey)){
            // Same counting as L2, using the R2 edges and the same upCount.
            if(r2KeyMode){
                int action = readR2Axis(event);
                if(action==2){
                    upCount++;
                }

                if(upCount == 1){
                    upDownAct = true;
                }else if(upCount == 2){
                    upCount = 0;
                    r2KeyMode = false;
                }
            }else{
                handleInput(event);
            }
        }else{
            // Both readers are called so that both triggers' axis-down flags stay current, even
            // when only one of them released.
            if(upDownAct){
                final int actionL2 = readL2Axis(event);
                final int actionR2 = readR2Axis(event);
                if(actionL2 == 2 || actionR2 ==2){
                    upDownAct = false;
                }
            }

        }
        return true;
    }

    /**
     * Takes a KeyEvent or MotionEvent as Object. Key events first pass a gamepad-source check.
     * After completion only A and B releases matter; before it, key releases go through the
     * duplicate check and the two-press match, and motion events are used only for the L2 and R2
     * entries.
     */
    private void handleInput( Object object ) {
        //先检测输入是否是手柄的输入
        if (object instanceof KeyEvent) {
            KeyEvent keyEvent = (KeyEvent) object;
            // The masked source can't exceed SOURCE_GAMEPAD, so this holds only when every
            // SOURCE_GAMEPAD bit is set. Input from other sources handles only the release of Back
            // (cancel prompt) and Menu (restart), and ignores the rest.
            boolean isGamepad = InputDevice.SOURCE_GAMEPAD <= ( keyEvent.getSource( ) & InputDevice.SOURCE_GAMEPAD );
            if (!isGamepad) {
                if (keyEvent.getAction( ) != KeyEvent.ACTION_UP) {
                    return;
                }
                if (keyEvent.getKeyCode( ) == KeyEvent.KEYCODE_BACK) {
                    Bundle bundle = new Bundle( );
                    bundle.putString( "tips", tips );
                    ActivityNavigator.open( HandleAdapterActivity.this, AdapterCancelTips.class, bundle );
                    overridePendingTransition( R.anim.anim_from_bottom, R.anim.anim_to_bottom );
                } else if (keyEvent.getKeyCode( ) == KeyEvent.KEYCODE_MENU) {
                    resetAdapter( );
                }
                return;
            }
        }
        // Motion events are ignored once adaptation is complete.
        if (adapterComplete) {
            if (object instanceof KeyEvent) {
                KeyEvent event = (KeyEvent) object;
                if (event.getAction( ) == KeyEvent.ACTION_UP) {
                    int scanCode = event.getScanCode( );
                    if (scanCode == keyAScanCode) {
                        finish( );
                        overridePendingTransition( R.anim.slide_to_right_from_width, R.anim.slide_to_right_from_0 );
                    } else if (scanCode == keyBScanCode) {
                        resetAdapter( );
                    }
                }
            }
        } else {
            if (object instanceof KeyEvent) {
                Logger.verbose("handle key event");
                KeyEvent event = (KeyEvent) object;
                // Only releases count, so a double click gives two calls; releases with
                // KEYCODE_UNKNOWN are ignored here.
                if (event.getAction( ) == KeyEvent.ACTION_UP && event.getKeyCode( ) != KeyEvent.KEYCODE_UNKNOWN) {
                    // Only the first accepted release sets the device; releases from another
                    // device still count, but uploadAdapter reports the first device's id and
                    // name.
                    if (mDevice == null) {
                        mDevice = event.getDevice( );
                    }
                    int scanCode = event.getScanCode( );
                    Logger.verbose("scancode = "+scanCode);
                    // A code already bound to a checked entry can never be bound again. With no
                    // open pair, only a hint is shown. With an open pair, the stored first code
                    // was unbound when stored, so the codes differ and checkScanCodeMatch drops
                    // the pair. Example: A bound to 304, user presses 305 then 304, giving a
                    // mismatch hint and mTempCode -1.
                    if (isScanCodeAdapted( scanCode )) {
                        if (mTempCode == -1) {
                            setLineTips( getString( R.string.has_adapter, currentKey.prompt ) );
                        } else {
                            checkScanCodeMatch(scanCode);
                        }
                    } else {
                        // A true return means currentKey has just been bound to this code.
                        if (checkScanCodeMatch(scanCode)) {
                            //如果是A键则保存A键的scanCode
                            if (keyAScanCode == -1 && "key_a".equals( currentKey.mappingKey )) {
                                keyAScanCode = currentKey.scanCode;
                            }
                            //如果是B键则保存B键的scanCode
                            else if (keyBScanCode == -1 && "key_b".equals( currentKey.mappingKey )) {
                                keyBScanCode = currentKey.scanCode;
                            }
                            // Appended before the empty check, so peekLast in the completion
                            // branch returns this final entry.
                            adaptedKeys.addLast( currentKey );
                            //没有需要再适配的按键则完成适配
                            if (pendingKeys.isEmpty( )) {
                                // showKeyPrompt is not called on completion, so the final entry's
                                // flicker is stopped here instead.
                                GameListItem gameListItem = (GameListItem) adaptedKeys.peekLast( );
                                if (gameListItem != null) {
                                    gameListItem.flickerView.stopFlicker( );
                                }
                                adapterComplete = true;
                                lineImage.setVisibility( View.INVISIBLE );
                                lineTips.setVisibility( View.INVISIBLE );
                                operateTipsImage.setVisibility( View.INVISIBLE );
                                operateLayout.setVisibility( View.VISIBLE );
                                describeText.setText( R.string.adapter_complete );
                                describeText.setTextColor( getResources( ).getColor( R.color.color_fff000 ) );
                                Drawable drawable = getResources( ).getDrawable( R.drawable.little_star );
                                drawable.setBounds( 0, 0, drawable.getMinimumWidth( ), drawable.getMinimumHeight( ) );
                                describeText.setCompoundDrawables( drawable, null, null, null );
                                //上传手柄映射配置到服务器
                                uploadAdapter( );
                            }
                            //还有按键没有适配则继续下一个适配
                            else {
                                // showKeyPrompt stops the flicker of the entry just appended and
                                // starts the next one.
                                currentKey = (GameListItem) pendingKeys.pollFirst( );
                                showKeyPrompt( currentKey );
                            }
                        }
                    }
                }
            } else if(object instanceof MotionEvent){
                // Triggers reported only as axes are adapted by counting releases. The first
                // release sets status to 1 and the second sets it to 2, marks the entry checked
                // and moves on, leaving scanCode at -1.
                MotionEvent event = (MotionEvent) object;
                Logger.verbose("handle motion event");
                boolean isUpAction = false;
                if("key_l2".equals(currentKey.mappingKey)){
                    // Only release edges change status; press edges and motion while another entry
                    // is current are ignored. This path has no duplicate check and does not use
                    // mTempCode.
                    int action = readL2Axis(event);
                    if(action == 2){
                        if(currentKey.status == 0){
                            currentKey.status = 1;
                        }else if(currentKey.status == 1){
                            currentKey.status = 2;
                            currentKey.checked = true;
                            isUpAction = true;
                        }
                    }
                }else if("key_r2".equals(currentKey.mappingKey)){
                    int action = readR2Axis(event);
                    if(action == 2){
                        if(currentKey.status == 0){
                            currentKey.status = 1;
                        }else if(currentKey.status == 1){
                            currentKey.status = 2;
                            currentKey.checked = true;
                            isUpAction = true;
                        }
                    }
                }
                // The trigger entry is appended with checked set but status 2, so uploadAdapter
                // leaves it out. No completion check runs here; entries after L2 and R2 in allKeys
                // keep pendingKeys non-empty at this point.
                if(isUpAction){
                    adaptedKeys.addLast( currentKey );
                    currentKey = (GameListItem) pendingKeys.pollFirst( );
                    showKeyPrompt( currentKey );
                }
            }
        }
    }

    /**
     * Returns 1 on the L2 press edge, 2 on the release edge and -1 otherwise. A press is LTRIGGER
     * at least 0.1, or BRAKE at least 0.1 with LTRIGGER exactly 0, and a release needs both below
     * 0.1. For example, LTRIGGER readings 0, 0.5, 0.8, 0.05 give -1, 1, -1, 2. No edges are
     * reported while leftTriggerPressed is set.
     */
    private int readL2Axis(MotionEvent event) {
        int action = -1;
        if (null != event) {
            // Edge flags are kept per device id, so each controller has its own press state.
            OptionFlags state = getAxisState(event.getDeviceId());
            float z = event.getAxisValue(MotionEvent.AXIS_LTRIGGER);
            float rz = event.getAxisValue(MotionEvent.AXIS_BRAKE);
            if (!state.leftTriggerPressed) {
                if (!state.leftTriggerAxisDown && (z >= 0.1f
                        || rz >= 0.1f && z == 0)) {
                    state.leftTriggerAxisDown = true;
                    action = 1;
                } else if (state.leftTriggerAxisDown && z < 0.1f
                        && rz < 0.1f) {
                    state.leftTriggerAxisDown = false;
                    Logger.verbose("l2 up");
                    action = 2;
                }
            }
        }
        return action;
    }

    /**
     * Same edges as readL2Axis for R2, using RTRIGGER as the main axis and GAS as the fallback. It
     * is kept in rightTriggerAxisDown and blocked by rightTriggerPressed.
     */
    private int readR2Axis(MotionEvent event) {
        int action = -1;
        if (null != event) {
            OptionFlags state = getAxisState(event.getDeviceId());
            // Unlike readL2Axis, z here holds the fallback axis (GAS) and rz the main one
            // (RTRIGGER).
            float z = event.getAxisValue(MotionEvent.AXIS_GAS);
            float rz = event.getAxisValue(MotionEvent.AXIS_RTRIGGER);
            if (!state.rightTriggerPressed) {
                if (!state.rightTriggerAxisDown && (rz >= 0.1f
                        || z >= 0.1f && rz == 0)) {
                    state.rightTriggerAxisDown = true;
                    action = 1;
                } else if (state.rightTriggerAxisDown && rz < 0.1f
                        && z < 0.1f) {
                    state.rightTriggerAxisDown = false;
                    action = 2;
                }
            }
        }
        return action;
    }

    /**
     * Callers always pass currentKey, so the text built from currentKey refers to nextKey. The
     * first prompt shows the entry's own prompt text, and later ones name the last adapted entry.
     */
    private void showKeyPrompt(GameListItem nextKey){
        String text;
        // No entry adapted yet, as on the first prompt and right after resetAdapter, so the
        // entry's own prompt is shown.
        if(adaptedKeys.size() == 0){
            text = nextKey.prompt;
        }else{
            GameListItem lastKey = (GameListItem) adaptedKeys.peekLast( );
            if (lastKey != null) {
                // Stick-press entries use a format that also takes the current entry's name.
                if("key_thumbl".equals(currentKey.mappingKey) || "key_thumbr".equals(currentKey.mappingKey)){
                    text = getString(R.string.key_adapter_success3,lastKey.name,currentKey.prompt, currentKey.name);
                }else {
                    text = getString(R.string.key_adapter_success, lastKey.name, currentKey.prompt);
                }
            } else {
                text = getString(R.string.key_adapter_success2);
            }
        }
        setLineTips( text );
        // Stops the previous entry's flicker and starts the next, so only one entry flickers after
        // each step.
        GameListItem lastKey = (GameListItem) adaptedKeys.peekLast( );
        if (lastKey != null) {
            Logger.verbose("has adapter key name = "+lastKey.mappingKey);
            lastKey.flickerView.stopFlicker( );
        }
        nextKey.flickerView.startFlicker( );
        // Shows the 1-based position of the entry being learned. Example: after 3 adapted entries
        // it shows 4.
        int progress = adaptedKeys.size() + 1;
        progressText.setText(String.valueOf(progress));
        // Moves and sizes the tip line from the entry's dimension ids; the cast requires
        // linePosition to sit in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linePosition.getLayoutParams( );
        params.leftMargin = getResources( ).getDimensionPixelOffset( nextKey.leftMarginId );
        params.topMargin = getResources( ).getDimensionPixelOffset( nextKey.topMarginId );
        ViewGroup.LayoutParams layoutParams = lineImage.getLayoutParams( );
        layoutParams.width = getResources( ).getDimensionPixelOffset( nextKey.lineWidthId );
    }

    /**
     * Two-press check. The first call stores the code and returns false. A second equal code binds
     * it to currentKey.scanCode and returns true, and a different code drops both and shows a
     * hint. For example, 304 then 304 is accepted, while 304 then 305 needs two fresh presses.
     */
    private boolean checkScanCodeMatch( int scanCode ) {
        if (mTempCode == -1) {
            mTempCode = scanCode;
        } else {
            if (scanCode != mTempCode) {
                mTempCode = -1;
                setLineTips( getString( R.string.key_inconsistent, currentKey.prompt ) );
            } else if (scanCode == mTempCode) {
                mTempCode = -1;
                // This scanCode is what isScanCodeAdapted compares against and what uploadAdapter
                // sends as physicalKey.
                currentKey.scanCode = scanCode;
                currentKey.checked = true;
                return true;
            }

        }
        return false;
    }

    private void setLineTips( String text ) {
        lineTips.setText( text );
    }

    /**
     * Only checked entries count, so an entry reset to scanCode -1 never blocks a code.
     */
    private boolean isScanCodeAdapted( int scanCode ) {
        // Linear scan over the adapted entries, at most twelve.
        ListIterator listIterator = adaptedKeys.listIterator( );
        while (listIterator.hasNext( )) {
            GameListItem gameListItem = (GameListItem) listIterator.next( );
            if (scanCode == gameListItem.scanCode && gameListItem.checked) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets every entry's checked, status and scanCode so the duplicate check and the upload
     * filter start empty. The A/B codes and device are also cleared, so they are learned again.
     */
    private void resetAdapter( ) {
        adapterComplete = false;
        keyAScanCode = -1;
        keyBScanCode = -1;
        mDevice = null;
        lineImage.setVisibility( View.VISIBLE );
        lineTips.setVisibility( View.VISIBLE );
        operateTipsImage.setVisibility( View.VISIBLE );
        setLineTips( getString( R.string.please_re_adapter ) );
        operateLayout.setVisibility( View.INVISIBLE );
        describeText.setText( R.string.adapter_handle_describe );
        describeText.setCompoundDrawables( null, null, null, null );
        describeText.setTextColor( getResources( ).getColor( R.color.color_dedede ) );
        // pendingKeys is refilled from allKeys, so prompting restarts from the original first
        // entry.
        adaptedKeys.clear( );
        pendingKeys.clear( );
        pendingKeys.addAll( allKeys );
        // Iterating pendingKeys reaches every entry, because it was just refilled with all of
        // them.
        ListIterator listIterator = pendingKeys.listIterator( );
        while (listIterator.hasNext( )) {
            GameListItem gameListItem = (GameListItem) listIterator.next( );
            gameListItem.flickerView.stopFlicker( );
            gameListItem.checked = false;
            gameListItem.status = 0;
            gameListItem.scanCode = -1;
        }
        // adaptedKeys is empty, so showKeyPrompt sets the tip text again, to the first entry's
        // prompt.
        currentKey = (GameListItem) pendingKeys.pollFirst( );
        showKeyPrompt( currentKey );
    }

    /**
     * Creates the device's OptionFlags on first use; axisStates is never cleared, so trigger edge
     * flags persist across resetAdapter.
     */
    private OptionFlags getAxisState(int deviceId) {
        OptionFlags state = axisStates.get(deviceId);
        if (null == state) {
            state = new OptionFlags();
            axisStates.append(deviceId, state);
        }
        return state;
    }

    /**
     * Reads vendor, product and version for mDevice, which must be set by then, and builds the
     * request with the mapKey array. It stores the array in AppPreferences, sets isAdapted once,
     * syncs the key map for that device and uploads the request.
     */
    private void uploadAdapter( ) {
        String platformId = DeviceUtils.getDeviceId( );
        String deviceName = DeviceUtils.getDeviceName();
        // Elements 0, 1 and 2 of the returned array are used as vendor, product and version.
        String[] infos = InputDeviceMonitor.getInstance().getDeviceInfo(mDevice.getId());
        String vendor = infos[0];
        String product = infos[1];
        String version = infos[2];
        JSONObject jsonRequest = null;
        JSONArray jsonArray = null;
        try {
            jsonRequest = new JSONObject( );
            jsonRequest.put( "clientId", platformId );
            jsonRequest.put( "boxName", deviceName );
            jsonRequest.put( "vendor", vendor );
            jsonRequest.put( "product", product );
            jsonRequest.put( "version", version );
            jsonRequest.put( "deviceName", mDevice.getName( ) );
            jsonArray = new JSONArray( );
            for (GameListItem item : (LinkedList<GameListItem>) adaptedKeys) {
                // Keeps only entries learned through the key path (checked, status 0), so triggers
                // adapted by axis releases are left out; array order follows adaptation order.
                if(item.checked && item.status == 0){
                    JSONObject jsonObject = new JSONObject( );
                    jsonObject.put( "physicalKey", item.scanCode );
                    jsonObject.put( "mappingKey", item.mappingKey );
                    jsonArray.put( jsonObject );
                }
            }
            
            jsonRequest.put( "mapKey", jsonArray );
        } catch (JSONException e) {
            e.printStackTrace( );
        }
        // If a put throws after the array was created, the partly filled array is still saved.
        if (jsonArray != null) {
            AppPreferences preferences = AppPreferences.getInstance( );
            // Example: vendor "v", product "p" and version "1" give the key "user_v_p_1", so each
            // device model keeps its own mapping.
            String key = "user_" + vendor + "_" + product + "_" + version;
            Logger.verbose("adapter, key = "+key);
            preferences.put( key, jsonArray.toString( ) );
            // The in-memory adapted flag means isAdapted is written only the first time.
            if (!preferences.adapted) {
                preferences.put( "isAdapted", true );
                preferences.adapted = true;
            }
        }
        
        KeyMapRepository.getInstance().ensureKeyMapSynced(vendor, product, version);
        
        
        Logger.verbose("jsonRequest = "+jsonRequest);
        // The request's string form is passed to the listener along with the request object.
        String jsonString = jsonRequest == null ? null : jsonRequest.toString( );
        CyraDorApplication.getInstance().getCore().getDataManager().uploadJoystickMapping(jsonRequest, new GameRemoveListener( this, this, jsonString ));
    }

}
