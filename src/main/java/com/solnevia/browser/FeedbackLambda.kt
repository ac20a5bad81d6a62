/*
 * Opens feedback for the page in a fragment and ignores the clicked item. A feedback event is
 * reported first, then the feedback screen starts with the site's URL.
 */
package com.solnevia.browser

import com.solnevia.browser.page.fragment.PageFragment
import com.solnevia.browser.report.FeedbackActivity
import app.util2.Analytics

internal class FeedbackLambda(
    private val fragment: PageFragment,
    private val activity: MainActivity
) : (Int) -> Unit {
    override fun invoke(item: Int) {
        fragment.run {
            val site = getCurrentSite()
            // Without a site there is no URL, so nothing is reported or opened.
            if (site != null) {
                Analytics.getInstance().report("feedback")
                FeedbackActivity.start(this@FeedbackLambda.activity, site.url)
            }
        }
    }
}
