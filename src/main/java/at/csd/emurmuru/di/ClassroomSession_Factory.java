/*
 * Stateless singleton factory whose get builds a new ClassroomSession on each call;
 * DaggerAppComponent wraps it in DoubleCheck so one session exists per component.
 */
package at.csd.emurmuru.di;

public final class ClassroomSession_Factory implements dagger.internal.Factory<ClassroomSession> {
  private static final ClassroomSession_Factory INSTANCE = new ClassroomSession_Factory();

  @Override
  public ClassroomSession get() {
    return provideClassroomSession();
  }

  public static ClassroomSession_Factory getInstance() {
    return INSTANCE;
  }

  public static ClassroomSession provideClassroomSession() {
    ClassroomSession classroomSession = ProvidersModule.provideClassroomSession();
    dagger.internal.Preconditions.checkNotNull(classroomSession, "Cannot return null from a non-@Nullable @Provides method");
    return classroomSession;
  }
}
