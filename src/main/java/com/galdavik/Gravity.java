/*
 * Signed alignment values ordered from low to high, with LEFT horizontally and TOP vertically as
 * defaults.
 */
package com.galdavik;

public @interface Gravity {

    /*  ***值大小排序  左中右  上中下****** */
    public final static int LEFT = -1;
    public final static int RIGHT = 1;
    /**
     * TOP shares 1 with RIGHT and BOTTOM shares -1 with LEFT, so only the axis separates them.
     */
    public final static int TOP = 1;
    public final static int CENTER = 0;
    public final static int BOTTOM = -1;

    public final static int DEFAULT_X = LEFT;
    public final static int DEFAULT_y = TOP;
}
