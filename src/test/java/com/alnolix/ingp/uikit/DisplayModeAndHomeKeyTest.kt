/*
 * Checks that AndroidUiKit themes each screen by the display mode its UiKitConfig holds when the
 * screen opens. It also checks that the payment setting returns the visually impaired switch, and
 * how the kit's activities treat the home key and dialog windows. Each case runs a kit call
 * through KitCall and acts on the screen it opens.
 */
package com.alnolix.ingp.uikit

import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.alnolix.ingp.uikit.impl.view.DialogActivity
import com.alnolix.ingp.uikit.impl.view.UIActivity
import com.alnolix.ingp.uikit.impl.view.custom.SettingItemCustomView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DisplayModeAndHomeKeyTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own host and kit and config
     * changes do not carry over.
     */
    private val host = KitCall.host()
    private val kit = AndroidUiKit(host)

    private fun UIActivity.primaryColor(): Int {
        val value = TypedValue()
        // Passing true resolves references, so data holds the final color value.
        theme.resolveAttribute(R.attr.colorPrimary, value, true)
        return value.data
    }

    @Test
    fun screensFollowTheDisplayModeOfTheKit() {
        KitCall(host) { kit.hostUiKit.showTimeoutScreen() }.screen(UIActivity::class.java).let {
            assertEquals(ContextCompat.getColor(it, R.color.standardPrimaryColor), it.primaryColor())
        }

        // Only the display mode changes; screens opened after this take the visually impaired
        // color.
        kit.setUiKitConfig(UiKitConfig(LanguageProvider(), emptyList(), DisplayMode.VISUALLY_IMPAIRED))
        KitCall(host) { kit.hostUiKit.showTimeoutScreen() }.screen(UIActivity::class.java).let {
            assertEquals(ContextCompat.getColor(it, R.color.visuallyImpairedPrimaryColor), it.primaryColor())
        }
    }

    @Test
    fun visuallyImpairedSwitchOfThePaymentSettingIsShownAndReturned() {
        val call = KitCall(host) { kit.paymentLauncherUiKit.paymentSetting(false, false, false, 30_000) }
        val screen = call.screen(UIActivity::class.java)
        val item = screen.findViewById<SettingItemCustomView>(R.id.settingVisuallyImpairedMode)!!
        assertEquals(View.VISIBLE, item.switchItem!!.visibility)
        // Toggling the switch, then pressing back (imgLeft), ends the call with the switched
        // value.
        item.switchItem!!.performClick()
        screen.findViewById<View>(R.id.imgLeft)!!.performClick()

        assertTrue(call.result().isVisuallyImpairedModeEnabled)
    }

    @Test
    fun homeKeyIsSwallowedAndDialogsLockIt() {
        val screen = KitCall(host) { kit.hostUiKit.showTimeoutScreen() }.screen(UIActivity::class.java)
        // true from onKeyDown means the activity consumed the home key.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_HOME, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)))

        KitCall(host) { kit.paymentLauncherUiKit.confirmSelectGratuity() }.screen(DialogActivity::class.java)
        // The gratuity confirmation shows its dialog as an application overlay window.
        val overlay = ShadowDialog.getLatestDialog()
        assertTrue(overlay.isShowing)
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, overlay.window!!.attributes.type)
    }
}
