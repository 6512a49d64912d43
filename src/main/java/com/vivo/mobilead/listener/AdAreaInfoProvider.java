package com.vivo.mobilead.listener;

/** An ad view that tells the click report where its button, ad and close areas are, how visible and how covered. */
public interface AdAreaInfoProvider {
    String getBtnCoordinate();

    String getBtnAlpha();

    String getAdCoordinate();

    String getAdAlpha();

    String getAdAreaCover();

    String getCloseCoordinate();

    int getCloseAlpha();

    String getCloseAreaCover();
}
