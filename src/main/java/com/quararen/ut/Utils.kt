/*
 * Small device and app lookups: dp to px, screen width, version code, ANDROID_ID, the manifest
 * channel and the phone model.
 */
package com.quararen.ut

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.provider.Settings
import com.quararen.base.BaseInit

object DensityUtil {
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
     * which gives 28.
     */
    fun dip2px(dp: Float) = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

object ScreenUtil {
    /**
     * System resources give the whole display's metrics, not the app's own configuration.
     */
    fun getScreenWidth() = Resources.getSystem().displayMetrics.widthPixels
}

object AppUtil {
    fun getVersionCode(): Int {
        val app = BaseInit.application
        // Needs BaseInit.application to be set.
        return app.packageManager.getPackageInfo(app.packageName, 0).versionCode
    }

    /** The device id: Android's ANDROID_ID. */
    fun getIMEI(): String {
        // Returns an empty string when the setting is absent.
        return Settings.Secure.getString(BaseInit.application.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}

object ChannelUtil {
    /** The CHANNEL meta-data of the manifest. */
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // Returns empty when the manifest has no meta-data, no CHANNEL entry, or a CHANNEL value
        // that is not a string.
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}

object OsInfoUtil {
    fun getPhoneModel(): String = Build.MODEL
}
