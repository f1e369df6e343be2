/*
 * Stateless singleton factory creating a WaveCache with ProvidersModule's 1024 limit; DoubleCheck
 * in the component keeps one shared cache.
 */
package at.csd.emurmuru.di;

public final class WaveCache_Factory implements dagger.internal.Factory<WaveCache> {
  private static final WaveCache_Factory INSTANCE = new WaveCache_Factory();

  @Override
  public WaveCache get() {
    return provideWaveCache();
  }

  public static WaveCache_Factory getInstance() {
    return INSTANCE;
  }

  public static WaveCache provideWaveCache() {
    WaveCache waveCache = ProvidersModule.provideWaveCache();
    dagger.internal.Preconditions.checkNotNull(waveCache, "Cannot return null from a non-@Nullable @Provides method");
    return waveCache;
  }
}
