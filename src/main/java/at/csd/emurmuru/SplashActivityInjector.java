package at.csd.emurmuru;

import at.csd.emurmuru.di.AppViewModelFactory;

public final class SplashActivityInjector {
    /**
     * Assigns the field directly; it has to run before the activity first uses viewModelFactory.
     */
    public static void injectViewModel(SplashActivity activity, AppViewModelFactory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
