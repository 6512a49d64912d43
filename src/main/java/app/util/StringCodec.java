package app.util;

/**
 * 字符串编解码工具类
 */
public final class StringCodec {
    
    /**
     * 解码 Base64 字符串为普通字符串
     * @param encodedStr Base64 编码的字符串
     * @return 解码后的普通字符串
     */
    public static String decode(String encodedStr) {
        byte[] decodedBytes = Base64Codec.decode(encodedStr);
        return decodedBytes != null ? new String(decodedBytes) : "";
    }
    
    /**
     * 编码普通字符串为 Base64 字符串
     * @param plainStr 需要编码的普通字符串
     * @return Base64 编码后的字符串
     */
    public static String encode(String plainStr) {
        return Base64Codec.encode(plainStr.getBytes());
    }
}
