package at.csd.emurmuru.helper;

import android.app.Activity;
import android.content.Intent;

import at.csd.emurmuru.R;

/**
 * Shares a link to this app's store listing (the same listing SplashActivity.openStore opens)
 * through the system share sheet.
 */
public class ShareHelper {

    public static void shareApp(Activity activity) {
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, link);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
