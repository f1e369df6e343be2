/*
 * Wires the app's shared objects into activities and fragments. builder() collects an
 * ApplicationModule, build() creates the component, and initialize wraps each factory in
 * DoubleCheck so the Application, ClassroomSession, ToolbarHandler and WaveCache are each made
 * once per component and shared by every injected screen. Each inject call then writes those
 * objects into the target's fields, with a new AppViewModelFactory for each target.
 */
package at.csd.emurmuru.di;

import android.app.Application;

import at.csd.emurmuru.SplashActivity;
import at.csd.emurmuru.SplashActivity_MembersInjector;

public final class DaggerAppComponent implements AppComponent {
  private javax.inject.Provider<Application> applicationProvider;

  private javax.inject.Provider<ClassroomSession> classroomSessionProvider;

  private javax.inject.Provider<ToolbarHandler> toolbarHandlerProvider;

  private javax.inject.Provider<WaveCache> waveCacheProvider;

  private DaggerAppComponent(ApplicationModule applicationModuleParam,
      ProvidersModule providersModuleParam) {
    initialize(applicationModuleParam, providersModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not cached: each injection gets its own factory, built around the single cached Application.
   */
  private AppViewModelFactory createViewModelFactory() {
    return new AppViewModelFactory(applicationProvider.get());
  }

  private void initialize(final ApplicationModule applicationModuleParam,
      final ProvidersModule providersModuleParam) {
    // DoubleCheck builds the object on the first get and returns that same instance afterwards,
    // guarding concurrent first calls.
    this.applicationProvider = dagger.internal.DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(applicationModuleParam));
    this.classroomSessionProvider = dagger.internal.DoubleCheck.provider(ClassroomSession_Factory.getInstance());
    this.toolbarHandlerProvider = dagger.internal.DoubleCheck.provider(ToolbarHandler_Factory.getInstance());
    this.waveCacheProvider = dagger.internal.DoubleCheck.provider(WaveCache_Factory.getInstance());
  }

  /**
   * Sets all four fields; BaseActivity.onCreate relies on this finishing before it uses
   * toolbarHandler.
   */
  private BaseActivity injectBaseActivity(BaseActivity baseActivity) {
    BaseActivity_MembersInjector.injectViewModelFactory(baseActivity, createViewModelFactory());
    BaseActivity_MembersInjector.injectClassroomSession(baseActivity, classroomSessionProvider.get());
    BaseActivity_MembersInjector.injectToolbarHandler(baseActivity, toolbarHandlerProvider.get());
    BaseActivity_MembersInjector.injectWaveCache(baseActivity, waveCacheProvider.get());
    return baseActivity;
  }

  /**
   * Same shared session and cache that activities get, but no toolbar handler.
   */
  private BaseFragment injectBaseFragment(BaseFragment baseFragment) {
    BaseFragment_MembersInjector.injectViewModelFactory(baseFragment, createViewModelFactory());
    BaseFragment_MembersInjector.injectWaveCache(baseFragment, waveCacheProvider.get());
    BaseFragment_MembersInjector.injectClassroomSession(baseFragment, classroomSessionProvider.get());
    return baseFragment;
  }

  /**
   * The splash screen receives only a view-model factory.
   */
  private SplashActivity injectSplashActivity(SplashActivity splashActivity) {
    SplashActivity_MembersInjector.injectViewModelFactory(splashActivity, createViewModelFactory());
    return splashActivity;
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    injectBaseFragment(baseFragment);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private ProvidersModule providersModule;

    private Builder() {
    }

    /**
     * Rejects null at once, so the failure shows at the call that passed it.
     */
    public Builder setApplicationModule(ApplicationModule applicationModule) {
      dagger.internal.Preconditions.checkNotNull(applicationModule);
      this.applicationModule = applicationModule;
      return this;
    }

    /**
     * Throws IllegalStateException if setApplicationModule was never called; a missing
     * ProvidersModule is simply created.
     */
    public AppComponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      if (providersModule == null) {
        this.providersModule = new ProvidersModule();
      }
      return new DaggerAppComponent(applicationModule, providersModule);
    }
  }
}
