/*
 * Shows a paged list of videos with cover, title and a description rendered from HTML, and asks
 * the caller for more rows as the user nears the end. The scroll listener, threshold and
 * caller-owned loading and canLoadMore flags work as in the other paged adapters. A tap opens
 * VideoActivity when the video has a non-empty path and the stored expiry has not passed. It
 * passes the title, cover, id, path and a from marker. Otherwise a toast, the expired dialog or
 * the login prompt is shown.
 */
package com.rentavik.layaranak.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.callback.Callback;
import com.rentavik.layaranak.controllers.VideoActivity;
import com.rentavik.layaranak.util.MessageDialogs;
import com.rentavik.layaranak.util.PrefStore;
import com.rentavik.layaranak.dt.VideoData;

import java.util.List;

public final class VideoAdapter extends RecyclerView.Adapter {
    int totalItemCount;
    int lastVisible;
    public List<VideoData> videos;
    /**
     * With 10 rows, a request fires once row 6 is the last visible one, since 10 <= 6 + 4.
     */
    int visibleThreshold = 4;
    public boolean loading = false;
    public boolean canLoadMore = true;

    /**
     * Paging is wired only if a LinearLayoutManager is set before this constructor runs; with any
     * other layout manager, callback is never called.
     */
    public VideoAdapter(RecyclerView recycleview, Callback callback) {
        if(recycleview.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recycleview.getLayoutManager();
            // asks for more items once the list is scrolled near its end
            recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrolled(RecyclerView recycleview, int dx, int dy) {
                    super.onScrolled(recycleview, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                    if(!loading && totalItemCount <= lastVisible + visibleThreshold) {
                        if(callback != null && canLoadMore) {
                            callback.onComplete();
                        }
                        // Set whether or not the callback ran, so loading must be cleared by the
                        // caller before the next request can fire.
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
    public final VideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_character_detail, parent, false);
        return new VideoAdapter.VideoViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder)viewHolder;
        VideoData item = videos.get(position);
        Glide.with(holder.thumbnail.getContext()).load(item.img_cover).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnail);
        holder.titleText.setText(item.vid_title);
        // vid_desc must be non-null; literal backslash-n pairs become HTML line breaks before
        // parsing, so "a\nb" stored as text shows as two lines.
        holder.descriptionText.setText(Html.fromHtml(item.vid_desc.replace("\\n", "<br/>")));
    }

    protected final class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView descriptionText;
        private TextView titleText;

        public VideoViewHolder(View v) {
            super(v);
            this.thumbnail = v.findViewById(R.id.imgVideos);
            this.descriptionText = v.findViewById(R.id.txtName);
            this.titleText = v.findViewById(R.id.txtTitle);
            v.setOnClickListener(clicked -> {
                // The item is looked up at the row's current position when tapped, so the extras
                // describe the row shown.
                VideoData item = videos.get(getAdapterPosition());
                if (!AppUtils.isEmpty(item.path)) {
                    // The expiry is read as epoch seconds and compared with the current time
                    // truncated to seconds; an expiry equal to the current second still opens the
                    // video.
                    if (PrefStore.getLong2(v.getContext(), "sp_acc_exp_date") >= System.currentTimeMillis() / 1000L) {
                        Intent intent = new Intent(v.getContext(), VideoActivity.class);
                        intent.putExtra("title", item.vid_title);
                        intent.putExtra("image", item.img_cover);
                        intent.putExtra("id", item.vid_id);
                        intent.putExtra("video", item.path);
                        intent.putExtra("from", "1234");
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
