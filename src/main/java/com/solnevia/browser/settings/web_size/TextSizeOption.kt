/*
 * Describes one web text-size step by its stored code, a rate and a display label. Equality and
 * hashCode both cover all three fields, so two instances with equal fields compare equal and hash
 * alike. forValue maps codes 0 to 4 to the five singleton steps. Any other code, negatives
 * included, yields SmallTextSize, which is code 1, the same step the size screen falls back to
 * when nothing is saved.
 */
package com.solnevia.browser.settings.web_size

open class TextSizeOption (val value: Int, val rate: Int, val sizeText: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TextSizeOption) {
            return false
        }
        if (value != other.value) {
            return false
        }
        if (rate != other.rate) {
            return false
        }
        return sizeText == other.sizeText
    }

    override fun hashCode(): Int {
        return (value.hashCode() * 31 + rate.hashCode()) * 31 + sizeText.hashCode()
    }

    override fun toString(): String {
        return "WebTextSize(value=$value, rate=$rate, sizeText=$sizeText)"
    }

    companion object {

        fun forValue(value: Int): TextSizeOption {
            return when(value) {
                0 -> SmallestTextSize
                1 -> SmallTextSize
                2 -> NormalTextSize
                3 -> LargeTextSize
                4 -> LargestTextSize
                else -> SmallTextSize
            }
        }

    }

}
