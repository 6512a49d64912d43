/*
 * Parses an XML string into several lists of attribute-bearing elements, a key/value map, link
 * targets split from text, and color attribute values. Results live in public fields and are reset
 * on each new input; passing the same string as last time returns at once and keeps the earlier
 * results. A single pull-parser pass walks the tags. A list tag opens a fresh list that becomes
 * current, an element tag captures its attributes, and that element's end tag appends it to the
 * current list. Parse errors are printed, and whatever was collected before them stays.
 */
package app.config6;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RichTextParser {

    /**
     * Each list stays null until its opening tag is seen, so readers must check for null.
     */
    public ArrayList<XmlElement> headers;
    public ArrayList<XmlElement> groups;
    public ArrayList<XmlElement> items;
    public ArrayList<XmlElement> entries;
    public ArrayList<XmlElement> rows;
    public HashMap<String, String> values;
    public final ArrayList<String> linkTargets = new ArrayList<>();
    public final ArrayList<String> colorTargets = new ArrayList<>();
    public String source;

    public void parse(String xml) {
        // Same input as the previous call: the earlier results are kept untouched.
        if (source != null && source.equals(xml)) {
            return;
        }
        headers = null;
        groups = null;
        items = null;
        entries = null;
        rows = null;
        values = null;
        linkTargets.clear();
        colorTargets.clear();

        XmlPullParser parser = Xml.newPullParser();
        // getBytes uses the platform default charset, while the parser is then told an encoding by
        // name.
        ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());

        try {
            parser.setInput(stream, StringDecoder.decodeString(new byte[]{}, 167));
            int entry = parser.getEventType();
            ArrayList<XmlElement> currentList = null;
            XmlElement currentElement = null;
            boolean inValue = false;
            while (entry != XmlPullParser.END_DOCUMENT) {
                if (entry == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (XorStringDecoder.decodeString(new byte[]{}, 202).equals(tag)) {
                        // A repeated list tag replaces the earlier list of that kind, and later
                        // elements go to the new one.
                        currentList = new ArrayList<>();
                        headers = currentList;
                    } else if (XorStringDecoder.decodeString(new byte[]{}, 218).equals(tag)) {
                        currentList = new ArrayList<>();
                        groups = currentList;
                    } else if (XorStringDecoder.decodeString(new byte[]{}, 206).equals(tag)) {
                        currentList = new ArrayList<>();
                        items = currentList;
                    } else if (StringDecoder.decodeString(new byte[]{}, 221).equals(tag)) {
                        currentList = new ArrayList<>();
                        entries = currentList;
                    } else if (XorStringDecoder.decodeString(new byte[]{}, 24).equals(tag)) {
                        currentList = new ArrayList<>();
                        rows = currentList;
                    } else if (StringDecoder.decodeString(new byte[]{}, 53).equals(tag)) {
                        HashMap<String, String> attrMap = new HashMap<>();
                        int count = parser.getAttributeCount();
                        for (int index = 0; index < count; index++) {
                            attrMap.put(parser.getAttributeName(index),
                                    parser.getAttributeValue(index));
                        }
                        // The element is held until its end tag, which appends it to the most
                        // recently opened list.
                        currentElement = new XmlElement(attrMap);
                    } else if (StringDecoder.decodeString(new byte[]{}, 17).equals(tag)) {
                        values = new HashMap<>();
                        // Inside the value section, any other start tag becomes a key with its
                        // text as the value.
                        inValue = true;
                    } else if (inValue) {
                        // nextText moves the parser onto the matching end tag, so the following
                        // next() continues after it. Example: <k>v</k> stores k -> v.
                        String text = parser.nextText();
                        values.put(tag, text);
                    } else if (StringDecoder.decodeString(new byte[]{}, 128).equals(tag)) {
                        String text = parser.nextText();
                        if (text.length() > 0) {
                            // split drops trailing empty strings, so a trailing separator adds no
                            // empty target.
                            String[] parts = text.split(StringDecoder.decodeString(new byte[]{}, 229));
                            if (parts.length > 0) {
                                Collections.addAll(linkTargets, parts);
                            }
                        }
                    } else if (StringDecoder.decodeString(new byte[]{}, 37).equals(tag)) {
                        // Read without a namespace; a tag lacking this attribute adds nothing.
                        String color = parser.getAttributeValue(null, StringDecoder.decodeString(new byte[]{}, 154));
                        if (color != null) {
                            colorTargets.add(color);
                        }
                    }
                } else if (entry == XmlPullParser.END_TAG) {
                    String end = parser.getName();
                    if (XorStringDecoder.decodeString(new byte[]{}, 210).equals(end)) {
                        if (currentList != null) {
                            currentList.add(currentElement);
                        }
                    } else if (XorStringDecoder.decodeString(new byte[]{}, 22).equals(end)) {
                        // Closing the value section, so later tags are matched against the other
                        // cases again.
                        inValue = false;
                    }
                }
                entry = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        // Recorded even after a parse error, so the same string is not parsed again.
        source = xml;
    }
}
