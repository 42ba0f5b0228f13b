package music.bass.editor.choosetrack

class AlbumModel : Comparable<AlbumModel> {
    var albumName: String = ""
    var audioItems = ArrayList<AudioItem>()

    /**
     * Only the "unknown" marker is ordered. Any two other albums compare equal (0 - 0 = 0), and
     * the match is case-sensitive.
     */
    override fun compareTo(other: AlbumModel): Int {
        return getCompareIndex(albumName) - getCompareIndex(other.albumName)
    }

    // Albums whose name contains "unknown" are sorted after the others
    private fun getCompareIndex(str: String): Int {
        return if (str.contains("unknown")) 1 else 0
    }
}
