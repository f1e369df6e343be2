/*
 * Holds one int constant, assigned in the static block rather than inline.
 */
package androidx.lifecycle.e0;

public final class a {
    public static final int view_tree_lifecycle_owner;

    static {
        view_tree_lifecycle_owner = 2131297037;
    }
}
