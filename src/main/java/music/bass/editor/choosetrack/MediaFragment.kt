/*
 * Base for the library pages: it queries the media store in the background for rows flagged as
 * music, turns each row into an AudioItem and passes the list to subclasses through
 * onAudioListLoaded. It also owns a MediaPlayer for previews and tracks the loaded file in
 * playingAudioPath, so playing the same path again resumes instead of reloading. It opens the
 * editor for a chosen path. The player, AudioUtil and handler are created in onCreate and the
 * player is released in onDestroy, so playback calls are valid only between those two.
 */
package music.bass.editor.choosetrack

import android.content.Intent
import android.database.Cursor
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.support.v4.app.LoaderManager
import android.support.v4.content.CursorLoader
import android.support.v4.content.Loader
import android.util.Log

import java.io.IOException

import music.bass.editor.EditTrackActivity
import music.bass.editor.R
import music.bass.editor.globals.BaseFragment
import music.bass.editor.globals.IntentUtil
import music.bass.editor.library.utils.AudioUtil

open class MediaFragment : BaseFragment() {

    /**
     * Loader id that pages pass to getAudioListFromMediaDatabase; the loader manager keeps one
     * loader per id.
     */
    val EXTERNAL_CURSOR_ID = 1
    var mp: MediaPlayer? = null
    lateinit var audioUtil: AudioUtil
    /**
     * Path last handed to the player; playAudio compares against it to choose between resuming and
     * reloading.
     */
    var playingAudioPath = ""
    lateinit var mHandler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mp = MediaPlayer()
        audioUtil = AudioUtil()
        mHandler = Handler()
    }

    fun getAudioListFromMediaDatabase(cursorId: Int) {
        // initLoader reuses an existing loader with the same id and delivers its last result
        // instead of starting a new query.
        loaderManager.initLoader(cursorId, null, object : LoaderManager.LoaderCallbacks<Cursor> {
            // The pages keep AudioItems, not the cursor, so nothing needs releasing here.
            override fun onLoaderReset(loader: Loader<Cursor>) {
            }

            override fun onCreateLoader(loaderId: Int, bundle: Bundle?): Loader<Cursor> {
                val uri: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

                val projection = arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.DATA)

                val selection = MediaStore.Audio.Media.IS_MUSIC + " = 1"
                val sortOrder = MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC"

                // Requires the fragment to be attached, because context!! throws when it is not.
                return CursorLoader(context!!, uri, projection, selection, null, sortOrder)
            }

            override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
                val audioItems = ArrayList<AudioItem>()
                // A null or empty cursor still produces a call, with an empty list, so the page
                // can show that nothing was found.
                if (data != null && data.count > 0) {
                    // A fresh cursor sits before the first row, so this loop visits every row
                    // once, in title order.
                    while (data.moveToNext()) {
                        audioItems.add(AudioItem.bindCursor(data))
                    }
                }
                onAudioListLoaded(audioItems)
            }
        })
    }

    /**
     * Hands the page the rows that the loader read, in the query's order.
     */
    open fun onAudioListLoaded(audioItems: List<AudioItem>) {
    }

    /**
     * With the same path as before, only start() runs and playback resumes where pause left it;
     * with path A then B, the player resets, loads B, prepares synchronously and then starts.
     * playingAudioPath is updated before loading, so if prepare throws IOException it already
     * holds the failed path.
     */
    @Throws(IOException::class)
    fun playAudio(filePath: String) {

        if (mp != null) {
            if (playingAudioPath != filePath) {
                playingAudioPath = filePath
                mp!!.reset()
                mp!!.setDataSource(playingAudioPath)
                mp!!.prepare()
            }
            mp!!.start()
        }
    }

    /**
     * Pausing keeps the prepared source, so a later playAudio with the same path resumes from that
     * position.
     */
    fun stopAudio() {
        if (mp != null) {
            if (mp!!.isPlaying) {
                mp!!.pause()
            }
        }
    }

    override fun onDestroy() {
        // Clears all pending messages and callbacks on the handler before the player is released.
        mHandler.removeCallbacksAndMessages(null)
        mp!!.release()
        super.onDestroy()
    }

    fun startEditor(filePath: String) {
        // Any exception while starting the editor is logged and swallowed, so the user stays on
        // the list.
        try {
            val intent = Intent(context, EditTrackActivity::class.java)
            intent.putExtra(IntentUtil.KEY_INTENT_FILE_NAME, filePath)
            startActivity(intent)
            // The slide animation must come right after startActivity to apply to that transition.
            activity!!.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left)
        } catch (e: Exception) {
            Log.e("BBM", "Couldn't start editor")
        }

    }
}
