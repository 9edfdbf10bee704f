// Stand-in for an analytics agent (page and event reports) that no registry serves: the called members, no effect.
package com.b.a;

import android.content.Context;

import java.util.Map;

public class f {
    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void a(String page) {
    }

    public static void b(String page) {
    }

    public static void a(Context context, String eventId) {
    }

    public static void a(Context context, String eventId, Map<String, String> map) {
    }
}
