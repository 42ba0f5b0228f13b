package music.bass.editor.choosetrack

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import music.bass.editor.R

/**
 * The flat tracks page lists every loaded track in a RecyclerView, in the order the loader
 * delivers them. Each row is an AudioViewHolder whose play and edit buttons get listeners built
 * with the row's file path. Switching away from this page stops playback, clears the playing path
 * and rebinds every row.
 */
class TracksFragment : MediaFragment() {
    val audioItems = ArrayList<AudioItem>()
    val mAdapter = AudioAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same code that loads the list also registers the page-change callback, so the tracks
        // page cannot miss either.
        getAudioListFromMediaDatabase(EXTERNAL_CURSOR_ID)
        (activity as ChooseTrackActivity).tracksPageSelected = {
            stopAudio()
            playingAudioPath = ""
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mRootView = inflater.inflate(R.layout.fragment_tracks, container, false)
        // activity!! throws if the fragment is not attached when its view is created.
        createSimpleRecyclerView(activity!!, R.id.rv_trackList).adapter = mAdapter
        return mRootView
    }

    override fun onAudioListLoaded(audioItems: List<AudioItem>) {
        // The list is filled in place because the adapter reads this same list object.
        this.audioItems.clear()
        this.audioItems.addAll(audioItems)
        mAdapter.notifyDataSetChanged()
    }

    inner class AudioViewHolder(view: View) : AudioRowHolder<TracksFragment>(view, this@TracksFragment)

    inner class AudioAdapter : RecyclerView.Adapter<AudioViewHolder>() {
        override fun getItemCount() = audioItems.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                AudioViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_audio, parent, false))

        override fun onBindViewHolder(holder: AudioViewHolder, position: Int) {
            val filename = audioItems[position].mDataPath
            // Listeners are rebuilt on each bind, so a recycled holder always acts on the track
            // now at this position.
            holder.bind(audioItems[position], PlayToggleListener(holder, filename), OpenEditorListener(holder, filename))
        }
    }
}
