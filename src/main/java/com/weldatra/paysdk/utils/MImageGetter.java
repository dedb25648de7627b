package com.weldatra.paysdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives Html.fromHtml the pictures of its img tags: each starts empty, is fetched with Picasso,
 * and the text view is laid out again when it arrives.
 */
public class MImageGetter implements Html.ImageGetter {
    private final TextView textView;
    private final Context context;
    /** Picasso keeps targets weakly; the text view keeps them until their pictures arrive. */
    private final List<Target> targets = new ArrayList<>();

    public MImageGetter(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
        // Any other tag on textView is replaced by this list.
        textView.setTag(targets);
    }

    @Override
    public Drawable getDrawable(String source) {
        // Level 0 has no picture, so the text first lays out with an empty image until level 1 is
        // set.
        final LevelListDrawable drawable = new LevelListDrawable();
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
                // Bounds are the bitmap's pixel size, not scaled for density.
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawable.setLevel(1);
                // Setting the same text again makes the view measure the image at its new size.
                textView.setText(textView.getText());
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // The list gets one entry per img tag.
        targets.add(target);
        Picasso.with(context).load(source).into(target);
        return drawable;
    }
}
