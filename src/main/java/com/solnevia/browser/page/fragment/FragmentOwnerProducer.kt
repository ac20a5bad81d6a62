/*
 * Returns the one fragment it was built with on every call.
 */
package com.solnevia.browser.page.fragment

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
