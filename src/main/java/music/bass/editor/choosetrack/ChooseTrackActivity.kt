/*
 * Shows the device audio library on three swipeable pages (tracks, albums, authors) under a tab
 * strip, plus a back button that closes the screen. Every page change runs all three page-selected
 * callbacks, whichever page was chosen. The callbacks start as empty lambdas, so a page change
 * does nothing until other code assigns them. The pager adapter is rebuilt on each resume, and the
 * tab strip is bound to the pager only after that.
 */
package music.bass.editor.choosetrack

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View

import kotlinx.android.synthetic.main.activity_choose_track.*

import music.bass.editor.R
import music.bass.editor.globals.BaseActivity

class ChooseTrackActivity : BaseActivity() {

    /**
     * Public and mutable, so any code holding the activity can replace these; each one runs on
     * every page change.
     */
    var tracksPageSelected = {  }
    var albumPageSelected = {  }
    var authorsPageSelected = {  }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_track)

        vp_fragmentContainer.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(scrollState: Int) {
                Log.d("Test", "onPageScrollStateChanged")
            }

            override fun onPageScrolled(page: Int, offset: Float, offsetInPixel: Int) {
                Log.d("Test", "onPageScrolled")
            }

            // The page index is not passed on and all three callbacks fire, so each callback must
            // work out for itself whether its page is the one shown.
            override fun onPageSelected(page: Int) {
                tracksPageSelected()
                albumPageSelected()
                authorsPageSelected()
            }
        })
        btn_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                onBackPressed()
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // A new adapter is created on every resume, not once in onCreate, and the tab strip is
        // attached only after the adapter is set.
        vp_fragmentContainer.adapter = TrackPagerAdapter(supportFragmentManager)
        viewpagertab.setViewPager(vp_fragmentContainer)
    }

    override fun onBackPressed() {
        // The toolbar button and the system back key both end up here and simply finish the
        // activity.
        finish()
    }

    private class TrackPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        //this tells the FragmentPagerAdapter which fragment to use for a given screen
        override fun getItem(position: Int): Fragment {
            // Any position outside 0..2 falls back to the tracks page; with getCount at 3 the
            // pager asks only for 0, 1 and 2.
            return when (position) {
                0 -> TracksFragment()
                1 -> AlbumsFragment()
                2 -> AuthorsFragment()
                else -> {
                    TracksFragment()
                }
            }
        }

        //this tells the FragmentPagerAdapter the number of pages to have
        override fun getCount(): Int = 3

        override fun getPageTitle(position: Int): CharSequence? {
            // Titles follow the same order as getItem and use the same tracks fallback.
            return when (position) {
                0 -> "TRACKS"
                1 -> "ALBUMS"
                2 -> "AUTHORS"
                else -> "TRACKS"
            }
        }

    }
}
