/*
 * Connects the views of a BaseSoundFragment layout to the fragment. The constructor looks up
 * twenty views by id and stores each in the matching field of the target. Twelve of them also get
 * a debounced click listener that forwards to a method on the target. Each of those twelve is
 * fetched once, cast for the field and also kept in a private field here. unbind() nulls every
 * target field and removes each listener through those private copies, so afterwards the fragment
 * holds no bound views and the views no longer call into it; a second call throws.
 */
package at.csd.emurmuru.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.csd.emurmuru.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseSoundFragment_ViewBinding implements Unbinder {
    private BaseSoundFragment target;

    /**
     * Private copies of the clickable views. unbind() clears listeners through these because the
     * matching target fields are already null by then.
     */
    private View playView;
    private View pauseView;
    private View signalTryAgainView;
    private View settingsView;

    private View s1S2View;
    private View speed05View;
    private View frequencyTimeView;
    private View timeView;
    private View filterBellView;
    private View filterDiaView;
    private View filterWideView;
    private View filterRawView;

    /**
     * Views are bound in this order; if a lookup or cast throws partway, the fields and listeners
     * set before it stay on target and the constructor never completes.
     */
    public BaseSoundFragment_ViewBinding(final BaseSoundFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up and casts in one call; it is used for views that get a
        // field but no listener, such as sound_rv.
        target.sound_rv = Utils.findRequiredViewAsType(source, R.id.sound_rv, "field 'sound_rv'", RecyclerView.class);
        // Views with both a field and a click method are fetched once as a plain View, so the same
        // object is cast into the field, kept in playView and given the listener.
        view = Utils.findRequiredView(source, R.id.play_btn, "field 'play_btn' and method 'play'");
        // castView throws if the view with id play_btn is not a Button, before any listener is
        // attached to it.
        target.play_btn = Utils.castView(view, R.id.play_btn, "field 'play_btn'", Button.class);
        playView = view;
        // The debouncing listener ignores a second tap that lands before its re-enable post has
        // run on the main thread, so a quick double tap calls play() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.play();
            }
        });
        view = Utils.findRequiredView(source, R.id.pause_btn, "field 'pause_btn' and method 'pause'");
        target.pause_btn = Utils.castView(view, R.id.pause_btn, "field 'pause_btn'", Button.class);
        pauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pause();
            }
        });
        target.axe_iv = Utils.findRequiredViewAsType(source, R.id.axe_iv, "field 'axe_iv'", ImageView.class);
        target.spec_top_layer_ll = Utils.findRequiredViewAsType(source, R.id.spec_top_layer_ll, "field 'spec_top_layer_ll'", LinearLayout.class);
        target.top_freq_tv = Utils.findRequiredViewAsType(source, R.id.top_freq_tv, "field 'top_freq_tv'", TextView.class);
        target.signal_top_layer_ll = Utils.findRequiredViewAsType(source, R.id.signal_top_layer_ll, "field 'signal_top_layer_ll'", LinearLayout.class);
        // The field signal_rl is filled from the view with id recording_meta_rl, so here the id
        // and the field names differ.
        target.signal_rl = Utils.findRequiredViewAsType(source, R.id.recording_meta_rl, "field 'signal_rl'", RelativeLayout.class);
        target.signal_pb = Utils.findRequiredViewAsType(source, R.id.signal_pb, "field 'signal_pb'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.signal_try_again_tv, "field 'signal_try_again_tv' and method 'signal_try_again_tv'");
        target.signal_try_again_tv = Utils.castView(view, R.id.signal_try_again_tv, "field 'signal_try_again_tv'", TextView.class);
        signalTryAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.signal_try_again_tv();
            }
        });
        target.replay_options = Utils.findRequiredViewAsType(source, R.id.replay_options, "field 'replay_options'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.settings_btn, "field 'settings_btn' and method 'settings_btn'");
        // settings_btn is cast to ImageView, not Button as play_btn and pause_btn are.
        target.settings_btn = Utils.castView(view, R.id.settings_btn, "field 'settings_btn'", ImageView.class);
        settingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.settings_btn();
            }
        });
        view = Utils.findRequiredView(source, R.id.S1_S2_tv, "field 'S1_S2_tv' and method 'S1_S2_tv'");
        target.S1_S2_tv = Utils.castView(view, R.id.S1_S2_tv, "field 'S1_S2_tv'", TextView.class);
        s1S2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.S1_S2_tv();
            }
        });
        view = Utils.findRequiredView(source, R.id.speed_05_tv, "field 'speed_05_tv' and method 'speed_05_tv'");
        target.speed_05_tv = Utils.castView(view, R.id.speed_05_tv, "field 'speed_05_tv'", TextView.class);
        speed05View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.speed_05_tv();
            }
        });
        // The id and method are frequency_time_tv but the field is frequency_btn, cast to
        // TextView.
        view = Utils.findRequiredView(source, R.id.frequency_time_tv, "field 'frequency_btn' and method 'frequency_time_tv'");
        target.frequency_btn = Utils.castView(view, R.id.frequency_time_tv, "field 'frequency_btn'", TextView.class);
        frequencyTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.frequency_time_tv();
            }
        });
        // time_btn is cast to TextView, like the other clickable views from S1_S2_tv onward.
        view = Utils.findRequiredView(source, R.id.time_btn, "field 'time_btn' and method 'time_btn'");
        target.time_btn = Utils.castView(view, R.id.time_btn, "field 'time_btn'", TextView.class);
        timeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.time_btn();
            }
        });
        view = Utils.findRequiredView(source, R.id.filter_bell_tv, "field 'filter_bell_tv' and method 'filter_bell_tv'");
        target.filter_bell_tv = Utils.castView(view, R.id.filter_bell_tv, "field 'filter_bell_tv'", TextView.class);
        filterBellView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filter_bell_tv();
            }
        });
        view = Utils.findRequiredView(source, R.id.filter_dia_tv, "field 'filter_dia_tv' and method 'filter_dia_tv'");
        target.filter_dia_tv = Utils.castView(view, R.id.filter_dia_tv, "field 'filter_dia_tv'", TextView.class);
        filterDiaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filter_dia_tv();
            }
        });
        view = Utils.findRequiredView(source, R.id.filter_wide_tv, "field 'filter_wide_tv' and method 'filter_wide_tv'");
        target.filter_wide_tv = Utils.castView(view, R.id.filter_wide_tv, "field 'filter_wide_tv'", TextView.class);
        filterWideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filter_wide_tv();
            }
        });
        view = Utils.findRequiredView(source, R.id.filter_raw_tv, "field 'filter_raw_tv' and method 'filter_raw_tv'");
        target.filter_raw_tv = Utils.castView(view, R.id.filter_raw_tv, "field 'filter_raw_tv'", TextView.class);
        filterRawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filter_raw_tv();
            }
        });
    }

    @Override
    public void unbind() {
        BaseSoundFragment target = this.target;
        // Calling unbind() twice throws here. target is nulled before any other work, so even a clear
        // that fails partway cannot be run again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All twenty target fields are nulled, including those whose views also carry listeners;
        // the fragment must not use any of them after this until it is bound again.
        target.sound_rv = null;
        target.play_btn = null;
        target.pause_btn = null;
        target.axe_iv = null;
        target.spec_top_layer_ll = null;
        target.top_freq_tv = null;
        target.signal_top_layer_ll = null;
        target.signal_rl = null;
        target.signal_pb = null;
        target.signal_try_again_tv = null;
        target.replay_options = null;
        target.settings_btn = null;
        target.S1_S2_tv = null;
        target.speed_05_tv = null;
        target.frequency_btn = null;
        target.time_btn = null;
        target.filter_bell_tv = null;
        target.filter_dia_tv = null;
        target.filter_wide_tv = null;
        target.filter_raw_tv = null;

        // Each listener is removed before its copy is nulled; once both are gone, the view no
        // longer calls into the fragment and this binding no longer holds the view.
        playView.setOnClickListener(null);
        this.playView = null;

        pauseView.setOnClickListener(null);
        this.pauseView = null;

        signalTryAgainView.setOnClickListener(null);
        this.signalTryAgainView = null;

        settingsView.setOnClickListener(null);
        this.settingsView = null;

        s1S2View.setOnClickListener(null);
        this.s1S2View = null;

        speed05View.setOnClickListener(null);
        this.speed05View = null;

        frequencyTimeView.setOnClickListener(null);
        this.frequencyTimeView = null;

        timeView.setOnClickListener(null);
        this.timeView = null;

        filterBellView.setOnClickListener(null);
        this.filterBellView = null;

        filterDiaView.setOnClickListener(null);
        this.filterDiaView = null;

        filterWideView.setOnClickListener(null);
        this.filterWideView = null;

        filterRawView.setOnClickListener(null);
        this.filterRawView = null;
    }
}
