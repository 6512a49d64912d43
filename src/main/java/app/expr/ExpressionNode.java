/*
 * Turns a theme expression string into a tree of nodes and keeps its string value current. The
 * constructor picks a kind by syntax: ifelse(...), '+' concatenation, quoted literal, '#' or '@'
 * key reference, text containing '#' as a number, or a plain literal, building child
 * ExpressionNodes or AnimationValues as needed. Children report through the shared listener,
 * AnimationValues get this node as their listener, and key references register themselves with the
 * resolver; each route ends in evaluate, which recomputes value and passes it to callback.
 * evaluate does nothing until the constructor sets ready.
 */
package app.expr;

import java.util.ArrayList;

import track.TrackHost;
import values.ValueListener;

public class ExpressionNode implements ValueListener, AnimationValue.Listener {
    private static final int TYPE_THEME_VALUE = 0; // 引用其他key的值,表达式字符串以 '#' '@'开头
    private static final int TYPE_LITERAL = 1; // 字面值,表达式字符串中没有特殊意义
    private static final int TYPE_IFELSE = 2; // 条件判断,格式如ifelse(条件,值,...,默认值)
    private static final int TYPE_NUMERICAL = 3; // 数值表达式, 包含 '#'
    private static final int TYPE_CONCAT = 4; // 多表达式串联, 以 '+' 分隔
    public TrackHost resolver;
    public String expression;
    public int type;
    public String value;
    public ValueCallback2 callback;
    public boolean ready;
    public ArrayList<ExpressionNode> terms;
    public ArrayList<AnimationValue> conditions;
    public ArrayList<Object> results;
    public AnimationValue singleCondition;
    /**
     * Given to every child ExpressionNode, so a change in any term or result re-evaluates this
     * parent node.
     */
    public ValueCallback2 listener = new ValueCallback2() {
        @Override
        public void onResult(String value) {
            ExpressionNode.evaluateNode(ExpressionNode.this);
        }
    };

    public ExpressionNode(TrackHost resolver, String expression, ValueCallback2 callback) {
        this.resolver = resolver;
        this.expression = expression;
        this.callback = callback;
        if (expression.isEmpty()) {
            value = "";// 空字符串
        } else {
            char prefix = expression.charAt(0);
            if (expression.startsWith("ifelse")) {
                int index = expression.indexOf('(');
                String name = expression.substring(0, index);
                String params = expression.substring(index + 1, expression.length() - 1);
                ArrayList<String> args = AnimationValue.splitArgs(params);
                if (name.equals("ifelse")) {
                    type = TYPE_IFELSE;
                    conditions = new ArrayList<>();
                    results = new ArrayList<>();
                    // Args are condition/result pairs followed by one default, so the loop stops
                    // before the last arg: with 5 args, size is 4, i takes 0 and 2, pairing args
                    // 0–1 and 2–3 and leaving arg 4 as the default.
                    for (int i = 0, size = args.size() - 1; i < size; i += 2) {
                        conditions.add(new AnimationValue(resolver, null, args.get(i), 0, this, false));
                        String arg = args.get(i + 1);
                        // Any arg containing a quote has its first and last characters stripped as
                        // a literal, so results mixes Strings and ExpressionNodes, which
                        // evaluateIfElse tells apart.
                        if (arg.contains("'")) {// 字面值
                            results.add(arg.substring(1, arg.length() - 1));
                        } else {// 其他情况都当作表达式处理
                            results.add(new ExpressionNode(resolver, arg, listener));
                        }
                    }
                    String arg = args.get(args.size() - 1);
                    if (arg.contains("'")) {// 字面值
                        results.add(arg.substring(1, arg.length() - 1));
                    } else {// 其他情况都当作表达式处理
                        results.add(new ExpressionNode(resolver, arg, listener));
                    }
                }
            } else if (expression.contains("+")) {// 字符串拼接
                type = TYPE_CONCAT;
                // String.split takes a regex in which '+' is a quantifier, so '+' becomes '~'
                // first: "#a + 'x'" becomes "#a~'x'". This test runs before the quote test, so a
                // quoted literal containing '+' is split too, and its spaces are removed.
                String temp = expression.replace(" ", "").replace("+", "~");
                terms = parseTerms(temp);
            } else if (prefix == '\'') {// 引号包围的字面值
                type = TYPE_LITERAL;
                value = expression.substring(1, expression.length() - 1);
            } else if (prefix == '#' || prefix == '@') {// 引用其他key的值
                type = TYPE_THEME_VALUE;
                this.expression = expression.substring(1);
                resolver.register(this.expression, this);
            } else if (expression.contains("#")) {// 数值
                type = TYPE_NUMERICAL;
                singleCondition = new AnimationValue(resolver, null, expression, 0, this, false);
            } else {// 字面值
                type = TYPE_LITERAL;
                value = expression;
            }
        }
        // Children built above call listener during their own constructors, which re-enters this
        // node's evaluate; ready stays false until now so those early calls return before terms or
        // conditions are read.
        ready = true;
        evaluate();
    }

    public static void evaluateNode(ExpressionNode instance) {
        instance.evaluate();
    }

    public final void evaluate() {
        String oldValue;
        if (!ready) {
            return;
        }
        switch (type) {
            case TYPE_THEME_VALUE:
                oldValue = resolver.values.lookup(expression);
                value = oldValue;
                break;
            case TYPE_IFELSE:
                evaluateIfElse();
                break;
            case TYPE_CONCAT:
                oldValue = "";
                for (ExpressionNode node : terms) {
                    oldValue += node.getValue();
                }
                value = oldValue;
                break;
            case TYPE_NUMERICAL:
                // The cast truncates toward zero, so 3.7 gives "3" and -2.5 gives "-2".
                oldValue = "" + (int) singleCondition.getValue();
                value = oldValue;
                break;
            case TYPE_LITERAL:
            default:
                break;
        }
        // Normalized so callback never receives null, whatever the lookup or child returned.
        if (value == null) {
            value = "";
        }
        if (callback != null) {
            callback.onResult(value);
        }
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    @Override
    public void onFloatChanged(String name, float newValue) {
        evaluate();
    }

    @Override
    public void onStringChanged(String key, String value) {
        evaluate();
    }

    public final ArrayList<ExpressionNode> parseTerms(String concat) {
        ArrayList<ExpressionNode> list = new ArrayList<>();
        String[] temp = concat.split("~");
        for (int i = 0; i < temp.length; i++) {
            list.add(new ExpressionNode(resolver, temp[i], listener));
        }
        return list;
    }

    /**
     * Starts from the default, stored at index size, then takes the first condition with a
     * non-zero value, so earlier conditions win: condition values [0, 2, 5] pick result 1.
     */
    public final void evaluateIfElse() {
        int size = conditions.size(); // 条件个数
        Object defValue = results.get(size); // 默认值
        if (defValue instanceof String) {
            value = (String) defValue;
        } else {
            value = ((ExpressionNode) defValue).getValue();
        }
        for (int i = 0; i < size; i++) {
            AnimationValue condition = conditions.get(i);
            if (condition.getValue() != 0) {
                Object result = results.get(i);
                if (result instanceof String) {
                    value = (String) result;
                } else {
                    value = ((ExpressionNode) result).getValue();
                }
                break;
            }
        }
    }

    public interface ValueCallback2 {
        void onResult(String value);
    }
}
