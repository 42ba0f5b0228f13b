/*
 * Opens or closes one album group with animation. It reads the list's live expanded state rather
 * than a stored flag. The icon is then set to match: plus once collapsed and minus once expanded.
 */
package music.bass.editor.choosetrack

import android.view.View

import music.bass.editor.R

class AlbumsGroupExpandListener(private val adapter: AlbumsFragment.GroupAdapter, private val groupPosition:Int, private val holder: AlbumsFragment.GroupHolder) : View.OnClickListener {
    override fun onClick(view: View) {
            if(adapter.fragment.groupListView.isGroupExpanded(groupPosition)){
                adapter.fragment.groupListView.collapseGroupWithAnimation(groupPosition)
                holder.expandIconViewer.setImageResource(R.drawable.ic_plus)
            }else{
                adapter.fragment.groupListView.expandGroupWithAnimation(groupPosition)
                holder.expandIconViewer.setImageResource(R.drawable.ic_minus)
            }
    }
}
