/*
 * Wraps one immutable value of type T as a PrivateConstructorBase subtype.
 */
package app.util3

class Success<T>(val value: T) : PrivateConstructorBase<T>()
