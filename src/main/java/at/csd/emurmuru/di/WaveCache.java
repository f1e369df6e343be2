package at.csd.emurmuru.di;

import android.app.ActivityManager;
import android.content.Context;
import android.util.LruCache;

/**
 * sizeOf counts each entry in KB, so the size limits are in KB, as resizeForDevice computes them.
 */
public class WaveCache extends LruCache<String, byte[]> {
    public WaveCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, byte[] value) {
        return value.length / 1024;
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
