/*
 * An implementation of this interface also satisfies FlavorsAdapter.OnItemClickListener, since it
 * declares no members of its own.
 */
package com.valriria.ethnioquiz.view.adapter;

/**
 * Holds the row-click listener type of the lists: FlavorsAdapter.OnItemClickListener under the
 * name its callers use.
 */
public class BaseRecyclerViewAdapter {

    public interface OnItemClickListener extends FlavorsAdapter.OnItemClickListener {
    }
}
