/*
 * Holds fixed lookup tables that link controller button names such as key_a with Android key codes
 * and scan codes, built once in the constructor of an eagerly created singleton.
 * KeyEventDispatcher uses the name lookups to rewrite a remapped event's scan code and key code.
 * It uses getNameByKeyCode to find a button's entry in the touch config, and getMappedKeyCode to
 * turn selected buttons into other key codes when nothing else consumed them. The tables are
 * written only in the constructor.
 */
package com.calnovex.vmousesdk.input.keymap;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.HashMap;
import java.util.Map;

/**
 * mapping keycode or scanCode with name
 */
public final class KeyCodeTable {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static KeyCodeTable instance = new KeyCodeTable();
    /**
     * Button name to Android key code; lookups through getKeyCodeByName.
     */
    private Map nameToKeyCode;
    private Map nameToScanCode = new HashMap();
    /**
     * Same pairs as nameToScanCode and nameToKeyCode, keyed by key code.
     */
    private SparseIntArray keyCodeToScanCode;
    private SparseIntArray scanCodeToKeyCode;
    /**
     * Reverse of nameToKeyCode, used to look a button up by name in the touch config.
     */
    private SparseArray keyCodeToName;
    private Map nameToMappedKeyCode;
    /**
     * Substitute key codes for the buttons listed in getMappedKeyCode.
     */
    private SparseIntArray keyCodeToMappedKeyCode;

    private KeyCodeTable() {
        // Each button must carry the same pair of numbers in every table; for example key_a is key
        // code 96 and scan code 304 throughout. Adding a button means adding it to each table.
        this.nameToScanCode.put("key_dpad_up", 103);
        this.nameToScanCode.put("key_dpad_left", 105);
        this.nameToScanCode.put("key_dpad_right", 106);
        this.nameToScanCode.put("key_dpad_down", 108);
        this.nameToScanCode.put("key_a", 304);
        this.nameToScanCode.put("key_b", 305);
        this.nameToScanCode.put("key_x", 307);
        this.nameToScanCode.put("key_y", 308);
        this.nameToScanCode.put("key_l1", 310);
        this.nameToScanCode.put("key_r1", 311);
        this.nameToScanCode.put("key_l2", 312);
        this.nameToScanCode.put("key_r2", 313);
        this.nameToScanCode.put("key_back", 158);
        this.nameToScanCode.put("key_select", 314);
        this.nameToScanCode.put("key_start", 315);
        this.nameToScanCode.put("key_thumbl", 317);
        this.nameToScanCode.put("key_thumbr", 318);
        this.nameToScanCode.put("key_menu", 139);
        this.nameToScanCode.put("key_dpad_center", 353);
        this.nameToKeyCode = new HashMap();
        this.nameToKeyCode.put("key_dpad_up", 19);
        this.nameToKeyCode.put("key_dpad_left", 21);
        this.nameToKeyCode.put("key_dpad_right", 22);
        this.nameToKeyCode.put("key_dpad_down", 20);
        this.nameToKeyCode.put("key_a", 96);
        this.nameToKeyCode.put("key_b", 97);
        this.nameToKeyCode.put("key_x", 99);
        this.nameToKeyCode.put("key_y", 100);
        this.nameToKeyCode.put("key_l1", 102);
        this.nameToKeyCode.put("key_r1", 103);
        this.nameToKeyCode.put("key_l2", 104);
        this.nameToKeyCode.put("key_r2", 105);
        this.nameToKeyCode.put("key_back", 4);
        this.nameToKeyCode.put("key_select", 109);
        this.nameToKeyCode.put("key_start", 108);
        this.nameToKeyCode.put("key_thumbl", 106);
        this.nameToKeyCode.put("key_thumbr", 107);
        this.nameToKeyCode.put("key_dpad_center", 23);
        this.nameToKeyCode.put("key_menu", 82);
        this.nameToMappedKeyCode = new HashMap();
        this.nameToMappedKeyCode.put("key_a", 23);
        this.nameToMappedKeyCode.put("key_b", 4);
        this.nameToMappedKeyCode.put("key_x", 23);
        this.nameToMappedKeyCode.put("key_y", 4);
        this.nameToMappedKeyCode.put("key_select", 82);
        this.nameToMappedKeyCode.put("key_thumbl", 23);
        this.nameToMappedKeyCode.put("key_thumbr", 23);
        this.scanCodeToKeyCode = new SparseIntArray();
        this.scanCodeToKeyCode.append(103, 19);
        this.scanCodeToKeyCode.append(105, 21);
        this.scanCodeToKeyCode.append(106, 22);
        this.scanCodeToKeyCode.append(108, 20);
        this.scanCodeToKeyCode.append(304, 96);
        this.scanCodeToKeyCode.append(305, 97);
        this.scanCodeToKeyCode.append(307, 99);
        this.scanCodeToKeyCode.append(308, 100);
        this.scanCodeToKeyCode.append(310, 102);
        this.scanCodeToKeyCode.append(311, 103);
        this.scanCodeToKeyCode.append(312, 104);
        this.scanCodeToKeyCode.append(313, 105);
        this.scanCodeToKeyCode.append(158, 4);
        this.scanCodeToKeyCode.append(314, 109);
        this.scanCodeToKeyCode.append(315, 108);
        this.scanCodeToKeyCode.append(317, 106);
        this.scanCodeToKeyCode.append(318, 107);
        this.scanCodeToKeyCode.append(139, 82);
        this.scanCodeToKeyCode.append(353, 23);
        this.keyCodeToScanCode = new SparseIntArray();
        this.keyCodeToScanCode.append(19, 103);
        this.keyCodeToScanCode.append(21, 105);
        this.keyCodeToScanCode.append(22, 106);
        this.keyCodeToScanCode.append(20, 108);
        this.keyCodeToScanCode.append(96, 304);
        this.keyCodeToScanCode.append(97, 305);
        this.keyCodeToScanCode.append(99, 307);
        this.keyCodeToScanCode.append(100, 308);
        this.keyCodeToScanCode.append(102, 310);
        this.keyCodeToScanCode.append(103, 311);
        this.keyCodeToScanCode.append(104, 312);
        this.keyCodeToScanCode.append(105, 313);
        this.keyCodeToScanCode.append(4, 158);
        this.keyCodeToScanCode.append(109, 314);
        this.keyCodeToScanCode.append(108, 315);
        this.keyCodeToScanCode.append(106, 317);
        this.keyCodeToScanCode.append(107, 318);
        this.keyCodeToScanCode.append(82, 139);
        this.keyCodeToScanCode.append(23, 353);
        // Only seven buttons have a substitute. key_a, key_x and both thumb buttons become 23
        // (key_dpad_center's code here), key_b and key_y become 4 (key_back's), and key_select
        // becomes 82 (key_menu's).
        this.keyCodeToMappedKeyCode = new SparseIntArray();
        this.keyCodeToMappedKeyCode.append(96, 23);
        this.keyCodeToMappedKeyCode.append(97, 4);
        this.keyCodeToMappedKeyCode.append(99, 23);
        this.keyCodeToMappedKeyCode.append(100, 4);
        this.keyCodeToMappedKeyCode.append(109, 82);
        this.keyCodeToMappedKeyCode.append(106, 23);
        this.keyCodeToMappedKeyCode.append(107, 23);
        this.keyCodeToName = new SparseArray();
        this.keyCodeToName.append(22, "key_dpad_right");
        this.keyCodeToName.append(21, "key_dpad_left");
        this.keyCodeToName.append(19, "key_dpad_up");
        this.keyCodeToName.append(20, "key_dpad_down");
        this.keyCodeToName.append(96, "key_a");
        this.keyCodeToName.append(97, "key_b");
        this.keyCodeToName.append(99, "key_x");
        this.keyCodeToName.append(100, "key_y");
        this.keyCodeToName.append(102, "key_l1");
        this.keyCodeToName.append(103, "key_r1");
        this.keyCodeToName.append(104, "key_l2");
        this.keyCodeToName.append(105, "key_r2");
        this.keyCodeToName.append(4, "key_back");
        this.keyCodeToName.append(109, "key_select");
        this.keyCodeToName.append(108, "key_start");
        this.keyCodeToName.append(106, "key_thumbl");
        this.keyCodeToName.append(107, "key_thumbr");
        this.keyCodeToName.append(23, "key_dpad_center");
        this.keyCodeToName.append(82, "key_menu");
    }

    public static KeyCodeTable getInstance() {
        return instance;
    }

    /**
     * Returns 0 for an unknown name, and callers write that 0 into the event as its key code.
     */
    public final int getKeyCodeByName(String key) {
        Integer value = (Integer) this.nameToKeyCode.get(key);
        return value == null ? 0 : value.intValue();
    }

    /**
     * Returns null for a key code not in the table, which KeyEventDispatcher treats as having no
     * config entry.
     */
    public final String getNameByKeyCode(int key) {
        return (String) this.keyCodeToName.get(key);
    }

    /**
     * SparseIntArray.get yields 0 for an absent key, so a result above 0 means a substitute
     * exists. For example, 97 (key_b) gives 4 and 19 (key_dpad_up) gives 0.
     */
    public final int getMappedKeyCode(int key) {
        return this.keyCodeToMappedKeyCode.get(key);
    }

    /**
     * Returns 0 for an unknown name.
     */
    public final int getScanCodeByName(String key) {
        Integer value = (Integer) this.nameToScanCode.get(key);
        return value == null ? 0 : value.intValue();
    }

    /**
     * Keyed by Android key code; for example 82 (key_menu) returns 139, and an unlisted code
     * returns the sparse array's default of 0.
     */
    public final int getScanCodeByKeyCode(int key) {
        int def = 0;
        Integer value = this.keyCodeToScanCode.get(key);
        return value == null ? def : value;
    }
}
