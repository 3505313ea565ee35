package b.l.a;

import android.app.Fragment;
import android.app.FragmentTransaction;

/**
 * Stand-in for the Fragment library's transaction, by its minified name. It hands on to the
 * framework's FragmentTransaction.
 */
public class q {
    private final FragmentTransaction transaction;

    public q(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Replaces what the container shows. */
    public q a(int containerId, Fragment fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    /** Commits. */
    public int a() {
        return transaction.commit();
    }
}
