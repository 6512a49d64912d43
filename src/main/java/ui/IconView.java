/*
 * Wraps ImageView with only a context constructor and no added behavior.
 */
package ui;

import android.content.Context;
import android.widget.ImageView;

public class IconView extends ImageView {

    public IconView(Context context) {
        super(context);
    }

}
