/*
 * Shared string keys for the from and fileName intent extras.
 */
package music.bass.editor.globals

class IntentUtil {
    companion object {
        val KEY_INTENT_FROM : String = "from"
        val KEY_INTENT_FILE_NAME : String = "fileName"
    }
}
