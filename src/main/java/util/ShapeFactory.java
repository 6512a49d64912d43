package util;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/** A filled shape with its own corner radii, as ui.ActionSheet draws its first button. */
public class ShapeFactory {
    public static ShapeDrawable createShape(float topLeft, float topRight, float bottomRight, float bottomLeft, int color, int alpha) {
        float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(radii, null, null));
        shape.getPaint().setColor(color);
        shape.setAlpha(alpha);
        return shape;
    }
}
