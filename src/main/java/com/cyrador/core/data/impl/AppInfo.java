package com.cyrador.core.data.impl;

import java.io.Serializable;

/**
 * The latest release of this app, as the server describes it: {"versionCode":12,
 * "versionName":"1.2","description":"...","fileUrl":"http://.../app.apk"}.
 */
public class AppInfo implements Serializable {
    public int versionCode;
    public String versionName;
    public String description;
    public String fileUrl;
}
