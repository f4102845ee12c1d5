/*
 * Runs a short chain of alert dialogs asking whether the user enjoys the app. A yes leads to an
 * offer to rate it in the store, and the other answer leads to an offer to send feedback by email.
 * Constructing a RateDialog shows the first dialog at once. Strings come from the application
 * context, while dialogs and launches go through the activity passed in.
 */
package com.valriria.ethnioquiz.view.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.valriria.ethnioquiz.EthnioApp;
import com.valriria.ethnioquiz.R;
import com.valriria.ethnioquiz.domain.helper.AnalyticsHelper;

public class RateDialog {

    private String flavor;
    private Context mContext;
    private Activity mActivity;

    public RateDialog(Activity activity) {
        this.mActivity = activity;
        // The application context serves only string lookups; the builders get mActivity because a
        // dialog needs an activity window to attach to.
        this.mContext = activity.getApplicationContext();
        showRateDialog();
    }

    public void showRateDialog() {
        // Each label gets an emoji appended, built from its code point by getEmojiByUnicode.
        String yes = mContext.getString(R.string.yes_love_it) + getEmojiByUnicode(0x1F60A);
        String its_ok = mContext.getString(R.string.its_ok) + getEmojiByUnicode(0x1F605);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(mContext.getString(R.string.enjoying_title) + mContext.getString(R.string.app_name) + "? ")
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Each answer opens the next dialog, and the current one closes on its own
                        // when a button is pressed.
                        showMarketDialog();
                    }
                })
                .setNegativeButton(its_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showImproveDialog();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    public void showImproveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(mContext.getString(R.string.improve_title))
                .setPositiveButton(mContext.getString(R.string.email), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        sendMail();
                    }
                })
                .setNegativeButton(mContext.getString(R.string.not_now), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //do nothing
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showMarketDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        String rate = mContext.getString(R.string.rate_title_1) + " " + getEmojiByUnicode(0x1F60D) + " " + mContext.getString(R.string.rate_title_2);
        builder.setMessage(rate)
                .setPositiveButton(mContext.getString(R.string.of_course), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        goToMarket();
                    }
                })
                .setNegativeButton(mContext.getString(R.string.not_now), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //do nothing
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void goToMarket() {
        // The event is logged before any launch, so it is recorded even when no store handler
        // opens.
        EthnioApp.getAnalyticsHelper().logSettingsEvent(AnalyticsHelper.RATE_THIS_APP);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valriria.ethnioquiz"));
            // The market scheme opens the store app if one handles it; otherwise
            // ActivityNotFoundException sends the user to the same listing on the store's web
            // page.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.valriria.ethnioquiz")));
        }
    }

    public void sendMail() {
        String subject = "Feedback for " + mContext.getString(R.string.app_name) + " (Android app)";
        // Uri.encode escapes the spaces and parentheses in the subject so it survives as a mailto
        // query parameter.
        String uriText = "mailto:feedback@support.example" + "?subject=" + Uri.encode(subject);

        Uri uri = Uri.parse(uriText);
        // ACTION_SENDTO with a mailto URI matches only email apps, and the chooser lets the user
        // pick among them each time.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(uri);
        mActivity.startActivity(Intent.createChooser(sendIntent, "Send email"));
    }

    /**
     * Character.toChars gives two chars for code points above 0xFFFF, so the result can be a
     * surrogate pair rather than a single char.
     */
    public String getEmojiByUnicode(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

}
