package at.csd.emurmuru.fragment;

import static at.csd.emurmuru.fragment.TeachingScreen.click;
import static at.csd.emurmuru.fragment.TeachingScreen.content;
import static at.csd.emurmuru.fragment.TeachingScreen.open;
import static at.csd.emurmuru.fragment.TeachingScreen.openSound;
import static at.csd.emurmuru.fragment.TeachingScreen.preferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import at.csd.emurmuru.AppTest;
import at.csd.emurmuru.R;
import at.csd.emurmuru.TeachingActivity;
import at.csd.emurmuru.TestWav;
import at.csd.emurmuru.audio.WaveHeader;
import at.csd.emurmuru.di.BaseFragment;
import at.csd.emurmuru.di.WaveCache;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = ClippedCanvas.class)
public class SoundPlayerTest extends AppTest {

    /** The player loops for ever; frames come only as the clock moves on, not all at once. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Job 19: the WAV downloaded, checked and processed into frames; play scrolls the frames, pause stops them. */
    @Test
    public void soundIsDownloadedDrawnAndPlayed() {
        // Writes of sounds still loading from earlier tests may come in too: look for this one's.
        List<Integer> written = new CopyOnWriteArrayList<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data.length));
        TeachingActivity activity = open("library_id");
        SoundFragment sound = openSound(activity, true, 0);
        waitFor("the frames", () -> !sound.loading && sound.adapter.getItemCount() > 0);
        assertTrue(sound.signal_rl.isShown());
        byte[] cached = sound.getWaveCache().get("h01_no_murmur.wav");
        assertNotNull(cached);
        assertTrue(written.contains(cached.length));
        assertEquals(sound.spectrogram.rows.size(), sound.adapter.getItemCount());
        assertEquals("6y | 75 bpm | Left lower sternal border", sound.soundinfo_tv.getText().toString());

        sound.play_btn.performClick();
        assertTrue(sound.playing);
        assertEquals(View.VISIBLE, sound.pause_btn.getVisibility());
        // While the frames scroll, the clock has to move on (the scroll is timed by it).
        for (int i = 0; i < 100 && sound.layoutManager.findFirstVisibleItemPosition() <= 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(sound.layoutManager.findFirstVisibleItemPosition() > 5);

        tap(sound.pause_btn);
        assertFalse(sound.playing);
        assertEquals(View.VISIBLE, sound.play_btn.getVisibility());
        int stopped = sound.layoutManager.findFirstVisibleItemPosition();
        waitFor("a while", () -> true);
        assertEquals(stopped, sound.layoutManager.findFirstVisibleItemPosition());
    }

    /** A wave already in the cache is processed before the list's first layout, and the sound shows, not Try again. */
    @Test
    public void soundProcessedBeforeTheListsLayoutIsShown() throws Exception {
        TeachingActivity activity = open("library_id");
        waitFor("the library", () -> content(activity) != null);
        ((BaseFragment) content(activity)).getWaveCache().put("h01_no_murmur.wav",
                new WaveHeader(TestWav.wav(4000, (short) 1, TestWav.heartbeat())).data);
        SoundFragment sound = openSound(activity, true, 0);
        // The clock stands still, so no frame lays the list out while the sound is processed.
        for (int i = 0; i < 500 && sound.signal_pb.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, sound.sound_rv.getHeight());
        waitFor("the frames", () -> sound.adapter.getItemCount() > 0);
        assertTrue(sound.signal_rl.isShown());
        assertFalse(sound.signal_try_again_tv.isShown());
    }

    /** Job 20: each replay setting re-processes or redraws and is stored under its key. */
    @Test
    public void replaySettingsAreAppliedAndStored() {
        TeachingActivity activity = open("library_id");
        SoundFragment sound = openSound(activity, true, 0);
        waitFor("the frames", () -> !sound.loading && sound.adapter.getItemCount() > 0);
        tap(sound.settings_btn);
        assertTrue(sound.replay_options.isShown());

        byte[] raw = sound.filteredBytes;
        tap(sound.filter_raw_tv);
        waitFor("the bell filter", () -> sound.filteredBytes != raw && sound.signal_rl.isShown());
        assertEquals(BaseSoundFragment.FilterType.bell, sound.filter);
        assertTrue(sound.filter_bell_tv.isShown());
        assertEquals(BaseSoundFragment.FilterType.bell.ordinal(), preferences().getInt("REPLAY_CURRENT_FILTER", -1));

        tap(sound.speed_05_tv);
        assertTrue(preferences().getBoolean("SPEED_05", false));
        tap(sound.S1_S2_tv);
        assertTrue(preferences().getBoolean("SHOW_S1S2", false));
        tap(sound.time_btn);
        assertTrue(sound.spectrogramMode);
        assertTrue(sound.frequency_btn.isShown());
        assertTrue(preferences().getBoolean("SHOW_FREQ", false));
        waitFor("the redraw", () -> sound.signal_rl.isShown());
    }


    /** After a pause and resume (screen lock, another app), a filter change still re-processes the sound. */
    @Test
    public void filterChangeAfterPauseAndResumeReprocessesTheSound() {
        TeachingActivity activity = open("library_id");
        SoundFragment sound = openSound(activity, true, 0);
        waitFor("the frames", () -> !sound.loading && sound.adapter.getItemCount() > 0);
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(sound, Lifecycle.State.STARTED).commitNow();
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(sound, Lifecycle.State.RESUMED).commitNow();
        tap(sound.settings_btn);
        byte[] raw = sound.filteredBytes;
        tap(sound.filter_raw_tv);
        waitFor("the bell filter", () -> sound.filteredBytes != raw && sound.signal_rl.isShown());
    }


    /** Job 21: the recording details of a heart and of a lung sound. */
    @Test
    public void recordingDetailsShowTheSoundsFields() {
        TeachingActivity activity = open("library_id");
        tap(openSound(activity, true, 0).getView().findViewById(R.id.soundInfo_ll));
        List<String> heart = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(heart.containsAll(Arrays.asList("6 years", "75 bpm", "Left lower sternal border", "Normal heart",
                "No murmur\nAHA class III", "Clear first and second sounds", "Not audible")));
        ShadowDialog.getLatestDialog().dismiss();

        activity.onBackPressed();
        tap(openSound(activity, false, 1).getView().findViewById(R.id.soundInfo_ll));
        List<String> lung = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(lung.containsAll(Arrays.asList("67 years", "150 lbs (68 kg)", "22", "Pneumonia",
                "Fine crackles at the end of inspiration")));
        assertFalse(lung.contains("Heart rate"));
    }

    /** The filter button cycles raw, bell, dia, wide; a lung sound keeps its filter under its own key (dia at first). */
    @Test
    public void filterCyclesAndIsKeptPerSoundType() {
        TeachingActivity activity = open("library_id");
        SoundFragment lung = openSound(activity, false, 1);
        waitFor("the frames", () -> !lung.loading && lung.adapter.getItemCount() > 0);
        tap(lung.settings_btn);
        assertEquals(BaseSoundFragment.FilterType.dia, lung.filter);
        tap(lung.filter_dia_tv);
        tap(lung.filter_wide_tv);
        tap(lung.filter_raw_tv);
        assertEquals(BaseSoundFragment.FilterType.bell, lung.filter);
        assertTrue(lung.filter_bell_tv.isShown());
        assertEquals(BaseSoundFragment.FilterType.bell.ordinal(), preferences().getInt("REPLAY_CURRENT_FILTER_LUNG", -1));
        assertFalse(preferences().contains("REPLAY_CURRENT_FILTER"));
        waitFor("the filtered sound", () -> lung.signal_rl.isShown());

        activity.onBackPressed();
        click(activity, "Heart");
        assertEquals(BaseSoundFragment.FilterType.raw, openSound(activity, true, 1).filter);
        activity.onBackPressed();
        click(activity, "Lung");
        assertEquals(BaseSoundFragment.FilterType.bell, openSound(activity, false, 2).filter);
    }

    /** Sample data the player cannot make a 16-bit track of (8-bit samples, an odd byte count) is refused with a toast. */
    @Test
    public void soundNotIn16BitIsRefusedWithAToast() {
        TeachingActivity activity = open("library_id");
        waitFor("the library", () -> content(activity) != null);
        ((BaseFragment) content(activity)).getWaveCache().put("h01_no_murmur.wav", new byte[4001]);
        openSound(activity, true, 0);
        waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("This audio format is not supported.", ShadowToast.getTextOfLatestToast());
    }

    /** The wave cache, sized for the device as MainActivity does, keeps that many KB of waves, not that many waves. */
    @Test
    public void waveCacheKeepsNoMoreKilobytesThanItsSize() {
        TeachingActivity activity = open("library_id");
        waitFor("the library", () -> content(activity) != null);
        WaveCache cache = ((BaseFragment) content(activity)).getWaveCache();
        cache.resizeForDevice(activity);
        for (int i = 0; i <= cache.maxSize() / 80; i++) {
            cache.put("sound" + i + ".wav", new byte[80 * 1024]);
        }
        long kept = 0;
        for (byte[] wave : cache.snapshot().values()) {
            kept += wave.length;
        }
        assertTrue(kept <= cache.maxSize() * 1024L);
    }
}
