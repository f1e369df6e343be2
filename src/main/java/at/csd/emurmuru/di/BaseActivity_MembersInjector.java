/*
 * Static setters DaggerAppComponent calls to store the toolbar handler, session, view-model
 * factory and wave cache into a BaseActivity; they write the fields directly, so those fields
 * cannot be private.
 */
package at.csd.emurmuru.di;

public final class BaseActivity_MembersInjector {
  public static void injectToolbarHandler(BaseActivity instance, ToolbarHandler toolbarHandler) {
    instance.toolbarHandler = toolbarHandler;
  }

  public static void injectClassroomSession(BaseActivity instance, ClassroomSession classroomSession) {
    instance.classroomSession = classroomSession;
  }

  public static void injectViewModelFactory(BaseActivity instance, AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectWaveCache(BaseActivity instance, WaveCache waveCache) {
    instance.waveCache = waveCache;
  }
}
