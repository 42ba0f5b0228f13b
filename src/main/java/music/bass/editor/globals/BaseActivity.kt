package music.bass.editor.globals

import android.content.Intent
import android.support.v7.app.AppCompatActivity

import music.bass.editor.R

open class BaseActivity : AppCompatActivity() {
    /**
     * Opens the given activity of this app, sliding it in from the right.
     */
    fun startActivity(activityClass: Class<*>) {
        startActivity(Intent(this, activityClass))
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left)
    }
}
