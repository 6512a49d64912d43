package app.crypto

import codec.Base64Decoder

/** Base64-decodes the input, then decrypts it with the given key. */
object StringDecoder {
    @JvmStatic
    fun decode(src: ByteArray, key: Int): String {
        return XorStringDecoder.decrypt(Base64Decoder.decode(src, 0), key)
    }

    @JvmStatic
    fun decodeString(src: ByteArray, key: Int): String = decode(src, key)
}
