/*
 * Base of the album and artist pages. It loads the track list once in onCreate, and
 * onAudioListLoaded turns the list into groups that BaseGroupAdapter reads by position. Subclasses
 * supply the grouping key, the header click listener and the row binding. All adapter calls read
 * the shared groups list, so it must be replaced before notifyDataSetChanged.
 */
package music.bass.editor.choosetrack

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.idunnololz.widgets.AnimatedExpandableListView

import music.bass.editor.R

/**
 * A page that shows the tracks grouped by groupName into AlbumModels, in expandable groups sorted
 * with AlbumModel.compareTo.
 */
abstract class GroupedMediaFragment : MediaFragment() {
    lateinit var groupListView: AnimatedExpandableListView
    val groups = ArrayList<AlbumModel>()
    abstract val mAdapter: BaseExpandableListAdapter

    abstract fun groupName(audioItem: AudioItem): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list arrives later through onAudioListLoaded, not as a return value.
        getAudioListFromMediaDatabase(EXTERNAL_CURSOR_ID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mRootView = inflater.inflate(R.layout.fragment_groups, container, false)
        // The layout's root must be an AnimatedExpandableListView, or this cast throws.
        groupListView = mRootView as AnimatedExpandableListView
        groupListView.setAdapter(mAdapter)
        return mRootView
    }

    override fun onAudioListLoaded(audioItems: List<AudioItem>) {
        // Clearing first means a second load replaces the groups instead of adding duplicates.
        groups.clear()
        // groupBy keeps the order in which names first appear. For example, tracks by Bob, Ann,
        // Ann give the groups Bob and Ann, with Ann holding two tracks. The sort below then sets
        // the final order.
        for ((name, items) in audioItems.groupBy { groupName(it) }) {
            val group = AlbumModel()
            group.albumName = name
            group.audioItems.addAll(items)
            groups.add(group)
        }
        groups.sort()
        // The adapter reads groups directly, so it only redraws after this call.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Stops this page's playback and redraws it with no row playing.
     */
    fun onPageChanged() {
        stopAudio()
        // Clearing the path makes every rebound row compute isPlaying as false.
        playingAudioPath = ""
        mAdapter.notifyDataSetChanged()
    }

    abstract inner class BaseGroupAdapter : BaseExpandableListAdapter() {
        override fun getGroupCount() = groups.size
        override fun getChildrenCount(groupPosition: Int) = groups[groupPosition].audioItems.size
        override fun getGroup(groupPosition: Int) = groups[groupPosition]
        override fun getChild(groupPosition: Int, childPosition: Int) = groups[groupPosition].audioItems[childPosition]
        /**
         * Ids are plain positions and hasStableIds is false, so the list does not track groups
         * across reloads.
         */
        override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
        override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()
        override fun hasStableIds() = false
        /**
         * Rows are not selectable; they react only through their play and edit buttons.
         */
        override fun isChildSelectable(groupPosition: Int, childPosition: Int) = false

        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_group, parent, false)
            view.findViewById<TextView>(R.id.tv_groupName).text = groups[groupPosition].albumName
            val expandIconViewer: ImageView = view.findViewById(R.id.iv_expandIcon)
            expandIconViewer.setImageResource(if (isExpanded) R.drawable.ic_minus else R.drawable.ic_plus)
            // A new listener is attached on every bind, so a reused header view always refers to
            // its current position and icon.
            view.setOnClickListener(createExpandListener(groupPosition, expandIconViewer))
            return view
        }

        override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_audio, parent, false)
            bindChild(view, getChild(groupPosition, childPosition))
            return view
        }

        abstract fun createExpandListener(groupPosition: Int, expandIconViewer: ImageView): View.OnClickListener

        /**
         * Binds a track row, keeping its holder in the view's tag.
         */
        abstract fun bindChild(view: View, audioItem: AudioItem)
    }
}
