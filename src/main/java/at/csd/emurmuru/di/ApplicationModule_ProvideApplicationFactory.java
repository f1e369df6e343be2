/*
 * Dagger factory that hands out the Application held by an ApplicationModule; DaggerAppComponent
 * wraps it in DoubleCheck so the module is read once.
 */
package at.csd.emurmuru.di;

import android.app.Application;

public final class ApplicationModule_ProvideApplicationFactory implements dagger.internal.Factory<Application> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static ApplicationModule_ProvideApplicationFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }

  public static Application provideApplication(ApplicationModule instance) {
    Application application = instance.getApplication();
    // A null Application fails here with a NullPointerException at first use, instead of reaching
    // injected code.
    dagger.internal.Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
    return application;
  }
}
