/*
 * Reads a channel name from manifest metadata and hands it to Umeng pre-initialization when the
 * app process starts.
 */
package com.meltavex.renrenstudy.android

import android.app.Application
import android.content.pm.PackageManager

import com.umeng.commonsdk.UMConfigure

class StudyApplication : Application() {
    private fun getChannel(): String {
        return try {
            val packageManager = this.packageManager
            val applicationInfo = packageManager.getApplicationInfo(this
                .packageName, PackageManager.GET_META_DATA)
            val value = applicationInfo.metaData.getString("CHANNEL_STUDY")
            // An absent or empty CHANNEL_STUDY value falls back to "website".
            if (value != null && value.length > 0) value else "website"
        } catch (e: Exception) {
            // A missing metadata bundle also ends up here, which gives the same "website"
            // fallback.
            e.printStackTrace()
            "website"
        }
    }

    override fun onCreate() {
        super.onCreate()
        // 预初始化
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", getChannel())
    }
}
