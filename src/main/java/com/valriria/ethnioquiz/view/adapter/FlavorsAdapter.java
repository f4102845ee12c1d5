/*
 * Feeds a RecyclerView with one row per Flavor. Each row pairs two countries by name and by a flag
 * image that Picasso fetches from a URL built by getFlagUrl, and shows a coin cost. A lock overlay
 * stays on the row until the flavor's game id appears in CoinsManager's purchased list. Holders
 * are inflated once and refilled on every bind. A tap hands the bound Flavor to the listener, if
 * one was set.
 */
package com.valriria.ethnioquiz.view.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.valriria.ethnioquiz.R;
import com.valriria.ethnioquiz.domain.managers.CoinsManager;
import com.valriria.ethnioquiz.model.entities.Flavor;
import com.valriria.ethnioquiz.view.utils.RoundedCornersTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class FlavorsAdapter extends RecyclerView.Adapter<FlavorsAdapter.ViewHolder> {

    private List<Flavor> flavors;
    private Context mContext;
    private View mFooter;
    private ImageLoader mImageLoader;
    private int maxSize;
    /**
     * Read when a row is tapped, not when it is bound, so a listener set after rows appear still
     * gets taps.
     */
    protected BaseRecyclerViewAdapter.OnItemClickListener mListener;
    private int mPosition;

    public void setOnItemClickListener(BaseRecyclerViewAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public FlavorsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_flavor, parent, false);
        FlavorsAdapter.ViewHolder vh = new FlavorsAdapter.ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(FlavorsAdapter.ViewHolder holder, int position) {
        Flavor item = flavors.get(position);
        // Keeping the Flavor on the holder lets the row's click handler report whatever item the
        // holder shows now, even after recycling.
        holder.item = item;
        holder.txtLeftFlavor.setText(item.getCountry1().getName());
        holder.txtRightFlavor.setText(item.getCountry2().getName());
        // Both flag loads of this row share one transformation; each image is scaled to 1100 by
        // 666 and center-cropped to fill that box.
        Transformation transformation = new RoundedCornersTransformation(100,10);
        Picasso.with(mContext)
                .load(getFlagUrl(item.getCountry1().getCode()))
                .transform(transformation)
                .resize(1100, 666)
                .centerCrop()
                .into(holder.leftFlavor);

        Picasso.with(mContext)
                .load(getFlagUrl(item.getCountry2().getCode()))
                .transform(transformation)
                .resize(1100, 666)
                .centerCrop()
                .into(holder.rightFlavor);
        // Visibility, background and lock state are reset on every bind because a recycled holder
        // keeps what the previous flavor left.
        holder.txtVersus.setVisibility(View.VISIBLE);
        // setBackground exists only from Jelly Bean on; older versions get the same drawable
        // through setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            holder.background.setBackground(ContextCompat.getDrawable(mContext, R.drawable.list_item_bg));
        } else {
            holder.background.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.list_item_bg));
        }
        holder.txtFlavorCoins.setText(String.valueOf(item.getCoins()));
        // The purchased list is fetched on each bind, and a flavor is unlocked only if its game id
        // is in it.
        ArrayList<String> flavorsPurchased = CoinsManager.getFlavorsPurchased();
        if (flavorsPurchased.contains(item.getGameId())) {
            holder.viewLocked.setVisibility(View.GONE);
            // Unlocked rows hide the overlay and clear its tint to transparent; the locked branch
            // shows it and tints it semi-transparent black.
            holder.viewLocked.getBackground().setColorFilter(ContextCompat.getColor(mContext, android.R.color.transparent), PorterDuff.Mode.MULTIPLY);
        } else {
            holder.viewLocked.setVisibility(View.VISIBLE);
            holder.viewLocked.getBackground().setColorFilter(ContextCompat.getColor(mContext, R.color.black_semi_transparent), PorterDuff.Mode.MULTIPLY);
        }
    }

    public FlavorsAdapter(Context context, List<Flavor> flavors) {
        // The caller's list is kept by reference, so later changes to it reach the screen only
        // after the adapter is notified.
        this.flavors = flavors;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return flavors.size();
    }

    public String getFlagUrl(String name) {
        return mContext.getString(R.string.base_url) +"flags/" + name + ".jpg";
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public Flavor item;
        public TextView txtRightFlavor, txtLeftFlavor, txtFlavorCoins, txtVersus;
        public ImageView leftFlavor, rightFlavor;
        public View coins, background, viewLocked;

        /**
         * Child views are looked up once per holder so binds only set values; a tap with no
         * listener set does nothing.
         */
        public ViewHolder(View v) {
            super(v);
            this.txtFlavorCoins = (TextView) v.findViewById(R.id.txtFlavorCoins);
            this.txtRightFlavor = (TextView) v.findViewById(R.id.txtRightFlavor);
            this.txtLeftFlavor = (TextView) v.findViewById(R.id.txtLeftFlavor);
            this.txtVersus = (TextView) v.findViewById(R.id.txtVersus);
            this.leftFlavor = (ImageView) v.findViewById(R.id.leftFlavor);
            this.rightFlavor = (ImageView) v.findViewById(R.id.rightFlavor);
            this.coins = v.findViewById(R.id.coins);
            this.background = v.findViewById(R.id.background);
            this.viewLocked = v.findViewById(R.id.viewLocked);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Object item);
    }
}
