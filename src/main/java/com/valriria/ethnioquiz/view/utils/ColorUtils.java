package com.valriria.ethnioquiz.view.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;

import com.valriria.ethnioquiz.EthnioApp;

/**
 * Color helpers; darkening keeps alpha and scales only the RGB channels.
 */
public class ColorUtils {

    private final static int BRIGHTNESS_THRESHOLD = 130;

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse.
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
     * Removes darkenAmount percent of the channel, truncated: 255 at 10 gives 255 - 25.5 = 229.5,
     * stored as 229.
     */
    private static int darkenOneColor(int colorAmount, int darkenAmount) {
        float color = (colorAmount / 100.f) * darkenAmount;
        return (int) (colorAmount - color);
    }

    /**
     * Build a ColorStateList for selected parameters (usable for Drawable)
     *
     * @param colorsUnselected The color when the parameter is not selected
     * @param colorSelected    The color when the parameter is selected
     * @return The newly created ColorStateList
     */
    public static ColorStateList buildColorState(int colorsUnselected, int colorSelected) {

        // The first matching state set wins, so the catch-all empty set stays last or it hides the
        // others.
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
     * @param colorActivated    The color when the button is active
     * @param colorDesactivated The color when the button is not active
     * @return The newly created ColorStateList
     */
    public static ColorStateList buildButtonColorState(int colorActivated, int colorDesactivated) {

        int[][] states = new int[2][];

        // The minus sign means "not activated". Reordering these two entries would make the empty
        // set match first.
        states[0] = new int[]{-android.R.attr.state_activated};
        states[1] = new int[]{};

        int[] colors = {colorDesactivated, colorActivated};

        return new ColorStateList(states, colors);
    }

    /**
     * Integer brightness: white gives 25500 / 100 = 255 (light); mid grey (128,128,128) gives 128,
     * which is at most 130, so it counts as dark.
     */
    public static boolean isColorDark(int color) {
        return ((30 * Color.red(color) + 59 * Color.green(color) + 11 *
                Color.blue(color)) / 100 <= BRIGHTNESS_THRESHOLD);
    }

    public static int getColor(Context context, int colorId) {
        // Context.getColor exists only from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColor(colorId);
        } else {
            return context.getResources().getColor(colorId);
        }
    }

    private static Context getContext() {
        return EthnioApp.getInstance();
    }
}
