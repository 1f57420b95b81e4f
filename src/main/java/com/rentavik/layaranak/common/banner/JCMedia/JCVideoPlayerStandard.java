package com.rentavik.layaranak.common.banner.JCMedia;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.rentavik.layaranak.R;
import com.rentavik.layaranak.adapter.ResolutionAdapter;
import com.rentavik.layaranak.dt.ResizeItem;
import com.rentavik.layaranak.util.PrefStore;

import java.util.List;

/**
 * Video player on the platform VideoView: a cover image until playback starts, a title, and a
 * button showing the current resolution that opens the list of resolutions.
 */
public class JCVideoPlayerStandard extends FrameLayout {
    /**
     * Cover shown until playback starts.
     */
    public ImageView thumbImageView;

    private final VideoView videoView;
    private final TextView titleText;
    private final TextView resolutionButton;
    private final ListView resolutionList;
    private List<ResizeItem> items;
    private String title;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_player, this);
        videoView = findViewById(R.id.player_video);
        thumbImageView = findViewById(R.id.player_thumb);
        titleText = findViewById(R.id.player_title);
        resolutionButton = findViewById(R.id.player_resolution);
        resolutionList = findViewById(R.id.player_resolution_list);

        resolutionButton.setOnClickListener(v -> resolutionList.setVisibility(
                resolutionList.getVisibility() == VISIBLE ? GONE : VISIBLE));
        resolutionList.setOnItemClickListener((parent, view, position, id) -> selectResolution(position));
    }

    /**
     * Fills the resolution list; the button shows the stored choice ("sp_idx_resolution").
     */
    public void setResolutions(List<ResizeItem> items) {
        this.items = items;
        resolutionList.setAdapter(new ResolutionAdapter(getContext(), items));
        int index = PrefStore.getInt(getContext(), "sp_idx_resolution");
        resolutionButton.setText(items.get(Math.min(index, items.size() - 1)).shortName);
        resolutionButton.setVisibility(items != null && items.size() > 0 ? VISIBLE : GONE);
    }

    /**
     * Stores the choice, then plays entry index's hlsPath from the current position.
     */
    private void selectResolution(int index) {
        resolutionList.setVisibility(GONE);
        PrefStore.putInt(getContext(), "sp_idx_resolution", index);
        ResizeItem item = items.get(index);
        resolutionButton.setText(item.shortName);
        int position = videoView.getCurrentPosition();
        setSource(item.hlsPath, title);
        videoView.seekTo(position);
        startVideo();
    }

    public void setSource(String url, String title) {
        this.title = title;
        titleText.setText(title);
        videoView.setVideoURI(Uri.parse(url));
    }

    /**
     * Hides the cover and starts playback.
     */
    public void startVideo() {
        thumbImageView.setVisibility(GONE);
        videoView.start();
        MediaManager.register(this);
    }

    /**
     * Stops playback and shows the cover again.
     */
    void release() {
        videoView.stopPlayback();
        thumbImageView.setVisibility(VISIBLE);
    }
}
