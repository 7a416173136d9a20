/*
 * Loads an image from a URL into an ImageView through Glide, with the request tied to the given
 * context.
 */
package com.dorrorel.manager.tools.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoadTools {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
