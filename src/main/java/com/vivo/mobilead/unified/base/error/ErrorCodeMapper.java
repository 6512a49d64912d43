package com.vivo.mobilead.unified.base.error;

import android.media.MediaPlayer;

/**
 * The public error code of a player error, by the player's extra code: 40220 when the video could not be read
 * (network or file), else 40222.
 */
public class ErrorCodeMapper {
    public static int toPublicCode(int extra) {
        return extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT ? 40220 : 40222;
    }
}
