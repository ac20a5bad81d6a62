/*
 * Stores one mutable url string supplied through the constructor and changeable later.
 */
package com.solnevia.browser.base

class ReadingNewChapterEvent(var url: String)
