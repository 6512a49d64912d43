/*
 * Constants copied from com.Aldatro.R, for finding the notice dialog's and CD-key dialog's views
 * by id.
 */
package res;

import com.Aldatro.R;

/** View ids of the notice dialog and the CD-key dialog. */
public final class ResourceHelper {
    public static final int noticeTitle = R.id.notice_title;
    public static final int noticeContent = R.id.notice_content;
    public static final int noticeButton = R.id.notice_button;
    public static final int noticeContainer = R.id.notice_container;
    public static final int closeId = R.id.cdkey_close;
    public static final int codeInputId = R.id.cdkey_input;
    public static final int submitId = R.id.cdkey_submit;
}
