/*
 * Turns a payment result into an EventBus event: the message is parsed as JSON, two string fields
 * are read from it, and an EventMessage of type 22 carrying both is posted.
 */
package com.pay.sdk;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResultEventPoster implements PayResultListener {
    @Override
    public void onPayResult(boolean ret, String msg) {
        String ext = "";

        String error = "";
        // If msg is not valid JSON or a key is absent, the stack trace is printed and any value
        // not yet read stays an empty string; a failure on the first key also skips the second,
        // but the event is still posted.
        try {
            JSONObject object = new JSONObject( msg);
            ext = object.getString(XorStringDecoder.decode(new byte[]{}, 222));
            error = object.getString(StringDecoder.decodeString(new byte[]{}, 78));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventBus.getDefault().post(new EventMessage(22, ext, error));
    }
}
