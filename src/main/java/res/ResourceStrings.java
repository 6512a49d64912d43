package res;

import com.Aldatro.R;

/** Button texts of the notice dialog. */
public final class ResourceStrings {
    public static final int noticeExit = R.string.notice_exit;
    public static final int noticeNext = R.string.notice_next;
}
