package music.bass.editor.library.utils

/**
 * Audio helpers for the pages; MediaFragment keeps one.
 */
class AudioUtil
