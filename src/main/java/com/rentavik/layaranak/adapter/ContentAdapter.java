/*
 * Builds a vertically stacked home feed in a RecyclerView where each row is one ListContentModel,
 * and its cnt_type picks the row kind: 1 a search box, 2 a banner slider, 3 a coloring tile,
 * anything else a titled horizontal list of videos or games. setHomeContent or setContent fills
 * the sections list and notifies the adapter. onCreateViewHolder then picks a holder per type, and
 * onBindViewHolder fills the list and coloring rows. Clicks in the holders open other activities
 * and pass along source and color, plus the four playback ids held in fields when source is
 * "VideoActivity".
 */
package com.rentavik.layaranak.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rentavik.layaranak.App;
import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.common.banner.RoundedImage;
import com.rentavik.layaranak.common.banner.SlideManager;
import com.rentavik.layaranak.common.banner.SliderLayout;
import com.rentavik.layaranak.common.banner.slides.BaseSlide;
import com.rentavik.layaranak.common.banner.slides.ImageSlide;
import com.rentavik.layaranak.controllers.CharacterActivity;
import com.rentavik.layaranak.controllers.GameActivity;
import com.rentavik.layaranak.controllers.MoreGameActivity;
import com.rentavik.layaranak.controllers.MoreVideoActivity;
import com.rentavik.layaranak.controllers.VideoActivity;
import com.rentavik.layaranak.dt.BannerModel;
import com.rentavik.layaranak.dt.ContentModel;
import com.rentavik.layaranak.dt.GameData;
import com.rentavik.layaranak.dt.HomeModel;
import com.rentavik.layaranak.dt.ListContentModel;
import com.rentavik.layaranak.dt.SearchResponse;
import com.rentavik.layaranak.dt.VideoData;
import com.rentavik.layaranak.dt.req.SearchReq;
import com.rentavik.layaranak.request.ResponseHandler;
import com.rentavik.layaranak.util.MessageDialogs;
import com.rentavik.layaranak.util.PrefStore;

import java.util.ArrayList;
import java.util.List;

public final class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order; the index in this list is the adapter position, and each element's
     * cnt_type is also its view type.
     */
    List<ListContentModel> sections;
    /**
     * Holds the inner adapter made by the most recent onBindViewHolder call for a list row; each
     * bind replaces it, so it refers to only one row's adapter at a time.
     */
    private RecyclerView.Adapter sectionAdapter;
    /**
     * Sent as the "color" extra when a list row's more button opens the full listing.
     */
    String color = "#FECA3F";
    /**
     * Names the screen hosting this adapter; the value "VideoActivity", compared
     * case-insensitively, changes which rows are added and which extras and finish calls the click
     * handlers make.
     */
    String source;

    /**
     * Sent on as the "cnt_id", "vid_id", "ep_num" and "ep_part" extras, but only when source is
     * "VideoActivity".
     */
    int contentId, videoId, epNum, epPart;

    /**
     * Row for a titled horizontal list; its inner adapter is attached in onBindViewHolder, not
     * here.
     */
    protected final class SectionHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private TextView moreButton;
        private RecyclerView recycler;
        public SectionHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtAge);
            moreButton = itemView.findViewById(R.id.btnMore);
            recycler = itemView.findViewById(R.id.recycleviewAge);
            moreButton.setOnClickListener(v -> openMore(itemView, v));
        }

        /**
         * Opens the full listing for this row's category: a section with no videos (null or empty)
         * goes to MoreGameActivity, otherwise MoreVideoActivity. The section is looked up by the
         * holder's current adapter position at click time, so it follows the row's position at the
         * moment of the tap.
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
                // Resets VideoActivity's static selectedIndex to 0 before the listing opens from a
                // video screen.
                VideoActivity.selectedIndex = 0;
            }
            itemView.getContext().startActivity(i);
        }

    }

    /**
     * Search row that sends a query to the server as the user types and feeds the results into the
     * AutoCompleteTextView dropdown; it is its own ResponseHandler for those requests.
     */
    public final class SearchHolder extends RecyclerView.ViewHolder implements ResponseHandler {
        private SearchAdapter adapter;
        private AutoCompleteTextView input;
        /**
         * One request object is reused for every keystroke; only its key changes between sends.
         */
        private SearchReq request = new SearchReq();

        public SearchHolder(@NonNull View itemView){
            super(itemView);
            adapter = new SearchAdapter(itemView.getContext());
            input = itemView.findViewById(R.id.txtSearch);
            input.setAdapter(adapter);
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A key shorter than two characters after trimming, such as " a ", sends
                    // nothing, while "ab" sends a request. Each further edit sends another request
                    // with action code 0, which onResult matches.
                    String key = s.toString().trim();
                    if(key.length() < 2)
                        return;

                    request.setKey(key);
                    App.getInstance().sendRequest(0, request, itemView, SearchHolder.this);
                }
            });

        }

        @Override
        public final void onReset() {

        }

        /**
         * Parses the JSON reply into SearchResponse and, for action 0, merges all videos first and
         * then all games into one ContentModel list that replaces the dropdown items; a reply that
         * parses to null leaves the dropdown unchanged.
         */
        @Override
        public void onResult(int action, java.lang.String response) {
            if(action == 0){
                SearchResponse search = AppUtils.fromJson(response, SearchResponse.class);
                if(search == null)
                    return;

                List<ContentModel> allContent = new ArrayList<>();
                if(search.videos != null && search.videos.size() > 0){
                    for(VideoData video : search.videos){
                        allContent.add(new ContentModel(video));
                    }
                }

                if(search.games != null && search.games.size() > 0){
                    for(GameData game: search.games){
                        allContent.add(new ContentModel(game));
                    }
                }

                adapter.updateItems(allContent);
            }

        }

        @Override
        public boolean onFailure(int action, java.lang.String errorMsg) {
            // Every failure returns false with no other handling.
            return false;
        }

    }

    /**
     * Row showing the coloring banner image; tapping it opens the coloring game.
     */
    protected final class ColoringHolder extends RecyclerView.ViewHolder {
        RoundedImage image;
        public ColoringHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);

            Context ctx =itemView.getContext();
            itemView.setOnClickListener(v -> openColoring(ctx, v));
        }

        /**
         * Tapping checks two gates in order. First, an empty coloring_url shows the expired dialog
         * to logged-in users and the login prompt to others. Then a stored expiry in seconds below
         * the current epoch second shows an "Expired" toast. For example, expiry 1700 with now
         * 1700 still opens, while now 1701 is rejected.
         */
        private void openColoring(Context context, View v) {
            if (AppUtils.isEmpty(ContentAdapter.this.sections.get(getAdapterPosition()).coloring_url)) {
                if (PrefStore.isLoggedIn(context))
                    MessageDialogs.showExpiredDialog(context);
                else
                    MessageDialogs.showLoginPrompt(context);
                return;
            }
            if (PrefStore.getLong2(context, "sp_acc_exp_date") < System.currentTimeMillis() / 1000) {
                Toast.makeText(v.getContext(), "Expired", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent i = new Intent(v.getContext(), GameActivity.class);
            i.putExtra("game_path", ContentAdapter.this.sections.get(getAdapterPosition()).coloring_url);
            // The game id is a fixed value, not one taken from the section.
            i.putExtra("game_id", 65);
            v.getContext().startActivity(i);
            // When source is "VideoActivity", the cast requires the holder's context to be a
            // VideoActivity, which is then finished so the game replaces it.
            if ("VideoActivity".equalsIgnoreCase(ContentAdapter.this.source))
                ((VideoActivity) v.getContext()).finish();
        }
    }

    /**
     * Row with an auto-cycling image slider. Its slides are built once, in the constructor, from
     * the first section with cnt_type 2. onBindViewHolder does nothing for it, so later data
     * changes do not rebuild the slides of an existing holder.
     */
    protected final class BannerHolder extends RecyclerView.ViewHolder {
        private SliderLayout slider;
        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            slider = itemView.findViewById(R.id.slider);

            slider.setPresetTransformer(SliderLayout.Transformer.Default);
            slider.setCustomIndicator(itemView.findViewById(R.id.custom_indicator));
            // 3 s per slide; restart the cycle if it is already running
            slider.duration = 3000L;
            if (slider.cycling && slider.autoCycle) {
                slider.startAutoCycle();
            }

            // Linear search in which the first banner section in the current sections list wins;
            // if there is none, the slider stays empty and is not started.
            ListContentModel section = null;
            for(ListContentModel s : sections){
                if(s.cnt_type == 2){
                    section = s;
                    break;
                }
            }

            if(section != null){
                for(BannerModel banner: section.banners){
                    BaseSlide slide = new ImageSlide(itemView.getContext());
                    String imageUrl = banner.img_url;
                    // a slide takes only one image source
                    if (slide.imageFile != null || slide.imageRes != 0) {
                        throw new IllegalStateException("Call multi image function,you only have permission to call it once");
                    }
                    slide.imageUrl = imageUrl;
                    slide.scaleMode = BaseSlide.ScaleMode.FILL;
                    // Each slide's click listener captures its own BannerModel.
                    slide.setOnSliderClickListener(v -> openBanner(banner, itemView, v));

                    // add the slide to the slider's pager adapter
                    SlideManager manager = slider.slideManager;
                    slide.manager = manager;
                    manager.slides.add(slide);
                    manager.notifyDataSetChanged();
                }
                // Cycling starts only after at least one slide has been added.
                if(section.banners != null && section.banners.size() > 0)
                    slider.startAutoCycle();
            }
        }

        /**
         * A banner with a non-zero char_id opens that character's screen. A zero char_id opens a
         * fixed video category listing with a fixed title and color, plus the playback extras when
         * source is "VideoActivity".
         */
        private void openBanner(BannerModel banner, View itemView, BaseSlide slide) {
            Intent i = null;
            if (banner.char_id != 0) {
                i = new Intent(itemView.getContext(), CharacterActivity.class);
                i.putExtra("char_id", banner.char_id);
            } else {
                i = new Intent(itemView.getContext(), MoreVideoActivity.class);
                i.putExtra("cat_id", 3);
                i.putExtra("title", "Orang Tua");
                i.putExtra("from", source);
                i.putExtra("color", "#B280D0");
                if ("VideoActivity".equalsIgnoreCase(source)) {
                    i.putExtra("cnt_id", contentId);
                    i.putExtra("vid_id", videoId);
                    i.putExtra("ep_num", epNum);
                    i.putExtra("ep_part", epPart);
                }
            }
            itemView.getContext().startActivity(i);
        }
    }

    /**
     * Starts with an empty, non-null sections list; the source string is kept for the adapter's
     * lifetime.
     */
    public ContentAdapter(String source){
        sections = new ArrayList<>();
        this.source = source;
    }

    @Override
    public int getItemCount() {
        return (sections != null) ? sections.size() : 0;

    }

    @Override
    public int getItemViewType(int position) {
        // cnt_type is returned as-is, so any value other than 1, 2 or 3 falls through to a list
        // row in onCreateViewHolder; 4 is used only if sections is null.
        return (sections != null) ? sections.get(position).cnt_type : 4;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new SearchHolder(inflater.inflate(R.layout.item_search, parent, false));
        }
        if (viewType == 2) {
            return new BannerHolder(inflater.inflate(R.layout.item_banner, parent, false));
        }
        if (viewType == 3) {
            return new ColoringHolder(inflater.inflate(R.layout.item_coloring, parent, false));
        }

        return new SectionHolder(inflater.inflate(R.layout.item_video, parent, false));
    }

    /**
     * Only list rows and coloring rows are filled here; search and banner holders set themselves
     * up in their constructors.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ListContentModel section = sections.get(position);

        if(holder instanceof SectionHolder){

            SectionHolder sectionHolder = ((SectionHolder) holder);
            sectionHolder.title.setText(section.caption);


            // A section with any videos gets a VideoListAdapter; otherwise its games go to a
            // GameAdapter.
            if(section.videos != null && section.videos.size() > 0){
                sectionAdapter = new VideoListAdapter(section.videos, source);
            }else{
                sectionAdapter = new GameAdapter(section.games);
            }

            // A new horizontal LinearLayoutManager and a new adapter are set on every bind, so a
            // recycled holder shows the newly bound section.
            sectionHolder.recycler.setHasFixedSize(true);
            sectionHolder.recycler.setLayoutManager(new LinearLayoutManager(sectionHolder.recycler.getContext(), RecyclerView.HORIZONTAL, false));
            sectionHolder.recycler.setAdapter(sectionAdapter);

        }else if(holder instanceof ColoringHolder){
            ColoringHolder colorHolder = (ColoringHolder)holder;
            // With an empty coloring_banner no load is started, so a recycled view keeps whatever
            // image it already had.
            if(!AppUtils.isEmpty(section.coloring_banner)){
                Glide
                        .with(colorHolder.image.getContext())
                        .load(section.coloring_banner)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(colorHolder.image);
            }

        }
    }



    /**
     * Rebuilds the home rows in a fixed order: the search row, then the banner row if the home
     * data has banners, then the coloring row if coloring_url is non-empty, then the content
     * sections. For example, data with two banners, no coloring_url and three sections, one of
     * them empty, yields a search row, a banner row and two list rows.
     */
    public void setHomeContent(HomeModel content){
        sections.clear();
        sections.add(new ListContentModel(1));

        if(content.banners != null && content.banners.size() > 0)
            sections.add(new ListContentModel(2, content.banners));

        if(!AppUtils.isEmpty(content.coloring_url))
            sections.add(new ListContentModel(3, content.coloring_banner, content.coloring_url));

        // Sections with neither videos nor games are dropped, so no empty horizontal list is
        // shown.
        for(ListContentModel item : content.content){
            if((item.videos != null && item.videos.size() > 0) || (item.games != null && item.games.size() > 0))
                sections.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Uses the same filtering as setHomeContent but adds no banner or coloring rows, and it leaves
     * out the search row when hosted in a video screen.
     */
    public void setContent(List<ListContentModel> content){
        sections.clear();
        if (!"VideoActivity".equalsIgnoreCase(source)) {
            sections.add(0, new ListContentModel(1));
        }
        for(ListContentModel item : content){
            if((item.videos != null && item.videos.size() > 0) || (item.games != null && item.games.size() > 0))
                sections.add(item);
        }
        notifyDataSetChanged();
    }
}
