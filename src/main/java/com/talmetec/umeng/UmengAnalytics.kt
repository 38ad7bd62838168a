/*
 * Wraps the Umeng SDK in a singleton. init configures it only when this pid's process name equals
 * the package name. The other calls forward events and resume/pause to MobclickAgent, and
 * setLogEnabled switches both SDK logging and a local echo of event names.
 */
package com.talmetec.umeng

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.util.Log
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

object UmengAnalytics {
    private const val TAG = "UMPOST"
    /**
     * Changed only by setLogEnabled; it gates the Log.e echo in onEvent.
     */
    private var logEnabled = false

    private fun isMainProcess(context: Context): Boolean {
        return context.applicationContext.packageName == getProcessName(context)
    }

    private fun getProcessName(context: Context): String {
        val pid = Process.myPid()

        // Stays empty if no running process has this pid, so isMainProcess returns false and init
        // skips configuring the SDK.
        var processName = ""
        val manager = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName
            }
        }
        return processName
    }

    fun init(application: Context) {
        if (isMainProcess(application)) {
            UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, null)
        }
    }

    fun setScenarioType(context: Context, etype: MobclickAgent.EScenarioType) {
        MobclickAgent.setScenarioType(context, etype)
    }

    fun onEvent(context: Context, statisticsName: String) {
        MobclickAgent.onEvent(context, statisticsName)
        if (logEnabled) {
            Log.e(TAG, "val:[$statisticsName]")
        }
    }

    fun setLogEnabled(enabled: Boolean) {
        UMConfigure.setLogEnabled(enabled)
        logEnabled = enabled
    }

    fun onResume(context: Context) {
        MobclickAgent.onResume(context)
    }

    fun onPause(context: Context) {
        MobclickAgent.onPause(context)
    }
}
