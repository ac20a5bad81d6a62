/*
 * Tests whether a character is a letter that has a lower or upper case.
 */
package app.util3

fun Char.isCasedLetter(): Boolean =
    isLetter() && (isLowerCase() || isUpperCase())
