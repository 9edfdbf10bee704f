/*
 * Checks that colours, text size and ring width set through setters after construction reach
 * drawing. The bar is laid out at 100 by 100 and drawn onto a bitmap canvas. Robolectric's
 * ShadowCanvas records each arc and text call in order, so their paints can be read back.
 */
package com.cyrador.tv.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class RoundProgressBarTest {

    @Test
    public void coloursTextSizeAndRingWidthSetAfterConstructionAreDrawn() {
        RoundProgressBar bar = new RoundProgressBar(Robolectric.setupActivity(Activity.class));
        bar.setCricleColor(Color.BLUE);
        bar.setCricleProgressColor(Color.YELLOW);
        bar.setTextColor(Color.WHITE);
        bar.setTextSize(30);
        bar.setRoundWidth(9);
        bar.setProgress(50);
        bar.setState(DownloadState.DOWNLOADING);
        bar.start();
        // layout is called by hand because the bar is never attached to a window, so no layout
        // pass would give it a size.
        bar.layout(0, 0, 100, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

        bar.draw(canvas);

        ShadowCanvas drawn = shadowOf(canvas);
        // Only the RGB bits are compared for the first arc (mask 0xffffff), so its alpha may
        // differ from opaque Color.BLUE. The second arc's colour is compared whole.
        assertEquals(Color.BLUE & 0xffffff, drawn.getDrawnArc(0).paint.getColor() & 0xffffff);
        // A delta of 0f makes these float comparisons exact.
        assertEquals(9f, drawn.getDrawnArc(0).paint.getStrokeWidth(), 0f);
        assertEquals(Color.YELLOW, drawn.getDrawnArc(1).paint.getColor());
        assertEquals(9f, drawn.getDrawnArc(1).paint.getStrokeWidth(), 0f);
        assertEquals(Color.WHITE, drawn.getDrawnTextEvent(0).paint.getColor());
        assertEquals(30f, drawn.getDrawnTextEvent(0).paint.getTextSize(), 0f);
    }
}
