/*
 * Runs the overlay's show and hide requests on the handler's thread: 1 shows the cursor, 3 hides
 * it, and 2 hides it only while the view has never been created.
 */
package com.calnovex.vmousesdk.mouse.input;

import android.os.Handler;
import android.os.Message;

final class OverlayHandler
    extends Handler {

    final MouseTipsOverlay owner;

    OverlayHandler(MouseTipsOverlay overlay) {
        owner = overlay;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
            case 1:
                owner.showTips();
                break;
            case 2:
                if (!owner.viewCreated) {
                    owner.hideTips();
                }

                break;
            case 3:
                owner.hideTips();
                break;
            default:
                break;
        }
    }
}
