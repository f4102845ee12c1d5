/*
 * Shows a small untitled dialog with a transparent background that displays the number string
 * given at construction and closes itself one second after each show(). The layout, fade animation
 * and text are applied in onCreate, which runs on the first show, so the number is fixed once
 * built.
 */
package com.valriria.ethnioquiz.view.custom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriria.ethnioquiz.R;

public class DialogInARow extends Dialog {

    private TextView dialogScore;
    private ImageView imageScore;

    private String number;

    public DialogInARow(Activity context, String number) {
        super(context);
        this.number = number;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_in_a_row);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFadeInFadeOut;

        dialogScore = (TextView) findViewById(R.id.dialog_inarow_score);
        imageScore = (ImageView) findViewById(R.id.image_inarow_score);

        setDataToForm();

    }

    @Override
    public void show(){
        super.show();
        // new Handler() binds to the calling thread's Looper, so show() must run on a thread that
        // has one, normally the main thread.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Dismissal is skipped if the dialog already closed within the second; the image's
                // bitmap is cleared before dismissing.
                if(isShowing()) {
                    if(((BitmapDrawable)imageScore.getDrawable()).getBitmap() != null) {
                        imageScore.setImageBitmap(null);
                    }
                    dismiss();
                }
            }
        };
        // delay in milliseconds
        handler.postDelayed(r, 1000);
    }

    private void setDataToForm(){
        if(dialogScore != null) {
            dialogScore.setText(number);
        }
    }
}
