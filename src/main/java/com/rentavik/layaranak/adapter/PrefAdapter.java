/*
 * Shows a checklist of preferences where each tap flips the item's active flag and redraws the
 * list. The checkbox, text colour and background then follow the new flag. Taps change the list
 * given to setPrefs directly, and getPrefs returns that same list, so callers read the user's
 * choices from it. hasActivePref reports whether any item is on.
 */
package com.rentavik.layaranak.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavik.layaranak.R;
import com.rentavik.layaranak.dt.PrefItemModel;

import java.util.List;

public final class PrefAdapter extends RecyclerView.Adapter {
    List<PrefItemModel> prefs;

    @Override
    public final int getItemCount() {
        return prefs != null ? prefs.size() : 0;
    }

    @Override
    public final PrefAdapter.PrefViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_age, parent, false);
        return new PrefAdapter.PrefViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PrefAdapter.PrefViewHolder holder = (PrefAdapter.PrefViewHolder)viewHolder;
        holder.checkBox.setChecked(prefs.get(position).active);
        // Active items get black text and others the txtpbo colour, in step with the background
        // chosen two lines below.
        holder.titleText.setTextColor(holder.titleText.getResources().getColor(prefs.get(position).active ? R.color.black : R.color.txtpbo));
        holder.titleText.setText(prefs.get(position).title);
        holder.container.setBackgroundResource(prefs.get(position).active ? R.drawable.rounded_restricted : R.drawable.rounded_grey);
    }

    public final void setPrefs(List<PrefItemModel> prefs) {
        this.prefs = prefs;
        notifyDataSetChanged();
    }

    @Override
    public final long getItemId(int position) {
        // Uses pref_id as each row's id; RecyclerView relies on it only when stable ids are
        // enabled.
        return prefs != null ? prefs.get(position).pref_id : 0L;
    }

    public final List<PrefItemModel> getPrefs() {
        // Returns the live list that taps modify, not a snapshot.
        return prefs;
    }

    public final boolean hasActivePref() {
        // Iterates prefs without a null check, so setPrefs must have been called first; an empty
        // list returns false.
        for(final PrefItemModel pref : prefs) {
            if(pref.active) return true;
        }
        return false;
    }

    protected final class PrefViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView titleText;
        LinearLayout container;

        public PrefViewHolder(View v) {
            super(v);
            this.checkBox = v.findViewById(R.id.chxAge);
            this.titleText = v.findViewById(R.id.name);
            this.container = v.findViewById(R.id.lnDialog);
            // toggles the tapped preference and redraws the list
            v.setOnClickListener(clicked -> {
                // The flag changes on the model object itself, so the change shows up in the
                // caller's list with no copy step.
                prefs.get(getAdapterPosition()).active = !prefs.get(getAdapterPosition()).active;
                PrefAdapter.this.notifyDataSetChanged();
            });
        }
    }
}
