package com.rentavik.layaranak.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavik.layaranak.AppUtils;
import com.rentavik.layaranak.R;
import com.rentavik.layaranak.adapter.PrefAdapter;
import com.rentavik.layaranak.dt.PrefItemModel;
import com.rentavik.layaranak.dt.PrefItemModelHolder;
import com.rentavik.layaranak.dt.req.PrefSaveReq;

import java.util.List;

/**
 * Handles the Preference dialog UI.
 */
public final class PreferenceDialogs {

    /**
     * One adapter is shared by every dialog this class creates. Selections therefore carry over
     * when the dialog is reopened, and hasItems and buildSaveRequest read that shared state.
     */
    private static PrefAdapter prefAdapter;

    /**
     * Create the interest-preference picker dialog.
     *
     * @param context  the Android context.
     * @param onSave   listener attached to the save button.
     * @return the created dialog (not yet shown).
     */
    public static Dialog createPreferenceDialog(Context context,
                                                View.OnClickListener onSave) {
        if (prefAdapter == null) {
            prefAdapter = new PrefAdapter();
        }

        Dialog dialog = MessageDialogs.createDialog(context, R.layout.dialog_preference);
        RecyclerView list = dialog.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(prefAdapter);

        // Stored items replace the adapter's list only when the stored JSON parses to a non-empty
        // holder. Otherwise the adapter keeps its earlier items.
        String cached = PrefStore.getString(context, "sp_content_pref");
        PrefItemModelHolder prefs = AppUtils.fromJson(cached, PrefItemModelHolder.class);
        if (prefs != null && prefs.size() > 0) {
            prefAdapter.setPrefs(prefs);
        }

        View btnSave = dialog.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(onSave);

        return dialog;
    }

    /**
     * @return {@code true} if the adapter reports an active preference.
     */
    public static boolean hasItems() {
        return prefAdapter != null && prefAdapter.hasActivePref();
    }

    /**
     * Build the save-preferences request with the current adapter state.
     */
    public static PrefSaveReq buildSaveRequest() {
        // If no dialog has been created yet, the request is built with null.
        return new PrefSaveReq(prefAdapter != null ? prefAdapter.getPrefs() : null);
    }

    /**
     * @return the adapter's preference items, or {@code null}.
     */
    public static List<PrefItemModel> getPreferences() {
        return prefAdapter != null ? prefAdapter.getPrefs() : null;
    }
}
