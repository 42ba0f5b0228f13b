/*
 * Dialog that browses directories below external storage and returns the chosen one through
 * onSelected. loadFolderList refills the shared folders list from parentFolder and notifies
 * FolderAdapter, which renders that list. Tapping a row sets parentFolder to that folder and
 * reloads. The back row moves up one level but never above rootFolder, and OK passes parentFolder
 * to onSelected, then dismisses. onSelected should be assigned before OK is pressed, because its
 * default does nothing.
 */
package music.bass.editor.library

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import java.io.File
import java.io.FilenameFilter
import java.util.Arrays
import music.bass.editor.R

class FolderChooseDialog(context: Context) : Dialog(context) {
    lateinit var mAdapter : FolderAdapter
    private val rootFolder = Environment.getExternalStorageDirectory()
    var parentFolder = rootFolder
    val folders : ArrayList<File> = ArrayList()
    var onSelected: (dir: File) -> Unit = {}
    /**
     * Keeps only entries that are visible directories the app can both read and write.
     */
    private var filenameFilter =  FilenameFilter{ folder, s ->
        val file = File(folder, s)
        !file.isHidden && file.isDirectory && file.canWrite() && file.canRead()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_file_choose)
        mAdapter = FolderAdapter()
        (findViewById<ListView>(R.id.lv_folderList)).apply {
            adapter = mAdapter
        }
        loadFolderList()
        findViewById<LinearLayout>(R.id.ll_btnBack).setOnClickListener{
            // Stops at the storage root; File equality compares the paths.
            if (parentFolder != rootFolder) {
                parentFolder = parentFolder.parentFile
                loadFolderList()
            }
        }
        findViewById<RelativeLayout>(R.id.rl_btnOK).setOnClickListener {
            onSelected(parentFolder)
            dismiss()
        }
    }

    internal fun loadFolderList() {
        folders.clear()
        // listFiles returns null when parentFolder cannot be listed; the list then stays empty,
        // but the adapter is still notified so the old rows disappear.
        val files = parentFolder.listFiles(filenameFilter)
        if (files != null) {
            // Directories sort before plain files, then names compare ignoring case, so "Music"
            // and "alarms" come out as alarms, Music.
            Arrays.sort(files) { a, b ->
                if (a.isDirectory) {
                    if (b.isFile) {
                        return@sort -1
                    }
                }
                if (b.isDirectory) {
                    if (a.isFile) {
                        return@sort 1
                    }
                }
                a.name.compareTo(b.name, true)
            }
            for (file in files) folders.add(file)
        }
        mAdapter.notifyDataSetChanged()
    }

    inner class FolderAdapter : BaseAdapter() {

        var inflater: LayoutInflater? = null

        inner class CustomHolderView (view : View){
            var folderNameViewer: TextView = view.findViewById<TextView>(R.id.tv_folderNameViewer)
        }

        override fun getCount() = folders.size

        override fun getItem(position: Int): File = folders[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View
        {
            // The dialog's inflater is fetched once, when the first row is drawn.
            if (inflater == null)
                inflater = layoutInflater

            var view = convertView
            val viewHolder: CustomHolderView
            if (view == null){
                view = inflater!!.inflate(R.layout.item_folder, parent, false)!!
                viewHolder = CustomHolderView(view)
                view.tag = viewHolder
            }
            else viewHolder = view.tag as CustomHolderView

            val folder = getItem(position)
            viewHolder.folderNameViewer.text = folder.name
            // The listener is rebound each time a view is reused, so a tap always opens the folder
            // at the current position.
            view.setOnClickListener {
                parentFolder = folder
                loadFolderList()
            }
            return view
        }
    }
}
