package com.solnevia.browser.reading

import android.text.TextPaint

import com.solnevia.browser.parcelable.TxtChapterItem

import java.io.RandomAccessFile
import java.nio.charset.Charset

/** 重新加载章节内容。*/
internal fun chapterRefreshCoroutine(
    scope: ReadingActivity,
    raf: RandomAccessFile,
    charset: Charset,
    startRead: Long,
    textPaint: TextPaint,
    done: Int,
): TxtChapterItem? = scope.readingModel.readTxtChapter(raf, charset, startRead, textPaint, done)
