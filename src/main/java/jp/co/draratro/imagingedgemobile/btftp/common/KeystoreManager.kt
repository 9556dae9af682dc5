/*
 * Encrypts and decrypts short strings with an RSA key pair kept in the Android Keystore under one
 * fixed alias. Loading the object opens the keystore and generates the pair only if the alias is
 * missing, so later runs reuse the same key. Encryption uses the certificate's public key with
 * OAEP padding and returns Base64 text, and decryption reverses this with the private key. Both
 * return an empty string for null or empty input and after any exception, so callers cannot tell a
 * failure from empty text.
 */
package jp.co.draratro.imagingedgemobile.btftp.common

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.MGF1ParameterSpec
import java.util.Calendar
import java.util.Date

import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.security.auth.x500.X500Principal

object KeystoreManager {
    /**
     * Set by prepareKeyStore from the init block, before any encrypt or decrypt call can read it.
     */
    private lateinit var keyStore: KeyStore
    private const val KEY_PROVIDER = "AndroidKeyStore"
    private const val CIPHER_ALGORITHM_M = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"
    private const val KEY_ALIAS = "VisualStory"
    private const val KEY_ALGORITHM = KeyProperties.KEY_ALGORITHM_RSA

    init {
        prepareKeyStore()
    }

    private fun prepareKeyStore() {
        keyStore = KeyStore.getInstance(KEY_PROVIDER)
        // Loading with null initialises the keystore without a stream or password, which
        // AndroidKeyStore needs before use.
        keyStore.load(null)
        createNewKey(keyStore, KEY_ALIAS)
    }

    private fun createNewKey(keyStore: KeyStore, alias: String) {
        // Generating only when the alias is absent keeps earlier ciphertext decryptable with the
        // same private key.
        if (!keyStore.containsAlias(alias)) {
            val generator = KeyPairGenerator.getInstance(KEY_ALGORITHM, KEY_PROVIDER)
            generator.initialize(createKeyPairGeneratorSpec(alias))
            generator.generateKeyPair()
        }
    }

    /**
     * Self-signed certificate fields: the subject CN is the alias, the serial is fixed, and
     * validity runs from Date(0) to 100 years after the key is created.
     */
    private fun createKeyPairGeneratorSpec(alias: String): AlgorithmParameterSpec {
        val certificateSubject = X500Principal(String.format("CN=%s", alias))
        val serial = BigInteger.valueOf(1000000)
        val timeToLive = 100
        val calendarStart = Date(0)
        val calendarEnd = Calendar.getInstance()
        calendarEnd.add(Calendar.YEAR, timeToLive)
        return createAlgorithmParameterSpecNew(
            alias,
            certificateSubject,
            serial,
            calendarStart,
            calendarEnd
        )
    }

    private fun createAlgorithmParameterSpecNew(
        alias: String, certificateSubject: X500Principal,
        serial: BigInteger, calendarStart: Date, calendarEnd: Calendar
    ): AlgorithmParameterSpec {
        // The private key may only decrypt, and the OAEP padding and SHA-256 digest allowed here
        // must match the spec built in encryptString and decryptString.
        return KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_DECRYPT)
            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
            .setCertificateSubject(certificateSubject)
            .setCertificateSerialNumber(serial)
            .setKeyValidityStart(calendarStart)
            .setKeyValidityEnd(calendarEnd.time)
            .build()
    }

    fun encryptString(plainText: String?): String {
        if (plainText.isNullOrEmpty()) {
            return ""
        }
        try {
            val mPublicKey = keyStore.getCertificate(KEY_ALIAS)
                .publicKey
            // Each read of the cipher property returns a new Cipher instance, so calls share no
            // cipher state.
            val cipher = cipher
            // OAEP uses SHA-256 as the main digest and SHA-1 for MGF1; decryptString builds the
            // identical spec, and any mismatch makes decryption fail.
            val spec = OAEPParameterSpec(
                "SHA-256", "MGF1",
                MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT
            )
            cipher.init(Cipher.ENCRYPT_MODE, mPublicKey, spec)
            val outputStream = ByteArrayOutputStream()
            val cipherOutputStream = CipherOutputStream(outputStream, cipher)
            cipherOutputStream.write(plainText.toByteArray(Charset.forName("UTF-8")))
            // Closing the stream runs doFinal, which writes the ciphertext into outputStream;
            // reading the buffer before this would yield nothing.
            cipherOutputStream.close()
            val vals = outputStream.toByteArray()
            return Base64.encodeToString(vals, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Decrypts the text with the RSA private key stored in AndroidKeystore under KEY_ALIAS
     *
     * @param encryptedText
     * Text to be decrypted
     * @return Plain text String, or an empty string on failure
     */
    fun decryptString(encryptedText: String?): String {
        if (encryptedText.isNullOrEmpty()) {
            return ""
        }
        try {
            // AndroidKeyStore keys take no password, hence null; if the entry holds no private
            // key, the cast throws and the catch turns that into an empty result.
            val mPrivateKey = keyStore.getKey(KEY_ALIAS, null) as PrivateKey
            val cipher = cipher
            val spec = OAEPParameterSpec(
                "SHA-256", "MGF1",
                MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT
            )
            cipher.init(Cipher.DECRYPT_MODE, mPrivateKey, spec)
            val cipherInputStream = CipherInputStream(
                ByteArrayInputStream(
                    Base64.decode(
                        encryptedText,
                        Base64.DEFAULT
                    )
                ), cipher
            )
            val values: ArrayList<Byte> = ArrayList()
            var nextByte: Int
            // Reads the plaintext one byte at a time until -1 marks the end of the stream.
            while (cipherInputStream.read().also { nextByte = it } != -1) {
                values.add(nextByte.toByte())
            }
            val bytes = ByteArray(values.size)
            for (i in bytes.indices) {
                bytes[i] = values[i]
            }
            // The bytes are decoded as UTF-8, the same encoding encryptString used before
            // encrypting.
            return String(bytes, 0, bytes.size, Charset.forName("UTF-8"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @get:Throws(NoSuchPaddingException::class, NoSuchAlgorithmException::class)
    private val cipher: Cipher
        get() = Cipher.getInstance(CIPHER_ALGORITHM_M)
}
