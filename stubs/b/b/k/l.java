package b.b.k;

import android.app.Activity;
import android.app.FragmentManager;

import b.l.a.q;

/**
 * Stand-in for the AppCompat activity base, by its minified name. It hands on to the framework's
 * Activity: its action bar, its fragment manager and its default back action.
 */
public class l extends Activity {

    /** The back-press dispatcher: its default action finishes the activity. */
    public final Back f = new Back();

    /** The action bar. */
    public Bar l() {
        return new Bar();
    }

    /** The fragment manager. */
    public Fragments g() {
        return new Fragments(getFragmentManager());
    }

    public class Back {
        public void a() {
            finish();
        }
    }

    public class Bar {
        /** Sets the elevation. */
        public void a(float elevation) {
            getActionBar().setElevation(elevation);
        }

        /** Hides the bar. */
        public void d() {
            getActionBar().hide();
        }
    }

    public static class Fragments {
        private final FragmentManager manager;

        Fragments(FragmentManager manager) {
            this.manager = manager;
        }

        /** Begins a transaction. */
        public q a() {
            return new q(manager.beginTransaction());
        }
    }
}
