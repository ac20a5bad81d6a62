/*
 * Opens feedback for the page in a fragment and ignores the clicked item. The fragment's report
 * info is sent first, then the feedback screen starts with the site's URL.
 */
package com.solnevia.browser

import com.solnevia.browser.page.fragment.PageFragment
import com.solnevia.browser.report.FeedbackActivity
import com.solnevia.browser.report.ReportTracker

internal class FeedbackLambda(
    private val fragment: PageFragment,
    private val activity: MainActivity
) : (Int) -> Unit {
    override fun invoke(item: Int) {
        fragment.run {
            val site = site
            // Without a site there is no URL, so nothing is reported or opened.
            if (site != null) {
                ReportTracker.reporter.report(0, reportInfo)
                FeedbackActivity.start(activity, site.url)
            }
        }
    }
}
