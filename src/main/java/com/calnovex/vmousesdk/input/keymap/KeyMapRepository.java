/*
 * Resolves, for an input device, a map from physical key (the scan code as a string) to button
 * name, and downloads the map files it reads. loadKeyMap gets vendor, product and version from
 * InputDeviceMonitor and starts a KeyMapSyncTask once per task for that device. It then walks a
 * chain of sources: the box-specific file, the user map from the companion TV app's preferences or
 * a user_ file, the calnovex_ file, and finally the bundled yunos_ file. Every result, empty or
 * not, is cached under its key, so each source is read at most once until KeyMapSyncTask replaces
 * the entry. All paths depend on VMouseController.instance having a current activity.
 */
package com.calnovex.vmousesdk.input.keymap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.mouse.device.InputDeviceMonitor;
import com.calnovex.vmousesdk.util.AppExitHelper;
import com.calnovex.vmousesdk.util.BackgroundExecutor;
import com.calnovex.vmousesdk.util.DeviceUtils;
import com.calnovex.vmousesdk.util.FileUtils;
import com.calnovex.vmousesdk.util.Logger;
import com.calnovex.vmousesdk.util.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class KeyMapRepository {
    private static KeyMapRepository instance = new KeyMapRepository();
    /**
     * Cache from source key to map, shared with KeyMapSyncTask, which overwrites entries after
     * each download.
     */
    Map keyMapCache = new HashMap();

    private KeyMapRepository() {
    }

    public static KeyMapRepository getInstance() {
        return instance;
    }

    /**
     * deviceInfo must hold vendor, product and version in its first three slots.
     */
    private Map loadKeyMap(String[] deviceInfo) {
        Map map;
        String vendor = deviceInfo[0];
        String product = deviceInfo[1];
        String version = deviceInfo[2];
        ensureKeyMapSynced(vendor, product, version);
        String deviceKey = buildDeviceKey(vendor, product, version);
        String platformKey = buildPlatformKey(deviceKey);
        // The platform key puts the box's own name in front. For example, box name X and pad
        // 0001_0002_0004 give X_0001_0002_0004, which is the file fetchKeyMap writes for that box.
        map = (Map) this.keyMapCache.get(platformKey);
        if (map == null) {
            map = loadKeyMapFromFile(platformKey);
            keyMapCache.put(platformKey, map);
        }

        // An empty map means nothing at this level. Empty maps stay cached, so later calls go
        // straight to the next source without reading the file again.
        if (map.isEmpty()) {
            String userKey = buildUserKey(deviceKey);
            map = (Map) keyMapCache.get(userKey);
            if (map == null) {
                // The TV app saves every pad's own map under its version.
                map = loadLocalKeyMap(buildUserKey(vendor + "_" + product + "_" + version));
                if (map.isEmpty()) {
                    map = loadKeyMapFromFile(userKey);
                }
                keyMapCache.put(userKey, map);
            }
        }
        if (map.isEmpty()) {
            String calnovexKey = buildCalnovexKey(deviceKey);
            map = (Map) keyMapCache.get(calnovexKey);
            if (map == null) {
                map = loadKeyMapFromFile(calnovexKey);
                keyMapCache.put(calnovexKey, map);
            }
        }
        if (map.isEmpty()) {
            // For pad 0001_0002_0004 this reads yunos_0001_0002_0004.kbm, the file the controller
            // copies from its assets.
            String yunosKey = "yunos_" + deviceKey;
            map = (Map) keyMapCache.get(yunosKey);
            if (map == null) {
                map = loadKeyMapFromFile(yunosKey);
                keyMapCache.put(yunosKey, map);
            }
        }

        return map;
    }

    /**
     * The local file is named boxName_deviceKey.kbm. With the controller's deviceKey as boxName
     * this equals the platform key, and with calnovex it equals the calnovex_ key, so
     * loadKeyMapFromFile finds the download.
     */
    static void fetchKeyMap(String boxName, String vendor, String product, String version) {
        String deviceKey = buildDeviceKey(vendor, product, version);
        String localPath = VMouseController.instance.filesDirPath + "/" + boxName + "_" + deviceKey + ".kbm";
        HttpPost httpPost = new HttpPost("http://api.gamepad-service.example/gameapi/1.0/joystick/getOneJoyStickKeyMapping");
        List nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("boxName", boxName));
        nameValuePairs.add(new BasicNameValuePair("vendor", vendor));
        nameValuePairs.add(new BasicNameValuePair("product", product));
        nameValuePairs.add(new BasicNameValuePair("version", version));
        downloadKeyMap(localPath, httpPost, nameValuePairs);
    }

    /**
     * The file is created only for a 200 response with a streaming entity, so a failed request
     * leaves any existing file untouched. Errors are logged and not thrown, and both streams are
     * closed in finally.
     */
    static void downloadKeyMap(String localPath, HttpPost httpPost, List nameValuePairs) {
        FileOutputStream fos = null;
        InputStream inputStream = null;

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse response = AppExitHelper.getHttpClient().execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpEntity = response.getEntity();
                if (httpEntity.isStreaming()) {
                    inputStream = httpEntity.getContent();
                    // open local file for writing
                    fos = new FileOutputStream(new File(localPath));
                    // download file content and write to local file
                    byte[] buffer = new byte[1024];
                    int len;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((len = inputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error("tag_http", ex.toString(), ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ex) {
                Logger.error("tag_http", ex.toString(), ex);
            }
        }
    }

    /**
     * Asks for the per-client map, sending the device id as clientId, and saves it as
     * user_<deviceKey>.kbm, the name buildUserKey produces.
     */
    static void fetchUserKeyMap(String boxName, String vendor, String product, String version) {
        String userKey = buildUserKey(buildDeviceKey(vendor, product, version));
        String localPath = VMouseController.instance.filesDirPath + "/" + userKey + ".kbm";
        String clientId = DeviceUtils.getDeviceId();
        HttpPost httpPost = new HttpPost("http://api.gamepad-service.example/gameapi/1.0/joystick/getUserJoyStickKeyMapping");
        List nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("boxName", boxName));
        nameValuePairs.add(new BasicNameValuePair("vendor", vendor));
        nameValuePairs.add(new BasicNameValuePair("product", product));
        nameValuePairs.add(new BasicNameValuePair("version", version));
        nameValuePairs.add(new BasicNameValuePair("clientId", clientId));
        downloadKeyMap(localPath, httpPost, nameValuePairs);
    }

    /**
     * Example: vendor 0001, product 0002, version 0004 gives 0001_0002_0004, while 045e, 028e with
     * any version gives 045e_028e.
     */
    static String buildDeviceKey(String vendor, String product, String version) {
        String deviceKey = vendor + "_" + product + "_" + version;
        // this vendor/product pair shares one key map for every version
        if (vendor.equals("045e") && product.equals("028e")) {
            deviceKey = vendor + "_" + product;
        }
        return deviceKey;
    }

    /**
     * Reads a JSON array of physicalKey/mappingKey objects from the com.cyrador.tv package's
     * preferences through the current activity. A missing package, missing entry or bad JSON gives
     * an empty map, or the entries read before the failure.
     */
    static Map loadLocalKeyMap(String key) {
        Map keyMap = new HashMap();

        try {
            Context othercontext = VMouseController.instance.currentActivity.createPackageContext("com.cyrador.tv",
                    Context.CONTEXT_IGNORE_SECURITY);
            SharedPreferences sharedPreferences = othercontext.getSharedPreferences("cyrador_preferences",
                    Context.MODE_WORLD_READABLE);
            String content = sharedPreferences.getString(key, "");
            Logger.debug("initFromLocalSetting_content", "[userKey]" + key + "[content]" + content);
            if (!content.equals("")) {
                JSONArray jsonArray = new JSONArray(content);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    keyMap.put(jsonObject.getString("physicalKey"), jsonObject.getString("mappingKey"));
                }
            }
        } catch (Exception e) {
            Logger.error("initFromLocalSetting_content", e.toString());
        }

        return keyMap;
    }

    /**
     * Puts VMouseController's deviceKey in front of the device key.
     */
    static String buildPlatformKey(String key) {
        return VMouseController.instance.deviceKey + "_" + key;
    }

    static String buildUserKey(String key) {
        return "user_" + key;
    }

    static String buildCalnovexKey(String key) {
        return "calnovex_" + key;
    }

    /**
     * Empty content and "[ ]" both mean no map. Entries added before a parse error remain in the
     * returned map.
     */
    static Map loadKeyMapFromFile(String key) {
        Map keyMap = new HashMap();
        try {
            String content = FileUtils.readFile(VMouseController.instance.filesDirPath + "/" + key + ".kbm");
            if (!content.equals("") && !content.equals("[ ]")) {
                JSONArray jsonArray = new JSONArray(content);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    keyMap.put(jsonObject.getString("physicalKey"), jsonObject.getString("mappingKey"));
                }
            }
        } catch (Exception ex) {
            Logger.error("tag_json", ex.toString());
        }
        return keyMap;
    }

    /**
     * Returns null when the device is unknown to InputDeviceMonitor or the key has no mapping.
     */
    public final String getMappedKey(int deviceId, String keyName) {
        String[] deviceInfo = InputDeviceMonitor.getInstance().getDeviceInfo(deviceId);
        if (deviceInfo == null) {
            return null;
        }
        Map keyMap = loadKeyMap(deviceInfo);
        return (String) keyMap.get(keyName);
    }


    /**
     * The stored value per device is the task id of the last sync. A sync is scheduled only when
     * that value differs from the current activity's task, so it runs once per task for each
     * device.
     */
    public final void ensureKeyMapSynced(String vendor, String product, String version) {
        Activity currentActivity = VMouseController.instance.currentActivity;
        String key = "keymap_task_id||" + buildDeviceKey(vendor, product, version);
        if (PreferenceUtils.getInt(currentActivity, "calnovex_common_pref", key) != currentActivity.getTaskId()) {
            PreferenceUtils.putInt(currentActivity, "calnovex_common_pref", key, currentActivity.getTaskId());
            BackgroundExecutor.execute(new KeyMapSyncTask(this, vendor, product, version));
        }
    }

    /**
     * Returns the mapped name for key, or key itself when the device is unknown or the mapping is
     * empty.
     */
    public final String translateKey(int deviceId, String key) {
        String translated = key;
        String[] deviceInfo = InputDeviceMonitor.getInstance().getDeviceInfo(deviceId);

        if (deviceInfo != null) {
            String mappedKey = (String) loadKeyMap(deviceInfo).get(key);
            if (!TextUtils.isEmpty(mappedKey)) {
                translated = mappedKey;
            }
        }

        return translated;
    }
}
