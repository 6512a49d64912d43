/*
 * Loads a JSON configuration, from a bundled asset or from JSON held inside an XML file in the
 * app's files directory, and parses it into groups of entries, sections, items and a few scalar
 * settings. load passes each source's text to parseConfig, which builds a RemoteConfig and runs
 * parseJson. parseJson fills the groups, sections and items lists through parseGroups,
 * parseSections and parseItems, and each of these hands one JSON object at a time to the matching
 * nested type's parse. findEntry then picks a group by name and an entry by id within it. The
 * static extra field is shared by every instance and is overwritten by any parse that carries a
 * non-empty value for it.
 */
package app.config6;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import app.crypto.StringCipher;
import app.crypto.StringCrypto;
import app.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RemoteConfig {
    /**
     * A named group whose entries list is filled by parseEntries. Each entry is stamped with this
     * group's name.
     */
    public static class Group {
        public final ArrayList<Entry> entries = new ArrayList<>();
        public String label;
        public String name;
        public String tag;

        public static String getName(final Group group) {
            return group.name;
        }

        /**
         * Reads the three strings with empty-string defaults, then parses the entry array only
         * when the key is present. It returns false when that key is absent, and parseGroups then
         * drops the group. It still returns true when reading the array throws, leaving the group
         * with no entries.
         */
        public boolean parse(final JSONObject object) {
            this.name = JsonUtils.optString(object, StringCipher.decode(new byte[]{}, 53), "");
            this.label = JsonUtils.optString(object, StringCrypto.decode(new byte[]{}, 115), "");
            this.tag = JsonUtils.optString(object, StringCrypto.decode(new byte[]{}, 87), "");
            if (object.has(StringCipher.decode(new byte[]{}, 39))) {
                try {
                    parseEntries(object.getJSONArray(StringCrypto.decode(new byte[]{}, 4)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        public ArrayList<Entry> getEntries() {
            return this.entries;
        }

        /**
         * Uses name as set by parse, so parse must run first or entries get a null group. A
         * malformed element is logged and skipped, and so is an entry whose parse returns false,
         * so the loop continues with the next index.
         */
        public void parseEntries(final JSONArray jsonArray) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    final Entry entry = new Entry();
                    // each entry remembers the name of the group it belongs to
                    Entry.assignGroup(entry, this.name);
                    if (entry.parse(jsonArray.getJSONObject(i))) {
                        this.entries.add(entry);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Compares the id argument with each entry's id (extractGroup returns id), ignoring case.
         * It returns the first match in list order, or null when none matches. The size check only
         * skips the loop for an empty list.
         */
        public Entry findEntry(final String id) {
            if (this.entries.size() > 0) {
                for (int i = 0; i < this.entries.size(); ++i) {
                    final Entry entry = this.entries.get(i);
                    if (Entry.extractGroup(entry).equalsIgnoreCase(id)) {
                        return entry;
                    }
                }
            }
            return null;
        }
    }

    /**
     * One row within a group. The strings default to empty, and sortOrder and level default to -1
     * when absent.
     */
    public static class Entry {
        public String detail;
        public String group;
        public String id;
        public int level;
        public String link;
        public int sortOrder;
        public String summary;
        public String text;

        public String getGroup() {
            return this.group;
        }

        public int getLevel() {
            return this.level;
        }

        public String getSummary() {
            return this.summary;
        }

        public String getText() {
            return this.text;
        }

        public String getDetail() {
            return this.detail;
        }

        public String getId() {
            return this.id;
        }

        /**
         * Always returns true, so every element that is a JSON object becomes an entry, even one
         * with none of the expected keys.
         */
        public boolean parse(final JSONObject object) {
            this.id = JsonUtils.optString(object, StringCrypto.decode(new byte[]{}, 209), "");
            this.text = JsonUtils.optString(object, StringCipher.decode(new byte[]{}, 207), "");
            this.link = JsonUtils.optString(object, StringCrypto.decode(new byte[]{}, 92), "");
            this.summary = JsonUtils.optString(object, StringCipher.decode(new byte[]{}, 246), "");
            this.sortOrder = JsonUtils.optInt(object, StringCrypto.decode(new byte[]{}, 58), -1);
            this.level = JsonUtils.optInt(object, StringCipher.decode(new byte[]{}, 27), -1);
            this.detail = JsonUtils.optString(object, StringCipher.decode(new byte[]{}, 244), "");
            return true;
        }

        /**
         * Despite its name, this returns the entry's id, not its group.
         */
        public static String extractGroup(final Entry entry) {
            return entry.id;
        }

        public static String assignGroup(final Entry entry, final String group) {
            entry.group = group;
            return group;
        }
    }

    public static class GroupList extends ArrayList<Group> {
    }

    /**
     * A section whose scalar fields are also copied as strings into params, together with any
     * key/value pairs from an optional nested object. params therefore gives one flat string map
     * of the section.
     */
    public static class Section {
        public final HashMap<String, String> params = new HashMap<>();
        public HashMap<String, String> extras = null;
        public int priority;
        public String type;
        public String id;
        public String label;
        public String[] tags = null;

        public boolean parse(final JSONObject object) {
            this.id = JsonUtils.optString(object, StringCipher.decode(new byte[]{}, 156), "");
            this.label = JsonUtils.optString(object, StringCipher.decode(new byte[]{}, 140), "");
            this.type = JsonUtils.optString(object, StringCrypto.decode(new byte[]{}, 29), "");
            // Priority falls back to 100 when absent, so a section without it sorts as if it had
            // been given 100.
            this.priority = JsonUtils.optInt(object, StringCrypto.decode(new byte[]{}, 206), 100);
            final String tagsValue = JsonUtils.optString(object, StringCrypto.decode(new byte[]{}, 144), "");
            if (!TextUtils.isEmpty(tagsValue)) {
                this.tags = tagsValue.split(StringCipher.decode(new byte[]{}, 196));
            }
            // The built-in values are stored first so that a nested extras key with the same name,
            // put later, replaces them in params.
            this.params.put(StringCrypto.decode(new byte[]{}, 187), this.id);
            this.params.put(StringCipher.decode(new byte[]{}, 15), this.label);
            this.params.put(StringCrypto.decode(new byte[]{}, 210), this.type);
            this.params.put(StringCrypto.decode(new byte[]{}, 12), "" + this.priority);
            // Joins the tags back with a separator after each one. For tags {a, b} with a
            // one-character separator s, the loop gives "asbs" and the substring gives "asb". The
            // params entry is written only when tags is non-null.
            String joinedTags = "";
            if (this.tags != null) {
                final String[] tags = this.tags;
                for (int length = tags.length, i = 0; i < length; ++i) {
                    joinedTags = joinedTags + tags[i] + StringCipher.decode(new byte[]{}, 194);
                }
                // drop the trailing separator character
                final String trimmedTags = joinedTags.substring(0, joinedTags.length() - 1);
                this.params.put(StringCrypto.decode(new byte[]{}, 130), trimmedTags);
            }
            // extras stays null when the key is absent. When the key exists but reading the object
            // throws, extras is left as an empty map, so callers can tell the two cases apart.
            if (object.has(StringCipher.decode(new byte[]{}, 171))) {
                try {
                    this.extras = new HashMap<>();
                    final JSONObject jsonObject = object.getJSONObject(StringCrypto.decode(new byte[]{}, 73));
                    final JSONArray names = jsonObject.names();
                    if (names != null) {
                        for (int j = 0; j < names.length(); ++j) {
                            // Each value goes both into extras and into params. getString throws
                            // on a missing key, which stops copying the remaining names.
                            this.extras.put(names.getString(j), jsonObject.getString(names.getString(j)));
                            this.params.put(names.getString(j), jsonObject.getString(names.getString(j)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * A titled list of string values with an optional parallel list of integer ids.
     */
    public static class Item {
        public String title;
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> values = new ArrayList<>();

        public boolean parse(final JSONObject object) {
            this.title = JsonUtils.optString(object, StringCrypto.decode(new byte[]{}, 142), "");
            try {
                // The values array is read without a has check. When it is missing, the exception
                // skips the ids as well, but parse still returns true with the title set and both
                // lists empty.
                final JSONArray jsonArray = object.getJSONArray(StringCrypto.decode(new byte[]{109, 118, 79, 88, 53, 65, 61, 61, 10}, 233));
                for (int i = 0; i < jsonArray.length(); ++i) {
                    this.values.add(jsonArray.getString(i));
                }
                // ids is filled only when its key exists, so ids may be empty while values is not.
                // Their lengths are never checked against each other.
                if (object.has(StringCrypto.decode(new byte[]{}, 85))) {
                    final JSONArray jsonArray2 = object.getJSONArray(StringCipher.decode(new byte[]{}, 221));
                    for (int j = 0; j < jsonArray2.length(); ++j) {
                        this.ids.add(jsonArray2.getInt(j));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    public static class ItemList extends ArrayList<Item> {
    }

    /**
     * Not static, so it needs an enclosing RemoteConfig. The sections field can create it because
     * a field initializer runs inside an instance.
     */
    public class SectionList extends ArrayList<Section> {
    }
    public String configValue;

    public String src;
    public final GroupList groups = new GroupList();
    public final RemoteConfig.SectionList sections = new RemoteConfig.SectionList();
    public final ItemList items = new ItemList();

    public boolean enabled = false;
    public String keyName = StringCrypto.decode(new byte[]{}, 84);
    public String title = "";
    /**
     * Static, so it is shared by all instances. parseJson replaces it only when a non-empty value
     * is found. When load parses both sources, the later parse can overwrite the earlier one's
     * value.
     */
    public static String extra = "";

    /**
     * Parses a fixed-name XML file in the files directory and returns the text of the first
     * element with the given tag. It returns null when that element is missing. Any exception,
     * including a missing file or malformed XML, also yields null.
     */
    public static String readFileFromFilesDir(@NonNull final Context context) {
        final File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + StringCrypto.decode(new byte[]{}, 11));
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            final FileInputStream fileInputStream = new FileInputStream(file);
            final Element documentElement = factory.newDocumentBuilder().parse(fileInputStream).getDocumentElement();
            final NodeList elementsByTagName = documentElement.getElementsByTagName(StringCipher.decode(new byte[]{}, 116));
            final Node item = elementsByTagName.item(0);
            if (item != null) {
                return item.getTextContent();
            }
            return null;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Checks the root asset listing for the file name first, so a missing asset returns null
     * instead of throwing from open.
     */
    public static String readFileFromAssets(@NonNull final Context context) {
        final String fileName = StringCipher.decode(new byte[]{}, 18);
        try {
            String[] assetNames = context.getAssets().list("");
            boolean contains = false;
            if (assetNames != null) {
                final int length = assetNames.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (assetNames[i].equals(fileName)) {
                        contains = true;
                        break;
                    } else {
                        ++i;
                    }
                }
            }
            if (contains) {
                final InputStream in = context.getAssets().open(fileName);
                // The buffer size comes from available(), and the whole asset is read with one
                // read call, then decoded as UTF-8.
                final int available = in.available();
                final byte[] buffer = new byte[available];
                in.read(buffer);
                in.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // The bundled asset config wins when it is enabled; otherwise the one in the files dir is preferred.
    public static RemoteConfig load(@NonNull final Context context) {
        // The asset is tried first. If it is enabled it is returned. Otherwise the files-dir
        // config is returned if it parses, and if not, the asset result is returned, which may be
        // null or disabled. When neither parses, the result is null.
        final RemoteConfig config = parseConfig(readFileFromAssets(context));
        if (config == null || !config.enabled) {
            final RemoteConfig filesConfig = parseConfig(readFileFromFilesDir(context));
            if (filesConfig == null) {
                return config;
            }
            return filesConfig;
        } else {
            return config;
        }
    }

    /**
     * Returns null for null or empty text and for JSON that fails parseJson. src keeps the raw
     * text only for a config that parsed.
     */
    public static RemoteConfig parseConfig(final String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        final RemoteConfig config = new RemoteConfig();
        if (config.parseJson(json)) {
            config.src = json;
            return config;
        }
        return null;
    }

    /**
     * Clears the list first, so a repeated call replaces the groups rather than adding to them.
     */
    public final boolean parseGroups(final JSONArray jsonArray) {
        this.groups.clear();
        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                final Group group = new Group();
                if (group.parse(jsonArray.getJSONObject(i))) {
                    this.groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Success depends only on the array being non-empty, not on how many groups parsed. An
        // array of groups that all lack entries still returns true, with an empty list.
        return jsonArray.length() > 0;
    }

    public String getExtraData() {
        return extra;
    }

    // Valid only when groups, sections and items were all parsed; errors in the later fields don't change that.
    public final boolean parseJson(final String s) {
        // All three flags start false, so a missing array or an exception before its parse leaves
        // the config invalid.
        boolean parseGroups = false;
        boolean parseSections = false;
        boolean parseItems = false;
        try {
            final JSONObject jsonObject = new JSONObject(s);
            final boolean has = jsonObject.has(StringCrypto.decode(new byte[]{}, 2));
            if (has) {
                parseGroups = this.parseGroups(jsonObject.getJSONArray(StringCipher.decode(new byte[]{}, 39)));
            }
            final boolean has2 = jsonObject.has(StringCrypto.decode(new byte[]{}, 22));
            if (has2) {
                parseSections = this.parseSections(jsonObject.getJSONArray(StringCipher.decode(new byte[]{}, 107)));
            }
            if (jsonObject.has(StringCrypto.decode(new byte[]{}, 27))) {
                parseItems = this.parseItems(jsonObject.getJSONArray(StringCrypto.decode(new byte[]{}, 230)));
            }
            // Only an int value of exactly 1 turns enabled on. Any other number sets it false, and
            // a key that is absent leaves the default false.
            if (jsonObject.has(StringCrypto.decode(new byte[]{}, 0))) {
                this.enabled = (jsonObject.getInt(StringCipher.decode(new byte[]{}, 76)) == 1);
            }
            if (jsonObject.has(StringCipher.decode(new byte[]{}, 113))) {
                this.keyName = jsonObject.getString(StringCipher.decode(new byte[]{}, 157));
            }
            if (jsonObject.has(StringCipher.decode(new byte[]{}, 126))) {
                this.title = jsonObject.getString(StringCrypto.decode(new byte[]{}, 70));
            }
            if (jsonObject.has(StringCipher.decode(new byte[]{}, 177))) {
                this.configValue = jsonObject.getString(StringCipher.decode(new byte[]{}, 32));
            }
            // The value is itself a JSON string. One field is pulled out of it with optString, and
            // a string that is not valid JSON throws to the catch below.
            if (jsonObject.has(StringCrypto.decode(new byte[]{}, 122))) {
                final String extraJson = jsonObject.getString(StringCrypto.decode(new byte[]{}, 56));
                if (!TextUtils.isEmpty(extraJson)) {
                    extra = new JSONObject(extraJson).optString(StringCipher.decode(new byte[]{}, 121));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parseGroups && parseSections && parseItems;
    }

    /**
     * Works the same way as parseGroups. Success means only that the array was non-empty, since
     * Item.parse always returns true.
     */
    public final boolean parseItems(final JSONArray jsonArray) {
        this.items.clear();
        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                final Item item = new Item();
                if (item.parse(jsonArray.getJSONObject(i))) {
                    this.items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    /**
     * Like parseItems, success needs only a non-empty array. Every section that is a JSON object
     * is kept, because Section.parse always returns true.
     */
    public final boolean parseSections(final JSONArray jsonArray) {
        this.sections.clear();
        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                final Section section = new Section();
                if (section.parse(jsonArray.getJSONObject(i))) {
                    this.sections.add(section);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    /**
     * Returns null when there are no groups or either argument is null or empty.
     */
    public Entry findEntry(final String groupName, final String entryId) {
        if (this.groups.size() > 0 && !TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(entryId)) {
            for (int i = 0; i < this.groups.size(); ++i) {
                // Group names are matched case-insensitively by lowercasing both sides. Null slots
                // in the list are skipped.
                if (this.groups.get(i) != null && Group.getName(this.groups.get(i)).toLowerCase().equals(groupName.toLowerCase())) {
                    // The first group whose name matches decides the result. If the entry is not
                    // in that group, null is returned without checking any later group with the
                    // same name.
                    return this.groups.get(i).findEntry(entryId);
                }
            }
        }
        return null;
    }

    public String getSource() {
        return this.src;
    }

    public GroupList getGroups() {
        return this.groups;
    }

}
