package com.valriria.ethnioquiz.view.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;

/**
 * Color helpers; darkening keeps alpha and scales only the RGB channels.
 */
public class ColorUtil {

    private final static int BRIGHTNESS_THRESHOLD = 130;

    /**
     * Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on unknown input.
     */
    public static int darkenColor(String sColor, int darkenAmount) {

        int iRed = Color.red(Color.parseColor(sColor));
        int iGreen = Color.green(Color.parseColor(sColor));
        int iBlue = Color.blue(Color.parseColor(sColor));
        int iAlpha = Color.alpha(Color.parseColor(sColor));

        iRed = darkenOneColor(iRed, darkenAmount);
        iGreen = darkenOneColor(iGreen, darkenAmount);
        iBlue = darkenOneColor(iBlue, darkenAmount);

        return Color.argb(iAlpha, iRed, iGreen, iBlue);
    }

    public static int darkenColor(int iColor, int darkenAmount) {

        int iRed = Color.red(iColor);
        int iGreen = Color.green(iColor);
        int iBlue = Color.blue(iColor);
        int iAlpha = Color.alpha(iColor);

        iRed = darkenOneColor(iRed, darkenAmount);
        iGreen = darkenOneColor(iGreen, darkenAmount);
        iBlue = darkenOneColor(iBlue, darkenAmount);

        return Color.argb(iAlpha, iRed, iGreen, iBlue);
    }

    /**
     * darkenAmount is a percentage of the channel to remove, truncated: 200 at 25 gives 200 - 50 =
     * 150. 0 leaves the channel unchanged, 100 gives 0.
     */
    private static int darkenOneColor(int colorAmount, int darkenAmount) {
        float color = (colorAmount / 100.f) * darkenAmount;
        return (int) (colorAmount - color);
    }

    /**
     * Build a ColorStateList for selected parameters (usable for Drawable)
     *
     * @param colorsUnselected The color when the parameter is not selected
     * @param colorSelected The color when the parameter is selected
     * @return The newly created ColorStateList
     */
    public static ColorStateList buildColorState(int colorsUnselected, int colorSelected) {

        // ColorStateList takes the first matching state set, so the empty set, which matches
        // everything, has to stay last.
        int[][] states = new int[4][];

        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_pressed};
        states[3] = new int[]{};

        int[] colors = {colorSelected, colorSelected, colorSelected, colorsUnselected};
        return new ColorStateList(states, colors);
    }

    /**
     * Build a ColorStateList for button state
     *
     * @param colorActivated The color when the button is active
     * @param colorDesactivated The color when the button is not active
     * @return The newly created ColorStateList
     */
    public static ColorStateList buildButtonColorState(int colorActivated, int colorDesactivated) {

        int[][] states = new int[2][];

        // A negated attribute matches when the state is absent, so this entry applies to views
        // that are not activated. Everything else falls to the empty set.
        states[0] = new int[]{- android.R.attr.state_activated};
        states[1] = new int[]{};

        int[] colors = {colorDesactivated, colorActivated};

        return new ColorStateList(states, colors);
    }

    /**
     * Weighted brightness with integer division: pure red (255,0,0) gives 7650 / 100 = 76, which
     * is at most 130, so it counts as dark.
     */
    public static boolean isColorDark(int color) {
        return ((30 * Color.red(color) + 59 * Color.green(color) + 11 *
                Color.blue(color)) / 100 <= BRIGHTNESS_THRESHOLD);
    }

    public static int getColor(Context context, int colorId) {
        // Context.getColor exists only from API 23; older versions use the deprecated
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColor(colorId);
        } else {
            return context.getResources().getColor(colorId);
        }
    }
}
