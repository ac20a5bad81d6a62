/*
 * Shows a book file full screen with a page-curl view. onCreate builds two screen-sized bitmaps,
 * lets BookPageFactory open the file and draw its current page into the first, then hands both
 * bitmaps to PageWidget. On each touch-down the listener redraws the current page, steps the
 * factory forward or back depending on the widget's direction, and draws the page it lands on into
 * the second bitmap. The factory's page position is the shared state, so the current page has to
 * be drawn before the step.
 */
package com.solnevia.browser.reading.reader

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.solnevia.browser.R
import g3.PageWidget
import app.util3.ToastUtils
import app.util2.ScreenUtils
import kotlin.properties.Delegates

class TestReaderActivity : AppCompatActivity() {
    /**
     * Delegates.notNull throws if a property is read before it is assigned.
     */
    var pageWidget: PageWidget by Delegates.notNull()

    /**
     * Holds the page being left, while nextPageBm holds the page being turned to.
     */
    var curPageBm: Bitmap by Delegates.notNull()
    var curPageCanvas: Canvas by Delegates.notNull()
    var nextPageBm: Bitmap by Delegates.notNull()
    var nextPageCanvas: Canvas by Delegates.notNull()
    var pageFactory: BookPageFactory by Delegates.notNull()

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        pageWidget = PageWidget(this)
        setContentView(pageWidget)

        val w = ScreenUtils.width(this)
        val h = ScreenUtils.height(this)
        val path = intent?.getStringExtra("path") ?: ""
        // With no path, onCreate returns before the bitmaps, factory and touch listener are set,
        // so the widget stays empty.
        if (path.isEmpty()) return

        curPageBm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        curPageCanvas = Canvas(curPageBm)
        nextPageBm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        nextPageCanvas = Canvas(nextPageBm)

        pageFactory = BookPageFactory(w, h)
        pageFactory.setBackground(
            BitmapFactory.decodeResource(
                this.resources, R.drawable.yun_background
            )
        )

        // A failure to open or draw only shows a toast, and the bitmaps are still handed to the
        // widget.
        try {
            pageFactory.openBook(path)
            pageFactory.drawPage(curPageCanvas)
        } catch (e: Exception) {
            ToastUtils.showToast(this, "file not found")
        }
        pageWidget.setBitmaps(curPageBm, nextPageBm)
        pageWidget.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, e: MotionEvent): Boolean {
                if (view == pageWidget) {
                    if (e.action == MotionEvent.ACTION_DOWN) {
                        pageWidget.clearCorner()
                        pageWidget.setTouch(e.x, e.y)

                        // Drawn before the step, so the front bitmap always shows the page the
                        // factory was on.
                        pageFactory.drawPage(curPageCanvas)
                        if (pageWidget.isDirectionNext) {
                            try {
                                pageFactory.nextPage()
                            } catch (ignored: Exception) {
                            }

                            // Returning false here skips doTouchEvent, so no turn starts past the
                            // end.
                            if (pageFactory.isLastPage) return false
                            pageFactory.drawPage(nextPageCanvas)
                        } else {
                            try {
                                pageFactory.prevPage()
                            } catch (ignored: Exception) {
                            }

                            if (pageFactory.isFirstPage) return false
                            pageFactory.drawPage(nextPageCanvas)
                        }
                        pageWidget.setBitmaps(curPageBm, nextPageBm)
                    }
                    // Moves and ups also arrive here, because the factory only steps on
                    // ACTION_DOWN.
                    return pageWidget.doTouchEvent(e)
                }
                return false
            }
        })
    }


}
