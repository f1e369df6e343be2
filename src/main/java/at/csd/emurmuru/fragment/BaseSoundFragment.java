/*
 * Loads one recorded sound by name, turns its WAV data into a filtered, peak-normalized 16-bit
 * mono buffer, and shows it as a waveform or spectrogram in a horizontal list that scrolls along
 * with playback. A load runs loadSoundFile, then refreshSettings, then loadSound, which reads the
 * wave cache or fetches the file. Then processAudio and computeSpectrogram run on the computation
 * scheduler, and updateSpectrogramView runs on the main thread. The sample buffers, the AudioTrack
 * and the spectrogram are fields shared between those threads, and speed, filter, view mode and
 * S1/S2 choices are persisted through AppPreferences. The scroll listener keeps the AudioTrack
 * play head in step with the list position and loops playback when the end is reached.
 */
package at.csd.emurmuru.fragment;

import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.R;
import at.csd.emurmuru.api.ApiRequests;
import at.csd.emurmuru.api.FileRequests;
import at.csd.emurmuru.audio.Interpolator2x;
import at.csd.emurmuru.audio.PcmUtil;
import at.csd.emurmuru.audio.SpectrogramBuilder;
import at.csd.emurmuru.audio.WaveHeader;
import at.csd.emurmuru.filter.BiquadFilters;
import at.csd.emurmuru.data.pojo.Refresh_POJO;
import at.csd.emurmuru.di.BaseFragment;
import at.csd.emurmuru.events.TopicHolder;
import at.csd.emurmuru.fragment.recycler.SoundListAdapter;
import at.csd.emurmuru.helper.AppPreferences;
import at.csd.emurmuru.helper.ReplayLayoutManager;
import at.csd.emurmuru.state.Soundfile;
import at.csd.emurmuru.state.Topic;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import timber.log.Timber;

/**
 * Abstract base for sound replay screens: subclasses supply the layout through getLayoutId, and
 * the protected loadSoundFile, loadSound and refreshTopic methods start work. Most view access is
 * null-checked because ButterKnife's unbind in onDestroyView sets the bound fields back to null.
 */
public abstract class BaseSoundFragment extends BaseFragment {

    @BindView(R.id.top_freq_tv) TextView top_freq_tv;
    @BindView(R.id.sound_rv) RecyclerView sound_rv;
    @BindView(R.id.S1_S2_tv) TextView S1_S2_tv;
    @BindView(R.id.time_btn) TextView time_btn;
    @BindView(R.id.frequency_btn) TextView frequency_btn;
    @BindView(R.id.play_btn) Button play_btn;
    @BindView(R.id.pause_btn) Button pause_btn;
    @BindView(R.id.settings_btn) ImageView settings_btn;
    @BindView(R.id.filter_bell_tv) TextView filter_bell_tv;
    @BindView(R.id.filter_wide_tv) TextView filter_wide_tv;
    @BindView(R.id.filter_dia_tv) TextView filter_dia_tv;
    @BindView(R.id.filter_raw_tv) TextView filter_raw_tv;
    @BindView(R.id.speed_05_tv) TextView speed_05_tv;
    @BindView(R.id.axe_iv) ImageView axe_iv;
    @BindView(R.id.replay_options) LinearLayout replay_options;
    @BindView(R.id.spec_top_layer_ll) LinearLayout spec_top_layer_ll;
    @BindView(R.id.signal_top_layer_ll) LinearLayout signal_top_layer_ll;
    @BindView(R.id.signal_pb) ProgressBar signal_pb;
    @BindView(R.id.signal_rl) RelativeLayout signal_rl;
    @BindView(R.id.signal_try_again_tv) TextView signal_try_again_tv;

    /**
     * Replaced by speed_05_tv with one built for the new speed, so other code must read this field
     * rather than keep its own reference.
     */
    protected ReplayLayoutManager layoutManager;
    protected SoundListAdapter adapter;
    /**
     * Kept as a field so the same listener instance is the one attached to sound_rv in
     * setupRecyclerView.
     */
    private RecyclerView.OnScrollListener scrollListener;
    protected Unbinder unbinder;
    /**
     * Created in onCreate. clear() in onPause and onDestroy cancels running loads but leaves the
     * container usable for later subscriptions.
     */
    protected CompositeDisposable disposables;

    // state
    protected boolean loading = false;
    /**
     * These flags mirror AppPreferences values; refreshSettings reloads them and the click
     * handlers write them back.
     */
    protected boolean showS1S2 = false;
    protected boolean halfSpeed = false;
    protected boolean spectrogramMode = false;
    /**
     * Stored in the saved instance state under "CURRENT_HIDE_TIME_BT" and read by showWaveform to
     * keep the time button hidden.
     */
    protected boolean hideTimeButton = false;
    /**
     * Stored in preferences by its ordinal, so refreshSettings maps the number back with
     * FilterType.values().
     */
    protected FilterType filter = FilterType.raw;

    /**
     * wavBytes holds the sample data from the WAV body. filteredBytes is the processed copy that
     * is played as 16-bit mono PCM at 4000 Hz and fed to the spectrogram.
     */
    byte[] wavBytes, filteredBytes;
    Soundfile soundFile;
    /**
     * Starts as an empty Frames so updateSpectrogramView has data to pass before the first sound
     * is processed.
     */
    SpectrogramBuilder.Frames spectrogram = new SpectrogramBuilder.Frames();
    /**
     * S1/S2 marker values passed to the adapter; they stay empty until loadSoundFile copies them
     * from the sound file.
     */
    float[] s1Values = new float[0];
    float[] s2Values = new float[0];
    /**
     * 0 gives a 1000 Hz spectrogram limit, shows the S1/S2 toggle and the replay_500 label; any
     * other value gives 4000 Hz and replay_1500. A value of 1 also selects the separate lung
     * filter preference.
     */
    int soundType = 0;

    // playback
    private AudioTrack audioTrack = null;

    /**
     * Set only by play and pause, and only when the AudioTrack is initialized; the touch and
     * scroll listeners use it to decide whether to pause or loop.
     */
    protected boolean playing = false;
    /**
     * Set at the start of loadSound and applyFilter and cleared only when they finish. If onPause
     * cancels them first, the flag is still true and onResume reloads the sound.
     */
    private boolean needsReload = false;

    /**
     * Does nothing until both buffers exist, so after a failed processAudio the previous
     * spectrogram is kept. Example: soundType 0 builds frames up to 1000 Hz, any other type up to
     * 4000 Hz.
     */
    private void computeSpectrogram() {
        if (wavBytes != null && filteredBytes != null) {
            short[] audio = PcmUtil.bytesToShorts(filteredBytes, 0);
            int maxFreqHz = (soundType == 0) ? 1000 : 4000;
            spectrogram = SpectrogramBuilder.build(maxFreqHz, audio, audio);
        }
    }

    /**
     * A cache hit is returned at once on the calling thread without a network request. Only a miss
     * calls fetchWavBytes, which also fills the cache.
     */
    private Observable<byte[]> loadWavBytes(String file) {
        byte[] cached = getWaveCache().get(file);
        if (cached != null) {
            return Observable.just(cached);
        }
        return fetchWavBytes(file);
    }

    /**
     * Fetches on the io scheduler and parses on computation, then stores on the main thread so
     * cache writes happen there. A non-200 reply becomes an error; for example 404 with message
     * "Not Found" gives "getWav 404Not Found". That error reaches loadSound's onError, which shows
     * the retry text.
     */
    private Observable<byte[]> fetchWavBytes(String fileName) {
        return FileRequests.fetchFileByName(fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(response -> {
                    if (response.code() == 200) {
                        try {
                            // Only the data part that WaveHeader extracts is kept; the header
                            // itself is dropped.
                            WaveHeader wh = new WaveHeader(response.body().bytes());
                            return wh.data;
                        } catch (IOException e) {
                            throw e;
                        }
                    } else {
                        throw new Exception("getWav " + response.code() + response.message());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(data -> storeWave(fileName, data));
    }

    /**
     * Returns its input unchanged so it can sit inside map() as the last step of the fetch chain.
     */
    private byte[] storeWave(String fileName, byte[] data) throws Exception {
        getWaveCache().put(fileName, data);
        Timber.d("Timber WaveCache size: %s", getWaveCache().size());
        return data;
    }

    /**
     * Called from onCreateView right after binding. refreshSettings runs first because the layout
     * manager is built with the halfSpeed value it reads.
     */
    private void setupRecyclerView() {
        // Playback starts out paused: only the play button is shown.
        if (pause_btn != null)
            pause_btn.setVisibility(View.INVISIBLE);

        refreshSettings();
        adapter = new SoundListAdapter(getContext());

        if (sound_rv != null) {
            sound_rv.setAdapter(adapter);
        }

        // Built with the current halfSpeed; speed_05_tv builds a new one whenever the speed
        // changes.
        layoutManager = new ReplayLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false, 10, halfSpeed, 3.0);
        if (sound_rv != null) {
            sound_rv.setLayoutManager(layoutManager);
            // A touch on the list while playing pauses the sound. Returning false lets the touch
            // still reach the list, so the user can scroll by hand.
            sound_rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {}
                @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, MotionEvent e) {
                    if (playing) {
                        pause();
                    }
                    return false;
                }
            });
        }

        // Maps the list position to an audio frame and moves the play head there, so manual
        // scrolling seeks in the sound.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Example: first visible item 129 gives 129 - 29 = 100, times 400 is 40000 frames,
                // 10 s at 4000 Hz. Positions up to 29 clamp to 0, and an offset of 0 is never
                // applied.
                int framesScrollOffset = 29;
                int framesPerItem = 400;

                int linear_first = layoutManager.findFirstVisibleItemPosition() - framesScrollOffset;
                if (linear_first < 0)
                    linear_first = 0;

                int frameOffset = linear_first * framesPerItem;

                try {
                    // From Android M on, the bound is the track's buffer size in frames. Earlier
                    // versions compare against the filtered byte length, with two bytes per 16-bit
                    // mono frame; 40000 frames needs more than 80000 bytes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                            if (frameOffset > 0 && frameOffset < audioTrack.getBufferSizeInFrames()) {
                                audioTrack.setPlaybackHeadPosition(frameOffset);
                            }
                        }

                    } else if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        if (frameOffset > 0 && filteredBytes != null && (frameOffset * 2) < filteredBytes.length) {
                            audioTrack.setPlaybackHeadPosition(frameOffset);

                        }
                    }
                } catch (Exception e) {
                }

                // When the last item is visible while playing, the sound loops. The list is
                // rewound, the track is stopped, reloadStaticData rewinds the static buffer to its
                // start, and play() starts it and the scroll again.
                if (layoutManager.findLastVisibleItemPosition() == (layoutManager.getItemCount() - 1)) {
                    if (playing) {
                        resetPlayback();
                        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                            try {
                                audioTrack.stop();
                                audioTrack.reloadStaticData();
                                play();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        };
        if (sound_rv != null) {
            sound_rv.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Rewinds the list to its first item as well as pausing. Both the layout manager and the
     * RecyclerView are scrolled so the position resets even when one of them is gone.
     */
    protected void resetPlayback() {
        pause();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
        if (sound_rv != null) {
            sound_rv.scrollToPosition(0);
        }
    }

    /**
     * Reprocesses the sound already in wavBytes, without fetching it again, after a filter or
     * speed change. The audio and spectrogram work runs on the computation scheduler and the view
     * update runs on the main thread. needsReload stays true until onNext, so a cancelled run is
     * redone in onResume by a full loadSound.
     */
    private void applyFilter() {
        showLoading();

        disposables.add(Observable.just(Boolean.TRUE)
                .observeOn(Schedulers.computation())
                .map(ok -> {
                    needsReload = true;
                    processAudio();
                    computeSpectrogram();
                    return ok;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(ok -> {
                    resetPlayback();
                    updateSpectrogramView();
                    return ok;
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override public void onNext(Object r) {
                        showSignal();
                        needsReload = false;
                    }
                    @Override public void onError(Throwable t) {
                        showSignalError();
                    }
                    @Override public void onComplete() {}
                }));
    }

    /**
     * Only sound type 0 offers the S1/S2 toggle; all other types hide it entirely.
     */
    private void setS1S2Visibility(int soundType) {
        if (soundType == 0) {
            S1_S2_tv.setVisibility(View.VISIBLE);
        } else {
            S1_S2_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the computation scheduler. Bell, dia and wide each convert to doubles, apply their
     * biquad filter, normalize the peak, remove the mean and convert back. Raw only normalizes the
     * peak. It then swaps in a static AudioTrack holding the result. Any exception is caught here,
     * so callers continue, and the user sees a toast.
     */
    private void processAudio() {
        try {
            double[] buff;
            if (filter == FilterType.bell) {
                buff = PcmUtil.bytesToDoubles(wavBytes, 0);
                buff = BiquadFilters.bellFilter(buff);

                PcmUtil.normalizePeak(buff);
                PcmUtil.removeMean(buff);
                filteredBytes = PcmUtil.doublesToBytes(buff);

            } else if (filter == FilterType.dia) {
                buff = PcmUtil.bytesToDoubles(wavBytes, 0);
                buff = BiquadFilters.diaphragmFilter(buff);

                PcmUtil.normalizePeak(buff);
                PcmUtil.removeMean(buff);
                filteredBytes = PcmUtil.doublesToBytes(buff);

            } else if (filter == FilterType.wide) {
                buff = PcmUtil.bytesToDoubles(wavBytes, 0);
                buff = BiquadFilters.wideFilter(buff);

                PcmUtil.normalizePeak(buff);
                PcmUtil.removeMean(buff);
                filteredBytes = PcmUtil.doublesToBytes(buff);

            } else {
                buff = PcmUtil.bytesToDoubles(wavBytes, 0);
                PcmUtil.normalizePeak(buff);
                filteredBytes = PcmUtil.doublesToBytes(buff);
            }

            // The old track's native resources are released before a new track replaces it in the
            // field.
            if (audioTrack != null) {
                audioTrack.release();
            }
            // Fixed at 4000 Hz, 16-bit PCM, mono; the frame arithmetic in the scroll listener
            // relies on this format.
            int mSampleRate = 4000;
            int mEncoding = AudioFormat.ENCODING_PCM_16BIT;
            int mChannelMask = AudioFormat.CHANNEL_OUT_MONO;
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFormat audioFormat = new AudioFormat.Builder()
                    .setSampleRate(mSampleRate)
                    .setEncoding(mEncoding)
                    .setChannelMask(mChannelMask)
                    .build();

            // At half speed, Interpolator2x's output is played at the same 4000 Hz rate instead of
            // the filtered bytes. filteredBytes itself stays unchanged for the spectrogram.
            if (halfSpeed) {
                byte[] interpolatedSound = Interpolator2x.interpolate(PcmUtil.bytesToShorts(filteredBytes, 0));
                // MODE_STATIC with a buffer exactly as large as the data, so one write loads the
                // whole sound before play.
                audioTrack = new AudioTrack(audioAttributes, audioFormat, interpolatedSound.length, AudioTrack.MODE_STATIC, AudioManager.AUDIO_SESSION_ID_GENERATE);
                audioTrack.write(interpolatedSound, 0, interpolatedSound.length);
            } else {
                audioTrack = new AudioTrack(audioAttributes, audioFormat, filteredBytes.length, AudioTrack.MODE_STATIC, AudioManager.AUDIO_SESSION_ID_GENERATE);
                audioTrack.write(filteredBytes, 0, filteredBytes.length);
            }

        } catch (Exception e) {
            // the sound could not be prepared for playback on this device
            if (getActivity() != null) {
                // processAudio runs off the main thread, so the toast is posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), getString(R.string.toast_audio_format_not_supported), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Passes the current spectrogram, the S1/S2 markers and the mode flags to the adapter, and
     * draws the frequency axis image.
     */
    private void updateSpectrogramView() {
        // Before the list's first layout its size is 0: the view is set once the list has its size.
        if (sound_rv != null && sound_rv.getHeight() == 0) {
            // The listener removes itself first so the deferred update runs only once, at the
            // first layout that gives the list a size.
            sound_rv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    updateSpectrogramView();
                }
            });
            return;
        }
        if (sound_rv != null && adapter != null && spectrogram != null) {
            // One frame is shown per 30 px of recycler width. For example, 1080 px gives 36
            // visible frames.
            int visible_frames = (int) (sound_rv.getWidth() / 30.0);
            adapter.setData(
                    visible_frames,
                    sound_rv.getHeight(),
                    spectrogram.rows,
                    spectrogram.blocks,
                    spectrogram.minValue,
                    spectrogram.maxValue,
                    s1Values,
                    s2Values,
                    1.5f,
                    spectrogramMode,
                    showS1S2);
        }
        // The axis bitmap is drawn from the list's size and the spectrogram samples at scale 4. A
        // null result keeps the image already shown.
        if (axe_iv != null && sound_rv != null && spectrogram != null && spectrogram.samples != null) {
            int scale = 4;
            Bitmap axe = SpectrogramBuilder.renderScale(sound_rv, spectrogram.samples, scale);
            if (axe != null) {
                axe_iv.setImageBitmap(axe);
            }
        }
    }

    /**
     * Reads speed, S1/S2, view mode and filter from AppPreferences and updates the matching views.
     * The filter preference stores an ordinal; for example, a stored 2 selects wide.
     */
    private void refreshSettings() {
        // speed
        halfSpeed = AppPreferences.isSpeed05Enabled(getContext());
        if (speed_05_tv != null) {
            if (halfSpeed) {
                speed_05_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            } else {
                speed_05_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.deafult_text));
            }
        }
        // S1/S2 info
        showS1S2 = AppPreferences.isShowS1S2(getContext());
        if (S1_S2_tv != null) {
            if (showS1S2) {
                S1_S2_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            } else {
                S1_S2_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.deafult_text));
            }
        }
        // freq
        spectrogramMode = AppPreferences.isShowFrequency(getContext());
        if (time_btn != null && frequency_btn != null) {
            if (!spectrogramMode) {
                time_btn.setVisibility(View.VISIBLE);
                frequency_btn.setVisibility(View.GONE);
            } else {
                time_btn.setVisibility(View.GONE);
                frequency_btn.setVisibility(View.VISIBLE);
            }
        }
        // filter
        this.filter = FilterType.values()[AppPreferences.getReplayFilter(getContext())];
        // soundFile is still null on the call from setupRecyclerView, so the general filter is
        // read then. loadSoundFile calls this again once the type is known.
        if(soundFile!=null && soundFile.getSoundType()==1) {
            this.filter = FilterType.values()[AppPreferences.getReplayFilterLung(getContext())];
        }
        if (filter_bell_tv != null && filter_dia_tv != null && filter_wide_tv != null && filter_raw_tv != null) {
            if (filter == FilterType.bell) {
                filter_bell_tv.setVisibility(View.VISIBLE);
                filter_dia_tv.setVisibility(View.GONE);
                filter_wide_tv.setVisibility(View.GONE);
                filter_raw_tv.setVisibility(View.GONE);
            } else if (filter == FilterType.dia) {
                filter_bell_tv.setVisibility(View.GONE);
                filter_dia_tv.setVisibility(View.VISIBLE);
                filter_wide_tv.setVisibility(View.GONE);
                filter_raw_tv.setVisibility(View.GONE);
            } else if (filter == FilterType.wide) {
                filter_bell_tv.setVisibility(View.GONE);
                filter_dia_tv.setVisibility(View.GONE);
                filter_wide_tv.setVisibility(View.VISIBLE);
                filter_raw_tv.setVisibility(View.GONE);
            }
            // A separate if rather than another else-if, but the enum has only these four values,
            // so exactly one label ends up visible.
            if (filter == FilterType.raw) { // raw is the default
                filter_bell_tv.setVisibility(View.GONE);
                filter_dia_tv.setVisibility(View.GONE);
                filter_wide_tv.setVisibility(View.GONE);
                filter_raw_tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * disposables is created here so it exists before onCreateView or any load subscribes.
     * hideTimeButton is restored from a saved state when one exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();

        if (savedInstanceState != null) {
            hideTimeButton = savedInstanceState.getBoolean("CURRENT_HIDE_TIME_BT", false);
        }
    }

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each subclass supplies the layout; it must contain every id bound above, because
        // setupRecyclerView uses sound_rv directly.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);

        setupRecyclerView();
        return rootView;
    }

    /**
     * Releases the AudioTrack's native resources, cancels pending work and clears the adapter.
     */
    @Override
    public void onDestroy() {
        if (audioTrack != null) {
            audioTrack.release();
        }
        super.onDestroy();
        disposables.clear();
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, which is why the handlers and callbacks
        // check them.
        unbinder.unbind();
    }

    /**
     * Cancels any running load or filter work; because needsReload is then still true, onResume
     * reloads the sound.
     */
    @Override
    public void onPause() {
        disposables.clear();
        pause();
        super.onPause();
    }

    /**
     * Toggles the S1/S2 markers. The preference is saved and the view redrawn even when the label
     * view is gone.
     */
    @OnClick({R.id.S1_S2_tv})
    public void S1_S2_tv() {
        if (S1_S2_tv != null) {
            if (showS1S2) {
                showS1S2 = false;
                S1_S2_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.deafult_text));
            } else {
                showS1S2 = true;
                S1_S2_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }
        }
        AppPreferences.setShowS1S2(getContext(), showS1S2);
        updateSpectrogramView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when an earlier load or filter run was cancelled or failed before
        // finishing.
        if (needsReload && soundFile != null) {
            loadSound(soundFile.getName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The key must match the one read in onCreate.
        savedInstanceState.putBoolean("CURRENT_HIDE_TIME_BT", hideTimeButton);
    }

    /**
     * Each filter label shows the current filter, and tapping it moves to the next one: bell to
     * dia, dia to wide, wide to raw, raw to bell. The choice is saved to the lung preference when
     * soundType is 1, otherwise to the general one. applyFilter then reprocesses the sound.
     */
    @OnClick({R.id.filter_bell_tv})
    public void filter_bell_tv() {
        resetPlayback();
        // switch to the next filter
        this.filter = FilterType.dia;
        if (filter_bell_tv != null && filter_dia_tv != null && filter_wide_tv != null && filter_raw_tv != null) {
            filter_bell_tv.setVisibility(View.GONE);
            filter_dia_tv.setVisibility(View.VISIBLE);
            filter_wide_tv.setVisibility(View.GONE);
            filter_raw_tv.setVisibility(View.GONE);
        }
        if(soundFile!=null && soundFile.getSoundType()==1){
            AppPreferences.setReplayFilterLung(getContext(),this.filter.ordinal());
        }else {
            AppPreferences.setReplayFilter(getContext(), this.filter.ordinal());
        }
        applyFilter();
    }

    @OnClick({R.id.filter_dia_tv})
    public void filter_dia_tv() {
        // Same step as the bell handler: dia moves to wide.
        resetPlayback();
        // switch to the next filter
        this.filter = FilterType.wide;
        if (filter_bell_tv != null && filter_dia_tv != null && filter_wide_tv != null && filter_raw_tv != null) {
            filter_bell_tv.setVisibility(View.GONE);
            filter_dia_tv.setVisibility(View.GONE);
            filter_wide_tv.setVisibility(View.VISIBLE);
            filter_raw_tv.setVisibility(View.GONE);
        }
        if(soundFile!=null && soundFile.getSoundType()==1){
            AppPreferences.setReplayFilterLung(getContext(),this.filter.ordinal());
        }else {
            AppPreferences.setReplayFilter(getContext(), this.filter.ordinal());
        }
        applyFilter();
    }

    @OnClick({R.id.filter_raw_tv})
    public void filter_raw_tv() {
        // Same step: raw moves back to bell, closing the cycle.
        resetPlayback();
        // switch to the next filter
        this.filter = FilterType.bell;
        if (filter_bell_tv != null && filter_dia_tv != null && filter_wide_tv != null && filter_raw_tv != null) {
            filter_bell_tv.setVisibility(View.VISIBLE);
            filter_dia_tv.setVisibility(View.GONE);
            filter_wide_tv.setVisibility(View.GONE);
            filter_raw_tv.setVisibility(View.GONE);
        }
        if(soundFile!=null && soundFile.getSoundType()==1){
            AppPreferences.setReplayFilterLung(getContext(),this.filter.ordinal());
        }else {
            AppPreferences.setReplayFilter(getContext(), this.filter.ordinal());
        }
        applyFilter();
    }

    @OnClick({R.id.filter_wide_tv})
    public void filter_wide_tv() {
        // Same step: wide moves to raw.
        resetPlayback();
        // switch to the next filter
        this.filter = FilterType.raw;
        if (filter_bell_tv != null && filter_dia_tv != null && filter_wide_tv != null && filter_raw_tv != null) {
            filter_bell_tv.setVisibility(View.GONE);
            filter_dia_tv.setVisibility(View.GONE);
            filter_wide_tv.setVisibility(View.GONE);
            filter_raw_tv.setVisibility(View.VISIBLE);
        }
        if(soundFile!=null && soundFile.getSoundType()==1){
           AppPreferences.setReplayFilterLung(getContext(),this.filter.ordinal());
        }else{
            AppPreferences.setReplayFilter(getContext(), this.filter.ordinal());
        }

        applyFilter();
    }

    /**
     * The frequency button is shown in spectrogram mode, so tapping it switches to the waveform;
     * time_btn does the reverse.
     */
    @OnClick({R.id.frequency_btn})
    public void frequency_time_tv() {
        showWaveform();
    }

    /**
     * Full load of one sound. On the main thread it marks the load, shows the spinner and rewinds,
     * then gets the bytes from cache or network. On computation it processes the audio and builds
     * the spectrogram, then returns to the main thread to refresh the views. onNext shows the
     * saved view mode; only onComplete clears needsReload, so after an error onResume tries again.
     */
    protected void loadSound(final String file) {
        disposables.add(Observable.just(file)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(name -> {
                    needsReload = true;
                    loading = true;
                    showLoading();
                    resetPlayback();
                    return loadWavBytes(name);
                })
                .observeOn(Schedulers.computation())
                .map(wav -> {
                    wavBytes = wav;
                    filteredBytes = null; // reset so processAudio() regenerates it
                    processAudio();
                    computeSpectrogram();
                    return Boolean.TRUE;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(ok -> {
                    resetPlayback();
                    setS1S2Visibility(soundType);
                    updateSpectrogramView();
                    return Boolean.TRUE;
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override public void onNext(Boolean b) {
                        if (spectrogramMode)
                            showSpectrogram();
                        else
                            showWaveform();

                        showSignal();
                        loading = false;
                    }

                    @Override public void onError(Throwable t) {
                        showSignalError();
                        loading = false;
                    }

                    @Override public void onComplete() {
                        loading = false;
                        needsReload = false;
                    }
                })
        );
    }

    /**
     * Requests a token refresh on the io scheduler. When sharedObject is non-empty, its JSON is
     * parsed as a Topic and posted as a TopicHolder on the app event bus. Errors are only logged.
     */
    protected void refreshTopic() {
        disposables.add(ApiRequests.refreshToken(EMurmurUApp.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Refresh_POJO>() {
                    @Override
                    public void onNext(Refresh_POJO refresh_pojo) {
                        if (refresh_pojo != null && refresh_pojo.sharedObject != null && !refresh_pojo.sharedObject.isEmpty()) {
                            Gson gson = new Gson();
                            Topic topic = gson.fromJson(refresh_pojo.sharedObject, Topic.class);
                            if (topic != null) {
                                EMurmurUApp.getInstance().getEventBus().post(new TopicHolder(topic));
                            }
                        }
                        Timber.d("Timber TrainingInstFragment refresh topic: %s", refresh_pojo.sharedObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("Timber TrainingInstFragment refresh error: "+e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                })
        );
    }

    protected void loadSoundFile(Soundfile file) {
        this.soundFile = file;
        // The settings were read before the sound was known; a lung sound has its own filter.
        refreshSettings();

        // The S1/S2 arrays and type must be set before loadSound, whose background step and view
        // update read them.
        s1Values = file.s1;
        s2Values = file.s2;
        soundType = file.getSoundType();

        loadSound(file.getName());
    }

    /**
     * Switches to the spectrogram, saves that choice, and shows the axis image and frequency
     * label, whose text depends on soundType.
     */
    public void showSpectrogram() {
        spectrogramMode = true;
        if (getContext() != null) {
            AppPreferences.setShowFrequency(getContext(), true);
        }
        if (adapter != null)
            adapter.updateMode(spectrogramMode, showS1S2);
        if (frequency_btn != null)
            frequency_btn.setVisibility(View.VISIBLE);
        if (time_btn != null)
            time_btn.setVisibility(View.GONE);
        if (axe_iv != null)
            axe_iv.setVisibility(View.VISIBLE);
        if (spec_top_layer_ll != null) {
            spec_top_layer_ll.setVisibility(View.VISIBLE);
            if (soundType == 0) {
                top_freq_tv.setText(getString(R.string.replay_500));
            } else {
                top_freq_tv.setText(getString(R.string.replay_1500));
            }
        }
        if (signal_top_layer_ll != null) {
            signal_top_layer_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Only acts on an initialized track. stopScroll halts the smooth scroll started by play, so
     * the list stops together with the sound.
     */
    @OnClick({R.id.pause_btn})
    public void pause() {
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            try {
                audioTrack.pause();
            } catch (Exception e) {
            }

            if (pause_btn != null) {
                pause_btn.setVisibility(View.INVISIBLE);
            }
            if (play_btn != null) {
                play_btn.setVisibility(View.VISIBLE);
            }
            if (sound_rv != null) {
                sound_rv.stopScroll();
            }
            playing = false;
        }
    }

    /**
     * Starts the track, then smooth-scrolls toward the end of the list so the view moves with the
     * sound. Reaching the last item makes the scroll listener restart playback from the start.
     */
    @OnClick({R.id.play_btn})
    public void play() {
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            if (pause_btn != null) {
                pause_btn.setVisibility(View.VISIBLE);
            }
            if (play_btn != null) {
                play_btn.setVisibility(View.INVISIBLE);
            }
            try {
                audioTrack.play();
            } catch (Exception e) {
                pause();
                // Nothing plays, so the state stays paused and the view does not scroll.
                return;
            }
            playing = true;
            if (sound_rv != null) {
                sound_rv.smoothScrollToPosition(adapter.getItemCount());
            }
        }
    }

    /**
     * Switches to the waveform and saves that choice. The time button stays hidden when
     * hideTimeButton is set.
     */
    public void showWaveform() {
        spectrogramMode = false;
        if (getContext() != null) {
            AppPreferences.setShowFrequency(getContext(), false);
        }

        if (adapter != null)
            adapter.updateMode(spectrogramMode, showS1S2);
        if (frequency_btn != null)
            frequency_btn.setVisibility(View.GONE);
        if (time_btn != null) {
            if (hideTimeButton) {
                time_btn.setVisibility(View.GONE);
            } else {
                time_btn.setVisibility(View.VISIBLE);
            }
        }
        if (axe_iv != null)
            axe_iv.setVisibility(View.GONE);
        if (spec_top_layer_ll != null)
            spec_top_layer_ll.setVisibility(View.GONE);
        if (signal_top_layer_ll != null) {
            signal_top_layer_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The spinner, signal area and retry text have three states: signal shown here, loading in
     * showLoading, and error in showSignalError. Nothing changes unless all three views are bound.
     */
    protected void showSignal() {
        if (signal_pb != null && signal_rl != null && signal_try_again_tv != null) {
            signal_pb.setVisibility(View.GONE);
            signal_rl.setVisibility(View.VISIBLE);
            signal_try_again_tv.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.settings_btn})
    public void settings_btn() {
        // Toggles the options panel each time the settings icon is tapped.
        if (settings_btn != null && replay_options != null) {
            if (replay_options.getVisibility() == View.VISIBLE) {
                replay_options.setVisibility(View.GONE);
            } else {
                replay_options.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.signal_try_again_tv})
    public void signal_try_again_tv() {
        // Retries the full load of the current sound; without a sound, nothing happens.
        if (soundFile != null) {
            loadSound(soundFile.getName());
        }
    }

    /**
     * Flips between normal and half speed and saves the choice. applyFilter then rebuilds the
     * AudioTrack with or without interpolation. A new layout manager built with the new speed is
     * set right away, while the audio rebuild is still running in the background.
     */
    @OnClick({R.id.speed_05_tv})
    public void speed_05_tv() {
        pause();
        if (halfSpeed) {
            halfSpeed = false;
            speed_05_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.deafult_text));
        } else {
            halfSpeed = true;
            speed_05_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        }
        AppPreferences.setSpeed05(getContext(), halfSpeed);
        applyFilter();
        layoutManager = new ReplayLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false, 10, halfSpeed, 3.0);
        if (sound_rv != null) {
            sound_rv.setLayoutManager(layoutManager);
        }
    }

    protected void showLoading() {
        if (signal_pb != null && signal_rl != null && signal_try_again_tv != null) {
            signal_pb.setVisibility(View.VISIBLE);
            signal_rl.setVisibility(View.INVISIBLE);
            signal_try_again_tv.setVisibility(View.GONE);
        }
    }

    /**
     * The time button is shown in waveform mode, so tapping it switches to the spectrogram.
     */
    @OnClick({R.id.time_btn})
    public void time_btn() {
        showSpectrogram();
    }

    protected void showSignalError() {
        if (signal_pb != null && signal_rl != null && signal_try_again_tv != null) {
            signal_pb.setVisibility(View.GONE);
            signal_rl.setVisibility(View.INVISIBLE);
            signal_try_again_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ordinals are stored in preferences and the filter handlers cycle through these values, so
     * reordering them changes what saved values mean.
     */
    public enum FilterType {
        bell,
        dia,
        wide,
        raw
    }
}
