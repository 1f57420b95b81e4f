/*
 * Loads and lists games, reusing the fragment_main layout with its character list hidden. Each
 * view creation sends a GameReq as code 0, and a parsable reply fills the adapter, replaces the
 * static in-memory cache and is saved to prefs. The cache fills a recreated view at once, and when
 * the request fails the copy in prefs is loaded instead.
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
import com.rentavik.layaranak.adapter.ContentGameAdapter;
import com.rentavik.layaranak.dt.ContentGameResponse;
import com.rentavik.layaranak.dt.req.GameReq;
import com.rentavik.layaranak.request.ResponseHandler;
import com.rentavik.layaranak.util.PrefStore;

public class FragmentGame extends Fragment implements ResponseHandler {
    private Context context;
    private ContentGameAdapter contentAdapter;

    @BindView(R.id.list_content)
    RecyclerView list_content;
    @BindView(R.id.list_character)
    RecyclerView list_character;

    @BindView(R.id.loading)
    View loading;

    /**
     * Static, so it outlives the view and is shared by every instance in the process.
     */
    private static String cachedResponse;

     @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);
        list_character.setVisibility(View.GONE);

        contentAdapter = new ContentGameAdapter();

        list_content.setLayoutManager(AppUtils.createLayoutManager(true));
        list_content.setAdapter(contentAdapter);
        // With a cached reply the list appears at once and the spinner hides; the request below is
        // still sent to refresh it.
        if (cachedResponse != null){
            loading.setVisibility(View.GONE);
            loadContent(cachedResponse);

        }
        App.getInstance().sendRequest(0,new GameReq(),this,this);

        return view;
    }

    private void loadContent(final String response) {
        ContentGameResponse tvResp = AppUtils.fromJson(response,ContentGameResponse.class);
        if (tvResp != null){
            contentAdapter.setContents(tvResp.content);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        App.getInstance().cancelRequests(this);
    }

    @Override
    public void onReset() {

    }


    @Override
    public void onResult(final int resultCode, final String response) {
        // Any reply hides the spinner, even one that fails to parse.
        loading.setVisibility(View.GONE);

        if (resultCode ==0) {
            ContentGameResponse tvResp = AppUtils.fromJson(response,ContentGameResponse.class);
            if (tvResp != null){
                // Only a parsable reply replaces the cache and the stored copy that onFailure
                // falls back on.
                cachedResponse = response;
                contentAdapter.setContents(tvResp.content);

                PrefStore.putString(context,"sp_content_game",response);
                // now is in seconds to match the expiry, which is stored in seconds.
                final long now = System.currentTimeMillis() / 1000;
                final long exp = PrefStore.getLong2(context,"sp_acc_exp_date");
                // account still active: first game is looked up, result unused
                if (exp >= now && tvResp.content != null && tvResp.content.size() > 0){
                    tvResp.content.get(0);
                }
            }
        }
    }

    @Override
    public boolean onFailure(final int resultCode, final String response) {
        loading.setVisibility(View.GONE);
        Toast.makeText(getContext(), response, Toast.LENGTH_SHORT).show();
        // Only the content request (code 0) falls back to the stored copy; a null means nothing
        // was ever stored, so the list keeps what it has.
        if (resultCode==0){
            String stringRespGame = PrefStore.getString(context,"sp_content_game");
            if (stringRespGame != null){
                cachedResponse = stringRespGame;
                loadContent(cachedResponse);
            }
        }
        return false;
    }
}
