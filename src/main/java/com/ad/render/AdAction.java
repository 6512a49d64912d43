package com.ad.render;

/** What a click on a native ad's own controls asks for. */
public enum AdAction {
    INTRODUCE, PRIVACY, PERMISSION
}
