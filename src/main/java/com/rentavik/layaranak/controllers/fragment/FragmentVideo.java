/*
 * Shows a video screen with a character list and a content list, filled from a video request sent
 * each time the view is created. A response kept in the static cachedResponse is rendered
 * immediately, a fresh parsed response replaces it and is also stored under sp_content_vide, and a
 * failed request falls back to that stored copy. onCreate saves the context that the preference
 * reads and writes use.
 */
package com.rentavik.layaranak.controllers.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentavik.layaranak.App;
import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.adapter.CharacterAdapter;
import com.rentavik.layaranak.adapter.ContentAdapter;
import com.rentavik.layaranak.dt.ContentResponse;
import com.rentavik.layaranak.dt.req.VideoReq;
import com.rentavik.layaranak.request.ResponseHandler;
import com.rentavik.layaranak.util.PrefStore;

public class FragmentVideo extends Fragment implements ResponseHandler {
    // Last successful video response, reused when the view is recreated
    public static String cachedResponse;
    private ContentAdapter contentAdapter;
    private CharacterAdapter characterAdapter;
    private Context context;
    @BindView(R.id.list_character)
    RecyclerView list_character;
    @BindView(R.id.list_content)
    RecyclerView list_content;
    @BindView(R.id.loading)
    View loading;

    /**
     * Shared by the cached and stored paths; each part of the response is applied only when
     * present, so a body with characters but no content updates the character list alone.
     */
    private void showContent(String body) {
        ContentResponse response = AppUtils.fromJson(body, ContentResponse.class);
        if (response != null) {
            if (response.characters != null) {
                characterAdapter.setCharacters(response.characters);
            }
            if (response.content != null) {
                contentAdapter.setContent(response.content);
            }
        }
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        context = this.getActivity();
    }

    @Override
    public final void onReset() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View inflate = inflater.inflate(R.layout.fragment_main, group, false);
        ButterKnife.bind(this, inflate);
        characterAdapter = new CharacterAdapter();
        list_character.setLayoutManager(AppUtils.createLayoutManager(false));
        list_character.setAdapter(characterAdapter);

        contentAdapter = new ContentAdapter("2");
        list_content.setLayoutManager(AppUtils.createLayoutManager(true));
        list_content.setAdapter(contentAdapter);

        // The spinner is hidden as soon as cached data is shown; the request below still runs and
        // overwrites the lists if it succeeds.
        if (cachedResponse != null) {
            loading.setVisibility(View.GONE);
            showContent(cachedResponse);
        }

        App.getInstance().sendRequest(0, new VideoReq(), FragmentVideo.class, this);
        return inflate;
    }

    @Override
    public void onPause() {
        super.onPause();
        App.getInstance().cancelRequests(this);
    }

    @Override
    public final boolean onFailure(int resultCode, String message) {
        loading.setVisibility(View.GONE);
        // There is no login path here, unlike FragmentMain; a failure with code 0 shows the stored
        // copy and then the toast.
        if (resultCode == 0) {
            // Fall back to the cached video content
            String stored = PrefStore.getString(context, "sp_content_vide");
            if (stored != null) {
                showContent(stored);
            }
        }
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public final void onResult(int resultCode, String body) {
        // The spinner is hidden for any result code, including ones this method otherwise ignores.
        loading.setVisibility(View.GONE);
        if (resultCode == 0) {
            ContentResponse response = AppUtils.fromJson(body, ContentResponse.class);
            if (response != null) {
                // Kept only when the body parses, so a bad body never becomes the cached or stored
                // copy.
                cachedResponse = body;

                if (response.characters != null) {
                    characterAdapter.setCharacters(response.characters);
                }

                if (response.content != null) {
                    contentAdapter.setContent(response.content);
                }

                PrefStore.putString(context, "sp_content_vide", body);
            }
        }
    }
}
