/*
 * Shows a paged list of videos with cover, title, description and an mm:ss duration, and asks the
 * caller for more rows as the user nears the end. Paging uses the same scroll listener and
 * caller-owned loading and canLoadMore flags as the game list adapter. A tap opens VideoActivity
 * with the video's title, cover, id and path when the path is non-empty and the stored account
 * expiry has not passed. Otherwise it shows a toast, the expired dialog or the login prompt.
 */
package com.rentavik.layaranak.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.callback.Callback;
import com.rentavik.layaranak.common.banner.RoundedImage;
import com.rentavik.layaranak.controllers.VideoActivity;
import com.rentavik.layaranak.util.MessageDialogs;
import com.rentavik.layaranak.util.PrefStore;
import com.rentavik.layaranak.dt.VideoData;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class MoreVideoAdapter extends RecyclerView.Adapter {
    int totalItemCount;
    int lastVisible;
    public List<VideoData> videos;
    /**
     * With 12 rows, a request fires once row 8 is the last visible one, since 12 <= 8 + 4.
     */
    int visibleThreshold = 4;
    public boolean loading = false;
    public boolean canLoadMore = true;

    /**
     * The listener is attached only when a LinearLayoutManager is already set on the RecyclerView;
     * otherwise this adapter never asks for more rows.
     */
    public MoreVideoAdapter(RecyclerView recycleview, Callback callback) {
        if(recycleview.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recycleview.getLayoutManager();
            // asks for more items once the list is scrolled near its end
            recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrolled(RecyclerView recycleview, int dx, int dy) {
                    super.onScrolled(recycleview, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                    // With loading false, the first scroll event that brings the last visible row
                    // within visibleThreshold of the end fires once, and loading then blocks later
                    // events.
                    if(!loading && totalItemCount <= lastVisible + visibleThreshold) {
                        if(callback != null && canLoadMore) {
                            callback.onComplete();
                        }
                        // Set whether or not the callback ran, so the caller must clear loading
                        // before another request can fire.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    @Override
    public final MoreVideoAdapter.MoreVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_video, parent, false);
        return new MoreVideoAdapter.MoreVideoViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MoreVideoAdapter.MoreVideoViewHolder holder = (MoreVideoAdapter.MoreVideoViewHolder)viewHolder;
        holder.descriptionText.setText(videos.get(position).vid_desc);
        holder.titleText.setText(videos.get(position).vid_title);
        Glide.with(holder.thumbnail.getContext()).load(videos.get(position).img_cover).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnail);
        // vid_length is taken as milliseconds; for example 3,725,000 ms is 1 h 2 min 5 s and shows
        // as 02:05, because whole hours are subtracted out and not displayed.
        long ms = videos.get(position).vid_length;
        // minutes and seconds within the hour, as mm:ss
        String duration = String.format(Locale.ENGLISH, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(ms) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(ms)), TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms)));
        holder.durationText.setText(duration);
    }

    protected final class MoreVideoViewHolder extends RecyclerView.ViewHolder {
        RoundedImage thumbnail;
        TextView descriptionText;
        TextView durationText;
        TextView titleText;

        public MoreVideoViewHolder(View v) {
            super(v);
            this.thumbnail = v.findViewById(R.id.imgVideos);
            this.descriptionText = v.findViewById(R.id.txtName);
            this.durationText = v.findViewById(R.id.txtTime);
            this.titleText = v.findViewById(R.id.txtTitle);
            v.setOnClickListener(clicked -> {
                // The item is read at the row's position at tap time, so it matches the row
                // currently shown.
                VideoData item = videos.get(getAdapterPosition());
                // Here the path is tested with AppUtils.isEmpty rather than with the plain null
                // check the game adapters use.
                if (!AppUtils.isEmpty(item.path)) {
                    // The stored expiry is read as epoch seconds; playback opens only while it is
                    // at or after the current second.
                    if (PrefStore.getLong2(v.getContext(), "sp_acc_exp_date") >= System.currentTimeMillis() / 1000L) {
                        Intent intent = new Intent(v.getContext(), VideoActivity.class);
                        intent.putExtra("title", item.vid_title);
                        intent.putExtra("image", item.img_cover);
                        intent.putExtra("id", item.vid_id);
                        intent.putExtra("video", item.path);
                        v.getContext().startActivity(intent);
                    } else {
                        Toast.makeText(v.getContext(), "Expired", Toast.LENGTH_SHORT).show();
                    }
                } else if (PrefStore.isLoggedIn(v.getContext())) {
                    MessageDialogs.showExpiredDialog(v.getContext());
                } else {
                    MessageDialogs.showLoginPrompt(v.getContext());
                }
            });
        }
    }
}
