package at.csd.emurmuru.di;

import android.app.ActivityManager;
import android.content.Context;
import android.util.LruCache;

/**
 * Without a sizeOf override, the size limits count entries, not bytes.
 */
public class WaveCache extends LruCache<String, byte[]> {
    public WaveCache(int maxSize) {
        super(maxSize);
    }

    public void resizeForDevice(Context context){
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // memClass is in MB, so this is an eighth of it in KB. For example, 256 gives 32768.
        int size = (memClass * 1024) / 8;
        timber.log.Timber.d("Timber WaveCache memClass: " + memClass);
        timber.log.Timber.d("Timber WaveCache resize: " + size);
        resize(size);
    }

    @Override
    public void resize(int maxSize) {
        super.resize(maxSize);
    }
}
