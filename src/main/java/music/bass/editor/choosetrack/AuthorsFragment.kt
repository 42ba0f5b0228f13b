/*
 * Groups the tracks by artist through GroupedMediaFragment and binds artist headers and rows with
 * the author listener classes. onCreate hands this page's onPageChanged to ChooseTrackActivity, so
 * switching pages stops this page's playback and redraws it.
 */
package music.bass.editor.choosetrack

import android.os.Bundle
import android.view.View
import android.widget.ImageView

class AuthorsFragment : GroupedMediaFragment() {
    override val mAdapter = GroupAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as ChooseTrackActivity).authorsPageSelected = { onPageChanged() }
    }

    /**
     * Tracks with equal mArtist strings fall into one group.
     */
    override fun groupName(audioItem: AudioItem) = audioItem.mArtist

    inner class ChildHolder(view: View) : AudioRowHolder<AuthorsFragment>(view, this@AuthorsFragment)

    class GroupHolder(val expandIconViewer: ImageView)

    inner class GroupAdapter : BaseGroupAdapter() {
        val fragment = this@AuthorsFragment

        override fun createExpandListener(groupPosition: Int, expandIconViewer: ImageView) =
                AuthorsGroupExpandListener(this, groupPosition, GroupHolder(expandIconViewer))

        override fun bindChild(view: View, audioItem: AudioItem) {
            // A recycled row keeps its holder in the view's tag, so a holder is created and stored
            // only the first time a view is bound.
            val holder = view.tag as? ChildHolder ?: ChildHolder(view).also { view.tag = it }
            holder.bind(audioItem, AuthorsChildPlayToggleListener(holder, audioItem.mDataPath),
                    AuthorsChildStopAndEditListener(holder, audioItem.mDataPath))
        }
    }
}
