/*
 * Second name for FragmentOwnerProducer; both refer to the same class.
 */
package com.solnevia.browser.page.fragment

typealias FragmentOwnerProducerAlt = FragmentOwnerProducer
