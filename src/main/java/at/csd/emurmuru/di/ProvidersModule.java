/*
 * Static builders for the shared objects; the wave cache starts with a limit of 1024, counted in
 * KB by WaveCache, so about 1 MB until resized.
 */
package at.csd.emurmuru.di;

public class ProvidersModule {
    static ToolbarHandler provideToolbarHandler(){
        return new ToolbarHandler();
    }

    static ClassroomSession provideClassroomSession() {
        return new ClassroomSession();
    }

    static WaveCache provideWaveCache(){
        return new WaveCache(1024);
    }
}
