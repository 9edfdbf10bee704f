/*
 * Holds the server endpoint URLs as mutable statics built from one base address. Class
 * initialisation reads that base from AppConfig's API setting. initUrls can later rebind every URL
 * to a new base. Entries containing %d or %s are format patterns that callers fill in before
 * requesting.
 */
package com.cyrador.core;

import com.cyrador.core.asset.AppConfig;

public final class ServerUrls {
    public static String appDetailUrl;
    public static String homeHotUrl;
    public static String homeNewOnlineUrl;
    public static String homeCategoryUrl;
    public static String rankDownloadUrl;
    public static String recommendHotUrl;
    public static String recommendNewOnlineUrl;
    public static String rankRiseUrl;
    public static String appSearchPagedUrl;
    public static String appSearchUrl;
    public static String categoryGameListUrl;
    public static String categoryGameListCountUrl;
    public static String latestVersionUrl;
    public static String quickCategoryUrl;
    public static String addDownloadCountUrl;
    public static String allGamePackageInfoUrl;
    public static String adSplashUrl;
    public static String adSplashStatUrl;
    public static String allSpecialSubjectUrl;
    public static String oneSpecialSubjectUrl;
    public static String hasKeyMappingUrl;
    public static String uploadKeyMappingUrl;
    public static String insertHallLogUrl;
    public static String statJoystickDailyUrl;

    static {
    	// AppConfig is initialised first so that the API setting is ready when its value is read
    	// on the next line.
    	AppConfig.getInstance();
    	initUrls(AppConfig.getApiSetting().getValue());
    }


    /**
     * Overwrites all 24 fields at once. With base value S, appDetailUrl becomes S +
     * "/appinfo/detail/%d/%d", which expects two integers when formatted.
     */
    public static void initUrls(String CYRADOR_SERVER) {
        appDetailUrl            = CYRADOR_SERVER + "/appinfo/detail/%d/%d";
        homeHotUrl              = CYRADOR_SERVER + "/homepage/hot";
        homeNewOnlineUrl        = CYRADOR_SERVER + "/homepage/newOnline";
        homeCategoryUrl         = CYRADOR_SERVER + "/homepage/category";
        rankDownloadUrl         = CYRADOR_SERVER + "/ranklist/download";
        rankRiseUrl             = CYRADOR_SERVER + "/ranklist/rise";
        recommendHotUrl         = CYRADOR_SERVER + "/recommend/hot";
        recommendNewOnlineUrl   = CYRADOR_SERVER + "/recommend/newOnline";
        // The paged search takes a search string and two integers, while appSearchUrl below takes
        // a search string and one integer.
        appSearchPagedUrl       = CYRADOR_SERVER + "/appinfo/search/%s/%d/%d";
        appSearchUrl            = CYRADOR_SERVER + "/appinfo/search/%s/%d";
        categoryGameListUrl     = CYRADOR_SERVER + "/category/getCategoryGameList/%s";
        categoryGameListCountUrl = CYRADOR_SERVER + "/category/getCategoryGameList/%s?count=%d";
        latestVersionUrl        = CYRADOR_SERVER + "/version/hall/latest";
        quickCategoryUrl        = CYRADOR_SERVER + "/category/quickCate";
        addDownloadCountUrl     = CYRADOR_SERVER + "/download/addDownloadCount/%d";
        allGamePackageInfoUrl   = CYRADOR_SERVER + "/appinfo/getAllGamePackageInfo";
        adSplashUrl             = CYRADOR_SERVER + "/ad/splash/getAdSplash";
        adSplashStatUrl         = CYRADOR_SERVER + "/ad/splash/statGameAdSplashPv";
        allSpecialSubjectUrl    = CYRADOR_SERVER + "/subject/getAllSpecialSubject";
        oneSpecialSubjectUrl    = CYRADOR_SERVER + "/subject/getOneSpecialSubject/%d";
        hasKeyMappingUrl        = CYRADOR_SERVER + "/joystick/getIfHasKeyMapping";
        uploadKeyMappingUrl     = CYRADOR_SERVER + "/joystick/uploadUserJoyStickKeyMapping";
        insertHallLogUrl        = CYRADOR_SERVER + "/version/hall/insertGameHallLog";
        statJoystickDailyUrl    = CYRADOR_SERVER + "/version/hall/statJoystickDaily";
    }
}
