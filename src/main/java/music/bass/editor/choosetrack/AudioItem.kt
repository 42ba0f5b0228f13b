/*
 * Holds one audio track's MediaStore row: ids, title, artist, album, duration and file path.
 */
package music.bass.editor.choosetrack

import android.database.Cursor
import android.provider.MediaStore

class AudioItem {
    var mId: Long = 0
    var mAlbumId: Long = 0
    var mTitle = ""
    var mArtist = ""
    var mAlbum = ""
    var mDuration: Long = 0
    var mDataPath = ""

    companion object {
        /**
         * Reads the cursor's current row by column name, so the cursor must already sit on a row
         * and the query must project all seven columns. getColumnIndex returns -1 for an absent
         * column, and the getter then fails.
         */
        fun bindCursor(cursor: Cursor): AudioItem {
            val audioItem = AudioItem()
            audioItem.mId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID))
            audioItem.mAlbumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID))
            audioItem.mTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE))
            audioItem.mArtist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST))
            audioItem.mAlbum = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM))
            // MediaStore reports duration in milliseconds.
            audioItem.mDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION))
            audioItem.mDataPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA))
            return audioItem
        }
    }
}
