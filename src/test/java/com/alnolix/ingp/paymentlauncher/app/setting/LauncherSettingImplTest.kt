/*
 * Checks that LauncherSettingImpl, built on a plain AppCompatActivity, starts in STANDARD display
 * mode. A new mode must be stored where it is read back, and the matching PIN pad skin must be
 * broadcast.
 */
package com.alnolix.ingp.paymentlauncher.app.setting

import androidx.appcompat.app.AppCompatActivity
import com.alnolix.ingp.uikit.AndroidUiKit
import com.alnolix.ingp.uikit.DisplayMode
import com.alnolix.seaf.uikit.AndroidSeafUiKit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherSettingImplTest {

    @Test
    fun displayModeIsKeptInTheSettingProviderAndSentToThePinPad() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val setting = LauncherSettingImpl(AndroidSeafUiKit(activity, AndroidUiKit(activity)), app.contentResolver, app)
        assertEquals(DisplayMode.STANDARD, setting.getDisplayMode())

        setting.updateDisplayMode(DisplayMode.VISUALLY_IMPAIRED)

        assertEquals(DisplayMode.VISUALLY_IMPAIRED, setting.getDisplayMode())
        // last picks the newest SET_SKIN broadcast recorded by Robolectric, and throws if none was
        // sent, which fails the test. VISUALLY_IMPAIRED is expected to map to VIPIN_DEFAULT.
        val skin = shadowOf(app).broadcastIntents.last { it.action == "com.landicorp.pinpad.pinentry.server.SET_SKIN" }
        assertEquals("VIPIN_DEFAULT", skin.getStringExtra("skin_name"))
    }
}
