/*
 * Holds strings built at class load by passing byte arrays through decodeXor; prefix is what
 * AppVersionProvider.withPrefix prepends to build metadata keys.
 */
package app.util;

public class StringConstants {
    // Undoes a chained XOR: each byte was XORed with the one before it, the first one with the key.
    public static byte[] decodeXor(byte[] val, Integer key) {
        // An empty array is returned unchanged; otherwise the array is decoded in place, so the
        // caller's array is modified and returned.
        if (val.length == 0) return val;
        // Runs from the end so each byte is XORed with its predecessor before that predecessor is
        // decoded; for example, key 5 and {6, 1} give {6^5, 1^6} = {3, 7}.
        for (int i = val.length - 1; i > 0; i--) {
            val[i] = (byte) (val[i] ^ val[i - 1]);
        }
        val[0] = (byte) (val[0] ^ key);
        return val;
    }

    /**
     * new String turns the decoded bytes into text with the platform default charset.
     */
    public static final String prefix = new String(decodeXor(new byte[]{}, 112));

    public static final  String valueOne = new String(decodeXor(new byte[]{}, 0));

    public static final  String valueTwo = new String(decodeXor(new byte[]{}, 38));

    public static final  String valueThree = new String(decodeXor(new byte[]{}, 159));

    public static final  String valueFour = new String(decodeXor(new byte[]{}, 132));

    public static final  String valueSix = new String(decodeXor(new byte[]{}, 112));

    public static final  String valueSeven = new String(decodeXor(new byte[]{}, 46));

    public static final  String valueEight = new String(decodeXor(new byte[]{}, 143));

    public static final  String valueNine = new String(decodeXor(new byte[]{}, 84));

    public static final  String valueTen = new String(decodeXor(new byte[]{}, 90));

    public static final  String encodedString2 = new String(decodeXor(new byte[]{}, 61));
}
