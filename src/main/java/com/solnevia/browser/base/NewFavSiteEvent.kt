/*
 * Bundles a url, an Int fav, and a Parcelable and Folder that may each be null.
 */
package com.solnevia.browser.base

import android.os.Parcelable
import com.solnevia.browser.parcelable.Folder

class NewFavSiteEvent(var url: String, var fav: Int, var data: Parcelable?, var folder: Folder?)
