/*
 * Sets an AlertDialog's negative button text to deep orange and its positive button text to green,
 * then returns the same dialog; a button that getButton returns as null is skipped.
 */
package app.util2

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.solnevia.browser.R

fun AlertDialog.tintButtons() = apply {
  getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(
      ContextCompat.getColor(context, R.color.deepOrange)
  )
  getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
      ContextCompat.getColor(context, R.color.green)
  )
}
