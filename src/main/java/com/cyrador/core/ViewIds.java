/*
 * Republishes view ids from the generated R class as static constants for the settings action, the
 * string preference editor and hint, and the bug report's cancel, text and send views.
 */
package com.cyrador.core;

import com.cyrador.tv.R;

public final class ViewIds {
    public static final int action_settings;
    
    public static final int string_preference_editor;
    public static final int string_preference_hint;
    
    public static final int cancel_report;
    public static final int report_text;
    public static final int send_report;
    
    static {
        action_settings = R.id.action_settings;
        string_preference_editor = R.id.string_preference_editor;
        string_preference_hint = R.id.string_preference_hint;
        
        cancel_report = R.id.cancel_report;
        report_text = R.id.report_text;
        send_report = R.id.send_report;
    }
}
