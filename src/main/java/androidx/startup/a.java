/*
 * Discovers and runs startup initializers once per process, through a single shared instance
 * returned by c(). a() reads the meta-data declared on InitializationProvider. For each key whose
 * value equals the androidx_startup string and names an Initializer class, it records the class in
 * b and initializes it. b() builds each initializer, first initializing its listed dependencies
 * depth-first. It stores the create() result in mInitialized, so later calls through b() or d()
 * get the stored object back.
 */
package androidx.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class a {
    /**
     * volatile lets the unlocked null check in c() see a fully built instance published by another
     * thread.
     */
    private static volatile a d;
    private static final Object sLock = new Object();
    final Context mContext;
    final Set<Class<? extends Initializer<?>>> b;
    final Map<Class<?>, Object> mInitialized;

    a(Context context) {
        // The application context is kept, so the singleton does not hold on to the shorter-lived
        // context it was first called with.
        this.mContext = context.getApplicationContext();
        this.b = new HashSet();
        this.mInitialized = new HashMap();
    }

    public static a c(Context context) {
        if (d == null) {
            synchronized (sLock) {
                if (d == null) {
                    d = new a(context);
                }
            }
        }
        return d;
    }

    void a() {
        try {
            androidx.tracing.Trace.beginSection("Startup");
            ComponentName componentName = new ComponentName(this.mContext.getPackageName(), InitializationProvider.class.getName());
            // GET_META_DATA is needed for metaData to be filled. A missing provider raises
            // NameNotFoundException, which is rethrown as StartupException below.
            Bundle bundle = this.mContext.getPackageManager().getProviderInfo(componentName, PackageManager.GET_META_DATA).metaData;
            String string = this.mContext.getString(c.androidx_startup);
            if (bundle != null) {
                // One in-progress set is shared by every key; after each successful b() call it is
                // empty again.
                HashSet hashSet = new HashSet();
                for (String str : bundle.keySet()) {
                    if (string.equals(bundle.getString(str, null))) {
                        Class cls = Class.forName(str);
                        if (Initializer.class.isAssignableFrom(cls)) {
                            this.b.add(cls);
                            b(cls, hashSet);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException exception) {
            throw new StartupException(exception);
        } finally {
            androidx.tracing.Trace.endSection();
        }
    }

    <T> T b(Class<? extends Initializer<?>> cls, Set<Class<?>> set) {
        // This runs under the same lock as c(), and recursion works because Java locks are
        // reentrant. The set holds classes that are still initializing, so meeting one again means
        // a cycle. Results are cached in mInitialized, so each class is created once.
        T result;
        synchronized (sLock) {
            boolean tracing = androidx.tracing.Trace.isEnabled();
            try {
                if (tracing) {
                    androidx.tracing.Trace.beginSection(cls.getSimpleName());
                }
                if (!set.contains(cls)) {
                    if (!this.mInitialized.containsKey(cls)) {
                        set.add(cls);
                        try {
                            Initializer<?> initializer = (Initializer) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                            List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
                            if (!dependencies.isEmpty()) {
                                for (Class<? extends Initializer<?>> dependency : dependencies) {
                                    // Dependencies already created are skipped. The others are
                                    // created before this initializer's create() runs, so create()
                                    // can rely on them.
                                    if (!this.mInitialized.containsKey(dependency)) {
                                        b(dependency, set);
                                    }
                                }
                            }
                            result = (T) initializer.create(this.mContext);
                            // Removing the class before caching its result marks it finished. If
                            // an exception is thrown, these two steps are skipped and the class
                            // stays in set.
                            set.remove(cls);
                            this.mInitialized.put(cls, result);
                        } catch (Throwable th) {
                            // A cycle IllegalStateException thrown by a nested b() call is caught
                            // here too, and reaches the caller wrapped in StartupException.
                            throw new StartupException(th);
                        }
                    } else {
                        result = (T) this.mInitialized.get(cls);
                    }
                    return result;
                }
                // Example: A lists B and B lists A. b(A) adds A and recurses into b(B), which adds
                // B and calls b(A); A is still in set, so this throws.
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
            } finally {
                androidx.tracing.Trace.endSection();
            }
        }
    }

    /**
     * Each call starts with a fresh set, and classes already in mInitialized return their stored result.
     */
    public <T> T d(Class<? extends Initializer<T>> cls) {
        return (T) b(cls, new HashSet());
    }
}
