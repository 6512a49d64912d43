/*
 * The constructor strips spaces and registers this value with the host for each referenced key.
 * getValue parses the expression afresh on each call with a recursive-descent Parser whose levels
 * run or, and, compare, sum, product and unary, each lower level binding tighter.
 */
package app.expr;

import java.util.ArrayList;

import track.TrackHost;
import values.ValueListener;

/**
 * A numeric expression over the host's values: numbers, #key or @key references, + - * / %, comparisons,
 * && || !, and parentheses; a comparison gives 1 or 0, and any non-zero value counts as true. An expression that
 * cannot be worked out gives defaultValue. The listener hears the new value whenever a referenced key changes.
 */
public class AnimationValue implements ValueListener {
    public interface Listener {
        void onFloatChanged(String name, float newValue);
    }

    public final TrackHost host;
    public final String name;
    public final String expression;
    public final int defaultValue;
    public final Listener listener;
    public final boolean animated;

    public AnimationValue(TrackHost host, String name, String expression, int defaultValue, Listener listener,
                          boolean animated) {
        this.host = host;
        this.name = name;
        // Spaces are removed once here, so the parser and nameEnd never have to skip them.
        this.expression = expression.replace(" ", "");
        this.defaultValue = defaultValue;
        this.listener = listener;
        this.animated = animated;
        // Each # or @ starts a reference; the name after it is passed to register once for each
        // occurrence, so a change to that key reaches onStringChanged.
        for (int i = 0; i < this.expression.length(); i++) {
            char c = this.expression.charAt(i);
            if (c == '#' || c == '@') {
                int end = nameEnd(this.expression, i + 1);
                host.register(this.expression.substring(i + 1, end), this);
            }
        }
    }

    /**
     * Text the parser leaves unread also gives defaultValue: "1+2)" stops at ')' with pos 3 of 4,
     * so the result is defaultValue rather than 3.
     */
    public float getValue() {
        try {
            Parser parser = new Parser();
            float value = parser.or();
            return parser.pos == expression.length() ? value : defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    @Override
    public void onStringChanged(String key, String value) {
        // The changed key and value are not used: the whole expression is worked out again, and
        // the listener gets the result under this value's name.
        if (listener != null) {
            listener.onFloatChanged(name, getValue());
        }
    }

    /** Splits at the commas that are outside parentheses and quotes; each part is trimmed. */
    public static ArrayList<String> splitArgs(String params) {
        ArrayList<String> args = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < params.length(); i++) {
            char c = params.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                args.add(params.substring(start, i).trim());
                start = i + 1;
            }
        }
        args.add(params.substring(start).trim());
        return args;
    }

    /**
     * Returns the index just past a run of letters, digits, _ and . starting at from, or from
     * itself when there is no such run; for "#a.b+1" from 1, it gives 4.
     */
    static int nameEnd(String s, int from) {
        while (from < s.length() && (Character.isLetterOrDigit(s.charAt(from)) || s.charAt(from) == '_'
                || s.charAt(from) == '.')) {
            from++;
        }
        return from;
    }

    private final class Parser {
        /**
         * The index of the next unread character of the stripped expression; each level advances
         * it as it consumes tokens.
         */
        int pos;

        /**
         * A token is consumed only when it comes next, so the order of tries matters: compare
         * tries >= before >.
         */
        boolean eat(String token) {
            if (expression.startsWith(token, pos)) {
                pos += token.length();
                return true;
            }
            return false;
        }

        /**
         * Once an operator applies, the result is 0 or 1, and both sides are always evaluated, so
         * a reference on the right is still looked up.
         */
        float or() {
            float v = and();
            while (eat("||")) {
                float r = and();
                v = v != 0 || r != 0 ? 1 : 0;
            }
            return v;
        }

        float and() {
            float v = compare();
            while (eat("&&")) {
                float r = compare();
                v = v != 0 && r != 0 ? 1 : 0;
            }
            return v;
        }

        /**
         * Only one comparison is read per level: "1<2<3" stops after 1<2 with pos at the second
         * '<', so getValue returns defaultValue.
         */
        float compare() {
            float v = sum();
            if (eat(">=")) return v >= sum() ? 1 : 0;
            if (eat("<=")) return v <= sum() ? 1 : 0;
            if (eat("==")) return v == sum() ? 1 : 0;
            if (eat("!=")) return v != sum() ? 1 : 0;
            if (eat(">")) return v > sum() ? 1 : 0;
            if (eat("<")) return v < sum() ? 1 : 0;
            return v;
        }

        /**
         * Works left to right: "8-3-2" gives 3.
         */
        float sum() {
            float v = product();
            while (true) {
                if (eat("+")) v += product();
                else if (eat("-")) v -= product();
                else return v;
            }
        }

        /**
         * / and % are float operations, so dividing by zero gives infinity or NaN instead of
         * throwing; 7%3 gives 1.
         */
        float product() {
            float v = unary();
            while (true) {
                if (eat("*")) v *= unary();
                else if (eat("/")) v /= unary();
                else if (eat("%")) v %= unary();
                else return v;
            }
        }

        /**
         * - and ! nest, so "--2" is 2 and "!0" is 1; unary minus binds tighter than *, so "-2*3"
         * is (-2)*3.
         */
        float unary() {
            if (eat("-")) return -unary();
            if (eat("!")) return unary() == 0 ? 1 : 0;
            if (eat("(")) {
                float v = or();
                if (!eat(")")) throw new IllegalArgumentException(expression);
                return v;
            }
            // A key with no value reads as 0; a value that is not a number throws
            // NumberFormatException, which getValue turns into defaultValue.
            if (eat("#") || eat("@")) {
                int end = nameEnd(expression, pos);
                String text = host.values.lookup(expression.substring(pos, end));
                pos = end;
                return text == null ? 0 : Float.parseFloat(text);
            }
            // Only digits and dots are read here; a second dot, as in "1.2.3", makes parseFloat
            // throw, and signs come from unary.
            int start = pos;
            while (pos < expression.length() && (Character.isDigit(expression.charAt(pos))
                    || expression.charAt(pos) == '.')) {
                pos++;
            }
            return Float.parseFloat(expression.substring(start, pos));
        }
    }
}
