/*
 * Declares the one object extending PrivateConstructorBase, typed with Nothing.
 */
package app.util3

object Placeholder : PrivateConstructorBase<Nothing>()
