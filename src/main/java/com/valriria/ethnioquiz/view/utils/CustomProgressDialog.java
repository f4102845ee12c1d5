/*
 * Replaces the stock progress dialog content with a custom layout whose spinner is tinted with the
 * accent color and whose message text hides when empty. Every static show overload ends in the
 * three-argument one, and the shorter forms make the dialog cancelable.
 */
package com.valriria.ethnioquiz.view.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valriria.ethnioquiz.R;

public class CustomProgressDialog extends android.app.ProgressDialog{

    private TextView mText;

    public CustomProgressDialog(Context context) {
        this(context, R.style.TransparentProgressDialog);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static ProgressDialog show(Context context) {
        return show(context, null);
    }

    public static ProgressDialog show(Context context, int messageId) {
        return show(context, context.getString(messageId));
    }

    public static ProgressDialog show(Context context, String message, boolean cancelable) {
        CustomProgressDialog pd = new CustomProgressDialog(context);
        // show() comes first so the custom layout replaces the content built on first show;
        // updateMessage needs mText, which only setContentView binds.
        pd.show();
        pd.setContentView(R.layout.progress);
        pd.setCancelable(cancelable);
        if (message != null) {
            pd.updateMessage(message);
        }
        return pd;
    }

    public static ProgressDialog show(Context context, String message) {
        return show(context, message, true);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The layout must contain android.R.id.progress and android.R.id.text1, since both lookups
        // are used without null checks.
        ProgressBar spinner = (ProgressBar) findViewById(android.R.id.progress);
        spinner.getIndeterminateDrawable().setColorFilter(ColorUtils.getColor(getContext(),R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        mText = (TextView) findViewById(android.R.id.text1);
    }

    public void updateMessage(String message) {
        ViewUtil.setTextOrHide(mText, message);
    }

}
