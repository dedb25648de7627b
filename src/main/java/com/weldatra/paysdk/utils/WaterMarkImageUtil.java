package com.weldatra.paysdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class WaterMarkImageUtil {
    /**
     * A copy of src with mark drawn in its bottom-right corner, paddingRight/paddingBottom dp from
     * the edges; a null mark leaves the copy plain.
     */
    public static Bitmap createWaterMaskRightBottom(Context context, Bitmap src, Bitmap mark, int paddingRight, int paddingBottom) {
        // The copy must be mutable for a Canvas to draw on it; src itself is never drawn on.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        if (mark != null) {
            // A mark wider or taller than the room left gets a negative offset and is drawn partly
            // off the top or left edge.
            new Canvas(result).drawBitmap(mark,
                    result.getWidth() - mark.getWidth() - CommonUtils.dp2px(context, paddingRight),
                    result.getHeight() - mark.getHeight() - CommonUtils.dp2px(context, paddingBottom), null);
        }
        return result;
    }
}
