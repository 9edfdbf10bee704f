/*
 * Background job, started by KeyMapRepository.ensureKeyMapSynced, that downloads a device's key
 * maps and refreshes the repository's shared cache. It walks the same chain as loadKeyMap and
 * moves on only while the map found so far is empty: box-specific download, companion-app
 * preferences, user download, then the generic calnovex download. Each loaded map replaces the
 * cached entry, so readers see new files even where an empty map was cached before.
 */
package com.calnovex.vmousesdk.input.keymap;

import com.calnovex.vmousesdk.config.VMouseController;

import java.util.Map;

final class KeyMapSyncTask implements Runnable {
    final KeyMapRepository owner;
    final String vendor;
    final String product;
    final String version;

    KeyMapSyncTask(KeyMapRepository keyMapRepo, String vendor, String product, String version) {
        this.owner = keyMapRepo;
        this.vendor = vendor;
        this.product = product;
        this.version = version;
    }

    @Override
    public final void run() {
        // Using the controller's deviceKey as the box name makes the download land under the
        // platform key read just below.
        String boxName = VMouseController.instance.deviceKey;
        KeyMapRepository.fetchKeyMap(boxName, this.vendor, this.product, this.version);
        String deviceKey = KeyMapRepository.buildDeviceKey(this.vendor, this.product, this.version);
        String platformKey = KeyMapRepository.buildPlatformKey(deviceKey);
        Map map = KeyMapRepository.loadKeyMapFromFile(platformKey);
        owner.keyMapCache.put(platformKey, map);

        if (map.isEmpty()) {
            String userKey = KeyMapRepository.buildUserKey(deviceKey);
            map = KeyMapRepository.loadLocalKeyMap(KeyMapRepository.buildUserKey(vendor + "_" + product + "_" + version));
            owner.keyMapCache.put(userKey, map);
        }

        if (map.isEmpty()) {
            KeyMapRepository.fetchUserKeyMap(boxName, this.vendor, this.product, this.version);
            String userKey = KeyMapRepository.buildUserKey(deviceKey);
            map = KeyMapRepository.loadKeyMapFromFile(userKey);
            owner.keyMapCache.put(userKey, map);
        }

        // The calnovex map is cached but not assigned to map, and the bundled yunos file is never
        // downloaded.
        if (map.isEmpty()) {
            KeyMapRepository.fetchKeyMap("calnovex", this.vendor, this.product, this.version);
            String calnovexKey = KeyMapRepository.buildCalnovexKey(deviceKey);
            Map calnovexMap = KeyMapRepository.loadKeyMapFromFile(calnovexKey);
            owner.keyMapCache.put(calnovexKey, calnovexMap);
        }
    }
}
