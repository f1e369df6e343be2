/*
 * Injects the view model factory into SplashActivity by assigning its viewModelFactory field
 * directly.
 */
package at.csd.emurmuru;

import at.csd.emurmuru.di.AppViewModelFactory;

public final class SplashActivity_MembersInjector {
    public static void injectViewModelFactory(SplashActivity activity, AppViewModelFactory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
