package listener

fun interface CancelListener {
    fun onCancel()
}
