package listener

/** Result of a one-shot download. */
interface DownloadListener {
    fun onSuccess()
    fun onFailure()
}
