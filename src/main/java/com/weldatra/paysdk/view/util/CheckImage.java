/*
 * Each call paints a fresh light-grey bitmap with four randomly chosen, randomly darkened
 * characters, puts it into the activity's check_iv view and returns the characters so the caller
 * can compare the user's input.
 */
package com.weldatra.paysdk.view.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.weldatra.paysdk.utils.CTInflaterUtils;

import java.security.SecureRandom;

/**
 * 图形验证码: draws four random letters and digits into the screen's check_iv.
 */
public class CheckImage {
    /**
     * I, O, i, l, o, 0 and 1 are absent from the alphabet, so look-alike characters never appear.
     */
    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
    private final SecureRandom random = new SecureRandom();

    /**
     * Shows a new code of width x height pixels and returns it (compared case-sensitively).
     */
    public String referchCheckImage(Activity activity, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(235, 235, 235));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(height * 0.6f);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            char c = CHARS.charAt(random.nextInt(CHARS.length()));
            code.append(c);
            paint.setColor(Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            // Character i is drawn at x = width·(2i+1)/9, e.g. for width 90 at 10, 30, 50 and 70;
            // the baseline sits at 70% of the height with text 60% of the height tall.
            canvas.drawText(String.valueOf(c), width * (i * 2 + 1) / 9f, height * 0.7f, paint);
        }
        ((ImageView) activity.findViewById(CTInflaterUtils.getControl(activity, "check_iv"))).setImageBitmap(bitmap);
        return code.toString();
    }
}
