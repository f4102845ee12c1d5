/*
 * Static helpers that convert dp to pixels and set a TextView's text, size or plural string, with
 * set-or-hide and set-or-fallback variants for empty input.
 */
package com.valriria.ethnioquiz.view.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class ViewUtil {

    public static int convertDp2Px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5 px.
        return (int) (dp * scale + 0.5f);
    }

    public static void setTextOrHide(TextView textView, CharSequence text) {
        // Null and empty text both hide the view and leave its old text in place.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public static void setTextIfExist(TextView textView, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    public static void setTextOrHint(TextView textView, CharSequence text, int stringId) {
        if (TextUtils.isEmpty(text)) {
            // The fallback is set as real text from the string resource, not as the hint
            // attribute.
            textView.setText(stringId);
        } else {
            textView.setText(text);
        }
    }

    /**
     * Sets the text size from a dimension resource, which getDimension gives in pixels
     */
    public static void setTextSize(TextView textView, int id) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                textView.getResources().getDimension(id));
    }

    public static void setPluralsText(Context context, TextView textView, int pluralsId, int quantity) {
        // quantity is passed twice, once to pick the plural form and once as the format argument
        // inside the string.
        String quantityString = context.getResources().getQuantityString(pluralsId, quantity, quantity);
        textView.setText(quantityString);
    }
}
