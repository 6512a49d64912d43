package app.styleable;

public final class LayoutIds {

    public static final int layoutMain = 2131493051;
    public static final int layoutDialog = 2131492949;
    public static final int layoutItem = 2131492929;
    public static final int layoutHeader = 2131492942;
    public static final int layoutFooter = 2131493087;
    public static final int layoutRow = 2131492943;
}
