/*
 * Holds the application-wide development flags as static settings and a static handle to the most
 * recently constructed concrete configuration. Subclasses supply openFile, which turns a path into
 * a ResourceLocator. The static block assigns each flag's key after the field initializers have
 * built the settings, because Java runs static initializers in textual order.
 */
package com.cyrador.core.asset;

import com.cyrador.core.resource.ResourceLocator;
import com.cyrador.core.settings.item.BooleanSetting;
import com.cyrador.core.settings.item.StringSetting;

public abstract class AppConfig
{
    /**
     * Stays null until some subclass is constructed, and each new construction replaces it.
     */
    private static AppConfig instance;
    public static final BooleanSetting debugSetting = new BooleanSetting("Development", "Debug", true);

    public static final BooleanSetting dbDebugSetting = new BooleanSetting("Development", "DBDebug", false);

    public static final BooleanSetting verboseSetting = new BooleanSetting("Development", "Verbose", false);

    public static final BooleanSetting showToastSetting = new BooleanSetting("Development", "ShowToast", false);

    public static final BooleanSetting traceViewSetting = new BooleanSetting("Development", "TraceView", false);

    protected AppConfig()
    {
        instance = this;
    }

    public static AppConfig getInstance()
    {
        return instance;
    }

    public static StringSetting getApiSetting() {
        // A fresh setting is built on every call, defaulting to the first entry of getApiUrls.
        StringSetting setting = new StringSetting("Development", "Api", AppConfig.getApiUrls()[0]);
        setting.setKey("api");
        return setting;
    }

    public static String[] getApiUrls() {
        return new String[]{"http://api.service.example/gameapi/1.0", "http://203.0.113.18:8090/gameapi/1.0"};
    }

    public abstract ResourceLocator openFile(String path);

    static
    {
        debugSetting.setKey("debug");
        dbDebugSetting.setKey("dbDebug");
        verboseSetting.setKey("verbose");
        showToastSetting.setKey("showToast");
        traceViewSetting.setKey("traceView");
    }

}
