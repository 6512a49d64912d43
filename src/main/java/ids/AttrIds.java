package ids;

import com.Aldatro.R;

/** View ids of the pay dialogs' layouts: the message text. */
public class AttrIds {
    public static final int message = R.id.pay_tip_message;
}
