/*
 * Base for JSON response parsers: parse rejects a null object with RequestException 402123 and
 * otherwise delegates to the subclass's parseJson.
 */
package com.vivo.mobilead.parser;

import app.crypto.XorStringDecoder;

import com.vivo.mobilead.request.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonParser extends MetaDataEntry {

  public Object parse(JSONObject jsonObject) throws RequestException, JSONException {
    if (jsonObject == null) {
      throw new RequestException(402123,
              XorStringDecoder.decode(new byte[]{}, 184));
    } else {
      return parseJson(jsonObject);
    }
  }

  public abstract Object parseJson(JSONObject jsonObject)
          throws RequestException, JSONException;
}
