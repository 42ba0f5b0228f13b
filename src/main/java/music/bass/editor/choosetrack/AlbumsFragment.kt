/*
 * Groups the tracks by album through GroupedMediaFragment and binds album headers and rows with
 * the album listener classes. onCreate hands this page's onPageChanged to ChooseTrackActivity, so
 * switching pages stops this page's playback and redraws it.
 */
package music.bass.editor.choosetrack

import android.os.Bundle
import android.view.View
import android.widget.ImageView

class AlbumsFragment : GroupedMediaFragment() {
    override val mAdapter = GroupAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as ChooseTrackActivity).albumPageSelected = { onPageChanged() }
    }

    /**
     * Tracks with equal mAlbum strings fall into one group.
     */
    override fun groupName(audioItem: AudioItem) = audioItem.mAlbum

    inner class ChildHolder(view: View) : AudioRowHolder<AlbumsFragment>(view, this@AlbumsFragment)

    class GroupHolder(val expandIconViewer: ImageView)

    inner class GroupAdapter : BaseGroupAdapter() {
        val fragment = this@AlbumsFragment

        override fun createExpandListener(groupPosition: Int, expandIconViewer: ImageView) =
                AlbumsGroupExpandListener(this, groupPosition, GroupHolder(expandIconViewer))

        override fun bindChild(view: View, audioItem: AudioItem) {
            // A recycled row keeps its holder in the view's tag, so a holder is created and stored
            // only the first time a view is bound.
            val holder = view.tag as? ChildHolder ?: ChildHolder(view).also { view.tag = it }
            holder.bind(audioItem, AlbumsChildPlayToggleListener(holder, audioItem.mDataPath),
                    AlbumsChildStopAndEditListener(holder, audioItem.mDataPath))
        }
    }
}
