/*
 * Dialog that asks for a file name and passes it to onSetFilename once OK is pressed with a
 * non-empty entry.
 */
package music.bass.editor.library

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import music.bass.editor.R

class SetFileNameDialog(context: Context) : Dialog(context) {
    var onSetFilename: (name: String) -> Unit = {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_set_filename)
        findViewById<RelativeLayout>(R.id.rl_btnOK).setOnClickListener {
            val filename = (findViewById<EditText>(R.id.et_filename)).text.toString()
            // An empty field keeps the dialog open and shows an error; text made only of spaces is
            // accepted.
            if (filename.isEmpty()) {
                (findViewById<EditText>(R.id.et_filename)).error = "Type the file name"
                return@setOnClickListener
            }
            val inputMethodManager = context.getSystemService(
                    Context.INPUT_METHOD_SERVICE) as InputMethodManager

            inputMethodManager.hideSoftInputFromWindow(
                    (findViewById<EditText>(R.id.et_filename)).windowToken, 0)
            // The keyboard is hidden and the dialog dismissed before the callback runs, so the
            // callback sees a closed dialog.
            dismiss()
            onSetFilename(filename)
        }
    }
}
