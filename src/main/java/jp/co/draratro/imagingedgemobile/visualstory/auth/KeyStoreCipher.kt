/*
 * Encrypts and decrypts strings with an AES key kept in the Android Keystore under the given
 * alias. The constructor creates the key if it is absent, so encrypt and decrypt can rely on it
 * existing. encrypt lets the cipher choose a fresh IV, writes the IV's length and the IV ahead of
 * the CBC ciphertext, then Base64-encodes the result. decrypt splits that layout apart and reuses
 * the IV, so it only accepts output made with the same alias's key.
 */
package jp.co.draratro.imagingedgemobile.visualstory.auth

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import jp.co.draratro.imagingedgemobile.visualstory.logger

class KeyStoreCipher(private val alias: String) {

    /**
     * AndroidKeyStore has to be loaded with load(null) before aliases or keys can be queried.
     */
    private val keyStore = KeyStore.getInstance(KEY_PROVIDER).also { it.load(null) }

    /**
     * Property initializers run in declaration order, so keyStore is already loaded here.
     */
    init {
        generateSecretKeyIfNeed()
    }

    /**
     * Encrypted Data Structure, encode Base64 at last.
     *
     * |-1-| ------ N ------ | ---------- M -----------|
     * N     IV                ENCRYPTED
     *
     * @param plain
     * @return The encrypted data, Base64 encoded
     */
    fun encrypt(plain: String): String {
        // Keystore keys have no per-key password, so null is passed.
        val key = keyStore.getKey(alias, null) as SecretKey
        val cipher = Cipher.getInstance(CIPHER_ALGORITHM_M).also {
            it.init(Cipher.ENCRYPT_MODE, key)
        }

        val base64Encrypted = ByteArrayOutputStream().use { byteArrayOutputStream ->
            byteArrayOutputStream.write(cipher.iv.size)
            byteArrayOutputStream.write(cipher.iv)
            byteArrayOutputStream.flush()

            // Closing the cipher stream calls doFinal and emits the last padded block, so
            // toByteArray must come after this block. Example: a 5-byte plaintext gives 1 + 16 +
            // 16 = 33 bytes before Base64.
            CipherOutputStream(byteArrayOutputStream, cipher).use { cipherOutputStream ->
                cipherOutputStream.write(plain.toByteArray())
            }
            byteArrayOutputStream.toByteArray()
        }
        return Base64.encodeToString(base64Encrypted, Base64.DEFAULT)
    }

    fun decrypt(encrypted: String): String {
        val decoded = Base64.decode(encrypted, Base64.DEFAULT)

        // Example: if byte 0 is 16, the IV is indices 1..16 and the ciphertext starts at index 17.
        val ivSize = decoded[0]
        val iv = decoded.slice(1..ivSize).toByteArray()
        val encryptedBytes = decoded.slice(ivSize + 1 until decoded.size).toByteArray()

        val key = keyStore.getKey(alias, null) as SecretKey
        val cipher = Cipher.getInstance(CIPHER_ALGORITHM_M).also {
            it.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
        }
        // Reading to the end finishes decryption and strips the PKCS7 padding.
        val decrypt = CipherInputStream(ByteArrayInputStream(encryptedBytes), cipher).use {
            it.readBytes()
        }
        return String(decrypt)
    }

    private fun generateSecretKeyIfNeed() {
        // An existing key is kept, so text encrypted earlier can still be decrypted.
        if (keyStore.containsAlias(alias)) return

        logger.debug("Generate new secret key for alias $alias")
        val spec = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setKeySize(KEY_SIZE)
            .setBlockModes(BLOCK_MODE)
            .setEncryptionPaddings(PADDING)
            .build()
        val generator = KeyGenerator.getInstance(KEY_ALGORITHM, KEY_PROVIDER).also {
            it.init(spec)
        }
        generator.generateKey()
    }

    companion object {
        private const val KEY_PROVIDER = "AndroidKeyStore"
        private const val KEY_SIZE = 256
        private const val KEY_ALGORITHM = "AES"
        private const val BLOCK_MODE = "CBC"
        private const val PADDING = "PKCS7Padding"
        /**
         * The transformation has to match the block mode and padding the key was generated with,
         * or init fails.
         */
        private const val CIPHER_ALGORITHM_M = "$KEY_ALGORITHM/$BLOCK_MODE/$PADDING"
    }
}
