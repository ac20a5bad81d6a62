package site

/**
 * Receives the position of a clicked item.
 */
abstract class ItemClickListener {
    abstract fun onItemClick(position: Int)
}
