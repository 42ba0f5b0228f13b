/*
 * Runs the app the way the launcher would and reports what its first screen shows. The package's
 * launch intent picks the activity. After the looper idles, the content view tree is printed depth
 * first, and the decor view is drawn into a bitmap sized to it. The bitmap is written as a PNG.
 */
package music.bass.editor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app in Robolectric, its host here, as the launcher does: prints what the main screen
 * shows and draws it into target/main-screen.png. Not a test: `mvn -q test -Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! throws if the manifest declares no launcher activity for the package.
        val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launchIntent).setup().get()
        // Idling runs any work queued during setup before the screen is read.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.window.decorView
        println("${activity.title}: ${launchIntent.component!!.className}")
        printViews(screen.findViewById(android.R.id.content), "")
        // The bitmap takes the decor view's laid-out size, so drawing needs the layout pass from
        // setup.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The target folder must already exist; use closes the stream even if compress throws.
        FileOutputStream("target/main-screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/main-screen.png")
    }

    private fun printViews(view: View, indent: String) {
        // Views without an id print an empty name instead of asking resources for one.
        val name = if (view.id == View.NO_ID) "" else view.resources.getResourceEntryName(view.id)
        println("$indent${view.javaClass.simpleName} $name ${(view as? TextView)?.text ?: ""}")
        // Each level of depth adds two spaces of indent.
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}
