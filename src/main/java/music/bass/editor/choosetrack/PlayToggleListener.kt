/*
 * Click handler for a row's play button that toggles the preview of that row's file through the
 * fragment's single player. On the file that is already loaded, each tap flips between pause and
 * resume. On any other file, the player switches to it and the list is redrawn so the previous row
 * shows as stopped. The button is redrawn at the end in every case.
 */
package music.bass.editor.choosetrack

import android.view.View

internal class PlayToggleListener(private val holder: TracksFragment.AudioViewHolder,
                                   private val filename: String) : View.OnClickListener {


    override fun onClick(view: View) {

        if (holder.fragment.playingAudioPath == filename) {
            holder.isPlaying = !holder.isPlaying
            if (holder.isPlaying) {
                try {
                    holder.fragment.playAudio(filename)
                    holder.updateProgressBar()
                } catch (e: Exception) {
                    // A failed resume resets the flag so the button shows as stopped.
                    holder.isPlaying = false
                }

            } else {
                holder.fragment.stopAudio()
            }
        } else {
            // Switching files: if loading fails, the path is cleared and the list redrawn before
            // the message; the list is redrawn again after either outcome.
            holder.isPlaying = true
            try {
                holder.fragment.playAudio(filename)
                holder.updateProgressBar()
            } catch (e: Exception) {
                holder.fragment.playingAudioPath = ""
                holder.fragment.mAdapter.notifyDataSetChanged()
                holder.fragment.Crouton(holder.fragment.activity!!, "Can't play this file", false)
            }

            holder.fragment.mAdapter.notifyDataSetChanged()
        }
        holder.updatePlayBtn()
    }
}
