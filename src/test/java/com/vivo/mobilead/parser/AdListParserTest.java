/*
 * Checks the codes of the RequestException thrown by the SDK's response parsers for an answer
 * without a success code and for no answer at all.
 */
package com.vivo.mobilead.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vivo.mobilead.request.RequestException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdListParserTest {
    @Test
    public void anAnswerWithoutTheSuccessCodeIsARequestErrorWithThatCode() throws Exception {
        try {
            // The answer has a data field but no code field, and the thrown exception carries code
            // 0.
            new AdListParser(5, 43).parse(new JSONObject().put("data", "[]"));
            fail();
        } catch (RequestException e) {
            assertEquals(0, e.getCode());
        }
    }

    @Test
    public void noAnswerAtAllIsTheEmptyResponseError() throws Exception {
        try {
            // A null answer gives the exception code 402123.
            new AdModelParser().parse(null);
            fail();
        } catch (RequestException e) {
            assertEquals(402123, e.getCode());
        }
    }
}
