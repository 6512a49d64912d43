/*
 * Inclusive range test that is true only for 1 through 9, so 0 and 10 both fail.
 */
package app.reward;

/**
 * 校验值是否在 1-9 之间
 */
public class RangeChecker {
    public static boolean isOneToNine(int realType) {
        return realType >= 1 && realType <= 9;
    }
}
