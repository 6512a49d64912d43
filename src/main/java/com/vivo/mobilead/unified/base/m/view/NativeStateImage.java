/*
 * Extends the native image view with two selectable image states and two string tags. The
 * constructor resolves two attribute ids through the context's StringLoader, and setAttribute
 * matches string keys against them to fill the tags. selectFirstState and selectSecondState show
 * index 0 or index 1, taken either from a two-element bitmap array or from a two-element
 * drawable-id array. Bitmaps are checked first. The view's auto width and height are set from the
 * chosen image's own size before it is shown.
 */
package com.vivo.mobilead.unified.base.m.view;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

public class NativeStateImage extends NativeImage {

    private String secondTag;
    private String firstTag;

    private int firstKeyId;
    private int secondKeyId;

    /**
     * Either null or exactly two entries, because setBitmaps ignores any other array; index 0 is
     * the first state and index 1 the second.
     */
    private Bitmap[] bitmaps;

    private int[] drawableIds;

    public static class NativeStateImageBuilder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NativeStateImage(context, cache);
        }
    }

    public NativeStateImage(VafContext c, ViewCache vc) {
        super(c, vc);

        StringLoader stringLoader = c.getStringLoader();
        // These ids are compared with incoming keys in setAttribute, but only after the base class
        // has declined the key.
        firstKeyId = stringLoader.getStringId(XorStringDecoder.decode(new byte[]{}, 103), false);
        secondKeyId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 39), false);
    }

    public String getFirstTag() {
        return firstTag;
    }

    public void selectFirstState() {

        // The length check guards the index read; if no bitmap pair is set, the drawable-id pair
        // is tried instead.
        if (bitmaps != null && bitmaps.length == 2) {
            setAutoDimX(bitmaps[0].getWidth());
            setAutoDimY(bitmaps[0].getHeight());
            setBitmap(bitmaps[0]);
        } else if (drawableIds != null && drawableIds.length == 2) {
            // Each link of the context, resources and drawable chain is null-checked; if any is
            // null the view keeps whatever it showed before.
            Context context = this.mContext.forViewConstruction();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Drawable drawable = resources.getDrawable(drawableIds[0]);
                    if (drawable != null) {
                        setAutoDimX(drawable.getIntrinsicWidth());
                        setAutoDimY(drawable.getIntrinsicHeight());
                        this.setImageDrawable(drawable, false);
                    }
                }
            }
        }

    }

    /**
     * Same steps as selectFirstState, but using index 1 of whichever pair is present.
     */
    public void selectSecondState() {
        if (bitmaps != null && bitmaps.length == 2) {
            setAutoDimX(bitmaps[1].getWidth());
            setAutoDimY(bitmaps[1].getHeight());
            setBitmap(bitmaps[1]);
        } else if (drawableIds != null && drawableIds.length == 2) {
            Context context = this.mContext.forViewConstruction();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Drawable drawable = resources.getDrawable(drawableIds[1]);
                    if (drawable != null) {
                        setAutoDimX(drawable.getIntrinsicWidth());
                        setAutoDimY(drawable.getIntrinsicHeight());
                        this.setImageDrawable(drawable, false);
                    }
                }
            }
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // A string value under firstKeyId or secondKeyId is stored as a tag and reported as
        // handled; any other key keeps the base result.
        boolean valid = super.setAttribute(key, value);
        if (!valid) {
            if (key == firstKeyId) {
                this.firstTag = value;
                valid = true;
            } else if (key == secondKeyId) {
                this.secondTag = value;
                valid = true;
            }
        }

        return valid;
    }

    /**
     * A null array, or one that is not exactly two long, is ignored and leaves any earlier pair in
     * place.
     */
    public void setBitmaps(Bitmap[] bitmaps) {
        if (bitmaps != null && bitmaps.length == 2) {
            this.bitmaps = bitmaps;
        }
    }

    public String getSecondTag() {
        return secondTag;
    }
}
