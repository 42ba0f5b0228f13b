/*
 * Robolectric tests for the edit screen, the folder and file name dialogs, and BaseFragment. Each
 * test gets a four-byte song.mp3 under external storage and an EditTrackActivity opened on its
 * path. They drive the dialogs by clicking their views and then check files, dialog state, toasts
 * and callback values.
 */
package music.bass.editor

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import java.io.File
import java.time.Duration
import music.bass.editor.globals.BaseFragment
import music.bass.editor.globals.IntentUtil
import music.bass.editor.library.FolderChooseDialog
import music.bass.editor.library.SetFileNameDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EditTrackActivityTest {
    private val root = Environment.getExternalStorageDirectory()
    /**
     * Creating the file at field setup also creates the music folder, so every test sees music
     * under the storage root.
     */
    private val track = File(root, "music/song.mp3").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3, 4)) }
    private val activity = Robolectric.buildActivity(EditTrackActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EditTrackActivity::class.java)
                    .putExtra(IntentUtil.KEY_INTENT_FILE_NAME, track.path)).setup().get()

    /**
     * Advancing the main looper by 10 ms runs work the dialogs post, such as filling the folder
     * list.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))

    /**
     * The list child at the index of the name in dialog.folders is clicked, which relies on the
     * list showing folders in that same order.
     */
    private fun tapFolder(dialog: FolderChooseDialog, name: String) {
        idle()
        val list = dialog.findViewById<ListView>(R.id.lv_folderList)
        list.getChildAt(dialog.folders.map { it.name }.indexOf(name)).performClick()
    }

    @Test
    fun saveCopiesTheTrackIntoTheChosenFolderUnderTheTypedName() {
        File(root, "Saved").mkdir()
        activity.findViewById<View>(R.id.btn_save).performClick()
        val folderDialog = ShadowDialog.getLatestDialog() as FolderChooseDialog
        tapFolder(folderDialog, "Saved")
        folderDialog.findViewById<View>(R.id.rl_btnOK).performClick()
        val nameDialog = ShadowDialog.getLatestDialog() as SetFileNameDialog
        nameDialog.findViewById<EditText>(R.id.et_filename).setText("copy")
        nameDialog.findViewById<View>(R.id.rl_btnOK).performClick()
        // The folder is Saved and the typed name is copy; the track's ".mp3" is appended, so the
        // bytes must appear in Saved/copy.mp3.
        assertArrayEquals(track.readBytes(), File(root, "Saved/copy.mp3").readBytes())
        assertEquals("Saved to " + File(root, "Saved/copy.mp3").path, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun folderDialogListsVisibleFoldersByNameAndBackStopsAtExternalStorage() {
        // The hidden folder and the plain file are expected to be left out.
        for (name in listOf("beta", "Alpha", ".hidden")) File(root, name).mkdir()
        File(root, "plain.txt").writeText("x")
        val dialog = FolderChooseDialog(activity)
        dialog.show()
        // The order is Alpha, beta, music, with case ignored; music exists because of the track
        // set up above.
        assertEquals(listOf("Alpha", "beta", "music"), dialog.folders.map { it.name })
        // Going back from the storage root keeps the dialog at the root.
        dialog.findViewById<View>(R.id.ll_btnBack).performClick()
        assertEquals(root, dialog.parentFolder)
        tapFolder(dialog, "Alpha")
        assertEquals(File(root, "Alpha"), dialog.parentFolder)
        dialog.findViewById<View>(R.id.ll_btnBack).performClick()
        assertEquals(root, dialog.parentFolder)
    }

    @Test
    fun fileNameDialogKeepsAnEmptyNameOpenAndHandsOverATypedOne() {
        var given: String? = null
        val dialog = SetFileNameDialog(activity)
        dialog.onSetFilename = { given = it }
        dialog.show()
        val field = dialog.findViewById<EditText>(R.id.et_filename)
        // An empty name shows an error, keeps the dialog open and never calls onSetFilename.
        dialog.findViewById<View>(R.id.rl_btnOK).performClick()
        assertEquals("Type the file name", field.error.toString())
        assertTrue(dialog.isShowing)
        assertNull(given)
        field.setText("take two")
        dialog.findViewById<View>(R.id.rl_btnOK).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("take two", given)
    }

    /**
     * Counts how often BaseFragment decides to finish.
     */
    class Page : BaseFragment() {
        var finished = 0
        override fun fragmentFinish() {
            finished++
        }
    }

    @Test
    fun baseFragmentChecksRequiredFieldsAndClosesOnASecondBackWithinTwoSeconds() {
        val page = Page()
        activity.supportFragmentManager.beginTransaction().add(page, "page").commitNow()
        val field = EditText(activity)
        val value = BaseFragment.Out<String>()
        // An empty field fails the check, gets the required-field error and leaves value unset.
        assertFalse(page.checkEditText(field, value))
        assertEquals(activity.getString(R.string.required_field), field.error.toString())
        field.setText("name")
        assertTrue(page.checkEditText(field, value))
        assertEquals("name", value.get())
        // The second back comes 2.1 s after the first, past the two-second window, so it counts as
        // a new first press. Only the third press, right after it, finishes the page.
        page.onBackPressed(activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        page.onBackPressed(activity)
        assertEquals(0, page.finished)
        page.onBackPressed(activity)
        assertEquals(1, page.finished)
    }
}
