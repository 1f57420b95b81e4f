/*
 * Shows one horizontal strip of video cards, each with a cover, a title, an HTML description and a
 * duration. Tapping a card checks that the video has a path and that the stored expiry has not
 * passed before opening VideoActivity. When the strip is shown on a video screen, that screen is
 * finished so the new video replaces it.
 */
package com.rentavik.layaranak.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.common.banner.RoundedImage;
import com.rentavik.layaranak.controllers.VideoActivity;
import com.rentavik.layaranak.dt.VideoData;
import com.rentavik.layaranak.util.MessageDialogs;
import com.rentavik.layaranak.util.PrefStore;

import java.util.List;

public final class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * Shown in list order; a null list gives zero items.
     */
    List<VideoData> videos;
    String source;

    protected final class VideoHolder extends RecyclerView.ViewHolder{
        private RoundedImage cover;
        private TextView description;
        private TextView title;
        private TextView duration;
        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.imgVideos);
            title = itemView.findViewById(R.id.txtTitle);
            description = itemView.findViewById(R.id.txtName);
            duration = itemView.findViewById(R.id.txtTime);

            Context ctx = itemView.getContext();
            itemView.setOnClickListener(v -> openVideo(ctx, itemView, v));
        }

        /**
         * An empty path means no access: logged-in users get the expired dialog and others the
         * login prompt. With a path, an expiry in epoch seconds at or after the current second
         * opens the player; otherwise an "Expired" toast appears.
         */
        private void openVideo(Context context, View itemView, View v) {
            VideoData video = videos.get(getAdapterPosition());
            if (AppUtils.isEmpty(video.path)) {
                if (PrefStore.isLoggedIn(context))
                    MessageDialogs.showExpiredDialog(context);
                else
                    MessageDialogs.showLoginPrompt(context);
                return;
            }
            if (PrefStore.getLong2(context, "sp_acc_exp_date") >= System.currentTimeMillis() / 1000) {
                Intent i = new Intent(itemView.getContext(), VideoActivity.class);
                i.putExtra("title", video.vid_title);
                i.putExtra("image", video.img_cover);
                i.putExtra("id", video.vid_id);
                i.putExtra("video", video.path);
                i.putExtra("from", source);
                itemView.getContext().startActivity(i);
                // The cast requires the host context to be a VideoActivity whenever source says
                // so.
                if ("VideoActivity".equalsIgnoreCase(source))
                    ((VideoActivity) itemView.getContext()).finish();
                return;
            }
            Toast.makeText(itemView.getContext(), "Expired", Toast.LENGTH_SHORT).show();
        }

    }

    public VideoListAdapter(List<VideoData> videos, String source) {
        this.videos = videos;
        this.source = source;
    }

    @Override
    public int getItemCount() {
        return (videos != null) ? videos.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_video,
                parent, false);
        return new VideoHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoHolder videoHolder = ((VideoHolder) holder);
        VideoData video = videos.get(position);
        Glide
                .with(videoHolder.cover.getContext())
                .load(video.img_cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(videoHolder.cover);
        videoHolder.title.setText(video.vid_title);
        // Literal backslash-n sequences in the description become HTML line breaks before
        // Html.fromHtml renders the text.
        videoHolder.description.setText(Html.fromHtml(video.vid_desc.replace("\\n", "<br/>")));
        // vid_length is in milliseconds; shown as mm:ss
        long seconds = video.vid_length / 1000L;
        // Minutes are not wrapped into hours: 125000 ms gives "02:05", and 3725000 ms gives
        // "62:05".
        videoHolder.duration.setText(String.format("%02d:%02d", seconds / 60L, seconds % 60L));
    }
}
