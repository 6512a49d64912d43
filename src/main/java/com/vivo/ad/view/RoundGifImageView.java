package com.vivo.ad.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/** An ad's icon, a picture or a GIF (shown by its first frame), on a backing of a given colour. */
public class RoundGifImageView extends ImageView {
    public RoundGifImageView(Context context) {
        super(context);
    }

    public void setGifRoundWithOverlayColor(int color) {
        setBackgroundColor(color);
    }

    /** The GIF's bytes, else its cached file. */
    public void setGifData(byte[] data, File file) {
        if (data != null) {
            setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        } else if (file != null) {
            setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }
}
