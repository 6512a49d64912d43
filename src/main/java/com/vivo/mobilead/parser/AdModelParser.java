/*
 * Turns an ad-model JSON response into an AdModel built by ModelManager, and throws
 * RequestException for any status code other than 1. The whole response, then the code and
 * message, are logged before branching. A null json gives a null result, without an exception.
 */
package com.vivo.mobilead.parser;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.ModelManager;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.strings.StringTable;
import com.vivo.mobilead.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdModelParser extends BaseJsonParser {

  @Override
  public Object parseJson(JSONObject json) throws RequestException, JSONException {
    AdModel adModel = null;
    if (json != null) {
      LogUtils.d(XorStringDecoder.decode(new byte[]{}, 93), StringDecoder.decodeString(new byte[]{}, 22) + json);

      int code = JsonParserUtil.getInt(StringDecoder.decodeString(
              new byte[]{}, 169), json);
      String message = JsonParserUtil.getString(XorStringDecoder.decode(new byte[]{}, 198), json);

      LogUtils.d(XorStringDecoder.decode(new byte[]{}, 174), XorStringDecoder.decode(new byte[]{}, 35) + code
              + StringDecoder.decodeString(new byte[]{}, 204) + message);
      // The data object is passed to parseModel even when it is missing. The two branches differ
      // only in what they log, so a null object is left to parseModel to handle.
      if (code == 1) {
        JSONObject dataJson = JsonParserUtil.getObject(XorStringDecoder.decode(new byte[]{}, 154), json);
        if (dataJson == null) {
          LogUtils.d(XorStringDecoder.decode(new byte[]{}, 132), StringDecoder.decodeString(
                  new byte[]{}, 154));
        } else {
          LogUtils.d(XorStringDecoder.decode(new byte[]{}, 72), XorStringDecoder.decode(
                  new byte[]{}, 132));
        }

        adModel = ModelManager.getInstance().parseModel(dataJson);
      } else {
        // The exception's code and message both come from StringTable, which is given the server
        // code and the server message.
        throw new RequestException(StringTable.parseLimit(code), StringTable.getStringOrDefault(
                code, message));
      }
    }
    // Null here means json was null, or parseModel itself returned null. Through
    // BaseJsonParser.parse a null json never arrives.
    return adModel;
  }
}
