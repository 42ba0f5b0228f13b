// Stand-in for the outside expandable list view widget that the albums and authors pages use; no
// registry serves it. It holds only the members that the app calls, and expands and collapses
// the group at once, without animation.
package com.idunnololz.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ExpandableListView

class AnimatedExpandableListView(context: Context, attrs: AttributeSet?) : ExpandableListView(context, attrs) {
    fun expandGroupWithAnimation(groupPos: Int) = expandGroup(groupPos)

    fun collapseGroupWithAnimation(groupPos: Int) = collapseGroup(groupPos)
}
