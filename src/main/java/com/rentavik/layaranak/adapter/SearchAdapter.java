/*
 * Backs the search box's dropdown: updateItems loads the latest server results, the Filter narrows
 * them to titles containing the typed text, and getView renders each title as a tappable row.
 * Tapping a row checks the content path and the stored expiry before opening the video or game
 * screen.
 */
package com.rentavik.layaranak.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.controllers.GameActivity;
import com.rentavik.layaranak.controllers.VideoActivity;
import com.rentavik.layaranak.dt.ContentModel;
import com.rentavik.layaranak.util.MessageDialogs;
import com.rentavik.layaranak.util.PrefStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SearchAdapter extends ArrayAdapter<ContentModel> {

    /**
     * matches holds the last filter result, items the full list from the last updateItems, and
     * filtered the list last published to the dropdown.
     */
    List<ContentModel> matches;
    List<ContentModel> items;
    List<ContentModel> filtered;
    public SearchAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
        items =new ArrayList<>();
        matches = new ArrayList<>();
    }

    /**
     * items and matches become the same list instance, and the adapter's shown rows are replaced
     * with all of them, unfiltered.
     */
    public void updateItems(List<ContentModel> items){
        this.items = items;
        this.matches = items;
        clear();
        addAll(items);
    }


    @NonNull
    @Override
    public Filter getFilter() {
        return filter;
    }

    Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((ContentModel) resultValue).title;
        }

        // Does a case-insensitive substring match over items, lowercasing with the English locale;
        // for example, "kite" matches the title "Blue Kite". matches is rebuilt only when it is
        // non-null; otherwise an empty result is returned.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (matches != null) {
                matches = new ArrayList<>();
                for (ContentModel area : items) {
                    if(area.title.toLowerCase(Locale.ENGLISH).contains(constraint.toString().toLowerCase(Locale.ENGLISH))){
                        matches.add(area);
                    }
                }
                filterResults.values = matches;
                filterResults.count = matches.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try{
                filtered = (ArrayList<ContentModel>) results.values;
                if(results != null && results.count > 0) {
                    clear();
                    for(ContentModel matchItem : filtered){
                        add(matchItem);
                        notifyDataSetChanged();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final ContentModel item = this.getItem(position);
        final View v;
        if (convertView == null) {
            v = LayoutInflater.from(this.getContext()).inflate(R.layout.text, parent, false);
        } else {
            v = convertView;
        }

        TextView textView = v.findViewById(R.id.txtContent);
        textView.setText(item.title);
        textView.setOnClickListener(v1 -> SearchAdapter.this.openContent(item, v1));
        return v;
    }

    /**
     * A non-empty path plus an expiry not before the current epoch second opens VideoActivity for
     * cnt_type 1 and GameActivity for any other type; the video and game extras all go on the same
     * intent. An empty path shows the expired dialog if the user is logged in, or the login prompt
     * if not.
     */
    private void openContent(ContentModel item, View v) {
        if (AppUtils.isNotEmpty(item.path)) {
            if (PrefStore.getLong2(getContext(), "sp_acc_exp_date") >= System.currentTimeMillis() / 1000) {
                Class<?> moreActivity = (item.cnt_type == 1) ? VideoActivity.class: GameActivity.class;
                Intent i = new Intent(getContext(), moreActivity);
                i.putExtra("title", item.title);
                i.putExtra("image", item.img_cover);
                i.putExtra("id", item.id);
                i.putExtra("video", item.path);
                i.putExtra("from", item.from);
                i.putExtra("game_path", item.path);
                i.putExtra("game_id", item.id);
                getContext().startActivity(i);
            } else {
                Toast.makeText(getContext(), "Expired", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (PrefStore.isLoggedIn(getContext()))
                MessageDialogs.showExpiredDialog(getContext());
            else
                MessageDialogs.showLoginPrompt(getContext());
        }
    }
}
