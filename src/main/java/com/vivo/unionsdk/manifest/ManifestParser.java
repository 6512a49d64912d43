/*
 * Turns a manifest-style XML stream into a ManifestData object by walking it with an XmlPullParser
 * and reacting only to start tags. Each recognised tag either adds a component, metadata entry or
 * name to one of ManifestData's lists, or adjusts the state left behind by an earlier tag. Two
 * locals carry that state between tags: the current ComponentInfo and the current IntentFilter.
 * Because of them, child tags are attached to whatever component or filter most recently preceded
 * them, so the XML must list a filter before its action, category and data tags. Any exception
 * ends parsing early, and the partly filled result is still returned.
 */
package com.vivo.unionsdk.manifest;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Manifest 清单文件解析器
 */
public class ManifestParser {

    /**
     * Returns null only when the stream is null. Otherwise it returns a ManifestData, even if
     * parsing failed partway, and the stream is closed in every case.
     */
    public static ManifestData parse(Context context, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        // Created before parsing starts so that entries added before a failure are kept and
        // returned.
        ManifestData manifestData = new ManifestData();
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, StringDecoder.decode(new byte[]{}, 213));
            // State shared across loop iterations: the last component-like entry and the last
            // filter, which later child tags modify.
            ComponentInfo componentInfo = null;
            IntentFilter intentFilter = null;
            // Only START_TAG events are handled. Text and end tags fall through the switch
            // unchanged, so nesting is inferred purely from tag order. The decoded tag name is
            // always the receiver of equals, so a null name from a non-tag event cannot throw
            // here.
            for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser.next()) {
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (StringDecoder.decode(new byte[]{}, 187).equals(nodeName)) {
                            String componentName = xmlPullParser.getAttributeValue(null, XorStringDecoder.decode(new byte[]{}, 158));
                            if (!TextUtils.isEmpty(componentName)) {
                                // Substitute the host application's package name for the placeholder
                                componentName = componentName.replace(XorStringDecoder.decode(new byte[]{}, 253), context.getPackageName());
                            }
                            ActivityEntry activityEntry = new ActivityEntry(componentName);
                            String flag = xmlPullParser.getAttributeValue(null, XorStringDecoder.decode(new byte[]{}, 128));
                            // Helpers.stringToBoolean gets true as its fallback. Only a value it
                            // converts to false sends the entry to the secondary list.
                            boolean isFlagSet = Helpers.stringToBoolean(flag, true);
                            // Secondary entries skip theme resolution entirely, so their theme is
                            // never set here.
                            if (!isFlagSet) {
                                manifestData.addSecondaryComponent(activityEntry);
                            } else {
                                manifestData.addComponent(activityEntry);
                                String resourceRef = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 217));
                                // Stays 0 when the reference attribute is empty, when its name
                                // part is empty, or when getIdentifier finds no match, since
                                // getIdentifier returns 0 for unknown names.
                                int resourceId = 0;
                                // If the separator is absent, lastIndexOf gives -1 and the +1
                                // makes the substring start at 0, so the whole value is used. If
                                // the reference ends with the separator, the name part is empty
                                // and the id stays 0.
                                if (!TextUtils.isEmpty(resourceRef)) {
                                    // Only the part after the last separator is looked up as a resource name
                                    String resourceName = resourceRef.substring(resourceRef.lastIndexOf(StringDecoder.decode(new byte[]{}, 27)) + 1, resourceRef.length());
                                    if (!TextUtils.isEmpty(resourceName)) {
                                        Resources res = context.getResources();
                                        resourceId = res.getIdentifier(resourceName, StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 215));
                                    }
                                }
                                // Set even when resolution failed, so a main entry always ends up
                                // with a theme value, possibly 0.
                                activityEntry.setTheme(resourceId);
                            }
                            // Becomes the current component whichever list it went to, so
                            // following filter tags attach to it.
                            componentInfo = activityEntry;
                        } else if (XorStringDecoder.decode(new byte[]{}, 144).equals(nodeName)) {
                            String activityClassName = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 137));
                            ActivityEntry activityEntry = new ActivityEntry(activityClassName);
                            // Made current before the flag check. Filters that follow attach to it
                            // even when it is not added to the extra list.
                            componentInfo = activityEntry;
                            String flag = xmlPullParser.getAttributeValue(null, XorStringDecoder.decode(new byte[]{}, 49));
                            boolean isFlagSet = Helpers.stringToBoolean(flag, true);
                            if (!isFlagSet) {
                                manifestData.addExtraComponent(activityEntry);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 51).equals(nodeName)) {
                            String componentName = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 64));
                            componentInfo = new ComponentInfo(componentName);
                            // A plain ComponentInfo is not an ActivityEntry, so any filter that
                            // follows is built but attached to nothing.
                            boolean isFlagSet = Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, XorStringDecoder.decode(new byte[]{}, 139)), true);
                            if (!isFlagSet) {
                                manifestData.addComponent(componentInfo);
                            }
                        } else if (XorStringDecoder.decode(new byte[]{}, 28).equals(nodeName)) {
                            // A new filter replaces the previous one. Action, category and data
                            // tags before any filter tag hit a null filter and throw, which ends
                            // parsing through the catch block.
                            intentFilter = new IntentFilter();
                            // Filters attach only to ActivityEntry instances. After a plain
                            // component or a metadata entry, the filter is still filled in but is
                            // discarded.
                            if (componentInfo instanceof ActivityEntry) {
                                ((ActivityEntry) componentInfo).addIntentFilter(intentFilter);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 12).equals(nodeName)) {
                            String name = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 146));
                            // The same filter keeps collecting actions until the next filter tag
                            // replaces it.
                            intentFilter.addAction(name);
                        } else if (XorStringDecoder.decode(new byte[]{}, 106).equals(nodeName)) {
                            String name = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 95));
                            intentFilter.addCategory(name);
                        } else if (XorStringDecoder.decode(new byte[]{}, 174).equals(nodeName)) {
                            String scheme = xmlPullParser.getAttributeValue(null, XorStringDecoder.decode(new byte[]{}, 188));
                            if (!TextUtils.isEmpty(scheme)) {
                                // Substitute the host application's package name for the placeholder
                                intentFilter.addDataScheme(scheme.replace(StringDecoder.decode(new byte[]{}, 57), context.getPackageName()));
                            }

                            String host = xmlPullParser.getAttributeValue(null, XorStringDecoder.decode(new byte[]{}, 245));
                            if (!TextUtils.isEmpty(host)) {
                                // Passing a null port adds an authority that matches any port for
                                // this host.
                                intentFilter.addDataAuthority(host, null);
                            }

                            String dataPath = xmlPullParser.getAttributeValue(null, XorStringDecoder.decode(new byte[]{}, 51));
                            if (!TextUtils.isEmpty(dataPath)) {
                                // PATTERN_LITERAL means the path must match exactly, with no
                                // wildcard handling.
                                intentFilter.addDataPath(dataPath, PatternMatcher.PATTERN_LITERAL);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 50).equals(nodeName)) {
                            String componentName = xmlPullParser.getAttributeValue(null, XorStringDecoder.decode(new byte[]{}, 156));
                            componentInfo = new ComponentInfo(componentName);
                            // Unlike the other tags, this one has no flag check, so every such
                            // component is added to the secondary list.
                            manifestData.addSecondaryComponent(componentInfo);
                        } else if (StringDecoder.decode(new byte[]{}, 76).equals(nodeName)) {
                            String name = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 234));
                            String value = xmlPullParser.getAttributeValue(null, XorStringDecoder.decode(new byte[]{}, 107));
                            // One specific entry always gets a fixed value
                            if (StringDecoder.decode(new byte[]{}, 133).equals(name)) {
                                value = StringDecoder.decode(new byte[]{}, 138);
                            }
                            MetaDataInfo metaDataInfo = new MetaDataInfo(name, value);
                            // Metadata becomes the current entry, so a filter tag directly after
                            // it is not attached to the preceding activity.
                            componentInfo = metaDataInfo;
                            manifestData.addMetaData(metaDataInfo);
                        } else if (XorStringDecoder.decode(new byte[]{}, 129).equals(nodeName)) {
                            // This tag and the next two share the same pattern: a name is added to
                            // its list only when the flag converts to false.
                            String flag = xmlPullParser.getAttributeValue(null, XorStringDecoder.decode(new byte[]{}, 2));
                            boolean isFlagSet = Helpers.stringToBoolean(flag, true);
                            if (!isFlagSet) {
                                String name = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 133));
                                manifestData.addName(name);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 141).equals(nodeName)) {
                            String flag = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 75));
                            boolean isFlagSet = Helpers.stringToBoolean(flag, true);
                            if (!isFlagSet) {
                                String name = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 140));
                                manifestData.addSecondaryName(name);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 185).equals(nodeName)) {
                            boolean isFlagSet = Helpers.stringToBoolean(xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 206)), true);
                            if (!isFlagSet) {
                                String name = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 91));
                                manifestData.addExtraName(name);
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Catches every exception, including the null filter case above, and only logs it.
            // Tags after the failing one are never read.
            LOG.d(XorStringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 130), e);
        } finally {
            try {
                // A failure to close the stream is ignored, so it cannot replace the result.
                inputStream.close();
            } catch (IOException e) {
            }
        }
        // May be partial if an exception stopped the loop; callers cannot tell the difference from
        // the return value.
        return manifestData;
    }
}
