package at.csd.emurmuru.di;

/**
 * Plain field setters used by the component. Each call overwrites whatever the field already
 * holds.
 */
public final class BaseActivityMembersInjector {
  public static void injectToolbarHandler(BaseActivity instance, ToolbarHandler toolbarHandler) {
    instance.toolbarHandler = toolbarHandler;
  }

  public static void injectClassroomSession(BaseActivity instance, ClassroomSession classroomSession) {
    instance.classroomSession = classroomSession;
  }

  public static void injectAppSession(BaseActivity instance, AppViewModelFactory appSession) {
    instance.appSession = appSession;
  }

  public static void injectWaveCache(BaseActivity instance, WaveCache waveCache) {
    instance.waveCache = waveCache;
  }
}
