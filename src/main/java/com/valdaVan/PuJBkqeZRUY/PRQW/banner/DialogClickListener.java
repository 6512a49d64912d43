/*
 * Click listener holding an AdPopupView whose onClick is empty, so taps on the bound view have no
 * effect.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import android.view.View;

public class DialogClickListener implements View.OnClickListener {
    public final AdPopupView owner;
    
    public DialogClickListener(AdPopupView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view) {
        // 忽略点击
    }
}
