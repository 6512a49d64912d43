/*
 * Status checks are plain integer ranges: success is 200–299, error is 400–599, pause is 193–196
 * and downloading is 190–192, and these ranges do not overlap.
 */
package com.vivo.ic.dm;

import android.net.Uri;

/** The download library's table: its address, columns and status codes. */
public final class Downloads {

    public static final class Impl {
        public static final Uri CONTENT_URI = Uri.parse("content://com.vivo.ic.dm/downloads");

        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_HINT = "hint";
        public static final String COLUMN_PACKAGE_NAME = "package_name";

        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_SUCCESS = 200;
        /**
         * Both canceled (490) and 495 fall in the 400–599 range, so isStatusError is true for each
         * of them.
         */
        public static final int STATUS_CANCELED = 490;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            // Codes from 194 to 196 also count as paused, though only 193 has a named constant
            // here.
            return status >= STATUS_PAUSED_BY_APP && status <= 196;
        }

        public static boolean isDownloading(int status) {
            return status >= STATUS_PENDING && status <= STATUS_RUNNING;
        }
    }
}
