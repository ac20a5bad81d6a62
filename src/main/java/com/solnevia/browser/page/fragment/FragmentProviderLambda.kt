/*
 * A function object that returns, on every call, the same Fragment it was constructed with.
 */
package com.solnevia.browser.page.fragment

import androidx.fragment.app.Fragment

class FragmentProviderLambda(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
