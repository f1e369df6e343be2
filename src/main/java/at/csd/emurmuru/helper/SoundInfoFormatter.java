/*
 * Builds the detail strings for a Soundfile from localized templates, treating a negative patient
 * age or RR as unknown. A null soundfile or context gives an empty string from every method.
 */
package at.csd.emurmuru.helper;

import android.content.Context;

import at.csd.emurmuru.R;
import at.csd.emurmuru.state.Soundfile;

import java.util.Locale;

public class SoundInfoFormatter {
    public static String getAgeText(Soundfile soundfile, Context context) {
        if ((soundfile == null) || (context == null))
            return "";

        String ageStr = context.getString(R.string.rec_spec_n_a);
        // Short form with no separator, so 0.5 gives "6" followed by the short month unit; a
        // negative age keeps the n/a text.
        if (soundfile.getPatientAge() >= 0.0f)
            ageStr = FormatHelper.formatAgeShort(context, soundfile.getPatientAge(), "");

        return ageStr;
    }

    public static String getAgeLongText(Soundfile soundfile, Context context) {
        if ((soundfile == null) || (context == null))
            return "";

        String ageStr = context.getString(R.string.rec_spec_n_a);
        if (soundfile.getPatientAge() >= 0.0f)
            ageStr = FormatHelper.formatAge(context, soundfile.getPatientAge(), "");

        return ageStr;
    }

    public static String getRrText(Soundfile soundfile, Context context) {
        if ((soundfile == null) || (context == null))
            return "";

        String rrStr = context.getString(R.string.rec_spec_n_a);
        // Truncates to a whole number with US digits: 72.9 gives "72".
        if (soundfile.getRR() >= 0.0f)
            rrStr = String.format(Locale.US, "%d", (int) soundfile.getRR());

        return rrStr;
    }

    public static String getSoundInfoText(Soundfile soundfile, Context context) {
        if ((soundfile == null) || (context == null))
            return "";

        // One of four templates is chosen, by whether location is non-empty and whether age is
        // known; heart rate is always included.
        if ((soundfile.getLocation() != null) && (!soundfile.getLocation().isEmpty())) {
            if (soundfile.getPatientAge() >= 0.0f)
                return String.format(context.getString(R.string.sound_age_heartrate_location),
                        getAgeText(soundfile, context),
                        soundfile.getHeartRate(),
                        soundfile.getLocation());

            return String.format(context.getString(R.string.sound_heartrate_location),
                    soundfile.getHeartRate(),
                    soundfile.getLocation());
        }

        if (soundfile.getPatientAge() >= 0.0f)
            return String.format(context.getString(R.string.sound_age_heartrate),
                    getAgeText(soundfile, context),
                    soundfile.getHeartRate());

        return String.format(context.getString(R.string.sound_heartrate),
                soundfile.getHeartRate());
    }

    public static String getAgeRrText(Soundfile soundfile, Context context) {
        if ((soundfile == null) || (context == null))
            return "";

        // Age is added only when known, while the RR part falls back to the n/a text inside
        // getRrText.
        if (soundfile.getPatientAge() >= 0.0f)
            return String.format(context.getString(R.string.sound_age_rr),
                    getAgeText(soundfile, context),
                    getRrText(soundfile, context));

        return String.format(context.getString(R.string.sound_rr),
                getRrText(soundfile, context));
    }
}
