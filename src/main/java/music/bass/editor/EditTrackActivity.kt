/*
 * Shows the name of the track file passed in the intent and saves a copy of it to a place the user
 * picks. The save button opens a folder dialog, its onSelected callback opens a file name dialog,
 * and that dialog's onSetFilename callback builds the target path and copies the file. The steps
 * can therefore only run in that order, and the track field set in onCreate is read by each of
 * them.
 */
package music.bass.editor

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import java.io.File

import music.bass.editor.globals.BaseActivity
import music.bass.editor.globals.IntentUtil
import music.bass.editor.library.FolderChooseDialog
import music.bass.editor.library.SetFileNameDialog

class EditTrackActivity : BaseActivity() {
    private lateinit var track: File

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_track)
        // The intent must carry the track path under KEY_INTENT_FILE_NAME; without it the !!
        // throws and the screen never opens.
        track = File(intent.getStringExtra(IntentUtil.KEY_INTENT_FILE_NAME)!!)
        findViewById<TextView>(R.id.tv_trackName).text = track.name
        // Saving asks for a folder first, then for a name.
        findViewById<View>(R.id.btn_save).setOnClickListener {
            val folderChooseDialog = FolderChooseDialog(this)
            folderChooseDialog.onSelected = { dir -> askFilename(dir) }
            folderChooseDialog.show()
        }
    }

    /**
     * The extension is whatever follows the name without extension. For song.mp3 that is ".mp3",
     * so typing "copy" in a folder Saved gives Saved/copy.mp3.
     */
    private fun askFilename(dir: File) {
        val setFileNameDialog = SetFileNameDialog(this)
        // The copy keeps the track's extension, whatever name is typed.
        setFileNameDialog.onSetFilename = { name -> save(File(dir, name + track.name.removePrefix(track.nameWithoutExtension))) }
        setFileNameDialog.show()
    }

    private fun save(target: File) {
        // Passing true overwrites a file already at the target instead of failing.
        track.copyTo(target, true)
        Toast.makeText(this, "Saved to " + target.path, Toast.LENGTH_SHORT).show()
    }
}
