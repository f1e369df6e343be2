/*
 * Static setters DaggerAppComponent uses to store the session, view-model factory and wave cache
 * into a BaseFragment.
 */
package at.csd.emurmuru.di;

public final class BaseFragment_MembersInjector {
  public static void injectClassroomSession(BaseFragment instance, ClassroomSession classroomSession) {
    instance.classroomSession = classroomSession;
  }

  public static void injectViewModelFactory(BaseFragment instance, AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectWaveCache(BaseFragment instance, WaveCache waveCache) {
    instance.waveCache = waveCache;
  }
}
