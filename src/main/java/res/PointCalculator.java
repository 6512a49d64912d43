package res;

import com.Aldatro.R;

/** Layouts of the notice dialog (NoticeDialogManager) and the CD-key dialog. */
public final class PointCalculator {
    public static final int noticeDialogDefault = R.layout.notice_dialog;
    public static final int noticeDialogAlternate = R.layout.notice_dialog_alternate;
    public static final int layoutId = R.layout.cdkey_dialog;
}
