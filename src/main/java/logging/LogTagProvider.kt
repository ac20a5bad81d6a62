package logging

/**
 * Turns an object into a log tag: the simple name of its class (the full name for anonymous
 * classes, which have none).
 */
object LogTagProvider {
    fun tagOf(owner: Any): String = owner.javaClass.simpleName.ifEmpty { owner.javaClass.name }

    fun tag(owner: Any) = tagOf(owner)

    fun getTag(owner: Any) = tagOf(owner)

    fun from(owner: Any) = tagOf(owner)
}

val Any.tag: String
    get() = LogTagProvider.tagOf(this)

val Any.logTag: String
    get() = LogTagProvider.tagOf(this)

fun Any.logTag(): String = LogTagProvider.tagOf(this)
