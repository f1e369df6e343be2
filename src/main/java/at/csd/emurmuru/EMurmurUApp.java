/*
 * Application entry point that creates the process-wide event bus and publishes itself through a
 * static accessor. On first run it stores a per-install identifier in private preferences. It
 * builds the dependency-injection component last, so getInstance and getAppComponent return null
 * until onCreate has run.
 */
package at.csd.emurmuru;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import at.csd.emurmuru.di.ApplicationModule;
import at.csd.emurmuru.di.AppComponent;
import at.csd.emurmuru.di.DaggerAppComponent;
import at.csd.emurmuru.di.RxBus;

import java.util.UUID;

public class EMurmurUApp extends Application {

    private static EMurmurUApp instance;
    private RxBus eventBus;

    public static EMurmurUApp getInstance() {
        return instance;
    }

    public RxBus getEventBus() {
        return eventBus;
    }

    private AppComponent appComponent ;

    protected AppComponent createAppComponent() {
        DaggerAppComponent.Builder builder = DaggerAppComponent.builder();
        builder.setApplicationModule(new ApplicationModule(this));
        return builder.build();
    }
    public AppComponent getAppComponent() {
        return appComponent;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        eventBus = new RxBus();
        // Set after eventBus, so any code that reaches getInstance().getEventBus() from here on
        // finds a bus.
        instance = (EMurmurUApp) getApplicationContext();
        // Create a unique install ID on first launch
        SharedPreferences prefs = getSharedPreferences("DATASTORE",
                Context.MODE_PRIVATE);
        String id = prefs.getString("INSTALL_ID", "");
        // A missing key reads as the empty default, so the ID is written only once and kept across
        // later launches. apply writes it in the background.
        if (id.equals("")) {
            prefs.edit()
                    .putString("INSTALL_ID",
                            "And-" + UUID.randomUUID().toString()).apply();
        }

        appComponent = createAppComponent();
    }

}
