/*
 * Shows one sound topic. onCreateView fills the two optional headings from the arguments and
 * rebuilds currentTopic and the inherited soundFile, either from JSON in the saved instance state
 * or from the topic JSON in the arguments. It then shows a favourite toggle for instructors and a
 * refresh link for everyone else. onViewCreated passes the soundfile to the inherited
 * loadSoundFile and fills the info text, choosing the formatter by sound type. onSaveInstanceState
 * writes both objects back as JSON so a recreated fragment reads the same pair, and clicks on the
 * favourite and info areas reach favoriteClicked and showSoundInfo through the view binding.
 */
package at.csd.emurmuru.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import at.csd.emurmuru.R;
import at.csd.emurmuru.dialog.SoundfileDetailsDialog;
import at.csd.emurmuru.helper.FavoritesManager;
import at.csd.emurmuru.helper.SoundInfoFormatter;
import at.csd.emurmuru.state.Soundfile;
import at.csd.emurmuru.state.Topic;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

public class SoundFragment extends BaseSoundFragment {

    @BindView(R.id.heading_1_tv)
    TextView heading_1_tv;
    @BindView(R.id.heading_2_tv)
    TextView heading_2_tv;
    @BindView(R.id.sound_rv)
    RecyclerView sound_rv;
    @BindView(R.id.soundinfo_tv)
    TextView soundinfo_tv;
    @BindView(R.id.soundinfo_iv)
    ImageView soundinfo_iv;
    @BindView(R.id.favourite_rl)
    RelativeLayout favourite_rl;
    @BindView(R.id.favourite_iv)
    ImageView favourite_iv;
    @BindView(R.id.refresh_tv)
    TextView refresh_tv;

    /**
     * Topic parsed from the arguments or restored from saved state; null when none was given or
     * parsing failed, in which case favourite clicks do nothing and the toggle keeps its layout
     * visibility.
     */
    private Topic currentTopic;

    /**
     * Chooses the filled or outline heart by asking FavoritesManager each time, so the icon
     * follows the stored favourites rather than a local flag; favoriteClicked calls it after every
     * add or remove.
     */
    private void updateFavouriteIcon(Topic topic, boolean soundMode) {
        if (isFavourite(getContext(), topic, soundMode))
            favourite_iv.setImageResource(R.drawable.ic_favorite);
        else
            favourite_iv.setImageResource(R.drawable.ic_unfavorite);
    }

    private void addFavourite(Context context, Topic topic, boolean soundMode) {
        FavoritesManager.addFavorite(context, soundMode, topic);
    }

    /**
     * Dismisses and removes any details dialog still registered under the shared tag before
     * showSoundInfo shows a new one, so repeated taps do not stack dialogs. Any exception from the
     * lookup or the cast is swallowed, so a failure here never stops the new dialog from being
     * shown.
     */
    private void removeSoundInfoDialog() {
        // Must equal the tag built in showSoundInfo, or the lookup will not find the earlier
        // dialog.
        String TAG = SoundFragment.class.getName() + SoundfileDetailsDialog.class.getName();
        try {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            Fragment fragment = getFragmentManager().findFragmentByTag(TAG);
            if (fragment != null) {
                ((androidx.fragment.app.DialogFragment) fragment).dismiss();
                fragmentTransaction.remove(fragment);
            }
            fragmentTransaction.addToBackStack(null);
        } catch (Exception e) {
            // ignore
        }
    }

    private boolean isFavourite(Context context, Topic topic, boolean soundMode) {
        return FavoritesManager.isFavorite(context, soundMode, topic);
    }

    private void removeFavourite(Context context, Topic topic, boolean soundMode) {
        FavoritesManager.removeFavorite(context, soundMode, topic);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sound;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        String heading_1 = getArguments().getString("heading_1");
        String heading_2 = getArguments().getString("heading_2");
        // Defaults to false, so a missing flag shows the refresh link instead of the favourite
        // toggle.
        boolean isInstructor = getArguments().getBoolean("IS_INSTRUCTOR", false);
        // A missing heading hides its TextView instead of leaving an empty line.
        if (heading_1 != null)
            heading_1_tv.setText(heading_1);
        else
            heading_1_tv.setVisibility(View.GONE);
        if (heading_2 != null)
            heading_2_tv.setText(heading_2);
        else
            heading_2_tv.setVisibility(View.GONE);
        // Saved state takes priority over the arguments, so after recreation the pair stored by
        // onSaveInstanceState is used. A missing key yields null JSON and so a null object, while
        // malformed JSON throws and resets both fields.
        if (savedInstanceState != null) {
            try {
                String CURRENT_TOPIC = savedInstanceState.getString("CURRENT_TOPIC");
                String CURRENT_SOUNDFILE = savedInstanceState.getString("CURRENT_SOUNDFILE");
                Gson gson = new Gson();
                currentTopic = gson.fromJson(CURRENT_TOPIC, Topic.class);
                soundFile = gson.fromJson(CURRENT_SOUNDFILE, Soundfile.class);
            } catch (Exception e) {
                currentTopic = null;
                soundFile = null;
            }
        } else if (getArguments() != null) {
            String dataRaw = getArguments().getString("DataJSON"); // topic JSON; its dataID holds the soundfile JSON
            // Absent or empty topic JSON leaves both fields null, which makes onViewCreated show
            // the blank try-again view.
            if (dataRaw != null && !dataRaw.isEmpty()) {
                Gson gson = new Gson();
                try {
                    currentTopic = gson.fromJson(dataRaw, Topic.class);
                    // view type 2 carries a soundfile in dataID
                    if (currentTopic != null && currentTopic.viewType == 2 && currentTopic.dataID != null) {
                        soundFile = gson.fromJson(currentTopic.dataID, Soundfile.class);
                    }
                } catch (Exception e) {
                    // Both fields are cleared together so the later null checks never see a topic
                    // without its soundfile, and the raw JSON and exception go to Crashlytics.
                    currentTopic = null;
                    soundFile = null;
                    FirebaseCrashlytics.getInstance().log("dataJSON that causes the error: " + dataRaw);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
       // Non-instructors get a refresh link that calls the inherited refreshTopic. Instructors get
       // the favourite toggle only when both topic and soundfile are known; otherwise both
       // controls keep their layout visibility.
       if (!isInstructor) {
           favourite_rl.setVisibility(View.GONE);
           refresh_tv.setVisibility(View.VISIBLE);
           refresh_tv.setOnClickListener(v -> refreshTopic());
       } else {
           if (currentTopic != null && soundFile != null) {
               // Sound type 0 selects one favourites list and any other type the other;
               // favoriteClicked derives the mode the same way, so the icon and the toggle always
               // use the same list.
               boolean soundMode = soundFile.getSoundType() == 0;
               updateFavouriteIcon(currentTopic, soundMode);
               favourite_rl.setVisibility(View.VISIBLE);
               refresh_tv.setVisibility(View.GONE);
           }
       }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only non-null objects are stored; a key left out reads back as null in onCreateView.
        Gson gson = new Gson();
        if (currentTopic != null)
            outState.putString("CURRENT_TOPIC", gson.toJson(currentTopic));
        if (soundFile != null)
            outState.putString("CURRENT_SOUNDFILE", gson.toJson(soundFile));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without a soundfile the inherited try-again view is shown with blank text.
        if (soundFile == null) {
            signal_try_again_tv.setVisibility(View.VISIBLE);
            signal_try_again_tv.setText("");
        }
        // Loading needs a non-empty name. Type 0 shows the text from getSoundInfoText, any other
        // type the text from getAgeRrText.
        if (soundFile != null && soundFile.getName() != null && !soundFile.getName().isEmpty()) {
            loadSoundFile(soundFile);
            if (soundFile.getSoundType() == 0) {
                soundinfo_tv.setText(SoundInfoFormatter.getSoundInfoText(soundFile, getContext()));
            } else {
                soundinfo_tv.setText(SoundInfoFormatter.getAgeRrText(soundFile, getContext()));
            }
        }
    }

    /**
     * Toggles the current topic in the favourites list chosen by sound type, refreshes the icon
     * from the stored state and confirms with a short Snackbar anchored on sound_rv. Does nothing
     * until both topic and soundfile are known.
     */
    @OnClick(R.id.favourite_rl)
    public void favoriteClicked() {
        if (currentTopic != null && soundFile != null) {
            boolean soundMode = soundFile.getSoundType() == 0;
            if (isFavourite(getContext(), currentTopic, soundMode)) {
                removeFavourite(getContext(), currentTopic, soundMode);
                updateFavouriteIcon(currentTopic, soundMode);
                Snackbar snackbar = Snackbar.make(sound_rv, getString(R.string.favorites_removed_from_favorites), Snackbar.LENGTH_SHORT);
                snackbar.setAction("Action", null);
                snackbar.show();
            } else {
                addFavourite(getContext(), currentTopic, soundMode);
                updateFavouriteIcon(currentTopic, soundMode);
                Snackbar snackbar = Snackbar.make(sound_rv, getString(R.string.favorites_added_to_favorites), Snackbar.LENGTH_SHORT);
                snackbar.setAction("Action", null);
                snackbar.show();
            }
        }
    }

    /**
     * Needs an attached activity and a soundfile; clears any earlier details dialog under the same
     * tag, then shows a new one for the current soundfile.
     */
    @OnClick(R.id.soundInfo_ll)
    public void showSoundInfo() {
        if (getActivity() != null && soundFile != null) {
            removeSoundInfoDialog();
            SoundfileDetailsDialog soundFileDetailsDialogFragment = SoundfileDetailsDialog.newInstance(soundFile);
            String TAG = SoundFragment.class.getName() + SoundfileDetailsDialog.class.getName();
            soundFileDetailsDialogFragment.show(getFragmentManager(), TAG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
