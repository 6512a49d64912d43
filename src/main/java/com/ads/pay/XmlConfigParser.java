/*
 * Reads the whole file into memory, keeps its text as rawXml, then parses that copy and turns each
 * element child of the root into one ConfigEntry, in file order. Every lookup scans this list
 * linearly, so the first matching item wins.
 */
package com.ads.pay;

import android.content.Context;

import app.util.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A pay plug-in's fee table, read from an XML file (an asset, else a file path): each element under the root is one
 * item, {@code <item key=".." price="cents" label="..">text</item>}.
 */
public class XmlConfigParser {
    private static final String TAG = "XmlConfigParser";
    private final List<ConfigEntry> entries = new ArrayList<>();
    private String rawXml = "";

    public boolean load(Context context, String path) {
        // A reload replaces the items, but a load that fails partway keeps the items read before
        // the error.
        entries.clear();
        try (InputStream in = open(context, path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Set before parsing, so a file that fails to parse still leaves its text here while
            // load returns false.
            rawXml = out.toString(StandardCharsets.UTF_8.name());
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(out.toByteArray())).getDocumentElement();
            NodeList children = root.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node node = children.item(i);
                // Only direct element children of the root become items; whitespace text and
                // comments between them are skipped.
                if (node instanceof Element) {
                    Element item = (Element) node;
                    // A missing price gives an empty string, so parseInt throws and load returns
                    // false, as it also does for price="9.99".
                    entries.add(new ConfigEntry(item.getAttribute("key"), Integer.parseInt(item.getAttribute("price")),
                            item.getAttribute("label"), item.getTextContent().trim()));
                }
            }
            return true;
        } catch (Exception e) {
            Logger.logWarning(TAG, "no fee table at '" + path + "': " + e);
            return false;
        }
    }

    /**
     * Assets are tried first; an IOException there, such as a missing asset, falls back to the
     * same path on the file system.
     */
    private static InputStream open(Context context, String path) throws IOException {
        try {
            return context.getAssets().open(path);
        } catch (IOException e) {
            return new FileInputStream(new File(path));
        }
    }

    public int getEntryCount() {
        return entries.size();
    }

    public String getRawXml() {
        return rawXml;
    }

    /** Every item under this key, or null when there is none. */
    public List<ConfigEntry> findAllByKey(String key) {
        List<ConfigEntry> found = new ArrayList<>();
        for (ConfigEntry entry : entries) {
            if (entry.getKey().equals(key)) {
                found.add(entry);
            }
        }
        // Null rather than an empty list when nothing matches; findFirstByKey relies on this to
        // avoid get(0) on an empty list.
        return found.isEmpty() ? null : found;
    }

    public ConfigEntry findByKeyAndNumber(String key, int number) {
        for (ConfigEntry entry : entries) {
            // Key and price must both match; among duplicates the earliest item is returned.
            if (entry.getKey().equals(key) && entry.getNumber() == number) {
                return entry;
            }
        }
        return null;
    }

    public ConfigEntry findFirstByKey(String key) {
        List<ConfigEntry> found = findAllByKey(key);
        return found == null ? null : found.get(0);
    }
}
