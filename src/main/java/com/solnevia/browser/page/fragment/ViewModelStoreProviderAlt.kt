/*
 * Second name for ViewModelStoreProvider; both refer to the same class.
 */
package com.solnevia.browser.page.fragment

internal typealias ViewModelStoreProviderAlt = ViewModelStoreProvider
