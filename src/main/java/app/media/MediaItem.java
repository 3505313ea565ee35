/*
 * Holds one media file's path and a checked flag that the grids flip during selection mode.
 */
package app.media;

/**
 * One file of the statuses folder, as the lists show it.
 */
public class MediaItem {

    public String path;
    /** Set while the item is picked. */
    public boolean checked;

    public MediaItem(String path) {
        this.path = path;
    }
}
