/*
 * Injection entry points for base activities, base fragments and the splash screen.
 */
package at.csd.emurmuru.di;

import at.csd.emurmuru.SplashActivity;

public interface AppComponent {
    void inject(BaseFragment baseFragment);
    void inject(BaseActivity baseActivity);
    void inject(SplashActivity splashActivity);

}
