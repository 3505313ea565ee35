/*
 * Turns a list of MediaItem owned by the caller into a grid of thumbnails. Selection state lives
 * on the items and in MainActivity's static selectionMode, which both tabs share. The listeners
 * change those flags and then call gridAdapter.a.a(). getView reads the flags back for each tile,
 * so the items are the one record of what is checked. Outside selection mode only the videos grid
 * reacts to taps: it opens PlayerActivity with the file path under the extra named video.
 */
package app.media.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import app.media.MediaItem;

import com.velvalin.whatsappgetstatus.R;
import com.velvalin.whatsappgetstatus.activity.MainActivity;
import com.velvalin.whatsappgetstatus.activity.PlayerActivity;

import java.util.List;

/**
 * A grid of tiles for one list of media. A long press starts selection mode and checks the tile,
 * later taps check or uncheck it. Outside selection mode a tap on a video plays it.
 */
public class MediaFragment extends Fragment {

    /**
     * Kept by reference, not copied, so items the caller adds or removes show at the next redraw,
     * and grid positions index straight into it.
     */
    public final List<MediaItem> items;
    public final boolean videos;
    /**
     * Built by the field initializer, which runs before any subclass constructor body, so
     * ImagesFragment and VideosFragment can already read it there.
     */
    public final Adapter gridAdapter = new Adapter();

    public MediaFragment(List<MediaItem> items, boolean videos) {
        this.items = items;
        this.videos = videos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.media_grid, container, false);
        grid.setAdapter(gridAdapter);
        // A long press always enters selection mode and checks the item, never unchecks it;
        // returning true consumes the press, so the click listener does not toggle it straight
        // back.
        grid.setOnItemLongClickListener((parent, view, position, id) -> {
            MainActivity.selectionMode = true;
            items.get(position).checked = true;
            gridAdapter.a.a();
            return true;
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            MediaItem item = items.get(position);
            // In selection mode a tap flips the flag, so a checked item becomes unchecked; this
            // listener never clears selectionMode, even when the last check goes.
            if (MainActivity.selectionMode) {
                item.checked = !item.checked;
                gridAdapter.a.a();
            } else if (videos) {
                startActivity(new Intent(getActivity(), PlayerActivity.class).putExtra("video", item.path));
            }
        });
        return grid;
    }

    /**
     * Each method reads items on every call, so the count and positions follow the list as it is
     * now.
     */
    public class Adapter extends b.r.d.a {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View tile, ViewGroup parent) {
            // A recycled tile still shows its previous item, which is why every part is set again
            // below.
            if (tile == null) {
                tile = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_tile, parent, false);
            }
            MediaItem item = items.get(position);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes a quarter of the width and height, a sixteenth of the
            // pixels, so a 1080x1920 image becomes 270x480; a file that cannot be decoded gives a
            // null bitmap and an empty tile.
            options.inSampleSize = 4;
            ((ImageView) tile.findViewById(R.id.thumb)).setImageBitmap(videos
                    ? ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Video.Thumbnails.MINI_KIND)
                    : BitmapFactory.decodeFile(item.path, options));
            CheckBox check = tile.findViewById(R.id.check);
            check.setChecked(item.checked);
            // Skips the check animation, so a recycled tile does not animate from its previous
            // item's state.
            check.jumpDrawablesToCurrentState();
            check.setVisibility(item.checked ? View.VISIBLE : View.GONE);
            return tile;
        }
    }
}
