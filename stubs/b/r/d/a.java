package b.r.d;

import android.widget.BaseAdapter;

/**
 * Stand-in for RecyclerView's adapter base, by its minified name. It hands on to the framework's
 * BaseAdapter: field a, the observers, redraws the list with a().
 */
public abstract class a extends BaseAdapter {
    public final Observers a = new Observers();

    public class Observers {
        public void a() {
            notifyDataSetChanged();
        }
    }
}
