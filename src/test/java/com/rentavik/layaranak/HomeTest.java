/*
 * Exercises the home tab of MainActivity against the test backend: its list of rows, the zoom on
 * the character row, the search box's suggestions, the banner slider, and the rules that decide
 * whether a tap opens a screen, asks the user to log in or reports an expired account. Helpers at
 * the end open home and wait for its content, scroll a row into view before reading its view
 * holder, and record queued request URLs through a listener on the app's Volley queue. Started
 * Intents and shown dialogs are read back from Robolectric's shadows. The main field holds the
 * activity from the latest openHome call, so opened and suggest work on the home screen most
 * recently opened.
 */
package com.rentavik.layaranak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.rentavik.layaranak.adapter.SearchAdapter;
import com.rentavik.layaranak.controllers.*;
import com.rentavik.layaranak.controllers.fragment.FragmentMain;
import com.rentavik.layaranak.util.PrefStore;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 8, 9, 10, 11 and 20: the home tab, its search box, banner slider and colouring row, and the access rules. */
public class HomeTest extends AppTestBase {
    /**
     * Set by openHome and replaced on each call; opened, suggest and the checks that nothing
     * started read this activity.
     */
    private MainActivity main;

    @Test
    @Config(qualifiers = "w411dp") // the characters row fits, its third child within zoom range of the middle
    public void homeShowsItsRowsAndFallsBackToTheStoredCopy() throws Exception {
        // A session and a future expiry are stored before home opens, so the home content counts
        // as playable.
        loginAs(ACTIVE);
        // Recording starts before home opens, so the home's own requests are captured.
        List<String> sent = queued();
        RecyclerView list = openHome();
        // The list holds full URLs, so the auth call is looked for as the base URL followed by
        // auth.
        assertFalse(sent.contains(backend.baseUrl() + "auth")); // a home whose videos play asks for no new session
        RecyclerView characters = main.findViewById(R.id.list_character);
        assertEquals(4, characters.getAdapter().getItemCount());
        assertEquals("Kiko si Kancil", text(characters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtName)));
        characters.scrollBy(1, 0); // the row's CenterZoom scales each child by its distance from the middle
        // Both picks start at the first child; the loop replaces them when a child is closer to
        // the row's middle or has a larger scale.
        View nearest = characters.getChildAt(0), largest = nearest;
        for (int i = 0; i < characters.getChildCount(); i++) {
            View child = characters.getChildAt(i);
            // Left plus right minus the width is twice the offset of the child's centre from the
            // row's centre, with no division; in a 400-pixel row a child from 100 to 300 scores 0,
            // one from 0 to 200 scores 200.
            if (Math.abs(child.getLeft() + child.getRight() - characters.getWidth())
                    < Math.abs(nearest.getLeft() + nearest.getRight() - characters.getWidth())) nearest = child;
            if (child.getScaleX() > largest.getScaleX()) largest = child;
        }
        // The child nearest the centre must be the one scaled most.
        assertSame(nearest, largest);
        // Row view types: one each of 1, 2 and 3, which the other tests read as the search box,
        // the slider and the colouring entry, then five sections of type 4.
        assertArrayEquals(new int[] {1, 2, 3, 4, 4, 4, 4, 4}, types(list));
        assertEquals("Lagu Anak", text(row(list, 3).findViewById(R.id.txtAge)));

        // Clearing the in-memory copy and stopping the backend makes the next home request fail;
        // the same rows are still expected, together with the connection-failure toast.
        FragmentMain.cachedResponse = null;
        backend.stop();
        RecyclerView offline = openHome();
        assertEquals("Gagal terhubung ke server", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new int[] {1, 2, 3, 4, 4, 4, 4, 4}, types(offline));
    }

    @Test
    public void searchSuggestsFromTwoCharactersAndOpensTheVideoOrGame() throws Exception {
        loginAs(ACTIVE);
        RecyclerView list = openHome();
        List<String> sent = queued();
        AutoCompleteTextView box = row(list, 0).findViewById(R.id.txtSearch);
        // A one-letter key with a trailing space queues no request at all.
        type(main, box, "k ");
        assertEquals(List.of(), sent);

        // A longer key queues exactly one search request, and suggest waits until its answer fills
        // the adapter.
        SearchAdapter suggestions = suggest(box, "kereta");
        assertEquals(List.of(backend.baseUrl() + "search"), sent);
        assertEquals(2, suggestions.getCount());
        // tap builds the suggestion's row and clicks it, as picking it from the dropdown would.
        tap(suggestions, 0);
        // The first suggestion opens VideoActivity with its media URL; the second opens
        // GameActivity with its game page.
        assertEquals(backend.baseUrl() + "media/14", opened(VideoActivity.class).getStringExtra("video"));
        tap(suggestions, 1);
        assertEquals(backend.baseUrl() + "games/103.html", opened(GameActivity.class).getStringExtra("game_path"));

        // The expiry is stored in seconds; setting it a minute in the past makes the same
        // suggestion show the Expired toast and start nothing.
        PrefStore.putLong2(context, "sp_acc_exp_date", System.currentTimeMillis() / 1000 - 60);
        tap(suggestions, 0);
        assertEquals("Expired", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        suggestions.getFilter().filter("naik"); // typing on narrows the suggestions to the matching ones
        // Filtering runs off the main thread and publishes its results on it, so the looper is
        // pumped until the count drops to one.
        waitFor("narrowed", () -> suggestions.getCount() == 1);
        assertEquals("Naik Kereta Api", suggestions.getItem(0).title);
    }

    @Test
    public void bannerSliderCyclesEveryThreeSecondsAndOpensCharacterOrOrangTua() {
        // Row 1 holds the slider; the pager is its first child, and the indicator has one dot per
        // banner.
        View item = row(openHome(), 1);
        ViewPager pager = (ViewPager) ((ViewGroup) item.findViewById(R.id.slider)).getChildAt(0);
        ViewGroup dots = item.findViewById(R.id.custom_indicator);
        assertEquals(3, dots.getChildCount());
        // Each three-second step moves the pager on one page and wraps after the last, 0 to 1, 1
        // to 2, 2 to 0, with only the shown page's dot selected.
        for (int shown : new int[] {1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(shown, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) assertEquals(i == shown, dots.getChildAt(i).isSelected());
        }
        // page finds a page by its left edge rather than by child index; the first banner opens a
        // character, the second a video list.
        page(pager, 0).performClick();
        assertEquals(1, opened(CharacterActivity.class).getIntExtra("char_id", -1));
        page(pager, 1).performClick();
        Intent more = opened(MoreVideoActivity.class);
        assertEquals(3, more.getIntExtra("cat_id", -1));
        assertEquals("Orang Tua", more.getStringExtra("title"));
    }

    @Test
    public void colouringAndVideoRowsOpenTheirScreenUntilTheExpiryPasses() throws Exception {
        loginAs(ACTIVE);
        RecyclerView list = openHome();
        // Row 2 is the colouring entry; its click opens the colouring page served by the backend.
        View colouring = row(list, 2);
        colouring.performClick();
        assertEquals(backend.baseUrl() + "games/coloring.html", opened(GameActivity.class).getStringExtra("game_path"));
        firstVideo(list).performClick();
        assertEquals(backend.baseUrl() + "media/11", opened(VideoActivity.class).getStringExtra("video"));

        // With the expiry in the past, both the colouring row and the first video show the Expired
        // toast instead of opening a screen.
        PrefStore.putLong2(context, "sp_acc_exp_date", System.currentTimeMillis() / 1000 - 60);
        for (View tapped : new View[] {colouring, firstVideo(list)}) {
            // Resetting the toasts makes each check see only the toast from its own tap.
            ShadowToast.reset();
            tapped.performClick();
            assertEquals("Expired", ShadowToast.getTextOfLatestToast());
        }
        // Neither expired tap started a screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutPathRowsAndSuggestionsPromptLoginOrShowExpired() throws Exception {
        // Skipping login leaves no session; the home then has no type-3 row, only search, slider
        // and the five sections.
        PrefStore.putBoolean(context, "sp_skip_login", true);
        RecyclerView list = openHome();
        assertArrayEquals(new int[] {1, 2, 4, 4, 4, 4, 4}, types(list));
        String notLoggedIn = context.getString(R.string.belum_login);
        // shown clears older dialogs, runs the tap and returns the dialog it raised; its message
        // is the not-logged-in string.
        assertEquals(notLoggedIn, text(shown(firstVideo(list)::performClick).findViewById(R.id.dialog_txt_msg)));
        SearchAdapter suggestions = suggest(row(list, 0).findViewById(R.id.txtSearch), "kereta");
        Dialog prompt = shown(() -> tap(suggestions, 0));
        assertEquals(notLoggedIn, text(prompt.findViewById(R.id.dialog_txt_msg)));
        // Confirming the prompt opens LoginActivity, finishes home and clears the skip flag;
        // reading it with a default of true shows it was stored as false.
        prompt.findViewById(R.id.dialog_txt_ok).performClick();
        opened(LoginActivity.class);
        assertFalse(PrefStore.getBoolean(context, "sp_skip_login", true));
        assertTrue(main.isFinishing());

        // An expired account gets a dialog with a yes button instead of the login prompt, both
        // from a video row and from a search suggestion.
        loginAs(EXPIRED);
        RecyclerView expired = openHome();
        assertNotNull(shown(firstVideo(expired)::performClick).findViewById(R.id.txtYes));
        SearchAdapter found = suggest(row(expired, 0).findViewById(R.id.txtSearch), "kereta");
        assertNotNull(shown(() -> tap(found, 0)).findViewById(R.id.txtYes));
    }

    /** The URLs of every request the app queues from now on. */
    private static List<String> queued() throws Exception {
        // The listener stays on the app queue for the rest of the test, and the list grows as
        // requests are queued, not when they are answered.
        List<String> sent = new ArrayList<>();
        appQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(request.getUrl());
        });
        return sent;
    }

    private RecyclerView openHome() {
        main = start(MainActivity.class, null);
        RecyclerView list = main.findViewById(R.id.list_content);
        // A count above one is taken as the home content having arrived.
        waitFor("home content", () -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    private static int[] types(RecyclerView list) {
        int[] types = new int[list.getAdapter().getItemCount()];
        for (int i = 0; i < types.length; i++) types[i] = list.getAdapter().getItemViewType(i);
        return types;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling lay the row out; before that, findViewHolderForAdapterPosition can
        // return null for a row off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View firstVideo(RecyclerView list) {
        // Walks to the first type-4 section and returns the first card of its inner video list, so
        // the list must contain such a section.
        int position = 0;
        while (list.getAdapter().getItemViewType(position) != 4) position++;
        RecyclerView videos = row(list, position).findViewById(R.id.recycleviewAge);
        return videos.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Pages lie side by side, each one pager wide. */
    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page at position p starts at p times the pager width; in a 400-pixel pager, page 1
            // starts at 400.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + position);
    }

    private SearchAdapter suggest(AutoCompleteTextView box, String key) {
        type(main, box, key);
        // Suggestions come from the backend, so the adapter count is polled while the looper runs.
        waitFor("suggestions", () -> box.getAdapter().getCount() > 0);
        return (SearchAdapter) box.getAdapter();
    }

    private static void tap(SearchAdapter suggestions, int position) {
        // A new FrameLayout serves as parent and no view is passed for reuse, so the adapter
        // builds a fresh row.
        suggestions.getView(position, null, new FrameLayout(suggestions.getContext())).performClick();
    }

    private Intent opened(Class<?> screen) {
        // When nothing was started this returns null, and reading its component then fails the
        // test.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The dialog that the action shows. */
    private static Dialog shown(Runnable action) {
        // Resetting first keeps an older dialog from being taken for this action's; if the action
        // shows none, null is returned.
        ShadowDialog.reset();
        action.run();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
