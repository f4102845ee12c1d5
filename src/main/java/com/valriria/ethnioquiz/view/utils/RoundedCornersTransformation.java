/*
 * Turns a loaded bitmap into a same-sized ARGB copy whose visible area is a rounded rectangle, and
 * gives Picasso a cache key that names both settings.
 */
package com.valriria.ethnioquiz.view.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that draws the image inside a rectangle inset by margin pixels, with
 * corners rounded by radius pixels; outside it the result is transparent.
 */
public class RoundedCornersTransformation implements Transformation {

    private int radius;
    private int margin;

    public RoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // ARGB_8888 keeps an alpha channel, so everything outside the rounded rectangle stays
        // transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For a 200 by 100 bitmap with margin 8, the shape spans 8,8 to 192,92; the CLAMP shader
        // maps source pixels one to one, so the image is cut off at the edges, not scaled.
        new Canvas(bitmap).drawRoundRect(new RectF(margin, margin, width - margin, height - margin),
                radius, radius, paint);
        // Picasso requires the source to be recycled when a new bitmap is returned in its place.
        source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // Picasso caches results by this key, so instances with a different radius or margin never
        // share a cached bitmap.
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}
