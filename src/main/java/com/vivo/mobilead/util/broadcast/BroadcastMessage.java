/*
 * Carries a numeric step type and a routing key, built either directly or from a broadcast
 * intent's extras. The key decides which listener group gets it, and the type drives the replay
 * sequence.
 */
package com.vivo.mobilead.util.broadcast;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Intent;

/**
 * 广播消息体
 */
public class BroadcastMessage {
    int type;
    String key;
    public BroadcastMessage(int type, String key) {
        this.type = type;
        this.key = key;
    }
    public BroadcastMessage(Intent intent) {
        if (intent != null) {
            // The type defaults to 0 when the extra is missing. With a null intent the type stays
            // 0 and the key stays null.
            this.type = intent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 236), 0);
            this.key = intent.getStringExtra(XorStringDecoder.decode(new byte[]{}, 217));
        }
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }
}
