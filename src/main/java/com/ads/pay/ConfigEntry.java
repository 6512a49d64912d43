package com.ads.pay;

/** One item of the fee table: its key, price in cents (number), label and the item's text. */
public class ConfigEntry {
    private final String key;
    private final int number;
    private final String label;
    private final String text;

    public ConfigEntry(String key, int number, String label, String text) {
        this.key = key;
        this.number = number;
        this.label = label;
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public int getNumber() {
        return number;
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }
}
