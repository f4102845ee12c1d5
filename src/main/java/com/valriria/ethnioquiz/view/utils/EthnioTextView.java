/*
 * A TextView that sets the palamecia_titling.ttf asset font in every constructor, so views from
 * XML inflation and from code share that face.
 */
package com.valriria.ethnioquiz.view.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class EthnioTextView extends TextView {

    public EthnioTextView(Context context) {
        super(context);
        setTypeface(getFont(context));
    }

    public EthnioTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(getFont(context));
    }

    public EthnioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getFont(context));
    }

    /**
     * Reads the font file from assets on each call and returns a new Typeface, with no caching.
     */
    public static Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "palamecia_titling.ttf");
    }

}
