package com.ad.slot;

public interface IntMapper {
    /**
     * Apply the function to the given argument.
     *
     * @param value the function argument
     * @return the function result
     */
    int map(int value);
}
