package com.solnevia.browser.reading

import android.text.TextPaint

import com.solnevia.browser.parcelable.TxtChapterItem

import java.io.RandomAccessFile
import java.nio.charset.Charset

/** 通过阅读页的 ViewModel 从文件的指定位置预读章节。*/
internal fun chapterPreloadCoroutine(
    scope: ReadingActivity,
    raf: RandomAccessFile,
    charset: Charset,
    from: Long,
    textPaint: TextPaint,
    done: Int,
): TxtChapterItem? = scope.readingModel.readTxtChapter(raf, charset, from, textPaint, done)
