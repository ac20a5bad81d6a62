/*
 * Shows short toasts built from the view_res_toast layout and returns each shown Toast so a caller
 * can cancel it. The text set on tv_res_toast replaces the toast's default content. Plain variants
 * centre the toast vertically. Span variants place it 100 dp above the bottom and, when spanWords
 * is given, pass the text through TextSpanBuilder with a click that runs the ClickAction; a click
 * on the lay_res_toast layout also runs it. The ToastUtils object forwards to these extensions
 * with the receiver first and adds a long-duration variant.
 */
package app.util3

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.R
import app.util2.TextSpanBuilder

/**
 * 显示自定义样式的Toast
 */
fun Context.showToastResource(@StringRes resId: Int): Toast {
    // makeText still needs the text, but the custom view set below is what appears.
    val toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT)
    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
    // Inflated without a parent because the toast takes the view through setView.
    toast.setView(LayoutInflater.from(this).inflate(R.layout.view_res_toast, null).apply {
        findViewById<TextView>(R.id.tv_res_toast).text = getString(resId)
    })
    toast.show()
    return toast
}

fun Fragment.showToastResource(@StringRes resId: Int): Toast {
    // Uses the host activity as context, so the fragment must be attached when this is called.
    val toast = Toast.makeText(activity, resId, Toast.LENGTH_SHORT)
    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
    toast.setView(LayoutInflater.from(activity).inflate(R.layout.view_res_toast, null).apply {
        findViewById<TextView>(R.id.tv_res_toast).text = getString(resId)
    })
    toast.show()
    return toast
}

/**
 * Takes a CharSequence, so styled text keeps its spans in the TextView.
 */
fun Context.showToastText(text: CharSequence): Toast {
    val toast = Toast.makeText(this, text, Toast.LENGTH_SHORT)
    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
    toast.setView(LayoutInflater.from(this).inflate(R.layout.view_res_toast, null).apply {
        findViewById<TextView>(R.id.tv_res_toast).text = text
    })
    toast.show()
    return toast
}

/**
 * 显示带有点击事件的Toast
 */
fun Context.showToastWithSpan(
    @StringRes resId: Int,
    spanWords: String? = null,
    callback: ClickAction? = null
): Toast {
    val toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT)
    // The y offset is 100 dp in pixels, e.g. 100 * 2.0 + 0.5 truncates to 200 at density 2.0.
    toast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dpToPx(this, 100f))
    val view = LayoutInflater.from(this).inflate(R.layout.view_res_toast, null)
    val textView = view.findViewById<TextView>(R.id.tv_res_toast)
    val text = getString(resId)
    
    // Null or empty spanWords gives plain text with no clickable part; the layout click below is
    // still set.
    if (spanWords.isNullOrEmpty()) {
        textView.text = text
    } else {
        // The builder is given spanWords, colorPrimary and the TextView, and its click lambda only
        // runs the callback.
        val spannedText = TextSpanBuilder(this, text)
            .markFirst(spanWords)
            .applyColor(R.color.colorPrimary)
            .applyUnderlinedClick(this, textView) { dispatchClick(callback) }
        textView.text = spannedText
    }
    
    // Set only when the layout has a LinearLayout with this id, so tapping anywhere on it also
    // runs the callback.
    view.findViewById<LinearLayout>(R.id.lay_res_toast)?.apply {
        setOnClickListener { dispatchViewClick(callback, it) }
    }
    
    toast.setView(view)
    toast.show()
    return toast
}

/**
 * 显示带有点击事件的文本Toast
 */
fun Context.showTextWithSpan(
    text: CharSequence,
    spanWords: String?,
    callback: ClickAction?
): Toast {
    // Same flow as the resource variant, but the caller's text is used as is and no parameter has
    // a default.
    val toast = Toast.makeText(this, text, Toast.LENGTH_SHORT)
    toast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dpToPx(this, 100f))
    val view = LayoutInflater.from(this).inflate(R.layout.view_res_toast, null)
    val textView = view.findViewById<TextView>(R.id.tv_res_toast)
    
    if (spanWords.isNullOrEmpty()) {
        textView.text = text
    } else {
        val spannedText = TextSpanBuilder(this, text)
            .markFirst(spanWords)
            .applyColor(R.color.colorPrimary)
            .applyUnderlinedClick(this, textView) { dispatchClick(callback) }
        textView.text = spannedText
    }
    
    view.findViewById<LinearLayout>(R.id.lay_res_toast)?.apply {
        setOnClickListener { dispatchViewClick(callback, it) }
    }
    
    toast.setView(view)
    toast.show()
    return toast
}

/**
 * The toasts above, called with the context first (`ToastUtils.showToastResource(ctx, resId)`),
 * plus the other names callers use for them.
 */
object ToastUtils {
    fun showToastResource(context: Context, @StringRes resId: Int) = context.showToastResource(resId)

    fun showToastResource(fragment: Fragment, @StringRes resId: Int) = fragment.showToastResource(resId)

    fun show(context: Context, @StringRes resId: Int) = context.showToastResource(resId)

    fun show(fragment: Fragment, @StringRes resId: Int) = fragment.showToastResource(resId)

    fun show(context: Context, text: CharSequence) = context.showToastText(text)

    fun showToast(context: Context, @StringRes resId: Int) = context.showToastResource(resId)

    fun showToast(context: Context, text: CharSequence) = context.showToastText(text)

    fun showRes(context: Context, @StringRes resId: Int) = context.showToastResource(resId)

    fun showMessage(context: Context, @StringRes resId: Int) = context.showToastResource(resId)

    fun showToastText(context: Context, text: CharSequence) = context.showToastText(text)

    fun showText(context: Context, text: CharSequence) = context.showToastText(text)

    /**
     * Like [showToastResource], but stays up for Toast.LENGTH_LONG.
     */
    fun showLong(context: Context, @StringRes resId: Int): Toast {
        // Built here rather than forwarded, since each extension uses Toast.LENGTH_SHORT.
        val toast = Toast.makeText(context, resId, Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
        toast.setView(LayoutInflater.from(context).inflate(R.layout.view_res_toast, null).apply {
            findViewById<TextView>(R.id.tv_res_toast).text = context.getString(resId)
        })
        toast.show()
        return toast
    }

    fun showToastWithSpan(
        context: Context,
        @StringRes resId: Int,
        spanWords: String? = null,
        callback: ClickAction? = null
    ) = context.showToastWithSpan(resId, spanWords, callback)

    fun showTextWithSpan(context: Context, text: CharSequence, spanWords: String?, callback: ClickAction?) =
        context.showTextWithSpan(text, spanWords, callback)
}

/**
 * A null action makes the click do nothing.
 */
private fun dispatchClick(action: ClickAction?) {
    action?.onClick()
}

private fun dispatchViewClick(action: ClickAction?, view: View?) {
    action?.onClick()
}
