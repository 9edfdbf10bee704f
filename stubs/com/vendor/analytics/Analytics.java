// Stand-in for the analytics agent that the application starts: the called member, no effect.
package com.vendor.analytics;

public class Analytics {
    public static void init() {
    }
}
