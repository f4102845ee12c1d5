/*
 * A Button that applies the palamecia_titling.ttf asset font in each constructor, so it looks the
 * same whether inflated from XML or built in code.
 */
package com.valriria.ethnioquiz.view.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class EthnioButton extends Button {

    public EthnioButton(Context context) {
        super(context);
        setTypeface(getFont(context));
    }

    public EthnioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(getFont(context));
    }

    public EthnioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getFont(context));
    }

    /**
     * Each call loads a new Typeface from the assets; nothing is cached.
     */
    public static Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "palamecia_titling.ttf");
    }

}
