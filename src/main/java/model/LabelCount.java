/*
 * Mutable holder pairing a public label with a public integer count, with a toString that renders
 * both.
 */
package model;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

public class LabelCount {

    public int count;
    public String label;

    public LabelCount(String label, int count) {
        this.label = label;
        this.count = count;
    }

    @Override
    public String toString() {
        // Joins decoder-produced prefixes with the label, a quote, the count and a closing brace;
        // a null label prints as null.
        return XorStringDecoder.decode(new byte[]{}, 246) + label + '\'' +
                StringDecoder.decodeString(new byte[]{}, 206) + count +
                '}';
    }
}
