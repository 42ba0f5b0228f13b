package music.bass.editor.choosetrack

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import music.bass.editor.R

/**
 * A track row of any page: title, artist, a play button that shows isPlaying, a progress bar that
 * follows the player while this row's file plays, and an edit button.
 */
open class AudioRowHolder<F : MediaFragment>(view: View, val fragment: F) : RecyclerView.ViewHolder(view) {
    var isPlaying = false
    private var filePath = ""
    private val titleViewer: TextView = view.findViewById(R.id.tv_title)
    private val artistViewer: TextView = view.findViewById(R.id.tv_artist)
    private val playBtn: ImageView = view.findViewById(R.id.iv_play)
    private val editBtn: ImageView = view.findViewById(R.id.iv_edit)
    private val progressBar: ProgressBar = view.findViewById(R.id.pb_progress)
    private val progressUpdater = Runnable { updateProgressBar() }

    fun bind(item: AudioItem, playToggleListener: View.OnClickListener, editListener: View.OnClickListener) {
        filePath = item.mDataPath
        titleViewer.text = item.mTitle
        artistViewer.text = item.mArtist
        playBtn.setOnClickListener(playToggleListener)
        editBtn.setOnClickListener(editListener)
        isPlaying = fragment.playingAudioPath == filePath && fragment.mp!!.isPlaying
        progressBar.progress = 0
        updatePlayBtn()
        updateProgressBar()
    }

    fun updatePlayBtn() {
        playBtn.setImageResource(if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
    }

    /**
     * Shows the player's position, and again every 200 ms while this row's file plays.
     */
    fun updateProgressBar() {
        fragment.mHandler.removeCallbacks(progressUpdater)
        if (isPlaying && fragment.playingAudioPath == filePath) {
            progressBar.max = fragment.mp!!.duration
            progressBar.progress = fragment.mp!!.currentPosition
            fragment.mHandler.postDelayed(progressUpdater, 200)
        }
    }
}
