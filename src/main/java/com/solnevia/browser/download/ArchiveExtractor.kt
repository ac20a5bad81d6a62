/*
 * Unpacks a ZIP or RAR archive into the shared unzip directory and reports the outcome as an
 * integer code that callers branch on. extractArchive picks a helper by file suffix. ZIP goes
 * through zip4j, which first reads names as UTF-8 and may switch to GBK. RAR goes through
 * 7-Zip-JBinding one entry at a time, and each entry path is checked by entryFile, which refuses
 * any location outside the unzip directory. Both helpers turn their own exceptions into codes, and
 * extractArchive turns anything else into 0.
 */
package com.solnevia.browser.download

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.charset.Charset
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.sf.sevenzipjbinding.ExtractOperationResult
import net.sf.sevenzipjbinding.IInArchive
import net.sf.sevenzipjbinding.SevenZip
import net.sf.sevenzipjbinding.SevenZipException
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream
import net.sf.sevenzipjbinding.impl.RandomAccessFileOutStream

object ArchiveExtractor {

    /**
     * 通用的解压方法，根据文件扩展名选择解压方式
     * @return 0-解压失败, 1-解压成功, 2-密码错误, -1-无效的 ZIP 文件, -2-不支持的格式, -3-需要密码
     */
    fun extractArchive(archiveFilePath: String, password: String): Int {
        // Any exception that escapes directory setup or a helper, including runtime errors the
        // helpers do not catch, is reported as 0.
        try {
            // 目标解压缩目录
            val destinationDirectory = File(DownloadDirectories.getUnzipDir())
            if (!destinationDirectory.exists()) {
                destinationDirectory.mkdirs()
            }
            // 校验文件后缀
            return when {
                // Suffix checks ignore case, so "A.ZIP" takes the ZIP path. Any other suffix, such
                // as ".7z", returns -2 without opening the file.
                archiveFilePath.endsWith(".zip", true) ->
                    // 使用 zip4j 解压 ZIP 文件
                    extractZip(File(archiveFilePath), destinationDirectory, password)
                archiveFilePath.endsWith(".rar", true) ->
                    // 使用 7-Zip-jbinding 解压 RAR 文件
                    extractRar(archiveFilePath, destinationDirectory, password)
                else -> {
                    println("Unsupported archive format")
                    -2
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    /**
     * 使用 net.lingala.zip4j 解压 ZIP 文件
     * @return 0-解压失败, 1-解压成功, 2-密码错误, -1-无效的 ZIP 文件, -3-需要密码
     */
    private fun extractZip(srcFile: File, extractionDir: File, password: String): Int {
        try {
            var zipFile = ZipFile(srcFile)
            // A file that zip4j cannot read as a ZIP gives -1 before any charset or password
            // handling.
            if (!zipFile.isValidZipFile) {
                return -1
            }
            zipFile.setCharset(Charset.forName("UTF-8"))
            // 检查是否包含可能的乱码文件名
            val hasPotentialGarbledNames = zipFile.fileHeaders.any { isNotGbkEncodable(it.fileName) }
            // 如果存在潜在乱码，重新使用 GBK 编码
            if (hasPotentialGarbledNames) {
                // The UTF-8 instance is closed and a new one is opened with GBK. That new instance
                // is the one used for the encryption check and the extraction.
                zipFile.close()
                zipFile = ZipFile(srcFile)
                zipFile.setCharset(Charset.forName("GBK"))
            }
            // 设置密码
            if (zipFile.isEncrypted) {
                // An encrypted archive with an empty password returns -3 without trying to
                // extract, so the caller can ask for a password and call again.
                if (password.isEmpty()) {
                    return -3
                } else {
                    val pw = password.toCharArray()
                    zipFile.setPassword(pw)
                }
            }
            // 解压文件
            zipFile.extractAll(extractionDir.absolutePath)
            // 关闭资源
            zipFile.close()
            return 1
        } catch (e: ZipException) {
            e.printStackTrace()
            // Only zip4j's wrong-password error maps to 2. Every other ZipException maps to 0.
            return if (e.type == ZipException.Type.WRONG_PASSWORD) 2 else 0
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    private fun isNotGbkEncodable(fileName: String): Boolean {
        val gbkCharset = Charset.forName("GBK")
        val encoder = gbkCharset.newEncoder()
        return !encoder.canEncode(fileName)
    }

    /**
     * 使用 7-Zip-jbinding 解压 RAR 文件
     * @return 0-解压失败, 1-解压成功, 2-密码错误, -3-需要密码
     */
    private fun extractRar(
        srcFilePath: String,
        extractionDir: File,
        password: String
    ): Int {
        // use is inline, so each return inside these blocks leaves extractRar directly with that
        // code. The value 1 is reached only after every entry has been handled.
        return try {
            // 打开 RAR 文件进行解压
            RandomAccessFile(File(srcFilePath), "r").use { randomAccessFile ->
                val inArchive: IInArchive = if (password.isEmpty()) {
                    // The null format argument leaves format detection to the library. A password
                    // is passed to the open call only when one was given.
                    SevenZip.openInArchive(null, RandomAccessFileInStream(randomAccessFile))
                } else {
                    SevenZip.openInArchive(null, RandomAccessFileInStream(randomAccessFile), password)
                }
                inArchive.use {
                    val simpleInArchive = it.simpleInterface
                    // 遍历 RAR 文件中的条目并提取
                    for (item in simpleInArchive.archiveItems) {
                        // An encrypted entry, whether folder or file, returns -3 as soon as it is
                        // met if no password was given. Entries handled before it stay extracted.
                        if (item.isEncrypted) {
                            // 如果文件是加密的
                            if (password.isEmpty()) {
                                // 如果没有提供密码，返回需要密码的结果
                                return -3
                            }
                        }
                        if (!item.isFolder) {
                            // 提取文件
                            val outFile = entryFile(extractionDir, item.path) ?: return 0
                            outFile.parentFile?.mkdirs()
                            // The output file is opened for writing and truncated to zero length
                            // first, so a shorter entry does not leave bytes of an older, longer
                            // file behind.
                            RandomAccessFile(outFile, "rw").use { outFileStream ->
                                outFileStream.setLength(0)
                                val result = if (item.isEncrypted) {
                                    item.extractSlow(RandomAccessFileOutStream(outFileStream), password)
                                } else {
                                    item.extractSlow(RandomAccessFileOutStream(outFileStream))
                                }
                                // WRONG_PASSWORD returns 2. A null result, or any status other
                                // than OK, returns 0.
                                when (result) {
                                    null -> return 0
                                    ExtractOperationResult.WRONG_PASSWORD -> return 2
                                    ExtractOperationResult.OK -> {}
                                    else -> { return 0 }
                                }
                            }
                        } else {
                            // 创建目录
                            val dir = entryFile(extractionDir, item.path) ?: return 0
                            dir.mkdirs()
                        }
                    }
                    // 关闭提取和归档
                    simpleInArchive.close()
                }
            }
            1
        } catch (e: SevenZipException) {
            // Library and I/O failures become 0. Other exception types propagate to
            // extractArchive, which also returns 0.
            e.printStackTraceExtended()
            0
        } catch (e: IOException) {
            e.printStackTrace()
            0
        }
    }

    /**
     * 解析归档条目在解压目录中的位置，超出解压目录时返回 null
     */
    private fun entryFile(baseDir: File, entryPath: String): File? {
        // Both paths are made canonical, so ".." segments and links are resolved before comparing.
        // With base /d/unzip, entry "a/b.txt" gives /d/unzip/a/b.txt and is accepted, while "../x"
        // gives /d/x and yields null. The added separator also rejects a sibling such as
        // /d/unzipped.
        val base = baseDir.canonicalFile
        val target = File(base, entryPath).canonicalFile
        return if (target.path == base.path || target.path.startsWith(base.path + File.separator)) target else null
    }
}
