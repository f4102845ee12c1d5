/*
 * A YesNoDialog fixed to the not-enough-coins message; FlavorsActivity wires yes to open the
 * market.
 */
package com.valriria.ethnioquiz.view.custom;

import android.app.Activity;

import com.valriria.ethnioquiz.R;

/**
 * Asks whether to go to the market when there are not enough coins to buy a flavor.
 */
public class PurchaseDialog extends YesNoDialog {

    public PurchaseDialog(Activity context) {
        super(context, R.string.not_enough_coins);
    }
}
