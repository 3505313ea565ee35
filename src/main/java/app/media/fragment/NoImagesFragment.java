package app.media.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalin.whatsappgetstatus.R;

/**
 * The images tab's screen when the statuses folder has none.
 */
public class NoImagesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView message = new TextView(getActivity());
        message.setText(R.string.no_images);
        message.setGravity(Gravity.CENTER);
        return message;
    }
}
