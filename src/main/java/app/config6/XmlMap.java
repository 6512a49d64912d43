/*
 * Parses a small XML document into a flat map from each child element name of the root to that
 * element's first text. fromXml builds the map and returns null on empty input or a parse error,
 * and getValue reads it with a caller-supplied default.
 */
package app.config6;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlMap {
    public final HashMap<String, String> values = new HashMap<>();

    public static XmlMap fromXml(final String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        final XmlMap xmlMap = new XmlMap();
        if (xmlMap.parseXml(s)) {
            return xmlMap;
        }
        return null;
    }

    // Stores the text of each direct child element of the root, keyed by element name.
    public final boolean parseXml(final String s) {
        // Returns true whenever parsing succeeds, even if the root has no child elements, and
        // false only on a parser or I/O failure.
        final DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();
        try {
            // The string is turned into bytes with the platform default charset.
            final Element documentElement = instance.newDocumentBuilder().parse(new ByteArrayInputStream(s.getBytes())).getDocumentElement();
            if (documentElement != null) {
                final NodeList childNodes = documentElement.getChildNodes();
                for (int i = 0; i < childNodes.getLength(); ++i) {
                    final Node item = childNodes.item(i);
                    // Node type 1 is an element node, so text, comments and whitespace between
                    // elements are skipped.
                    if (item != null && item.getNodeType() == 1) {
                        final Element element = (Element) item;
                        if (element.getFirstChild() != null) {
                            // Only the first child's node value is stored. For a text child this
                            // is its text, and for an element child it is null. A repeated element
                            // name overwrites the earlier value.
                            this.values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses containsKey, so a key stored with a null value returns null, not the default.
     */
    public String getValue(final String key, final String s) {
        if (this.values.containsKey(key)) {
            return this.values.get(key);
        }
        return s;
    }
}
