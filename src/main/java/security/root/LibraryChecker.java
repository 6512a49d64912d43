/*
 * Reports whether any class from a fixed list of six decoded names can be loaded through
 * Class.forName. Each name that fails to load is logged, and isAvailable simply forwards to that
 * check.
 */
package security.root;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import java.util.ArrayList;
import java.util.List;

public class LibraryChecker {

    public static boolean hasAvailableLibrary() {
        // Tries names in list order and stops at the first one that loads, so later names are only
        // logged when earlier ones are missing.
        for (final String libraryName : getLibraryNames()) {
            try {
                Class.forName(libraryName);
                return true;
            } catch (final ClassNotFoundException e) {
                RootLogger.logError(
                    XorStringDecoder.decode(new byte[]{
                    }, 39)
                        + libraryName
                );
            }
        }

        return false;
    }

    /**
     * Builds a new list on each call, so a caller changing the result does not affect later
     * checks.
     */
    public static List<String> getLibraryNames() {
        final List<String> libraryList = new ArrayList<>();

        libraryList.add(XorStringDecoder.decode(new byte[]{}, 99));

        libraryList.add(StringDecoder.decodeString(new byte[]{}, 99));
        libraryList.add(StringDecoder.decodeString(new byte[]{}, 95));
        libraryList.add(StringDecoder.decodeString(new byte[]{}, 128));
        libraryList.add(StringDecoder.decodeString(new byte[]{}, 111));
        libraryList.add(XorStringDecoder.decode(new byte[]{}, 39));

        return libraryList;
    }

    public static boolean isAvailable() {
        return hasAvailableLibrary();
    }
}
