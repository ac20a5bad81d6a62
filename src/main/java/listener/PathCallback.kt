package listener

/** Result of a download that saves to a path. */
interface PathCallback {
    fun onSuccess(path: String)
    fun onFailure()
}
