package seekbar

/**
 * Progress callbacks of the app's seek bars: while the thumb moves and when it is let go.
 */
interface SeekBarListener {
    fun onProgressChanged(progress: Int, fromUser: Boolean) {}

    fun onProgressFinished(progress: Int, fromUser: Boolean) {}
}
