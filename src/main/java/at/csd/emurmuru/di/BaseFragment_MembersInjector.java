package at.csd.emurmuru.di;

/**
 * Field setters for BaseFragment. There is none for a toolbar handler.
 */
public final class BaseFragmentMembersInjector {
  public static void injectClassroomSession(BaseFragment instance, ClassroomSession classroomSession) {
    instance.classroomSession = classroomSession;
  }

  public static void injectAppSession(BaseFragment instance, AppViewModelFactory appSession) {
    instance.appSession = appSession;
  }

  public static void injectWaveCache(BaseFragment instance, WaveCache waveCache) {
    instance.waveCache = waveCache;
  }
}
