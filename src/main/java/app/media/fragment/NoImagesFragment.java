/*
 * Empty state for the images tab, fixed to the no_images string.
 */
package app.media.fragment;

import com.velvalin.whatsappgetstatus.R;

/**
 * The images tab's screen when the statuses folder has none.
 */
public class NoImagesFragment extends EmptyFragment {

    public NoImagesFragment() {
        super(R.string.no_images);
    }
}
