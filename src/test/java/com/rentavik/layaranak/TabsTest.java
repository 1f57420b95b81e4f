/*
 * Checks the home screen's tabs under Robolectric. Tabs are opened by clicking a TabWidget child
 * by index, then waiting until the fragment with the matching tag has a view. The Video tab is
 * checked first online and then offline, where it must rebuild the same lists from its stored
 * copy. The Game tab must show its sections and open GameActivity with the tapped game's path and
 * id. Two flags keep tabs shut: the game preference turned off, and the absence of a login. In
 * both cases a dialog appears and the host stays on tab 0.
 */
package com.rentavik.layaranak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavik.layaranak.controllers.GameActivity;
import com.rentavik.layaranak.controllers.MainActivity;
import com.rentavik.layaranak.controllers.fragment.FragmentVideo;
import com.rentavik.layaranak.util.PrefStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 14 and 15: the Video and Game tabs, and the taps that keep the Game and Account tabs shut. */
public class TabsTest extends AppTestBase {

    private static TabHost tabs(MainActivity main) {
        // The host is looked up by the framework id android.R.id.tabhost, not an app id.
        return main.findViewById(android.R.id.tabhost);
    }

    /**
     * The index and tag must name the same tab (1 is Video, 2 is Game). The fragment is attached
     * asynchronously, so the helper waits for both the fragment and its view before returning that
     * root view.
     */
    private static View openTab(MainActivity main, int index, String tag) {
        tabs(main).getTabWidget().getChildAt(index).performClick();
        waitFor(tag + " tab", () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String caption(RecyclerView list, int row) {
        // A row's caption sits in the txtAge view. findViewHolderForAdapterPosition is null for
        // rows not laid out, so only visible rows can be read.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txtAge)).getText().toString();
    }

    @Test
    public void videoTabShowsSectionsAndCharactersThenTheStoredCopyWhenOffline() {
        View tab = openTab(start(MainActivity.class, null), 1, "Video");
        RecyclerView content = tab.findViewById(R.id.list_content);
        RecyclerView characters = tab.findViewById(R.id.list_character);
        // The sections load asynchronously. The character count is checked only once the four
        // sections have arrived.
        waitFor("video sections", () -> content.getAdapter().getItemCount() == 4);
        assertEquals(4, characters.getAdapter().getItemCount());
        assertEquals("Lagu Anak", caption(content, 1));
        // The reply stored here is what the offline half must fall back to.
        assertNotNull(PrefStore.getString(context, "sp_content_vide"));

        // Pointing the API base at a path the backend does not serve makes the Video request fail.
        System.setProperty("layaranak.api", backend.baseUrl() + "gone/");
        // Clearing the static copy forces the new fragment past its in-memory reply, so only the
        // PrefStore copy can fill the lists.
        FragmentVideo.cachedResponse = null;
        View offline = openTab(start(MainActivity.class, null), 1, "Video");
        RecyclerView stored = offline.findViewById(R.id.list_content);
        // The loading view turning GONE marks the failed request as done. The 4 and 4 counts must
        // then match the first half exactly.
        waitFor("failed request", () -> offline.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(4, stored.getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) offline.findViewById(R.id.list_character)).getAdapter().getItemCount());
    }

    @Test
    public void gameTabShowsSectionsAndAGameTapOpensTheGame() throws Exception {
        // The tap below must open with a game_path, so the test logs in with the ACTIVE number
        // first.
        loginAs(ACTIVE);
        MainActivity main = start(MainActivity.class, null);
        View tab = openTab(main, 2, "Game");
        // Unlike in the restricted case, the click really moves the host to tab 2.
        assertEquals(2, tabs(main).getCurrentTab());
        RecyclerView content = tab.findViewById(R.id.list_content);
        waitFor("game sections", () -> content.getAdapter().getItemCount() == 2);
        assertEquals("Puzzle Seru", caption(content, 0));
        assertEquals("Belajar Angka & Huruf", caption(content, 1));

        // Each section row holds its own nested RecyclerView of games, and the first game of the
        // first section is tapped.
        RecyclerView games = content.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycleviewAge);
        assertEquals(4, games.getAdapter().getItemCount());
        games.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The path is the backend base plus "games/101.html", and the id extra carries the same
        // 101.
        assertEquals(backend.baseUrl() + "games/101.html", game.getStringExtra("game_path"));
        assertEquals(101, game.getIntExtra("game_id", 0));
    }

    @Test
    public void gameTabIsRestrictedByThePreferenceAndAccountTabAsksForLogin() {
        // With the game flag off, tapping tab 2 shows the restricted message and leaves the host
        // on tab 0.
        PrefStore.putBoolean(context, "sp_us_game_active", false);
        MainActivity main = start(MainActivity.class, null);
        tabs(main).getTabWidget().getChildAt(2).performClick();
        assertEquals("Maaf Content Restricted", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_msg)).getText().toString());
        assertEquals(0, tabs(main).getCurrentTab());

        // No login was made in this test, so the Account tab (index 3) shows the belum_login
        // message and also stays on tab 0.
        tabs(main).getTabWidget().getChildAt(3).performClick();
        assertEquals(context.getString(R.string.belum_login), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_msg)).getText().toString());
        assertEquals(0, tabs(main).getCurrentTab());
    }
}
