/*
 * Parses a sectioned key=value text file into static maps. loadFile resets sections and passes
 * each line to parseLine. parseLine opens a new Properties on a section line and adds key/value
 * pairs to the open one, and getValue reads a value by section and key. All state is static and
 * shared, so loadFile must run before getValue.
 */
package app.settings;

import app.crypto.XorStringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;

public class ConfigFileLoader {

    public static HashMap<String, Properties> sections;
    public static Properties currentSection;

    public static void parseLine(String line) {
        String trimmed = line.trim();

        boolean isSection = trimmed.matches(XorStringDecoder.decode(new byte[]{}, 213));
        if (isSection) {
            String name = trimmed.replaceFirst(XorStringDecoder.decode(new byte[]{}, 248), XorStringDecoder.decode(new byte[]{}, 28));
            currentSection = new Properties();
            // A repeated section name replaces the earlier Properties, so only the last section
            // with that name is kept.
            sections.put(name, currentSection);
            return;
        }

        boolean isPair = trimmed.matches(XorStringDecoder.decode(new byte[]{}, 239));
        // Pair lines that come before any section line are dropped because no section is open yet.
        if (!isPair || currentSection == null) {
            return;
        }

        // The line is split at its first '=', so any later '=' stays in the value, and a repeated
        // key overwrites the earlier value.
        int equalSign = trimmed.indexOf('=');
        String key = trimmed.substring(0, equalSign).trim();
        String value = trimmed.substring(equalSign + 1).trim();
        currentSection.put(key, value);
    }

    /**
     * Returns null when either the section or the key is absent. Stored values always come from
     * parseLine as strings, so String.valueOf returns them unchanged.
     */
    public static String getValue(String key, String section) {
        if (!sections.containsKey(section)) {
            return null;
        }

        HashMap<String, Properties> sectionMap = sections;
        Properties currentMap = sectionMap.get(section);
        if (!currentMap.containsKey(key)) {
            return null;
        }

        sectionMap = sections;
        currentMap = sectionMap.get(section);
        return String.valueOf(Objects.requireNonNull(currentMap).get(key));
    }

    public static void loadFile(File file) throws IOException {
        ConfigFileLoader.sections = new HashMap<>();

        FileInputStream fi = new FileInputStream(file);
        InputStreamReader ir = new InputStreamReader(fi);
        BufferedReader br = new BufferedReader(ir);

        while (true) {
            String line = br.readLine();
            if (line == null) {
                break;
            }

            ConfigFileLoader.parseLine(line);
        }

        fi.close();
    }
}
