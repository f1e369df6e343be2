/*
 * Holds the Application given at startup; the provide factory reads it through the package-private
 * getApplication.
 */
package at.csd.emurmuru.di;

import android.app.Application;

public class ApplicationModule {

    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    Application getApplication() {
        return application;
    }
}
