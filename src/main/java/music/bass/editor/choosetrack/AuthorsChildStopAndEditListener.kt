/*
 * Stops playback, clears the current path and redraws the rows before opening the editor, so no
 * row stays marked as playing.
 */
package music.bass.editor.choosetrack

import android.view.View

class AuthorsChildStopAndEditListener(private val holder:AuthorsFragment.ChildHolder,private val filename:String) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.fragment.stopAudio()
        holder.fragment.playingAudioPath=""
        holder.fragment.mAdapter.notifyDataSetChanged()
        holder.fragment.startEditor(filename)
    }
}
