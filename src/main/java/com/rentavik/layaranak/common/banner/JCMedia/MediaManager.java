package com.rentavik.layaranak.common.banner.JCMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the players that started playback so a screen can stop them all when it pauses.
 */
public final class MediaManager {
    private static final List<WeakReference<JCVideoPlayerStandard>> players = new ArrayList<>();

    private MediaManager() {
    }

    static void register(JCVideoPlayerStandard player) {
        for (WeakReference<JCVideoPlayerStandard> ref : players) {
            if (ref.get() == player) {
                return;
            }
        }
        players.add(new WeakReference<>(player));
    }

    /**
     * Stops every registered player and forgets them.
     */
    public static void releaseAll() {
        for (WeakReference<JCVideoPlayerStandard> ref : players) {
            JCVideoPlayerStandard player = ref.get();
            if (player != null) {
                player.release();
            }
        }
        players.clear();
    }
}
