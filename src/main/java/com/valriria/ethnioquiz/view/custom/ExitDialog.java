/*
 * A YesNoDialog fixed to the finish-game question; the game wires its yes button.
 */
package com.valriria.ethnioquiz.view.custom;

import android.app.Activity;

import com.valriria.ethnioquiz.R;

/**
 * Asks whether to finish the game.
 */
public class ExitDialog extends YesNoDialog {

    public ExitDialog(Activity context) {
        super(context, R.string.finish_game);
    }
}
