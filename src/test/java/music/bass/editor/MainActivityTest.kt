/*
 * Robolectric tests for the main screen's buttons and its storage permission flow. chooseTrack
 * clicks the choose-track button and returns the code of the permission request it raised. Each
 * test then feeds answers to onRequestPermissionsResult and checks the toast and which activities
 * were started.
 */
package music.bass.editor

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import music.bass.editor.choosetrack.ChooseTrackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Both the write and read storage permissions, in the order the screen is expected to ask for
     * them.
     */
    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    private fun chooseTrack(): Int {
        activity.findViewById<View>(R.id.btn_chooseTrack).performClick()
        return shadowOf(activity).lastRequestedPermission.requestCode
    }

    /**
     * Takes each started activity off the shadow's queue until none remain, so one call empties
     * it.
     */
    private fun openedScreens() =
            generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

    @Test
    fun turnOffClosesTheScreen() {
        activity.findViewById<View>(R.id.cei_btn_turnOff).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun chooseTrackWithoutPermissionAsksForBothAndOpensNothing() {
        chooseTrack()
        assertEquals(storage.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(emptyList<String>(), openedScreens())
    }

    @Test
    fun grantedAnswerOpensTheChooseTrackScreen() {
        val requestCode = chooseTrack()
        shadowOf(activity.application).grantPermissions(*storage)
        // The grant is applied to the application before the answer arrives, so the activity's own
        // check sees both permissions held.
        activity.onRequestPermissionsResult(requestCode, storage, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf(ChooseTrackActivity::class.java.name), openedScreens())
    }

    @Test
    fun bothDeniedShowsTheDeniedMessage() {
        val requestCode = chooseTrack()
        activity.onRequestPermissionsResult(requestCode, storage, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals(activity.getString(R.string.permission_was_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), openedScreens())
    }

    @Test
    fun dismissedAnswerIsDeniedAndReadAloneOpensWithoutAskingAgain() {
        val requestCode = chooseTrack()
        // Empty arrays are what a dismissed permission dialog delivers, and they must be treated
        // like a denial.
        activity.onRequestPermissionsResult(requestCode, emptyArray(), intArrayOf())
        assertEquals(activity.getString(R.string.permission_was_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), openedScreens())
        // With read granted and write denied, the screen opens without asking again. The last
        // request stays the same object it was before the answer.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(requestCode, storage, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
        assertSame(request, shadowOf(activity).lastRequestedPermission)
        assertEquals(listOf(ChooseTrackActivity::class.java.name), openedScreens())
    }
}
