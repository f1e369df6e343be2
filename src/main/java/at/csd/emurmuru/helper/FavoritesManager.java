/*
 * Keeps the ordered heart and lung favorites lists, each stored as the topics array of one
 * container Topic saved through AppPreferences. Each operation reloads the container through
 * getFavoritesTopic, which creates and saves an empty one on first use. It then copies the array
 * into a list, edits it, writes a new array back and saves the whole container. Membership is
 * decided by Topic.equals, and the heart flag selects the list.
 */
package at.csd.emurmuru.helper;

import android.app.Activity;
import android.content.Context;

import at.csd.emurmuru.R;
import at.csd.emurmuru.state.Topic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoritesManager {

    /**
     * dataID values that tag the heart and lung containers and headers.
     */
    public static String favoritesDataId = "favorites";
    public static String lungFavoritesDataId = "lung_favorites";

    public static void addFavorite(Context context, boolean heart, Topic topic) {
        // getFavoritesTopic never returns null, so in practice this check only rejects a null
        // topic.
        Topic favoritesTopic = getFavoritesTopic(context, heart);
        if ((favoritesTopic != null) && (topic != null)) {
            // Duplicates are ignored: isFavorite reloads the list, and the topic is added only
            // when no equal entry exists.
            if (!isFavorite(context, heart, topic))
            {
                if (favoritesTopic.topics != null) {
                    List<Topic> currentFavs = new ArrayList<>(Arrays.asList(favoritesTopic.topics));
                    // Adds at the end, so a new favorite goes last in the user's order.
                    currentFavs.add(currentFavs.size(), topic);
                    favoritesTopic.topics = currentFavs.toArray(new Topic[currentFavs.size()]);
                    saveFavorites(context, heart, favoritesTopic);
                } else {
                    // A freshly created container has no topics array, so the first favorite
                    // starts a one-element array.
                    favoritesTopic.topics = new Topic[1];
                    favoritesTopic.topics[0] = topic;
                    saveFavorites(context, heart, favoritesTopic);
                }
            }
        }
    }

    public static boolean isFavorite(Context context, boolean heart, Topic topic) {
        Topic favoritesTopic = getFavoritesTopic(context, heart);
        if (favoritesTopic == null)
            return false;

        // A null topics array or a null topic gives -1, so both count as not a favorite.
        int index = indexOfTopic(favoritesTopic.topics, topic);
        if (index >= 0)
            return true;

        return false;
    }

    /**
     * Linear scan that returns the first index whose element equals topic, or -1.
     */
    private static int indexOfTopic(Topic[] topics, Topic topic) {
        if ((topics != null) && (topic != null))
            for (int i = 0; i < topics.length; ++i) {
                if (topics[i].equals(topic))
                    return i;
            }

        return -1;
    }

    /**
     * Builds the empty container: heart or lung title and dataID, no UID, not shareable, viewType
     * 1 and itemViewType 2.
     */
    private static Topic createFavoritesTopic(Context context, boolean heart) {
        if (context == null)
            return new Topic();

        String title;
        String dataId;

        if (heart) {
            title = context.getString(R.string.favorites_heart_sound_library);
            dataId = favoritesDataId;
        } else {
            title = context.getString(R.string.favorites_lung_sound_library);
            dataId = lungFavoritesDataId;
        }

        Topic favoritesTopic = new Topic();
        favoritesTopic.UID = null;

        if (context != null) {
            favoritesTopic.heading_1 = title;
            favoritesTopic.heading_2 = context.getString(R.string.favorites_FAVORITES);
        }

        favoritesTopic.heading_3 = null;
        favoritesTopic.dataID = dataId;

        favoritesTopic.isShareable = false;

        favoritesTopic.viewType = 1;
        favoritesTopic.itemViewType = 2;

        return favoritesTopic;
    }

    public static Topic getFavoritesTopic(Context context, boolean heart) {
        // A stored container wins; otherwise a new empty one is saved, so later calls load it.
        Topic topic = AppPreferences.getFavorites(context, heart);
        if (topic != null)
            return topic;

        topic = createFavoritesTopic(context, heart);

        // use empty topic and save it
        AppPreferences.saveFavorites(context, heart, topic);

        return topic;
    }

    public static void removeFavorite(Context context, boolean heart, Topic topic) {
        Topic favoritesTopic = getFavoritesTopic(context, heart);
        if ((favoritesTopic != null) && (topic != null)) {
            // The index comes from the freshly loaded array, so only the first equal entry is
            // removed.
            int index = indexOfTopic(favoritesTopic.topics, topic);
            if ((index >= 0) && (favoritesTopic.topics != null)) {
                List<Topic> currentFavs = new ArrayList<>(Arrays.asList(favoritesTopic.topics));
                currentFavs.remove(index);
                favoritesTopic.topics = currentFavs.toArray(new Topic[currentFavs.size()]);
                saveFavorites(context, heart, favoritesTopic);
            }
        }
    }

    public static void saveFavorites(Context context, boolean heart, Topic topic) {
        AppPreferences.saveFavorites(context, heart, topic);
    }

    /**
     * Exchanges two entries, e.g. indexes 0 and 2 of [A, B, C] give [C, B, A]; an index at or past
     * the size leaves the list unchanged and unsaved.
     */
    public static void swapFavorites(Activity activity, boolean heart, int index1, int index2) {
        if (activity != null) {
            Topic favoritesTopic = getFavoritesTopic(activity, heart);
            if ((favoritesTopic != null) && (favoritesTopic.topics != null)) {
                List<Topic> currentFavs = new ArrayList<>(Arrays.asList(favoritesTopic.topics));

                if ((currentFavs.size() > 0) && (index1 < currentFavs.size()) && (index2 < currentFavs.size())) {
                    Topic temp = currentFavs.get(index1);
                    currentFavs.set(index1, currentFavs.get(index2));

                    currentFavs.set(index2, temp);
                    timber.log.Timber.d("Favorites Menu swap: " + index1 + "  " + index2);
                    favoritesTopic.topics = currentFavs.toArray(new Topic[currentFavs.size()]);
                    saveFavorites(activity, heart, favoritesTopic);
                }
            }
        }
    }

    /**
     * Like the container but with no heading_1 and itemViewType 1; it is returned without being
     * saved.
     */
    public static Topic createFavoritesHeader(Context context, boolean heart) {
        Topic favoritesTopic = new Topic();
        favoritesTopic.UID = null;
        favoritesTopic.heading_1 = null;

        if (context != null)
            favoritesTopic.heading_2 = context.getString(R.string.favorites_FAVORITES);

        favoritesTopic.heading_3 = null;

        if (heart)
            favoritesTopic.dataID = favoritesDataId;
        else
            favoritesTopic.dataID = lungFavoritesDataId;

        favoritesTopic.isShareable = false;

        favoritesTopic.viewType = 1;
        favoritesTopic.itemViewType = 1;

        return favoritesTopic;
    }
}
