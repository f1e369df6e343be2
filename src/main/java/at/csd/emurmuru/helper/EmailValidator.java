package at.csd.emurmuru.helper;

import android.util.Patterns;

/**
 * Checks the form of an e-mail address only; whether it exists is up to the server.
 */
public class EmailValidator {

    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
