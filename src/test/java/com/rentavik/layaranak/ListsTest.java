/*
 * Tests the character screen and the More video list and game grid against the test backend,
 * checking the screen each row opens and the pages asked for as a list is scrolled. pagesAsked
 * adds a listener to the app's Volley queue and reads the page number from the JSON body of each
 * queued request for one call, so a test can assert the exact order of pages, retries included.
 * Scrolling to the end of a list makes it ask for the next page, and waitFor pumps the main looper
 * until the adapter count shows the reply. Two of the screens are paused before their first reply
 * to check the page still arrives after resuming.
 */
package com.rentavik.layaranak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonParser;
import com.rentavik.layaranak.adapter.GameListAdapter;
import com.rentavik.layaranak.adapter.MoreVideoAdapter;
import com.rentavik.layaranak.controllers.CharacterActivity;
import com.rentavik.layaranak.controllers.MainActivity;
import com.rentavik.layaranak.controllers.MoreGameActivity;
import com.rentavik.layaranak.controllers.MoreVideoActivity;
import com.rentavik.layaranak.controllers.VideoActivity;
import com.rentavik.layaranak.request.JsonPostRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Jobs 12 and 13: the character screen and the "More" video list and game grid, paged on scrolling. */
public class ListsTest extends AppTestBase {

    /** The pages the app asks for with the given call, as they are queued. */
    private static List<Integer> pagesAsked(String call) throws Exception {
        // Each queued request for the call becomes one number, so a list of 1, 2, 2 means page 2
        // was asked twice.
        List<Integer> pages = new ArrayList<>();
        appQueue().addRequestEventListener((request, event) -> {
            // The leading slash keeps char_list from matching a different call whose name merely
            // ends in the same letters.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("/" + call)) {
                // Requests to this call are read as JsonPostRequest, whose body must be JSON with
                // an integer page field.
                String body = new String(((JsonPostRequest) request).getBody());
                pages.add(JsonParser.parseString(body).getAsJsonObject().get("page").getAsInt());
            }
        });
        return pages;
    }

    /** The home row at the position, once home has loaded and the row is scrolled into view. */
    private static RecyclerView.ViewHolder homeRow(MainActivity main, int list, int position) {
        RecyclerView rows = main.findViewById(list);
        // Waits first for the adapter to reach the position, then for the scroll to lay out its
        // view holder.
        waitFor("home rows", () -> rows.getAdapter().getItemCount() > position);
        rows.scrollToPosition(position);
        waitFor("home row " + position, () -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position);
    }

    private static void scrollToEnd(RecyclerView list) {
        // A 5000-pixel scroll is meant to reach the list's end; idling lets the list react and
        // queue its next page.
        list.scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void characterRowOpensItsScreenWithNameBannerAndPagedVideos() throws Exception {
        loginAs(ACTIVE);
        MainActivity main = start(MainActivity.class, null);
        homeRow(main, R.id.list_character, 0).itemView.performClick();
        Intent open = next(main, CharacterActivity.class);
        // The first character carries id 1.
        assertEquals(1, open.getIntExtra("char_id", 0));

        // Recording starts before the character screen is built, so its first page request is
        // captured.
        List<Integer> pages = pagesAsked("char_list");
        CharacterActivity character = start(CharacterActivity.class, open);
        RecyclerView list = character.findViewById(R.id.recycleviewVideo);
        // Four videos or more mark the first page; five after the scroll mean the second page
        // added one.
        waitFor("first page", () -> list.getAdapter().getItemCount() >= 4);
        assertEquals("Kiko si Kancil", ((CollapsingToolbarLayout) character.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        ImageView banner = character.findViewById(R.id.imgCartoon);
        // The banner's Glide request is read from the tag Glide keeps on the view, whose text must
        // name the character's banner image.
        assertTrue(String.valueOf(banner.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains("img/char_1_banner.png"));

        scrollToEnd(list);
        waitFor("second page", () -> list.getAdapter().getItemCount() == 5);
        // Scrolling to the end again asks for nothing more, so only pages 1 and 2 were requested.
        scrollToEnd(list);
        assertEquals(List.of(1, 2), pages);

        list.scrollToPosition(0);
        waitFor("first row", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent video = next(character, VideoActivity.class);
        // The first video has id 13, and its media URL is the backend base URL followed by
        // media/13.
        assertEquals(13, video.getIntExtra("id", 0));
        assertEquals(backend.baseUrl() + "media/13", video.getStringExtra("video"));
    }

    @Test
    public void moreOnAHomeSectionPagesItsVideosUntilTheLastPage() throws Exception {
        loginAs(ACTIVE);
        MainActivity main = start(MainActivity.class, null);
        // search, banners, colouring, then the first section: "Lagu Anak"
        RecyclerView.ViewHolder section = homeRow(main, R.id.list_content, 3);
        assertEquals("Lagu Anak", ((TextView) section.itemView.findViewById(R.id.txtAge)).getText().toString());
        section.itemView.findViewById(R.id.btnMore).performClick();
        Intent open = next(main, MoreVideoActivity.class);
        // The Lagu Anak section passes category 1 and its own title to the More screen.
        assertEquals(1, open.getIntExtra("cat_id", 0));
        assertEquals("Lagu Anak", open.getStringExtra("title"));

        List<Integer> pages = pagesAsked("video_list");
        // a pause before the first page comes does not lose it
        MoreVideoActivity more = pausedBeforeReplies(() -> Robolectric.buildActivity(MoreVideoActivity.class, open).setup()).resume().get();
        RecyclerView list = more.findViewById(R.id.gridviewVideo);
        // Port 1 on the loopback address has nothing listening, so the request for page 2 fails;
        // the adapter's loading flag turning false shows the failure was handled.
        System.setProperty("layaranak.api", "http://127.0.0.1:1/"); // a next page that fails is asked for again
        waitFor("first page and a failed second", () -> list.getAdapter().getItemCount() >= 4 && pages.size() == 2
                && !((MoreVideoAdapter) list.getAdapter()).loading);
        System.setProperty("layaranak.api", backend.baseUrl());
        // With the backend back, a small scroll up and then to the end makes the list ask for page
        // 2 again, which brings the count to seven.
        list.scrollBy(0, -10);
        scrollToEnd(list);
        waitFor("second page", () -> list.getAdapter().getItemCount() == 7);
        scrollToEnd(list);
        // Pages asked: 1, the failed 2, the retried 2; the last scroll at the end asks for
        // nothing.
        assertEquals(List.of(1, 2, 2), pages);
    }

    @Test
    public void moreGamesGridLoadsTheNextPageOnScrollingThenStops() throws Exception {
        loginAs(ACTIVE);
        // This call has a path prefix, so its URLs must end with /sf/game_list.
        List<Integer> pages = pagesAsked("sf/game_list");
        MoreGameActivity more = pausedBeforeReplies(() -> Robolectric.buildActivity(MoreGameActivity.class, new Intent(context, MoreGameActivity.class)
                .putExtra("cat_id", 1).putExtra("title", "Puzzle Seru").putExtra("color", "#FECA3F").putExtra("from", "3"))
                .setup()).resume().get(); // a pause before the first page comes does not lose it
        RecyclerView grid = more.findViewById(R.id.gridviewGame);
        waitFor("first page", () -> grid.getAdapter().getItemCount() >= 4);
        scrollToEnd(grid);
        // Six games after the scroll mean the second page's games were added to the first page's.
        waitFor("second page", () -> grid.getAdapter().getItemCount() == 6);
        // the grid may ask once past max_page; the answer ends the paging
        waitFor("paging stopped", () -> !((GameListAdapter) grid.getAdapter()).canLoadMore);
        // The count is taken after paging has stopped, so a request past max_page, if made, is
        // already included.
        int asked = pages.size();
        assertEquals(2, (int) pages.get(1));
        scrollToEnd(grid);
        // With canLoadMore false, scrolling to the end queues no page.
        assertEquals(asked, pages.size());
        assertEquals(6, grid.getAdapter().getItemCount());

        ((GameListAdapter) grid.getAdapter()).canLoadMore = true;
        // Paging is turned on by hand, then a reply with no games is fed straight to onResult; it
        // alone must switch paging off and add nothing.
        more.onResult(1, "{\"page\":3,\"max_page\":3}"); // a page without games ends the paging
        assertFalse(((GameListAdapter) grid.getAdapter()).canLoadMore);
        assertEquals(6, grid.getAdapter().getItemCount());
    }
}
