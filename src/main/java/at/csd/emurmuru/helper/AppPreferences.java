/*
 * Reads and writes the app's user settings, all kept in one private SharedPreferences file: the
 * EULA flag, the heart and lung replay filter choices, three display toggles and the heart and
 * lung favorites lists. Each getter opens the file and returns a fixed default when its key is
 * absent. Each setter writes one key and calls apply, so later reads see the value at once while
 * the disk write runs in the background. Favorites are stored as a Gson JSON string of one Topic,
 * and a heart flag picks the heart or lung key.
 */
package at.csd.emurmuru.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import at.csd.emurmuru.fragment.BaseSoundFragment;
import at.csd.emurmuru.state.Topic;

public class AppPreferences {

    /**
     * Key of the boolean that isEulaAccepted reads; unlike the other keys it is public rather than
     * written inline.
     */
    public static String getEulaKey() {
        return "EULA_V_ACCEPTED";
    }

    public static boolean isEulaAccepted(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("at.csd.emurmuru.PREFERENCE_FILE_KEY",
                Context.MODE_PRIVATE);

        // False when the key was never written, so a fresh install counts as not accepted.
        return sharedPref.getBoolean(getEulaKey(), false);
    }

    public static int getReplayFilter(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("at.csd.emurmuru.PREFERENCE_FILE_KEY",
                Context.MODE_PRIVATE);

        // The filter is stored as a FilterType ordinal, so reordering that enum changes which
        // filter a stored number means; heart replay defaults to raw.
        return sharedPref.getInt("REPLAY_CURRENT_FILTER", BaseSoundFragment.FilterType.raw.ordinal());
    }

    public static int getReplayFilterLung(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("at.csd.emurmuru.PREFERENCE_FILE_KEY",
                Context.MODE_PRIVATE);

        // Lung replay keeps its own key and defaults to dia instead of raw.
        return sharedPref.getInt("REPLAY_CURRENT_FILTER_LUNG", BaseSoundFragment.FilterType.dia.ordinal());
    }

    public static boolean isShowFrequency(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("at.csd.emurmuru.PREFERENCE_FILE_KEY",
                Context.MODE_PRIVATE);

        return sharedPref.getBoolean("SHOW_FREQ", false);
    }

    public static boolean isShowS1S2(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("at.csd.emurmuru.PREFERENCE_FILE_KEY",
                Context.MODE_PRIVATE);

        return sharedPref.getBoolean("SHOW_S1S2", false);
    }

    /**
     * Off by default, like the other two display toggles.
     */
    public static boolean isSpeed05Enabled(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("at.csd.emurmuru.PREFERENCE_FILE_KEY",
                Context.MODE_PRIVATE);

        return sharedPref.getBoolean("SPEED_05", false);
    }

    /**
     * Returns null when nothing is stored for the chosen list.
     */
    public static Topic getFavorites(Context context, boolean heart) {
        if (heart)
            return AppPreferences.loadHeartFavorites(context);

        return AppPreferences.loadLungFavorites(context);
    }

    public static Topic loadHeartFavorites(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("at.csd.emurmuru.PREFERENCE_FILE_KEY",
                Context.MODE_PRIVATE);

        // The empty default means that an absent key and a stored empty string both give null;
        // malformed JSON makes Gson throw instead.
        String favStrJson = sharedPref.getString("FAVORITES", "");
        Gson gson = new Gson();
        Topic favTopic = null;
        if ((favStrJson != null) && (!favStrJson.isEmpty())) {
            favTopic = gson.fromJson(favStrJson, Topic.class);
        }

        return favTopic;
    }

    public static Topic loadLungFavorites(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("at.csd.emurmuru.PREFERENCE_FILE_KEY",
                Context.MODE_PRIVATE);

        // Same as the heart loader, but under LUNG_FAVORITES.
        String favStrJson = sharedPref.getString("LUNG_FAVORITES", "");
        Gson gson = new Gson();
        Topic favTopic = null;
        if ((favStrJson != null) && (!favStrJson.isEmpty())) {
            favTopic = gson.fromJson(favStrJson, Topic.class);
        }

        return favTopic;
    }

    public static void saveFavorites(Context context, boolean heart, Topic topic) {
        if (heart)
            AppPreferences.saveHeartFavorites(context, topic);
        else
            AppPreferences.saveLungFavorites(context, topic);
    }

    public static void saveHeartFavorites(Context context, Topic favoritesTopic) {
        // A null context or topic makes the call a silent no-op, so the previously stored list
        // stays.
        if ((context != null) && (favoritesTopic != null)) {
            SharedPreferences sharedPref = context.getSharedPreferences("at.csd.emurmuru.PREFERENCE_FILE_KEY",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            Gson gson = new Gson();
            // The whole Topic, including its nested topics array, is serialized each time and
            // replaces the stored list rather than merging with it.
            String jsonStr = gson.toJson(favoritesTopic);

            editor.putString("FAVORITES", jsonStr);
            editor.apply();
        }
    }

    public static void saveLungFavorites(Context context, Topic favoritesTopic) {
        if ((context != null) && (favoritesTopic != null)) {
            SharedPreferences sharedPref = context.getSharedPreferences("at.csd.emurmuru.PREFERENCE_FILE_KEY",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            Gson gson = new Gson();
            String jsonStr = gson.toJson(favoritesTopic);

            editor.putString("LUNG_FAVORITES", jsonStr);
            editor.apply();
        }
    }

    /**
     * Stores the int as given, and getReplayFilter later returns it unchanged.
     */
    public static void setReplayFilter(Context context, int filterType) {
        SharedPreferences sharedPref = context.getSharedPreferences("at.csd.emurmuru.PREFERENCE_FILE_KEY",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("REPLAY_CURRENT_FILTER", filterType);
        editor.apply();
    }

    public static void setReplayFilterLung(Context context, int filterType) {
        SharedPreferences sharedPref = context.getSharedPreferences("at.csd.emurmuru.PREFERENCE_FILE_KEY",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("REPLAY_CURRENT_FILTER_LUNG", filterType);
        editor.apply();
    }

    public static void setShowFrequency(Context context, boolean isShow) {
        SharedPreferences sharedPref = context.getSharedPreferences("at.csd.emurmuru.PREFERENCE_FILE_KEY",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("SHOW_FREQ", isShow);
        editor.apply();
    }

    public static void setShowS1S2(Context context, boolean isShow) {
        SharedPreferences sharedPref = context.getSharedPreferences("at.csd.emurmuru.PREFERENCE_FILE_KEY",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("SHOW_S1S2", isShow);
        editor.apply();
    }

    public static void setSpeed05(Context context, boolean speed05) {
        SharedPreferences sharedPref = context.getSharedPreferences("at.csd.emurmuru.PREFERENCE_FILE_KEY",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("SPEED_05", speed05);
        editor.apply();
    }
}
