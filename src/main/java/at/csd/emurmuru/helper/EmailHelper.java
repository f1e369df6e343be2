package at.csd.emurmuru.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds a mailto: intent for one recipient and a subject and hands it to an e-mail app.
 */
public class EmailHelper {

    private final Activity activity;
    private String recipient;
    private String subject;

    private EmailHelper(Activity activity) {
        this.activity = activity;
    }

    public static EmailHelper from(Activity activity) {
        return new EmailHelper(activity);
    }

    public EmailHelper setRecipient(String recipient) {
        this.recipient = recipient;
        return this;
    }

    public EmailHelper setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    /**
     * Returns false when no installed app handles the mailto: intent.
     */
    public boolean send() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        if (recipient != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        }
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
