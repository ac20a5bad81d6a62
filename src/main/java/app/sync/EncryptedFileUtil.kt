package app.sync

import java.io.File
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Ad-rule files arrive gzip-compressed, then encrypted with the protocol's AES (CBC/PKCS5, IV = key). */
object EncryptedFileUtil {
    fun decryptAndGunzipFile(inputPath: String, outputPath: String, key: String) {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(key.toByteArray()))
        val plain = cipher.doFinal(File(inputPath).readBytes())
        GZIPInputStream(plain.inputStream()).use { input -> File(outputPath).outputStream().use { input.copyTo(it) } }
    }
}
