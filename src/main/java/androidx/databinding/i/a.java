/*
 * Declares named int constants and has no methods. Every field except dataBinding has a constant
 * initializer. That makes it a compile-time constant, which Java copies into the code of any class
 * that reads it. dataBinding is assigned in the static block instead, so it is not a constant
 * expression. Reads of it go through the field at run time and first trigger this class's
 * initialization.
 */
package androidx.databinding.i;

public final class a {
    public static final int action_container = 2131296328;
    public static final int action_divider = 2131296330;
    public static final int action_image = 2131296331;
    public static final int action_text = 2131296337;
    public static final int actions = 2131296338;
    public static final int async = 2131296356;
    public static final int blocking = 2131296379;
    public static final int bottom = 2131296381;
    public static final int chronometer = 2131296420;
    /**
     * Declared without an initializer, so Java requires the static block to assign it exactly once
     * before the class finishes initializing.
     */
    public static final int dataBinding;
    public static final int end = 2131296519;
    public static final int forever = 2131296545;
    public static final int icon = 2131296580;
    public static final int icon_group = 2131296581;
    public static final int info = 2131296597;
    public static final int italic = 2131296600;
    public static final int left = 2131296626;
    public static final int line1 = 2131296643;
    public static final int line3 = 2131296644;
    public static final int none = 2131296754;
    public static final int normal = 2131296755;
    public static final int notification_background = 2131296758;
    public static final int notification_main_column = 2131296759;
    public static final int notification_main_column_container = 2131296760;
    public static final int right = 2131296846;
    public static final int right_icon = 2131296848;
    public static final int right_side = 2131296849;
    public static final int start = 2131296935;
    public static final int tag_transition_group = 2131296960;
    public static final int tag_unhandled_key_event_manager = 2131296961;
    public static final int tag_unhandled_key_listeners = 2131296962;
    public static final int text = 2131296975;
    public static final int text2 = 2131296976;
    public static final int time = 2131296997;
    public static final int title = 2131296999;
    public static final int top = 2131297009;

    static {
        dataBinding = 2131296461;
    }
}
