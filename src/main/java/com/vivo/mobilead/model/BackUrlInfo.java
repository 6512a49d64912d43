package com.vivo.mobilead.model;

/** Where the user goes back to after an ad opened another app; handed on with the ad, read by no built code. */
public class BackUrlInfo {
}
