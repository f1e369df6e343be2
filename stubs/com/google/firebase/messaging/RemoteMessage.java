// Stand-in for Firebase Cloud Messaging's RemoteMessage (delivery needs Google's servers): a push as
// the system hands it over, a Bundle of string extras. "from" is the sender; keys starting with
// "google." or "gcm." and "from", "message_type", "collapse_key" are not data; a notification is
// flagged by "gcm.n.e" = "1" and its body is "gcm.n.body".
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Notification getNotification() {
        return "1".equals(bundle.getString("gcm.n.e")) ? new Notification(bundle.getString("gcm.n.body")) : null;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
