/*
 * Declares an empty final utility class with no members or behavior.
 */
package com.blankj.utilcode.util;

public final class OOooo0o_2 {
}
