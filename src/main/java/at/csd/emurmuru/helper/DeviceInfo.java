package at.csd.emurmuru.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Pair;

import io.reactivex.rxjava3.core.Observable;

/**
 * Device and app facts for the version check and the version log. The app version comes from the
 * PackageManager, as on the About screen.
 */
public class DeviceInfo {

    public static String osVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String manufacturer() {
        return Build.MANUFACTURER;
    }

    public static String deviceModel() {
        return Build.MODEL;
    }

    /**
     * first is the version code, second the version name.
     */
    public static Pair<Integer, String> appVersion(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return new Pair<>(packageInfo.versionCode, packageInfo.versionName);
    }

    /**
     * Emits the version name once. A failed package lookup reaches the subscriber as an error.
     */
    public static Observable<String> getDeviceVersion(Context context) {
        return Observable.fromCallable(() -> appVersion(context).second);
    }
}
