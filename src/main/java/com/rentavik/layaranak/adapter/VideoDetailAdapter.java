/*
 * Lays out a video details screen as a RecyclerView: a description row at position 0, followed by
 * titled horizontal lists of related videos or games. setDetail copies the ids and description
 * from a VideoDetailRes into fields, rebuilds the rows and notifies the adapter. Those ids are
 * later sent on when a list's more button opens a full listing from a video screen.
 */
package com.rentavik.layaranak.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavik.layaranak.App;
import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.controllers.MoreGameActivity;
import com.rentavik.layaranak.controllers.MoreVideoActivity;
import com.rentavik.layaranak.controllers.VideoActivity;
import com.rentavik.layaranak.dt.ListContentModel;
import com.rentavik.layaranak.dt.VideoDetailRes;

import java.util.ArrayList;
import java.util.List;

public final class VideoDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row models in display order; after setDetail the first is a cnt_type 1 placeholder for the
     * description.
     */
    List<ListContentModel> sections;
    private RecyclerView.Adapter innerAdapter;
    String color = "#FECA3F";
    String source;


    /**
     * Filled by setDetail and passed on as extras by openMore when source is "VideoActivity".
     */
    int contentId, videoId, epNum, epPart;
    /**
     * Text for the description row; it is kept in the adapter, not in the row model.
     */
    private String description;

    protected final class DescriptionHolder extends RecyclerView.ViewHolder {
        TextView descriptionView;
        public DescriptionHolder(@NonNull View itemView) {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.video_item_desc);
        }
    }

    protected final class VideoSectionHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private TextView moreButton;
        private RecyclerView recycler;
        public VideoSectionHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtAge);
            moreButton = itemView.findViewById(R.id.btnMore);
            recycler = itemView.findViewById(R.id.recycleviewAge);
            moreButton.setOnClickListener(v -> openMore(itemView, v));
        }
        /**
         * Picks MoreGameActivity for a section without videos and MoreVideoActivity otherwise, and
         * passes category, caption, source and color. When source is "VideoActivity" it also adds
         * the playback ids and resets VideoActivity.selectedIndex.
         */
        private void openMore(View itemView, View v) {
            moreButton.startAnimation(App.clickAnimation);
            ListContentModel section = sections.get(getAdapterPosition());

            Class<?> moreActivity = (section.videos == null || section.videos.size() <= 0) ? MoreGameActivity.class : MoreVideoActivity.class;
            Intent i = new Intent(itemView.getContext(), moreActivity);
            i.putExtra("cat_id", section.cat_id);
            i.putExtra("title", section.caption);
            i.putExtra("from", source);
            i.putExtra("color", color);
            if ("VideoActivity".equalsIgnoreCase(source)) {
                i.putExtra("cnt_id", contentId);
                i.putExtra("vid_id", videoId);
                i.putExtra("ep_num", epNum);
                i.putExtra("ep_part", epPart);
                VideoActivity.selectedIndex = 0;
            }
            itemView.getContext().startActivity(i);
        }

    }

    public VideoDetailAdapter(String source){
        sections = new ArrayList<>();
        this.source = source;
    }

    @Override
    public int getItemCount() {
        return (sections != null) ? sections.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only cnt_type 1 selects the description layout; every other value, including 4 for a
        // null list, becomes a list row.
        return (sections != null) ? sections.get(position).cnt_type : 4;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new DescriptionHolder(inflater.inflate(R.layout.item_video_desc, parent, false));
        }
        return new VideoSectionHolder(inflater.inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ListContentModel section = sections.get(position);

        // An empty description leaves the row's text untouched.
        if (holder instanceof DescriptionHolder && !AppUtils.isEmpty(description)) {
            ((DescriptionHolder) holder).descriptionView.setText(description);
        } else if (holder instanceof VideoSectionHolder) {
            VideoSectionHolder sectionHolder = ((VideoSectionHolder) holder);
            sectionHolder.title.setText(section.caption);
            if(section.videos != null && section.videos.size() > 0){
                // Each bind creates a fresh inner adapter, and innerAdapter keeps only the latest
                // one.
                innerAdapter = new VideoListAdapter(section.videos, source);
            }else{
                innerAdapter = new GameAdapter(section.games);
            }
            sectionHolder.recycler.setHasFixedSize(true);
            sectionHolder.recycler.setLayoutManager(new LinearLayoutManager(sectionHolder.recycler.getContext(), RecyclerView.HORIZONTAL, false));
            sectionHolder.recycler.setAdapter(innerAdapter);
        }
    }
    /**
     * Sets the ids and the description that later clicks and binds read, then rebuilds the rows
     * behind the description placeholder. Sections with neither videos nor games are skipped; for
     * example, content with three sections, one of them empty, gives four rows.
     */
    public void setDetail(VideoDetailRes detail){
        contentId = detail.cnt_id;
        videoId = detail.vid_id;
        epPart = detail.ep_part;
        epNum = detail.ep_num;
        description = detail.vid_desc;
        List<ListContentModel> content = detail.content;
        sections.clear();
        sections.add(0, new ListContentModel(1));

        for (ListContentModel item : content) {
            if ((item.videos != null && item.videos.size() > 0) || (item.games != null && item.games.size() > 0))
                sections.add(item);
        }
        notifyDataSetChanged();
    }

}
