package at.csd.emurmuru;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.csd.emurmuru.messaging.MessagingService;

import backend.BackendServer;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;

import com.sun.net.httpserver.HttpServer;

import io.reactivex.rxjava3.core.Notification;
import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests that run the app: the replacement backend runs on 127.0.0.1 for the whole
 * sandbox and the app is pointed at it (the emurmuru.baseUrl and emurmuru.apiKey settings) before
 * any app class reads them; the host's part of the system (the main looper, started activities,
 * pushes) is played here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final BackendServer backend = startBackend();

    private static BackendServer startBackend() {
        try {
            BackendServer server = BackendServer.start();
            System.setProperty("emurmuru.baseUrl", server.baseUrl());
            // The stored key makes no valid header value; the backend accepts any key.
            System.setProperty("emurmuru.apiKey", "local");
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Runs what the test left on the main looper before it is reset (ButterKnife's click listeners
     * take clicks again only once their posted re-enable has run), and signs Firebase out.
     */
    @After
    public void signOut() {
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseAuth.getInstance().signOut();
    }

    /** Runs the main looper (and its clock) while background work goes on, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the latest toast the app showed says this. */
    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the latest alert dialog the app showed says this, and returns it. */
    public static AlertDialog waitForDialog(String message) {
        waitFor("dialog " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clicks the view and lets the app handle it for a moment of its clock: the app's click
     * listeners (ButterKnife's) take the next click only once the frame after this one has run.
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits for the app to start an activity of that class, and creates, starts and resumes it. */
    public static <T extends Activity> T nextActivity(Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(type.getSimpleName() + " started", () -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null
                    && started[0].getComponent().getClassName().equals(type.getName());
        });
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The app's messaging token, as MainActivity stored it. */
    public static String fcmToken() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DATASTORE", Context.MODE_PRIVATE)
                .getString("FCM_token", "");
    }

    /** Plays a device whose messaging token is this one: the app's calls send it from now on. */
    public static void useFcmToken(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("DATASTORE", Context.MODE_PRIVATE).edit()
                .putString("FCM_token", token).apply();
    }

    /**
     * Signs an instructor's account in through the Firebase Auth stand-in (making it if new) and
     * stores its ID token as AUTH_token, as the app does after sign-in.
     */
    public static void signInInstructor(String email) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (!auth.createUserWithEmailAndPassword(email, "secret1").isSuccessful()) {
            auth.signInWithEmailAndPassword(email, "secret1");
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("DATASTORE", Context.MODE_PRIVATE).edit()
                .putString("AUTH_token", auth.getCurrentUser().getIdToken(true).getResult().getToken()).apply();
    }

    /** The backend's HTTP server, for a test that has it answer one call its own way. */
    public static HttpServer backendHttpServer() throws ReflectiveOperationException {
        Field field = BackendServer.class.getDeclaredField("server");
        field.setAccessible(true);
        return (HttpServer) field.get(backend);
    }

    /** Subscribes to one of the app's calls and runs the main looper until it answers, item or error. */
    public static <T> Notification<T> answer(Observable<T> call) {
        AtomicReference<Notification<T>> answer = new AtomicReference<>();
        call.firstOrError().materialize().subscribe(answer::set);
        waitFor("the backend's answer", () -> answer.get() != null);
        return answer.get();
    }

    /** The call's first item; fails the test with the call's error. */
    public static <T> T result(Observable<T> call) {
        Notification<T> answer = answer(call);
        if (answer.isOnError()) throw new AssertionError(answer.getError());
        return answer.getValue();
    }

    /** Hands each push the backend queued for this token to the app's MessagingService, as the system would. */
    public static void deliverPushes(String token) {
        MessagingService service = Robolectric.setupService(MessagingService.class);
        for (Map<String, String> push : backend.takePushes(token)) {
            Bundle data = new Bundle();
            push.forEach(data::putString);
            service.onMessageReceived(new RemoteMessage(data));
        }
    }

    /** The texts of the text views the user sees on this activity's screen. */
    public static List<String> visibleTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the shown text views under this view (a dialog's window, say). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static int accounts;

    /** Signs a new instructor account in through the Firebase Auth stand-in (the licence check is not passed). */
    public static void signInInstructor() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("instructor" + (++accounts) + "@example.org", "secret1");
    }
}
