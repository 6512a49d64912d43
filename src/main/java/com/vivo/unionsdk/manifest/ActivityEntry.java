/*
 * Holds one manifest component's name, theme resource id and intent filters, filled in by the
 * package reader for activities and receivers; toString joins the name and the filter list between
 * fixed labels.
 */
package com.vivo.unionsdk.manifest;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.IntentFilter;

import java.util.ArrayList;

public class ActivityEntry extends ComponentInfo {
    private int theme;
    /**
     * Filters are kept in the order added, and addIntentFilter drops nulls. getIntentFilters hands
     * out this same list, so changes a caller makes to it show up here.
     */
    private ArrayList<IntentFilter> intentFilters = new ArrayList<>();

    public ActivityEntry(String name) {
        super(name);
    }


    public void setTheme(int theme) {
        this.theme = theme;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(XorStringDecoder.decode(new byte[]{}, 55)).append(getName());
        builder.append(StringDecoder.decodeString(new byte[]{}, 110)).append(intentFilters);
        builder.append(StringDecoder.decodeString(new byte[]{}, 217));
        return builder.toString();
    }

    public void addIntentFilter(IntentFilter intentFilter) {
        if (intentFilter != null) {
            intentFilters.add(intentFilter);
        }
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    public int getTheme() {
        return this.theme;
    }
}
