/*
 * Banner image loader that draws each slide through Picasso, fitted to the center of the view,
 * from a resource id, a string path or a Uri.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    private String TAG = "BannerImageLoader";

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Any other path type loads nothing and leaves the current image in place.
        if (path instanceof Integer) {
            // skipMemoryCache bypasses Picasso's memory cache for each slide.
            Picasso.with(context).load((Integer) path).skipMemoryCache().into(imageView);
        } else if (path instanceof String) {
            Picasso.with(context).load((String) path).skipMemoryCache().into(imageView);
        } else if (path instanceof Uri) {
            Picasso.with(context).load((Uri) path).skipMemoryCache().into(imageView);
        }
        // The empty listener makes the image clickable without taking any action.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
