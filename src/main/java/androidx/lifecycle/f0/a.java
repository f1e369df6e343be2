/*
 * Holds one int constant, set in the static block instead of inline.
 */
package androidx.lifecycle.f0;

public final class a {
    public static final int view_tree_view_model_store_owner;

    static {
        view_tree_view_model_store_owner = 2131297039;
    }
}
