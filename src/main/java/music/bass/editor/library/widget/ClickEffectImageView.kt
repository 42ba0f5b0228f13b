package music.bass.editor.library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView that dims while it is pressed.
 */
class ClickEffectImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) 0.5f else 1f
    }
}
