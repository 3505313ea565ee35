/*
 * Empty state for the videos tab, fixed to the no_videos string.
 */
package app.media.fragment;

import com.velvalin.whatsappgetstatus.R;

/**
 * The videos tab's screen when the statuses folder has none.
 */
public class NoVideosFragment extends EmptyFragment {

    public NoVideosFragment() {
        super(R.string.no_videos);
    }
}
