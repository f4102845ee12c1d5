package com.valriria.ethnioquiz.view.utils.inapp;

import java.util.Set;

/**
 * Stand-in for the in-app billing helper's inventory: the SKUs owned.
 */
public class Inventory {

    private final Set<String> owned;

    Inventory(Set<String> owned) {
        this.owned = owned;
    }

    public boolean hasPurchase(String sku) {
        return owned.contains(sku);
    }
}
