/*
 * Holds the int that a() passes to getString to get the marker value compared with meta-data.
 */
package androidx.startup;

public final class c {
    public static final int androidx_startup;

    static {
        androidx_startup = 2131755070;
    }
}
