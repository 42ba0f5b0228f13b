/*
 * Click handler that pauses any preview, clears the playing path and redraws the list so that no
 * row shows as playing, then opens the editor for its file.
 */
package music.bass.editor.choosetrack

import android.view.View

internal class OpenEditorListener(private val holder: TracksFragment.AudioViewHolder,
                                   private val filename: String) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.fragment.stopAudio()
        holder.fragment.playingAudioPath = ""
        holder.fragment.mAdapter.notifyDataSetChanged()
        holder.fragment.startEditor(filename)
    }

}
