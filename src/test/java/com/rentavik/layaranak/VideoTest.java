/*
 * Exercises the video screen and the game screen against the backend. Each video screen is built
 * from an intent whose extras are all derived from the video id, through a controller the test can
 * later pause or resume. Playback is judged with the shadow of the VideoView: the URI it was
 * given, and whether it is playing. The chosen resolution index is read from and written back to
 * PrefStore under "sp_idx_resolution", so one test's choice carries into the next screen it opens.
 * The related rows' More buttons, the Facebook share and the game screen are each checked through
 * the intent they start or the URL they load.
 */
package com.rentavik.layaranak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavik.layaranak.controllers.GameActivity;
import com.rentavik.layaranak.controllers.MoreGameActivity;
import com.rentavik.layaranak.controllers.MoreVideoActivity;
import com.rentavik.layaranak.controllers.VideoActivity;
import com.rentavik.layaranak.util.PrefStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 17 and 18: the video screen (counts, like, playback, resolutions, related sections, share) and the game screen. */
public class VideoTest extends AppTestBase {

    private ActivityController<VideoActivity> openVideo(int id) {
        // The extras follow the id: the cover at "img/video_<id>.png", the media at "media/<id>",
        // and a fixed "from" of "1234".
        Intent intent = new Intent(context, VideoActivity.class).putExtra("title", "Video " + id)
                .putExtra("image", backend.baseUrl() + "img/video_" + id + ".png").putExtra("id", id)
                .putExtra("video", backend.baseUrl() + "media/" + id).putExtra("from", "1234");
        // setup() runs the activity through create, start and resume. The controller is returned
        // so the test can pause it later.
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    private static int drawableOf(TextView view) {
        // Index 0 is the left compound drawable. The resource id it was created from tells the
        // like icon from the unlike icon.
        return shadowOf(view.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void videoPlaysStoredResolutionTogglesLikeSwitchesResolutionAndStopsOnPause() throws Exception {
        loginAs(ACTIVE);
        // Index 1 is the second of the three resolutions offered, so video 13 is expected to play
        // "media/13/480p.m3u8".
        PrefStore.putInt(context, "sp_idx_resolution", 1);
        ActivityController<VideoActivity> controller = openVideo(13);
        VideoActivity video = controller.get();
        VideoView player = video.findViewById(R.id.player_video);
        TextView views = video.findViewById(R.id.txtView);
        TextView likes = video.findViewById(R.id.txtLikes);
        // The like icon is only set once the details reply arrives, so the test waits for it as
        // well as for playback.
        waitFor("details and playback", () -> player.isPlaying() && likes.getCompoundDrawables()[0] != null);
        String media = backend.baseUrl() + "media/13/";
        assertEquals(media + "480p.m3u8", shadowOf(player).getVideoURIString());
        assertEquals(R.drawable.ico_unlike, drawableOf(likes));

        likes.performClick();
        // The like count goes from "0" to "1" and back to "0", and the icon switches with it. The
        // view count reads "1" after this single opening.
        waitFor("liked", () -> likes.getText().toString().equals("1"));
        assertEquals(R.drawable.ico_like, drawableOf(likes));
        assertEquals("1", views.getText().toString());
        likes.performClick();
        waitFor("unliked", () -> likes.getText().toString().equals("0"));
        assertEquals(R.drawable.ico_unlike, drawableOf(likes));

        video.findViewById(R.id.player_resolution).performClick();
        ListView list = video.findViewById(R.id.player_resolution_list);
        assertTrue(list.isShown());
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 is the third entry, 720p. One tap must update the stored index, the player's
        // URI and the label, hide the list, and keep playing.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals(2, PrefStore.getInt(context, "sp_idx_resolution"));
        assertEquals(media + "720p.m3u8", shadowOf(player).getVideoURIString());
        assertEquals("720p", ((TextView) video.findViewById(R.id.player_resolution)).getText().toString());
        assertFalse(list.isShown());
        assertTrue(player.isPlaying());

        // pause() drives onPause, which must stop playback.
        controller.pause();
        assertFalse(player.isPlaying());

        // a stored choice past this video's list, and a pause before the replies come
        PrefStore.putInt(context, "sp_idx_resolution", 3);
        // Index 3 lies past the 0..2 range of the list, and video 14 is expected to fall back to
        // its last entry, 720p. The screen is resumed after the helper so that playback can start.
        ActivityController<VideoActivity> next = pausedBeforeReplies(() -> openVideo(14));
        VideoActivity other = next.resume().get();
        VideoView otherPlayer = other.findViewById(R.id.player_video);
        waitFor("other video", () -> otherPlayer.isPlaying() && ((TextView) other.findViewById(R.id.txtLikes)).getCompoundDrawables()[0] != null);
        assertEquals(backend.baseUrl() + "media/14/720p.m3u8", shadowOf(otherPlayer).getVideoURIString());
        assertEquals("720p", ((TextView) other.findViewById(R.id.player_resolution)).getText().toString());
    }

    @Test
    public void relatedSectionsOpenTheirListsAndShareOpensFacebook() throws Exception {
        loginAs(ACTIVE);
        VideoActivity video = openVideo(13).get();
        RecyclerView related = video.findViewById(R.id.list_content);
        waitFor("related sections", () -> related.getAdapter().getItemCount() == 3
                && related.findViewHolderForAdapterPosition(1) != null);
        // description, then the other "Lagu Anak" videos, then the first game category
        assertTrue(related.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_item_desc) != null);
        // Row 1 is the "Lagu Anak" section, so its More button carries category 1, the current
        // video 13 and "VideoActivity" as its origin.
        related.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnMore).performClick();
        Intent more = shadowOf(video).getNextStartedActivity();
        assertEquals(MoreVideoActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(1, more.getIntExtra("cat_id", 0));
        assertEquals(13, more.getIntExtra("vid_id", 0));
        assertEquals("VideoActivity", more.getStringExtra("from"));
        // Row 2 may lie off screen, so the list is scrolled first and its holder awaited before
        // the tap.
        related.scrollToPosition(2);
        waitFor("game section", () -> related.findViewHolderForAdapterPosition(2) != null);
        related.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnMore).performClick();
        more = shadowOf(video).getNextStartedActivity();
        assertEquals(MoreGameActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("Puzzle Seru", more.getStringExtra("title"));

        // INTERNET is granted before the share tap, which is then expected to start the Facebook
        // SDK's FacebookActivity.
        shadowOf((Application) context).grantPermissions(Manifest.permission.INTERNET);
        video.findViewById(R.id.btnShareFacebook).performClick();
        Intent share = shadowOf(video).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", share.getComponent().getClassName());
    }

    @Test
    public void gameScreenLoadsTheGameAndReportsThePlay() throws Exception {
        loginAs(ACTIVE);
        String path = backend.baseUrl() + "games/101.html";
        // The extras match those sent by a game tap in the Game tab.
        GameActivity game = start(GameActivity.class, new Intent(context, GameActivity.class)
                .putExtra("game_path", path).putExtra("game_id", 101));
        // The WebView must load the given path unchanged.
        assertEquals(path, shadowOf((WebView) game.findViewById(R.id.web)).getLastLoadedUrl());
        // The play is reported asynchronously. Exactly one recorded play is expected for this one
        // opening of game 101.
        waitFor("play reported", () -> backend.plays(101) == 1);
    }
}
