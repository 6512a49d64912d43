package res;

import com.Aldatro.R;

/** The notice dialog's theme. */
public final class AppVersionProvider {
    public static final int noticeDialogTheme = R.style.NoticeDialog;
}
