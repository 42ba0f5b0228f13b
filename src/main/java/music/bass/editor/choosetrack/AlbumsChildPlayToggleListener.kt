/*
 * Toggles playback for one track row in the albums list, using the fragment's playingAudioPath to
 * tell which row is current. Clicking the current row flips its isPlaying flag and then plays or
 * stops. Clicking any other row starts that file and redraws every row. The play button is redrawn
 * last in every case.
 */
package music.bass.editor.choosetrack

import android.view.View

class AlbumsChildPlayToggleListener(private val holder: AlbumsFragment.ChildHolder, private val filename: String) : View.OnClickListener {
    override fun onClick(view: View) {
        if (holder.fragment.playingAudioPath == filename) {
            holder.isPlaying = !holder.isPlaying
            if (holder.isPlaying) {
                try {
                    holder.fragment.playAudio(filename)
                    holder.updateProgressBar()
                } catch (e: Exception) {
                    // Rolls the flag back so the button shows play again when the file fails to
                    // start.
                    holder.isPlaying=false
                }
            } else {
                holder.fragment.stopAudio()
            }
        } else {
            holder.isPlaying = true
            try {
                holder.fragment.playAudio(filename)
                holder.updateProgressBar()
            } catch (e: Exception) {
                // Clears the current path so no row counts as playing, then warns the user.
                holder.fragment.playingAudioPath = ""
                holder.fragment.mAdapter.notifyDataSetChanged()
                holder.fragment.Crouton(holder.fragment.activity!!, "Can't play this file", false)
            }
            holder.fragment.mAdapter.notifyDataSetChanged()
        }
        holder.updatePlayBtn()
    }
}
