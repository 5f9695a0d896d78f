/*
 * Binds a list of VipItem entries to RecyclerView rows, each showing the item's title and icon
 * resource. The list is kept as a raw List and cast to VipItem for each position, so every element
 * must be a VipItem.
 */
package com.bralerix.fastclick.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.LayoutRes;
import app.ui.ViewRes;

import model.VipItem;

import java.util.List;

public class VipHorAdapter extends RecyclerView.Adapter<VipHorAdapter.VipViewHolder> {

    public Context context;
    public List items;

    public VipHorAdapter(Context context, List items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public void onBindViewHolder(VipViewHolder holder, int position) {

        // The list is untyped, so any element that is not a VipItem fails here with a
        // ClassCastException when its row is bound.
        VipItem item = (VipItem) items.get(position);

        holder.title.setText(item.getTitle());

        holder.icon.setImageResource(item.getIconRes());

    }

    @Override
    public VipViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means the row root's layout_* attributes are not resolved
        // against the RecyclerView that holds the row.
        return new VipViewHolder(LayoutInflater.from(context)
                .inflate(LayoutRes.hor_item_floatball_vip, null, false));
    }

    @Override
    public int getItemCount() {

        // A null list reports zero rows instead of throwing, so the adapter can be built before
        // data exists.
        return items == null ? 0 : items.size();
    }

    public class VipViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public VipViewHolder(View view) {
            super(view);

            this.icon = (ImageView) itemView.findViewById(ViewRes.icon);
            this.title = (TextView) itemView.findViewById(ViewRes.title);
        }
    }
}
