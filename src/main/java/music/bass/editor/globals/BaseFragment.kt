/*
 * Shared fragment base that checks required text fields, shows colored snackbar messages, builds
 * recycler views from the root view, handles a two-press back exit, and hides or focuses the soft
 * keyboard. Subclasses must assign mRootView before building a recycler view, and override
 * fragmentFinish to act on the confirmed back press.
 */
package music.bass.editor.globals

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import music.bass.editor.R

open class BaseFragment : Fragment(){
    lateinit var mRootView : View
    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is true
     * finishes.
     */
    private var doubleBackToExitPressedOnce = false

    /**
     * Output holder that lets checkEditText hand back the field text alongside its Boolean result.
     */
    class Out<T> {
        var s: T? = null
        fun set(value: T) {
            s = value
        }
        fun get(): T? {
            return s
        }
    }

    fun checkEditText(edit: EditText, value: Out<String>): Boolean {
        return checkEditText(edit, value, getString(R.string.required_field))
    }

    /**
     * Only zero-length text fails, so a field holding two spaces passes and those spaces are
     * stored; on failure value keeps whatever it held before.
     */
    fun checkEditText(edit: EditText, value: Out<String>, error: String): Boolean {
        edit.error = null
        val s = edit.text.toString()
        if (!TextUtils.isEmpty(s)) {
            value.set(s)
            return true
        }
        edit.error = error
        edit.requestFocus()
        return false
    }

    /**
     * The snackbar stays up for LENGTH_LONG with white, centered 17sp text; result true uses the
     * fixed parsed color, false uses red.
     */
    fun Crouton(act: Activity, msg: String, result: Boolean) {
        val snackbar = Snackbar.make(act.findViewById<View>(android.R.id.content), msg, Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(Color.WHITE)
        textView.textSize = 17f
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        if (result)
            sbView.setBackgroundColor(Color.parseColor("#868689"))
        else
            sbView.setBackgroundColor(Color.RED)
        snackbar.show()
    }

    /**
     * Looks resId up in mRootView, so mRootView must already be set; act is only used for the
     * vertical layout manager.
     */
    fun createSimpleRecyclerView(act: Activity, resId: Int) : RecyclerView{
        val manager = LinearLayoutManager(act)
        val recyclerView = mRootView.findViewById<RecyclerView>(resId).apply {
            layoutManager = manager
            itemAnimator = DefaultItemAnimator()
        }

        return recyclerView
    }
    fun onBackPressed(activity: Activity){
        if (doubleBackToExitPressedOnce) {
            fragmentFinish()
            return
        }
        doubleBackToExitPressedOnce = true
        Crouton(activity, "Press back again to exit", true)
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread.
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }
    open fun fragmentFinish(){

    }
    fun View.hideKeyboardSetting(activity: Activity){
        // Hide the keyboard when this view is clicked.
        setOnClickListener{ hideKeyboard(activity) }
    }

    fun hideKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE) as InputMethodManager

        // Nothing to hide when no view has focus.
        val currentFocus = activity.currentFocus ?: return
        inputMethodManager.hideSoftInputFromWindow(
                currentFocus.windowToken, 0)
    }
    fun EditText.focus(){
        requestFocus()
        // Puts the cursor at the end: for text "abc", length is 3, so setSelection(3).
        setSelection(length())
    }
}
