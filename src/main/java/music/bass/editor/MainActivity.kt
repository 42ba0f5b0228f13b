/*
 * Shows two buttons: one closes the activity and the other opens the track chooser, but only once
 * storage access is in place. On API 23 and up, the choose button first checks write and read
 * external storage. If either is missing, it requests both and returns without opening anything.
 * onRequestPermissionsResult then opens the chooser if at least one permission was granted, or
 * shows a denial toast. The companion object loads the native library when the class is
 * initialised.
 */
package music.bass.editor

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.Toast

import music.bass.editor.choosetrack.ChooseTrackActivity
import music.bass.editor.globals.BaseActivity
import music.bass.editor.library.widget.ClickEffectImageView

class MainActivity : BaseActivity() {
    /**
     * Links the request made in permissionCheck to its result callback; results with any other
     * code go to the superclass.
     */
    private val PERMISSION_REQUEST_CODE = 1001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val btnChooseTrack = findViewById<ClickEffectImageView>(R.id.btn_chooseTrack)
        val btnTurnOff = findViewById<ClickEffectImageView>(R.id.cei_btn_turnOff)
        // Both buttons share one listener that branches on the clicked view's id, so a new button
        // needs an entry here and a branch below.
        val btnList = arrayOf(btnChooseTrack, btnTurnOff)
        for (btn in btnList) {
            btn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    when (view.id) {
                        R.id.btn_chooseTrack -> chooseTrack()
                        R.id.cei_btn_turnOff -> finish()
                    }
                }
            })
        }
    }

    /**
     * When permission is still missing, nothing opens now. The result callback opens the screen
     * once the user grants either permission.
     */
    private fun chooseTrack() {
        if (permissionCheck()) {
            startActivity(ChooseTrackActivity::class.java)
        }
    }

    private fun permissionCheck(): Boolean {
        var isOk = true
        // Below API 23, permissions are granted at install time, so isOk stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Any single missing permission triggers the request; for example, read granted and
            // write denied still asks for both.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), PERMISSION_REQUEST_CODE)
                // The request is asynchronous; returning false stops chooseTrack from opening the
                // screen before the user answers.
                isOk = false
            }
        }
        return isOk
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Pre-filled as denied, so a permission missing from the result arrays (a dismissed
            // request) counts as denied.
            val permissionMap = HashMap<String, Int>()
            permissionMap[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PackageManager.PERMISSION_DENIED
            permissionMap[Manifest.permission.READ_EXTERNAL_STORAGE] = PackageManager.PERMISSION_DENIED
            // permissions and grantResults are parallel arrays, so each result overwrites the
            // denied default for its own permission.
            for (i in permissions.indices) {
                permissionMap[permissions[i]] = grantResults[i]
            }
            // Either of the two storage permissions being granted is enough to continue
            if (permissionMap[Manifest.permission.WRITE_EXTERNAL_STORAGE] != PackageManager.PERMISSION_GRANTED
                    && permissionMap[Manifest.permission.READ_EXTERNAL_STORAGE] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.permission_was_denied), Toast.LENGTH_SHORT).show()
            } else {
                startActivity(ChooseTrackActivity::class.java)
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    companion object {
        init {
            // Runs once per process; if the library cannot be found, loadLibrary throws
            // UnsatisfiedLinkError.
            System.loadLibrary("native-lib")
        }
    }
}
