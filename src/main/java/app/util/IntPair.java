/*
 * Mutable holder for two ints, readable through the public fields or the getters.
 */
package app.util;

/**
 * 整数对数据类
 */
public class IntPair {
    public int first;
    public int second;
    
    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
    
    public int getSecond() {
        return second;
    }
    
    public int getFirst() {
        return first;
    }
}
