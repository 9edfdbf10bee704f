/*
 * Republishes layout resource ids from the generated R class as static constants for the main
 * activity, the string preference dialog and the bug report view.
 */
package com.cyrador.core;

import com.cyrador.tv.R;

public final class LayoutIds {
    public static final int activity_main;
    public static final int settings_string_preference_dialog;
    
    public static final int error_bug_report_view;
    
    static {
        activity_main = R.layout.activity_main;
        settings_string_preference_dialog = R.layout.settings_string_preference_dialog;

        error_bug_report_view = R.layout.error_bug_report_view;
    }
}
