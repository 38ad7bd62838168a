/*
 * Tests that UmengAnalytics.init acts only in the process named after the package, and that
 * onEvent logs only while logging is on. Each test calls the wrapper, then reads the messages
 * ShadowLog captured under a fixed tag.
 */
package com.talmetec.umeng

import android.app.ActivityManager
import android.os.Process
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class UmengAnalyticsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    private fun initIn(process: String): List<String> {
        // Registers one running process with this test's pid under the given name, so the code
        // that looks up the current process name finds it.
        val info = ActivityManager.RunningAppProcessInfo().apply { pid = Process.myPid(); processName = process }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(info))
        UmengAnalytics.setLogEnabled(true)
        UmengAnalytics.init(app)
        return logs("UMConfigure")
    }

    @Test
    fun initStartsSdkInMainProcessOnly() {
        // The secondary process runs first and must log nothing, so the next list holds only
        // messages from the main-process init.
        assertEquals(listOf<String>(), initIn(app.packageName + ":push"))
        assertEquals(listOf("common version is 9.4.0", "common type is 0"), initIn(app.packageName))
    }

    @Test
    fun onEventEchoesOnlyWhileLoggingIsOn() {
        UmengAnalytics.setLogEnabled(false)
        UmengAnalytics.onEvent(app, "a")
        UmengAnalytics.setLogEnabled(true)
        UmengAnalytics.onEvent(app, "b")
        // Only "b" appears because "a" was sent while logging was off.
        assertEquals(listOf("val:[b]"), logs("UMPOST"))
    }
}
