package com.cyrador.core.data.impl;

/**
 * The ad shown at start: its id, the game it leads to and the image to show, from
 * {"adId":1,"appId":12,"appVid":3,"imgFilePath":"http://.../ad.png"}.
 */
public class AdSplash {
    private final int adId;
    private final int appId;
    private final int appVid;
    private final String imgFilePath;

    public AdSplash(int adId, int appId, int appVid, String imgFilePath) {
        this.adId = adId;
        this.appId = appId;
        this.appVid = appVid;
        this.imgFilePath = imgFilePath;
    }

    public int getAdId() {
        return adId;
    }

    public int getAppId() {
        return appId;
    }

    public int getAppVid() {
        return appVid;
    }

    public String getImgFilePath() {
        return imgFilePath;
    }
}
