/*
 * Base for the two-button prompts: subclasses pass only a string resource, and the layout, the
 * message and the dismissing No button are set up when the dialog is first shown.
 */
package com.valriria.ethnioquiz.view.custom;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valriria.ethnioquiz.R;

/**
 * Title-less dialog with a message and two buttons. No closes it; the caller wires btnYes after
 * show().
 */
public class YesNoDialog extends Dialog {

    /**
     * A string resource id, applied through setText(int).
     */
    private int messageId;

    public YesNoDialog(Activity context, int messageId) {
        super(context);
        this.messageId = messageId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_yes_no);
        ((TextView) findViewById(R.id.dialog_message)).setText(messageId);
        findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
