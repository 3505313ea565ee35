/*
 * Video grid that publishes its per-instance adapter in a static field; each new instance replaces
 * the earlier one there, so only the latest grid is reachable.
 */
package app.media.fragment;

import app.media.MediaItem;

import java.util.List;

/**
 * The grid of the videos tab.
 */
public class VideosFragment extends MediaFragment {

    /** The grid's adapter, redrawn by MainActivity after each rescan. */
    public static Adapter adapter;

    public VideosFragment(List<MediaItem> items) {
        super(items, true);
        adapter = gridAdapter;
    }
}
