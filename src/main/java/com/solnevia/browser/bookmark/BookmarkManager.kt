package com.solnevia.browser.bookmark

import com.solnevia.browser.parcelable.Folder

/**
 * The bookmark folder new bookmarks and collects are filed under. No screen picks another one, so
 * it is always the default root folder.
 */
object BookmarkManager {
    fun getCurrentFolder(): Folder =
        DefaultBookmarks.defaultBookmark.let { Folder(it.id, it.level, it.father, it.self, it.title) }
}
