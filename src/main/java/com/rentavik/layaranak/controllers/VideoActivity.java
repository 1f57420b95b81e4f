/*
 * Shows one video with its player, view and like counts, and a detail list fed by
 * VideoDetailAdapter. onCreate reads the title, image, video and id extras, then sends a detail
 * request and a metadata request. Every reply reaches onResult and is told apart by its result
 * code. Code 0 fills the counts and the adapter, code 1 confirms a like toggle and sends a code-2
 * refetch that updates only the counts, and code 3 supplies the resolution list and starts
 * playback. onPause drops pending requests and releases players, and onResume asks again for
 * whatever is still missing.
 */
package com.rentavik.layaranak.controllers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;
import com.rentavik.layaranak.App;
import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.adapter.VideoDetailAdapter;
import com.rentavik.layaranak.common.banner.JCMedia.JCVideoPlayerStandard;
import com.rentavik.layaranak.common.banner.JCMedia.MediaManager;
import com.rentavik.layaranak.dt.BaseResp;
import com.rentavik.layaranak.dt.Coverpath;
import com.rentavik.layaranak.dt.MetaResponse;
import com.rentavik.layaranak.dt.VideoDetailRes;
import com.rentavik.layaranak.dt.req.VideoDetailReq;
import com.rentavik.layaranak.dt.req.VideoLikeReq;
import com.rentavik.layaranak.request.ResponseHandler;
import com.rentavik.layaranak.util.PrefStore;

public class VideoActivity extends AppCompatActivity implements View.OnClickListener,
        ResponseHandler {
    /**
     * videoUrl is passed to requestMeta both at creation and in onResume; imageUrl feeds the
     * thumbnail and the Facebook share image; title is used for the toolbar and as the player's
     * caption.
     */
    private String videoUrl;
    private String imageUrl;
    private String title;
    private String fromSource;
    private ProgressDialog progressDialog;
    public JCVideoPlayerStandard videoPlayer;
    private RecyclerView listContent;
    private TextView viewCountText;
    private TextView likesText;
    private VideoDetailReq detailReq;
    private VideoLikeReq likeReq;
    private VideoDetailRes videoDetail;
    private VideoDetailAdapter adapter;
    /**
     * Static, so every instance shares it; the toolbar's home action resets it to 0 before
     * closing.
     */
    public static int selectedIndex;
    /**
     * onCreate seeds this with an empty MetaResponse, and until a code-3 reply replaces it,
     * onResume tests its resize list to decide whether to ask again.
     */
    private MetaResponse metaResponse;
    private Coverpath coverPath;
    /**
     * Set by onPause and never cleared here, so onResume re-requests only after at least one
     * pause.
     */
    private boolean paused;

    @Override
    public void onResult(final int resultCode, final String response) {
        // Any reply ends the spinner opened in onCreate; that dialog is cancelable, so it may
        // already be gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Code 0 is the first detail load: it fills the counts, the like icon and the adapter's
        // detail list.
        if (resultCode ==0){
            videoDetail = AppUtils.fromJson(response,VideoDetailRes.class);
            if (videoDetail != null) {
                viewCountText.setText(""+videoDetail.nb_view);
                likesText.setText(""+videoDetail.nb_like);
                likesText.setCompoundDrawablesWithIntrinsicBounds(videoDetail.liked ?
                        R.drawable.ico_like : R.drawable.ico_unlike,0,0,0);
                adapter.setDetail(videoDetail);
            }
        }else if (resultCode ==1){
            // Code 1 answers a like toggle, and only resp_code 200 triggers the code-2 refetch, so
            // the new count and icon come from the server rather than being changed locally.
            BaseResp resp = AppUtils.fromJson(response,BaseResp.class);
            if (resp != null && resp.resp_code == 200){
                App.getInstance().sendRequest(2,detailReq,this,this);
            }
        }else if (resultCode == 2){
            // Code 2 refreshes the counts and the like icon but leaves the adapter alone, so the
            // detail list does not reload after a like.
            videoDetail = AppUtils.fromJson(response,VideoDetailRes.class);
            if (videoDetail != null) {
                viewCountText.setText(""+videoDetail.nb_view);
                likesText.setText(""+videoDetail.nb_like);
                likesText.setCompoundDrawablesWithIntrinsicBounds(videoDetail.liked ?
                        R.drawable.ico_like : R.drawable.ico_unlike,0,0,0);
            }
        }else if (resultCode == 3){
                metaResponse = AppUtils.fromJson(response,MetaResponse.class);
                // A null or empty resize list leaves the player without a source, so nothing
                // starts.
                if (metaResponse != null && metaResponse.resize != null && metaResponse.resize.size() > 0){
                    // With a stored index of 2 and two entries, Math.min(2, 1) plays entry 1;
                    // startVideo follows setSource, so playback begins on the chosen HLS path.
                    videoPlayer.setResolutions(metaResponse.resize);
                    // A stored resolution index past this reply's list, kept from a video with more
                    // resolutions, plays the list's last entry.
                    videoPlayer.setSource((metaResponse.resize.get(Math.min(PrefStore.getInt(this,"sp_idx_resolution"), metaResponse.resize.size() - 1)).hlsPath),title);
                    videoPlayer.startVideo();

                }


        }
    }

    @Override
    public boolean onFailure(int resultCode, String response) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Every failure code closes the spinner and shows the response text as a toast.
        Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtLikes:
                // details not loaded yet
                if (videoDetail == null) {
                    break;
                }
                // The request carries the opposite of the current state, so each tap flips between
                // like and unlike; the shown count changes only after the code-1 reply and the
                // code-2 refetch.
                likeReq.liked = !videoDetail.liked;
                likeReq.id = videoDetail.vid_id;
                App.getInstance().sendRequest(1,likeReq,this,this);

                break;
            case R.id.btnShareFacebook:
                // Any exception while building or showing the share is printed, and the tap then
                // does nothing else.
                try {
                    FacebookSdk.sdkInitialize(this);
                    shareDialog = new ShareDialog(this);
                    LoginManager.getInstance().logOut();
                      // The shared object takes its title from the metadata reply's name and its
                      // image from the image extra.
                      ShareOpenGraphObject object1 = new ShareOpenGraphObject.Builder()
                                .putString("og:type", "video.other")
                                .putString("og:title", metaResponse.name)
                                .putString("og:description", "")
                                .putString("og:image", imageUrl)
                                .build();
                    // The object is wrapped in a video.rates action rated 5 on a scale of 10, and
                    // the content previews it through "other", the same key the action stores it
                    // under.
                    ShareOpenGraphAction action1 = new ShareOpenGraphAction.Builder()
                            .setActionType("video.rates")
                            .putDouble("rating:value", 5)
                            .putInt("rating:scale", 10)
                            .putString("review_text", "")
                            .putObject("other", object1)
                            .build();
                    ShareOpenGraphContent content1 = new ShareOpenGraphContent.Builder()
                            .setPreviewPropertyName("other")
                            .setAction(action1)
                            .build();

                    ShareDialog.show(this, content1);

                }catch (Exception e){
                    e.printStackTrace();
                }
                
                break;
        }

    }


    private ShareDialog shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        StrictMode.ThreadPolicy threadPolicy = new 
                StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        videoPlayer = findViewById(R.id.videoview);
        listContent = findViewById(R.id.list_content);
        viewCountText = findViewById(R.id.txtView);
        likesText = findViewById(R.id.txtLikes);
        findViewById(R.id.txtLikes).setOnClickListener(this);
        findViewById(R.id.btnShareFacebook).setOnClickListener(this);

        final Bundle extras = getIntent().getExtras();
        metaResponse = new MetaResponse();
        coverPath = new Coverpath();
        // The spinner stays until the first reply or failure; the final true makes it cancelable.
        progressDialog = ProgressDialog.show(this, "", "Please wait...", true, true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        title = extras.getString("title");
        imageUrl = extras.getString("image");
        videoUrl = extras.getString("video");
        fromSource = extras.getString("from");
		// Glide puts the thumbnail on the player's own thumbnail view and caches both the source
		// and the transformed image on disk.
		com.bumptech.glide.Glide.with(this)
				.load(imageUrl)
				.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
				.into(videoPlayer.thumbImageView);

        detailReq = new VideoDetailReq();
        // A missing id extra falls back to 0, and the detail request always asks for page 1.
        detailReq.id = extras.getInt("id",0);
        detailReq.page=1;
        likeReq = new VideoLikeReq();
        adapter = new VideoDetailAdapter("VideoActivity");
        listContent.setLayoutManager(AppUtils.createLayoutManager(true));
        listContent.setAdapter(adapter);
        final Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().show();
        getDelegate().getSupportActionBar().setTitle(title + "");

        // The two requests are sent back to back, and onResult tells their replies apart by result
        // code.
        App.getInstance().sendRequest(0,detailReq,this,this);
        App.getInstance().requestMeta(videoUrl,this,this);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Replies that a pause dropped before they came are asked for again.
        if (paused && videoDetail == null) App.getInstance().sendRequest(0,detailReq,this,this);
        if (paused && metaResponse != null && metaResponse.resize == null) App.getInstance().requestMeta(videoUrl,this,this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending requests for this activity are dropped and every player is released, so playback
        // does not continue in the background. onResume asks again for the replies still missing.
        paused = true;
        App.getInstance().cancelRequests(this);
        MediaManager.releaseAll();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // The up arrow finishes this activity rather than navigating to a parent.
        if (id == android.R.id.home) {
            selectedIndex = 0;
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
