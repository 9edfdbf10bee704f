// Stand-in for an analytics agent (page resume/pause reports) that no registry serves: the called members, no effect.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
