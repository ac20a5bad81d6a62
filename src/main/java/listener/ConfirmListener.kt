package listener

fun interface ConfirmListener {
    fun onConfirm()

    operator fun invoke() = onConfirm()
}
