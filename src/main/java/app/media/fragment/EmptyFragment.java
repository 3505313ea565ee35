/*
 * Shows a tab's empty state as one centred TextView built in code rather than inflated, with its
 * text taken from the string resource id given at construction.
 */
package app.media.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A tab's screen when the statuses folder has none of its media: a plain message.
 */
public class EmptyFragment extends Fragment {

    /**
     * A string resource id, not the text itself; setText(int) looks it up when the view is made.
     */
    private final int message;

    public EmptyFragment(int message) {
        this.message = message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        return text;
    }
}
