/*
 * Turns an ad-list JSON response into a list of AdItem2 objects, or into a RequestException. It
 * reads a status code and a message, and logs both. On success code 1, each element of the data
 * array becomes one AdItem2. Any other code becomes an exception whose code and text come from
 * StringTable. For one specific code, it also switches off the exit float first.
 */
package com.vivo.mobilead.parser;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import com.vivo.ad.model.AdItem2;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.strings.StringTable;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends BaseJsonParser {

  /**
   * type and subType are read only by the check on that one error code.
   */
  private int type;
  private int subType;

  public AdListParser(int type, int subType) {
    this.type = type;
    this.subType = subType;
  }

  @Override
  public Object parseJson(JSONObject json) throws RequestException, JSONException {
    if (json != null) {
      int code = JsonParserUtil.getInt(XorStringDecoder.decode(new byte[]{}, 14), json);
      String message = JsonParserUtil.getString(XorStringDecoder.decode(new byte[]{}, 253), json);

      LogUtils.d(StringDecoder.decodeString(new byte[]{}, 172), StringDecoder.decodeString(new byte[]{}, 246) + code + XorStringDecoder.decode(new byte[]{}, 75) + message);
      if (code == 1) {
        JSONArray dataArray = JsonParserUtil.getJSONArray(StringDecoder.decodeString(new byte[]{}, 222), json);
        List<AdItem2> list = new ArrayList<>();
        // An empty array returns an empty list. When the array is missing, code 1 falls through to
        // the 402121 exception instead of returning an empty list.
        if (dataArray != null) {
          for (int i = 0; i < dataArray.length(); i++) {
            // getJSONObject throws JSONException if an element is not an object, and that aborts
            // the whole list.
            JSONObject item = dataArray.getJSONObject(i);
            AdItem2 m = new AdItem2(item);
            list.add(m);
          }
          return list;
        }
      } else {
        // For this code, only parsers built with type 5 and subType 43 disable the exit float
        // before the exception is thrown.
        if (code == 20240401) {
          if (type == 5 && subType == 43) {
            ExitFloatManager.getInstance().setEnabled(false);
          }
        }
        throw new RequestException(StringTable.parseLimit(code), StringTable.getStringOrDefault(code, message));
      }
    }
    // Reached when json is null, or when code is 1 but no data array is present.
    throw new RequestException(402121, XorStringDecoder.decode(new byte[]{}, 198));
  }
}
