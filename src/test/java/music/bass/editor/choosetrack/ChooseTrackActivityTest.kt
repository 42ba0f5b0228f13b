/*
 * Robolectric tests for the track chooser's three pages. Setup registers a MediaStoreProvider
 * under the media authority, inserts four tracks, one of them not music, and gives each path a
 * 60-second playback entry. It then waits until the tracks page holds the three music tracks. The
 * tests click row and header views and check the player, playingAudioPath, drawables, the snackbar
 * and started intents.
 */
package music.bass.editor.choosetrack

import android.content.ContentValues
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.provider.MediaStore
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import java.io.IOException
import java.time.Duration
import music.bass.editor.EditTrackActivity
import music.bass.editor.R
import music.bass.editor.globals.IntentUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.MediaStoreProvider

@RunWith(RobolectricTestRunner::class)
class ChooseTrackActivityTest {
    private lateinit var activity: ChooseTrackActivity
    private lateinit var tracks: TracksFragment

    /**
     * The ALBUM_ID is taken from the album name's length, which gives Rock and Jazz distinct ids.
     * The media info lets ShadowMediaPlayer prepare and play the path for 60000 ms.
     */
    private fun addTrack(title: String, artist: String, album: String, path: String, isMusic: Int) {
        val values = ContentValues()
        values.put(MediaStore.Audio.Media.TITLE, title)
        values.put(MediaStore.Audio.Media.ARTIST, artist)
        values.put(MediaStore.Audio.Media.ALBUM, album)
        values.put(MediaStore.Audio.Media.ALBUM_ID, album.length)
        values.put(MediaStore.Audio.Media.DURATION, 60000)
        values.put(MediaStore.Audio.Media.DATA, path)
        values.put(MediaStore.Audio.Media.IS_MUSIC, isMusic)
        RuntimeEnvironment.getApplication().contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(60000, 0))
    }

    /**
     * Advances the main looper by the given time and runs anything due in it.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * single throws unless exactly one fragment of that type is attached.
     */
    private fun <T> page(type: Class<T>) = activity.supportFragmentManager.fragments.filterIsInstance(type).single()

    /**
     * Only rows that are laid out have a holder, so the first three positions must be on screen.
     */
    private fun row(position: Int) =
            activity.findViewById<RecyclerView>(R.id.rv_trackList).findViewHolderForAdapterPosition(position) as TracksFragment.AudioViewHolder

    /**
     * Gives the resource id the image's drawable was created from.
     */
    private fun ImageView.shows() = shadowOf(drawable).createdFromResId

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        addTrack("Beta", "Ann", "Rock", "/music/beta.mp3", 1)
        addTrack("alpha", "Bob", "<unknown>", "/music/alpha.mp3", 1)
        // IS_MUSIC 0 keeps Ring out of every page.
        addTrack("Ring", "Phone", "Tones", "/music/ring.ogg", 0)
        addTrack("Gamma", "Ann", "Jazz", "/music/gamma.mp3", 1)
        activity = Robolectric.buildActivity(ChooseTrackActivity::class.java).setup().get()
        tracks = page(TracksFragment::class.java)
        // The list is not there right after setup, so the loop idles the looper and sleeps up to
        // 100 times, about two seconds, until the three music tracks arrive.
        for (i in 0 until 100) {
            if (tracks.audioItems.size == 3) break
            idle()
            Thread.sleep(20)
        }
        idle(10)
    }

    @Test
    fun screenHasThreeTitledPagesAndBackClosesIt() {
        val tabs = activity.findViewById<SmartTabLayout>(R.id.viewpagertab)
        assertEquals(listOf("TRACKS", "ALBUMS", "AUTHORS"), (0..2).map { (tabs.getTabAt(it) as TextView).text.toString() })
        activity.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tracksPageListsMusicInTitleOrder() {
        // alpha comes before Beta, so titles are ordered ignoring case, and Ring is absent.
        assertEquals(listOf("alpha", "Beta", "Gamma"), (0..2).map { row(it).itemView.findViewById<TextView>(R.id.tv_title).text.toString() })
        assertEquals("Bob", row(0).itemView.findViewById<TextView>(R.id.tv_artist).text.toString())
    }

    @Test
    fun playPauseResumeAndSwitchOnTracksRows() {
        val playBtn = row(0).itemView.findViewById<ImageView>(R.id.iv_play)
        playBtn.performClick()
        // After one second of playback the progress bar, refreshed every 200 ms, must read at
        // least 1000.
        idle(1000)
        assertTrue(tracks.mp!!.isPlaying)
        assertEquals("/music/alpha.mp3", tracks.playingAudioPath)
        assertEquals(R.drawable.ic_pause, playBtn.shows())
        assertTrue(row(0).itemView.findViewById<ProgressBar>(R.id.pb_progress).progress >= 1000)
        playBtn.performClick()
        assertFalse(tracks.mp!!.isPlaying)
        assertEquals(R.drawable.ic_play, playBtn.shows())
        val pausedAt = tracks.mp!!.currentPosition
        // Resuming continues from the paused position instead of restarting.
        playBtn.performClick()
        assertTrue(tracks.mp!!.isPlaying)
        assertEquals(pausedAt, tracks.mp!!.currentPosition)
        // Starting another row must stop the first and redraw it with the play icon.
        row(1).itemView.findViewById<View>(R.id.iv_play).performClick()
        idle(10)
        assertEquals("/music/beta.mp3", tracks.playingAudioPath)
        assertFalse(row(0).isPlaying)
        assertEquals(R.drawable.ic_play, row(0).itemView.findViewById<ImageView>(R.id.iv_play).shows())
        assertTrue(row(1).isPlaying)
    }

    @Test
    fun fileThatCannotPlayShowsRedBarAndNoRowPlays() {
        // Makes setting gamma's data source throw, so playing it fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/music/gamma.mp3"), IOException("broken"))
        row(2).itemView.findViewById<View>(R.id.iv_play).performClick()
        idle(10)
        val message = activity.findViewById<TextView>(R.id.snackbar_text)
        assertEquals("Can't play this file", message.text.toString())
        // The snackbar's layout, two parents up from its text, is expected to have a plain red
        // background.
        assertEquals(Color.RED, ((message.parent.parent as View).background as ColorDrawable).color)
        assertEquals("", tracks.playingAudioPath)
        assertFalse((0..2).any { row(it).isPlaying })
    }

    @Test
    fun editStopsPlaybackAndOpensTheEditor() {
        val view = row(0).itemView
        view.findViewById<View>(R.id.iv_play).performClick()
        // Edit is pressed while playing: playback must stop and the editor gets the row's path.
        view.findViewById<View>(R.id.iv_edit).performClick()
        assertFalse(tracks.mp!!.isPlaying)
        assertEquals("", tracks.playingAudioPath)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(EditTrackActivity::class.java.name, intent.component!!.className)
        assertEquals("/music/alpha.mp3", intent.getStringExtra(IntentUtil.KEY_INTENT_FILE_NAME))
    }

    @Test
    fun pageChangeStopsPlayback() {
        row(0).itemView.findViewById<View>(R.id.iv_play).performClick()
        // Setting the pager's page fires the tracks page's selection callback.
        activity.findViewById<ViewPager>(R.id.vp_fragmentContainer).currentItem = 1
        assertFalse(tracks.mp!!.isPlaying)
        assertEquals("", tracks.playingAudioPath)
    }

    @Test
    fun albumsGroupByAlbumWithUnknownLastAndExpandOnClick() {
        val albums = page(AlbumsFragment::class.java)
        // Setup inserts the tracks in the title order alpha, Beta, Gamma, so groupBy yields
        // <unknown>, Rock, Jazz. Sorting must give Rock, Jazz, <unknown>.
        assertEquals(listOf("Rock", "Jazz", "<unknown>"), albums.groups.map { it.albumName })
        val group = albums.groupListView.getChildAt(0)
        group.performClick()
        idle(10)
        assertTrue(albums.groupListView.isGroupExpanded(0))
        assertEquals(R.drawable.ic_minus, group.findViewById<ImageView>(R.id.iv_expandIcon).shows())
        // With group 0 expanded, list child 1 is its first track, Beta.
        assertEquals("Beta", albums.groupListView.getChildAt(1).findViewById<TextView>(R.id.tv_title).text.toString())
        albums.groupListView.getChildAt(0).performClick()
        assertFalse(albums.groupListView.isGroupExpanded(0))
        assertEquals(R.drawable.ic_plus, albums.groupListView.getChildAt(0).findViewById<ImageView>(R.id.iv_expandIcon).shows())
    }

    @Test
    fun authorsGroupByArtistAndRowsOfBothGroupPagesPlayAndEdit() {
        // Moving to the middle page lets the pager create the third page, AuthorsFragment.
        activity.findViewById<ViewPager>(R.id.vp_fragmentContainer).currentItem = 1
        idle(10)
        val authors = page(AuthorsFragment::class.java)
        // In title order Bob's alpha comes first, then Ann's Beta and Gamma, so Bob's group
        // precedes Ann's.
        assertEquals(listOf("Bob" to listOf("alpha"), "Ann" to listOf("Beta", "Gamma")),
                authors.groups.map { it.albumName to it.audioItems.map { item -> item.mTitle } })
        for (fragment in listOf(page(AlbumsFragment::class.java), authors)) {
            fragment.groupListView.expandGroupWithAnimation(0)
            idle(10)
            val child = fragment.groupListView.getChildAt(1)
            child.findViewById<View>(R.id.iv_play).performClick()
            assertTrue(fragment.mp!!.isPlaying)
            child.findViewById<View>(R.id.iv_edit).performClick()
            assertFalse(fragment.mp!!.isPlaying)
            // Child 1 is the first track of group 0, so the editor intent must carry that track's
            // path.
            assertEquals(fragment.groups[0].audioItems[0].mDataPath,
                    shadowOf(activity).nextStartedActivity.getStringExtra(IntentUtil.KEY_INTENT_FILE_NAME))
        }
    }
}
