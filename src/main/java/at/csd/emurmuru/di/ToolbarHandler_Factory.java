/*
 * Stateless singleton factory; each get asks ProvidersModule for a new ToolbarHandler and rejects
 * null, while the component's DoubleCheck keeps the first one.
 */
package at.csd.emurmuru.di;

public final class ToolbarHandler_Factory implements dagger.internal.Factory<ToolbarHandler> {
  private static final ToolbarHandler_Factory INSTANCE = new ToolbarHandler_Factory();

  @Override
  public ToolbarHandler get() {
    return provideToolbarHandler();
  }

  public static ToolbarHandler_Factory getInstance() {
    return INSTANCE;
  }

  public static ToolbarHandler provideToolbarHandler() {
    ToolbarHandler toolbarHandler = ProvidersModule.provideToolbarHandler();
    dagger.internal.Preconditions.checkNotNull(toolbarHandler, "Cannot return null from a non-@Nullable @Provides method");
    return toolbarHandler;
  }
}
