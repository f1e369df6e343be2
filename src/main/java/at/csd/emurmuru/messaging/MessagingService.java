/*
 * Handles Firebase Cloud Messaging callbacks. A new device token is cached in the "DATASTORE"
 * shared preferences and reported to the server, and incoming data messages are turned into event
 * objects posted on the application's event bus. onNewToken hands the token to updateFcmToken,
 * which sends the instructor update when a Firebase user is signed in and the student update
 * otherwise. onMessageReceived checks four data keys independently, in the order topic,
 * StudentCount, SubmissionsCount and MyTestResult, so one message can post several events. A
 * notification payload is only logged.
 */
package at.csd.emurmuru.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.api.ApiRequests;
import at.csd.emurmuru.data.pojo.TestResultStud_POJO;
import at.csd.emurmuru.events.CountBuilder;
import at.csd.emurmuru.events.SoundfileGroup;
import at.csd.emurmuru.events.PositionHolder;
import at.csd.emurmuru.events.TopicHolder;
import at.csd.emurmuru.state.Topic;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import okhttp3.ResponseBody;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Receives messages and token updates from Firebase Cloud Messaging.
 */

public class MessagingService extends FirebaseMessagingService {

    /**
     * Collects the observers of the token-update requests started in updateFcmToken.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Called when a new token is created or updated for the device
     *
     * @param token the new FCM token
     */

    @Override
    public void onNewToken(String token) {
        timber.log.Timber.e("Timber Message onNewToken: " + token);

        // Storing the token and reporting it to the server both happen in updateFcmToken.
        updateFcmToken(token);

    }

    /**
     * Update token and share to server
     * @param token the new FCM token
     */

    private void updateFcmToken(String token) {

        timber.log.Timber.d("Timber FCM getToken Token: " + token);

        // The value read here is the token stored before this call, and the student branch below
        // needs that old value.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("DATASTORE", Context.MODE_PRIVATE);

        // Get current token from shared prefs

        String currentToken = prefs.getString("FCM_token", "");

        // Writes only when the token changed; currentToken keeps the old value afterwards. The
        // empty default means no token was stored before.
        if(!currentToken.equals(token)) {
            // Store token on shared prefs
            prefs.edit()
                    .putString("FCM_token", token)
                    .apply();
        }

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // A signed-in Firebase user selects the instructor update, keyed by the user's email;
        // without one, the student update is the only option.
        if(mAuth != null && mAuth.getCurrentUser() != null){
            // We have logged in
            String uid = mAuth.getCurrentUser().getEmail();
            if(disposables != null) {
                disposables = new CompositeDisposable();
            }
            // Both callbacks only log, with the HTTP status code on success and the throwable on
            // error; nothing is retried.
            io.reactivex.rxjava3.observers.DisposableObserver<Response<ResponseBody>> instructorObserver = new io.reactivex.rxjava3.observers.DisposableObserver<Response<ResponseBody>>() {
                @Override
                public void onError(Throwable t) {
                    timber.log.Timber.d("Timber FCM updateFCMTokenInstr Token: " + t.toString());
                }

                @Override
                public void onNext(Response<ResponseBody> response) {
                    timber.log.Timber.d("Timber FCM updateFCMTokenInstr Token: " + response.code());
                }

                @Override
                public void onComplete() {

                }
            };
            // Subscribing starts the request, and the observer is then kept in disposables.
            ApiRequests.updateInstructorFcmToken(EMurmurUApp.getInstance(), uid, token)
                    .subscribeWith(instructorObserver);
            disposables.add((Disposable) instructorObserver);
        }else{
            // Skipped when no token was stored before, because the student request is built from
            // the old token together with the new one.
            if(!currentToken.isEmpty()) {
                // Not logged in, but a previously stored token exists
                io.reactivex.rxjava3.observers.DisposableObserver<Response<ResponseBody>> studentObserver = new io.reactivex.rxjava3.observers.DisposableObserver<Response<ResponseBody>>() {
                    @Override
                    public void onError(Throwable t) {
                        timber.log.Timber.d("Timber FCM updateFCMTokenStud Token: " + t.toString());
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        timber.log.Timber.d("Timber FCM updateFCMTokenStud Token: " + response.code());
                    }

                    @Override
                    public void onComplete() {

                    }
                };
                // Sends the old and the new token in that order. When the token did not change,
                // both arguments are equal and the request is still sent.
                ApiRequests.updateStudentFcmToken(currentToken, token)
                        .subscribeWith(studentObserver);
                disposables.add((Disposable) studentObserver);
            }
        }

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        timber.log.Timber.d("Message From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();

            // A missing or empty "topic" key is logged and skipped; the later keys are still
            // checked.
            String topic_json_string = data.get("topic");
            if(topic_json_string != null && !topic_json_string.isEmpty()) {
                timber.log.Timber.d("Timber body: " + topic_json_string);
                // Gson parses the JSON into a Topic. This parse is not inside a try, so a JSON
                // syntax error propagates out of onMessageReceived.
                Topic topic = new Gson().fromJson(data.get("topic"), Topic.class);
                TopicHolder t_holder = new TopicHolder(topic);
                ((EMurmurUApp) getApplication()).getEventBus().post(t_holder);


            }else{
                timber.log.Timber.e("Timber It's not a topic");
            }

            String student_count_str = data.get("StudentCount");
            if(student_count_str != null && !student_count_str.isEmpty()) {
                timber.log.Timber.d("Timber StudentCount: " + student_count_str);
                // Integer.parseInt throws NumberFormatException for a non-numeric value such as
                // "12a", and nothing here catches it.
                int student_count = Integer.parseInt(student_count_str);

                // The parsed count is posted wrapped in a CountBuilder.
                CountBuilder countBuilder = new CountBuilder();
                countBuilder.withCount(student_count);

                ((EMurmurUApp) getApplication()).getEventBus().post(countBuilder);
            }else{
                timber.log.Timber.e("Timber It's not a StudentCount");
            }

            // This is the case where the number of submissions of a question has arrived.

            String take_count_str = data.get("SubmissionsCount");
            if(take_count_str != null && !take_count_str.isEmpty()) {
                timber.log.Timber.d("Timber SubmissionsCount: " + take_count_str);
                int take_count = Integer.parseInt(take_count_str);
                // The submission count is posted wrapped in a PositionHolder.
                PositionHolder t_holder = new PositionHolder(take_count);
                ((EMurmurUApp) getApplication()).getEventBus().post(t_holder);
            }else{
                timber.log.Timber.e("Timber It's not a SubmissionsCount");
            }


            String result_json_string = data.get("MyTestResult");
            if(result_json_string != null && !result_json_string.isEmpty()) {
                // Parse the tagged result and get all properties.

                try {
                    timber.log.Timber.d("Timber result: " + result_json_string);

                    Gson mGson = new Gson();
                    // Only this branch is guarded by the try, so a failure here skips just the
                    // SoundfileGroup event.
                    TestResultStud_POJO json_pojo = mGson.fromJson(result_json_string, TestResultStud_POJO.class);

                    SoundfileGroup soundfileGroup = new SoundfileGroup(json_pojo.result);

                    // Re-serialises the POJO so that its "all" field can be read back as raw JSON
                    // text. If that field is absent, JSONObject.get throws JSONException, which is
                    // caught below.
                    final JSONObject obj = new JSONObject(mGson.toJson(json_pojo, TestResultStud_POJO.class));
                    final String json_all = obj.get("all").toString();
                    // Turns the nested array into row strings. For example, "[[1,2],[3,4]]"
                    // becomes "1,2],[3,4" once the outer brackets are removed, and splitting on
                    // "],[" gives "1,2" and "3,4".
                    if(json_all != null && !json_all.isEmpty()) {
                        // Strip the outer brackets and split the nested array into its rows
                        soundfileGroup.counts = json_all.replace("[[", "").replace("]]", "").split("\\],\\[");
                    }

                    // The remaining POJO fields are copied into the group one by one before it is
                    // posted.
                    soundfileGroup.type = json_pojo.type;
                    soundfileGroup.correct = json_pojo.correct;
                    soundfileGroup.userAnswers = json_pojo.me;
                    soundfileGroup.studentCount = json_pojo.studentcount;

                    soundfileGroup.allRight = json_pojo.allright;
                    soundfileGroup.numberOfSubmissions = json_pojo.numberOfSubmissions;

                    soundfileGroup.signalTypes = json_pojo.signalTypes;

                    soundfileGroup.options = json_pojo.options;

                    soundfileGroup.heading = json_pojo.heading;

                    soundfileGroup.question = json_pojo.question;

                    soundfileGroup.soundfiles = json_pojo.soundfiles;

                    soundfileGroup.problemNo = json_pojo.problemNo;

                    ((EMurmurUApp) getApplication()).getEventBus().post(soundfileGroup);

                } catch (Exception e) {
                    // Any failure while parsing or building the group is recorded with
                    // Crashlytics, and no SoundfileGroup is posted.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }else{
                timber.log.Timber.e("Timber It's not a result");
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            timber.log.Timber.e("Timber Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

}
