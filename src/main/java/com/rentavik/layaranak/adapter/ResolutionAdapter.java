/*
 * Supplies resolution choices to an AdapterView, one short name per row. getView inflates a row
 * only when no view is offered for reuse. It stores the row's TextView in a holder kept as the
 * view's tag, so reused rows skip findViewById.
 */
package com.rentavik.layaranak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentavik.layaranak.R;
import com.rentavik.layaranak.dt.ResizeItem;

import java.util.List;

public final class ResolutionAdapter extends BaseAdapter {
    private Context context;
    private List<ResizeItem> items;

    public ResolutionAdapter(Context context, List<ResizeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids move when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ResolutionAdapter.ResolutionViewHolder holder;
        if (convertView == null) {
            holder = new ResolutionAdapter.ResolutionViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_player_resolution, parent, false);
            holder.resolutionText = convertView.findViewById(R.id.txt_resolution);
            convertView.setTag(holder);
        } else {
            // Views offered for reuse were inflated by the branch above, which set this tag on
            // each one.
            holder = (ResolutionAdapter.ResolutionViewHolder)convertView.getTag();
        }

        // items is read without a null check; getCount returns 0 for a null list, so no rows are
        // requested then.
        holder.resolutionText.setText(this.items.get(position).shortName);

        return convertView;
    }

    static final class ResolutionViewHolder {
        TextView resolutionText;
    }
}
