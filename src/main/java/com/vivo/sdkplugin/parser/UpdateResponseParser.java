/*
 * Turns a JSON response into an OrderInfo, filling its code, message, status, title, content, type
 * and level from one nested object of the response. The result is returned as the DataResponse for
 * the request that uses this parser.
 */
package com.vivo.sdkplugin.parser;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import com.vivo.sdkplugin.info.OrderInfo;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

public class UpdateResponseParser extends DataParser {
    @Override
    public DataResponse parseData(JSONObject jsonObject) {
        OrderInfo orderInfo = new OrderInfo();
        JSONObject dataObject = JsonParser.getJSONObject(jsonObject, XorStringDecoder.decode(new byte[]{}, 244));
        // When the nested object is missing, the OrderInfo is still returned, with none of its
        // setters called, so the result is never null.
        if (dataObject != null) {
            orderInfo.setCode(JsonParser.getInt(dataObject, XorStringDecoder.decode(new byte[]{}, 134)));
            orderInfo.setMessage(JsonParser.getString(dataObject, XorStringDecoder.decode(new byte[]{}, 48)));
            orderInfo.setStatus(JsonParser.getInt(dataObject, StringDecoder.decode(new byte[]{}, 145)));
            orderInfo.setTitle(JsonParser.getString(dataObject, XorStringDecoder.decode(new byte[]{}, 69)));
            orderInfo.setContent(JsonParser.getString(dataObject, StringDecoder.decode(new byte[]{}, 123)));
            orderInfo.setType(JsonParser.getInt(dataObject, StringDecoder.decode(new byte[]{}, 250)));
            orderInfo.setLevel(JsonParser.getInt(dataObject, StringDecoder.decode(new byte[]{}, 149)));
        }
        return orderInfo;
    }
}
