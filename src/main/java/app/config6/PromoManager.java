package app.config6;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.lifecycle2.SdkManager;
import app.util.Logger;
import app.util.ThreadUtils2;

class PromoManager {

    public class LinkSpan extends ClickableSpan {
        public final String url;
        public final int color;

        public LinkSpan(String url, int color) {
            super();
            this.url = url;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            Activity ac = SdkManager.sharedInstance().getTopActivity();
            String v = XorStringDecoder.decodeString(new byte[]{}, 75) + url + StringDecoder.decodeString(new byte[]{}, 152) + ac;
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 3), v);
            if (ac != null) {
                openUrl(ac, url);
            } else {
                // No activity yet: try again shortly
                ThreadUtils2.runOnMainThreadDelayed(new ClickRetryTask(this), 500L);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(true);
        }

        public class ClickRetryTask implements Runnable {
            public final LinkSpan span;

            public ClickRetryTask(LinkSpan span) {
                this.span = span;
            }

            @Override
            public void run() {
                openUrl(SdkManager.sharedInstance()
                        .getTopActivity(), span.url);
            }
        }
    }
}
