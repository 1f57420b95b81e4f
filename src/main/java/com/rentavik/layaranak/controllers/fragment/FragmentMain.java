/*
 * Shows the home screen's character and content lists, filled from a home request sent each time
 * the view is created. onCreateView binds the views and adapters, renders the static
 * cachedResponse at once if present, then requests fresh data. onResult renders and stores a
 * parsed response and, while the stored expiry date has not passed but the first video's path is
 * not a valid URL, logs in again and reloads home. onFailure falls back to the stored copy, and
 * onCreate must run first because the callbacks use the activity it saves.
 */
package com.rentavik.layaranak.controllers.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.rentavik.layaranak.dt.AuthResponseModel;
import com.rentavik.layaranak.dt.HomeModel;
import com.rentavik.layaranak.dt.req.HomeReq;
import com.rentavik.layaranak.request.ResponseHandler;
import com.rentavik.layaranak.util.PrefStore;

public class FragmentMain extends Fragment implements ResponseHandler {
    // Last successful home response, reused when the view is recreated
    public static String cachedResponse;
    private ContentAdapter contentAdapter;
    private CharacterAdapter characterAdapter;
    private HomeModel homeModel;
    @BindView(R.id.list_character)
    RecyclerView list_character;
    @BindView(R.id.list_content)
    RecyclerView list_content;
    @BindView(R.id.loading)
    View loading;
    private Activity activity;

    /**
     * Parses a home JSON body and fills both adapters for the cached and stored copies, so a body
     * that fails to parse leaves the lists as they were; it needs the adapters that onCreateView
     * creates.
     */
    private void showHome(String body) {
        homeModel = AppUtils.fromJson(body, HomeModel.class);
        if (homeModel != null) {
            if (homeModel.characters != null) {
                characterAdapter.setCharacters(homeModel.characters);
            }
            contentAdapter.setHomeContent(homeModel);
        }
    }

    @Override
    public final void onReset() {
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        activity = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View inflate = inflater.inflate(R.layout.fragment_main, group, false);
        ButterKnife.bind(this, inflate);
        homeModel = new HomeModel();
        characterAdapter = new CharacterAdapter();
        list_character.setLayoutManager(AppUtils.createLayoutManager(false));
        list_character.setAdapter(characterAdapter);

        contentAdapter = new ContentAdapter("1");
        list_content.setLayoutManager(AppUtils.createLayoutManager(true));
        list_content.setAdapter(contentAdapter);

        // The static field outlives the view, so returning to this screen shows the last good
        // response at once and hides the spinner while the fresh request runs.
        if (cachedResponse != null) {
            loading.setVisibility(View.GONE);
            showHome(cachedResponse);
        }

        App.getInstance().sendRequest(0, new HomeReq(), this, this);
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
        Toast.makeText(activity, String.valueOf(message), Toast.LENGTH_SHORT).show();
        // Only a failed home request falls back to the stored body; a failed login request (code
        // 3) just shows the toast.
        if (resultCode == 0) {
            // Fall back to the cached home content
            String stored = PrefStore.getString(getContext(), "sp_content_home");
            if (stored != null) {
                showHome(stored);
            }
        }
        return false;
    }

    @Override
    public final void onResult(int resultCode, String body) {
        loading.setVisibility(View.GONE);
        if (resultCode == 0) {

            homeModel = AppUtils.fromJson(body, HomeModel.class);
            if (homeModel != null) {
                cachedResponse = body;

                if (homeModel.characters != null) {
                    characterAdapter.setCharacters(homeModel.characters);
                }

                contentAdapter.setHomeContent(homeModel);
                // Seconds since the epoch are the unit the stored expiry is compared in; getLong2
                // returns 0 when no date is stored, which makes the check below false so no login
                // is tried.
                long time = System.currentTimeMillis() / 1000;
                long expDate = PrefStore.getLong2(activity, "sp_acc_exp_date");
                // Re-authenticate while the account is still valid but the first video has no valid
                // URL, as when the server no longer knows the session
                if (expDate >= time) {
                    // For example, with expiry 5000 and now 4000, an invalid path on the first
                    // video of the first content group sends request 3; with expiry 3000 nothing
                    // is sent.
                    if (homeModel.content != null && homeModel.content.size() > 0 && homeModel.content.get(0).videos != null && homeModel.content.get(0).videos.size() > 0) {
                        String videoUrl = homeModel.content.get(0).videos.get(0).path;
                        boolean validUrl = AppUtils.isValidUrl(videoUrl);
                        if (!validUrl) {
                            App.getInstance().sendRequest(3, App.loginRequest, this, this);
                        }
                    }
                }

                // Written only after a successful parse, so onFailure never falls back to a body
                // that could not be read.
                PrefStore.putString(activity, "sp_content_home", body);
            }

        } else if (resultCode == 3) {
            AuthResponseModel sm = AppUtils.fromJson(body, AuthResponseModel.class);
            // A login response without resp_msg counts as success; with resp_msg the message is
            // shown and nothing is stored.
            if (sm != null && sm.resp_msg == null) {
                AppUtils.sessionId = sm.session_id;
                PrefStore.putLong2(activity, "sp_acc_exp_date", sm.exp_date);
                // The session id doubles as the login flag that PrefStore.isLoggedIn checks for
                // non-emptiness.
                PrefStore.putString(activity, "sp_acc_islogin", sm.session_id);
                App.getInstance().sendRequest(0, new HomeReq(), this, this);
            } else if (sm != null) {
                Toast.makeText(activity, sm.resp_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
