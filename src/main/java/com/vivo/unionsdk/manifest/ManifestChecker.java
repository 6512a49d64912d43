/*
 * Checks at runtime that the installed app's compiled manifest and resources agree with a
 * requirements description read from an asset, and records each mismatch as a text entry in one
 * shared list. doTask reads the asset into memory, turns it into a ManifestData through
 * ManifestParser, and reads the installed package's manifest into an AppManifest through
 * PackageInfoReader. It then runs the component, service, meta-data, outward-config and resource
 * checks in a fixed order, and each check appends to problems. reportProblems comes last, or
 * earlier when the asset or either manifest cannot be obtained; it logs the joined text and throws
 * when anything was recorded.
 */
package com.vivo.unionsdk.manifest;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.vivo.unionsdk.AppManifest;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ManifestChecker extends SafetyTask {

    /**
     * Application context taken in the constructor, used for assets, resources and the package
     * name.
     */
    private Context appContext;

    /**
     * Shared by every check and never cleared, so a second doTask on the same instance reports the
     * first run's entries again.
     */
    private ArrayList<String> problems = new ArrayList();

    public ManifestChecker(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Joins every recorded problem, each followed by a separator, into one text, logs it, and
     * turns a non-empty list into an IllegalArgumentException that propagates out of doTask.
     */
    private void reportProblems() {
        StringBuilder res = new StringBuilder();

        for (String p : problems) {
            res.append(p + XorStringDecoder.decode(new byte[]{}, 95));
        }

        // When nothing was recorded, a fixed text takes the place of the empty list so that the
        // log line still says something.
        if (TextUtils.isEmpty(res.toString())) {
            res.append(XorStringDecoder.decode(new byte[]{}, 120));
        }

        String reportInfo = StringDecoder.decode(new byte[]{}, 121) + res.toString()
                + XorStringDecoder.decode(new byte[]{}, 99);
        LOG.i(StringDecoder.decode(new byte[]{}, 185), reportInfo);
        // The log line is written first, so the same joined text appears in the log even when the
        // exception follows.
        if (!problems.isEmpty()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 210) + res.toString()
                    + XorStringDecoder.decode(new byte[]{}, 63));
        }
    }

    /**
     * Each required entry must exist as a string in the compiled meta-data bundle and, when an
     * expected value is given, must equal it exactly; for example, a required value "1" against a
     * compiled "2" records a mismatch entry.
     */
    private void checkMetaData(ManifestData parser, AppManifest parsed) {
        ArrayList<MetaDataInfo> manifest = parser.getMetaDataList();
        BaseBundle apk = parsed.getMetaData();

        if (manifest.isEmpty()) {
            // No metadata required, so we're fine.
            return;
        }

        // With no compiled bundle at all, every required name is reported as missing in one pass.
        if (apk == null) {
            for (MetaDataInfo meta : manifest) {
                problems.add(XorStringDecoder.decode(new byte[]{}, 225) + meta.getName());
            }

            return;
        }

        for (MetaDataInfo meta : manifest) {
            String name = meta.getName();
            String value = meta.getValue();
            // BaseBundle.getString returns null for a key whose value is not a String, so an
            // integer or boolean meta-data value counts as missing here.
            String apkValue = apk.getString(name);
            if (TextUtils.isEmpty(apkValue)) {
                problems.add(StringDecoder.decode(new byte[]{}, 150) + name);
                continue;
            }

            if (TextUtils.isEmpty(value)) {
                // No expected value, presence is enough.
                continue;
            }

            if (!value.equals(apkValue)) {
                problems.add(StringDecoder.decode(new byte[]{}, 50) + name);
            }
        }
    }

    /**
     * Only presence is checked: each required service name must be a key of the compiled service
     * map, and the service's other attributes are not compared.
     */
    private void checkServices(ManifestData parser, AppManifest parsed) {
        Map<String, ComponentInfo> apkServices = parsed.getServiceMap();

        for (ComponentInfo service : parser.getServiceInfos()) {
            String serviceName = service.getName();

            ComponentInfo apkService = apkServices.get(serviceName);
            if (apkService == null) {
                problems.add(XorStringDecoder.decode(new byte[]{}, 96) + serviceName);
                continue;
            }
        }
    }

    /**
     * An entry from getActivityEntries is recorded when its name is found among the compiled
     * activity aliases, so being present is what counts as the problem here.
     */
    private void checkActivities(ManifestData parser, AppManifest parsed) {
        Map<String, ActivityEntry> apkActivityAliases = parsed.getActivityAliasMap();

        for (ActivityEntry alias : parser.getActivityEntries()) {
            String aliasName = alias.getName();

            ActivityEntry apkAlias = apkActivityAliases.get(aliasName);
            if (apkAlias != null) {
                problems.add(StringDecoder.decode(new byte[]{}, 128) + aliasName);
                continue;
            }
        }
    }

    /**
     * Each name on the forbidden list that appears in the compiled service map is recorded once.
     */
    private void checkForbiddenServices(ManifestData parser,
            AppManifest parsed) {
        Map<String, ComponentInfo> apkServices = parsed.getServiceMap();

        for (ComponentInfo forbidden : parser.getForbiddenServices()) {
            String forbiddenName = forbidden.getName();

            ComponentInfo apkService = apkServices.get(forbiddenName);
            if (apkService != null) {
                problems.add(XorStringDecoder.decode(new byte[]{}, 119) + forbiddenName);
                continue;
            }
        }
    }

    @Override
    public void doTask() {
        InputStream input = null;
        byte[] data = null;
        try {
            // Opening the requirements asset can fail with IOException, which leaves input null
            // and is handled just below.
            try {
                input = appContext.getAssets().open(XorStringDecoder.decode(new byte[]{}, 198));
            } catch (IOException ex) {
                // No manifest asset.
                LOG.e(StringDecoder.decode(new byte[]{}, 52), XorStringDecoder.decode(new byte[]{}, 97), ex);

            }

            if (input == null) {
                // We couldn't find the manifest asset.
                problems.add(StringDecoder.decode(new byte[]{}, 74));
                reportProblems();
                return;
            }

            try {
                // The whole asset is buffered so the parser can be given a fresh in-memory stream,
                // independent of the asset stream closed in finally.
                data = readAllBytes(input);
            } catch (IOException ex) {
                LOG.e(StringDecoder.decode(new byte[]{}, 134), XorStringDecoder.decode(new byte[]{}, 104), ex);
            }

            if (data == null) {
                LOG.e(StringDecoder.decode(new byte[]{}, 176), XorStringDecoder.decode(new byte[]{}, 36));
                return;
            }

            ManifestData parser = ManifestParser.parse(appContext,
                    new ByteArrayInputStream(data));
            if (parser == null) {
                // We couldn't parse the manifest assets.
                problems.add(XorStringDecoder.decode(new byte[]{}, 140));
                reportProblems();
                return;
            }

            AppManifest parsed = PackageInfoReader.parseApkInfo(appContext);
            if (parsed == null) {
                // We couldn't parse the compiled manifest from the APK.
                problems.add(XorStringDecoder.decode(new byte[]{}, 112));
                reportProblems();
                return;
            }

            // Problems are appended in the order these checks run, which sets the order of entries
            // in the final report.
            checkComponentFilters(parser, parsed);
            checkForbiddenServices(parser, parsed);
            checkActivities(parser, parsed);
            checkServices(parser, parsed);
            checkMetaData(parser, parsed);

            checkOutwardConfig();

            checkResourceNames(parser);
        } finally {
            FileUtils.closeQuietly(input);
        }

        // Called after finally, so the asset stream is already closed when a possible exception is
        // thrown.
        reportProblems();
    }

    /**
     * Each required activity must exist in the compiled activity map with the same theme id, and
     * its intent filters are compared only after that. A theme mismatch skips the filter
     * comparison, so each activity yields at most one entry from this loop.
     */
    private void checkComponentFilters(ManifestData parser,
            AppManifest parsed) {
        ArrayList<ActivityEntry> defActivities = parser.getActivities();
        ArrayList<ActivityEntry> defAliases = parser.getActivityAliases();
        Map<String, ActivityEntry> apkActivities = parsed.getActivityMap();

        // Check the activities.
        for (ActivityEntry activity : defActivities) {
            String activityName = activity.getName();

            ActivityEntry apkActivity = apkActivities.get(activityName);
            if (apkActivity == null) {
                problems.add(XorStringDecoder.decode(new byte[]{}, 30) + activityName);
                continue;
            }

            int defTheme = activity.getTheme();
            int apkTheme = apkActivity.getTheme();
            if (defTheme != apkTheme) {
                problems.add(StringDecoder.decode(new byte[]{}, 133) + activityName);
                continue;
            }

            checkIntentFilters(activity.getIntentFilters(),
                    apkActivity.getIntentFilters(), activityName);
        }

        // Check the activity aliases against the compiled activities.
        for (ActivityEntry alias : defAliases) {
            String aliasName = alias.getName();

            ActivityEntry apkAlias = apkActivities.get(aliasName);
            if (apkAlias != null) {
                problems.add(StringDecoder.decode(new byte[]{}, 173) + aliasName);
            }
        }
    }

    /**
     * Runs only when MiitHelper.isOutward is true. It expects a JSON asset nested three levels
     * deep, where each level's value is itself a JSON string, and it passes only when the
     * innermost string is non-empty and differs from one fixed value.
     */
    private void checkOutwardConfig() {
        if (!MiitHelper.isOutward()) {
            return;
        }

        InputStream input = null;
        try {
            input = appContext.getAssets().open(StringDecoder.decode(new byte[]{}, 98));
            if (input == null) {
                problems.add(XorStringDecoder.decode(new byte[]{}, 118));
                return;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    input));
            StringBuilder sb = new StringBuilder();
            String line = null;

            // readLine drops line terminators; the lines are joined without separators, which JSON
            // parsing tolerates because newlines there are only whitespace.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            // A JSONException at any of the three levels goes to the catch below, which only logs,
            // so malformed content records no problem.
            JSONObject json = new JSONObject(sb.toString());
            String infos = JsonParser.getString(json,
                    XorStringDecoder.decode(new byte[]{}, 77));
            // Starts as a problem and is cleared only when every level resolves, so a missing or
            // empty key at any depth is recorded.
            boolean isProblem = true;

            if (!TextUtils.isEmpty(infos)) {
                json = new JSONObject(infos);
                infos = JsonParser.getString(json, StringDecoder.decode(new byte[]{}, 3));

                if (!TextUtils.isEmpty(infos)) {
                    json = new JSONObject(infos);
                    infos = JsonParser.getString(json, XorStringDecoder.decode(new byte[]{}, 132));

                    if (!TextUtils.isEmpty(infos)
                            && !infos.equals(StringDecoder.decode(new byte[]{}, 146))) {
                        isProblem = false;
                    }
                }
            }

            if (isProblem) {
                problems.add(XorStringDecoder.decode(new byte[]{}, 192));
            }

        } catch (IOException ex) {
            LOG.e(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 56), ex);
            // Only a missing asset counts as a problem, not a failed read.
            if (input == null) {
                problems.add(XorStringDecoder.decode(new byte[]{}, 151));
            }
            return;
        } catch (JSONException ex) {
            LOG.e(XorStringDecoder.decode(new byte[]{}, 57), XorStringDecoder.decode(new byte[]{}, 222), ex);
            return;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    // ignored
                }
            }
        }
    }

    /**
     * Works on two lists: the compiled filters not yet matched and the required filters not yet
     * matched. Overlapping pairs are removed from both lists, and anything left on either side
     * records one mismatch entry for the activity. For example, one required filter against zero
     * compiled filters leaves one unmatched required filter, so an entry is recorded; two empty
     * lists record nothing.
     */
    private void checkIntentFilters(ArrayList<IntentFilter> defFilters,
            ArrayList<IntentFilter> apkFilters, String activityName) {
        ArrayList<IntentFilter> preDefFilters = new ArrayList();
        ArrayList<IntentFilter> deletePreDefFilters = new ArrayList();
        boolean deleteFlag = false;
        int defNum = defFilters.size();
        int apkNum = apkFilters.size();
        IntentFilter defFilter = null;
        IntentFilter apkFilter = null;
        // With no required filters every compiled filter stays unmatched, and with no compiled
        // filters every required one does.
        if (defNum == 0) {
            preDefFilters.addAll(apkFilters);
        } else if (apkNum == 0) {
            deletePreDefFilters.addAll(defFilters);
        } else {
            deletePreDefFilters.addAll(defFilters);
            preDefFilters.addAll(apkFilters);
            for (int x = 0; x < defNum; x++) {
                deleteFlag = false;
                defFilter = defFilters.get(x);
                for (int y = 0; y < apkNum; y++) {
                    apkFilter = apkFilters.get(y);
                    if (filtersOverlap(defFilter, apkFilter)) {
                        deleteFlag = true;
                    }
                    if (deleteFlag) {
                        // remove finds the filter by equals; the working lists hold the same
                        // instances taken from the input lists.
                        preDefFilters.remove(apkFilter);
                    }
                }
                if (deleteFlag) {
                    deletePreDefFilters.remove(defFilter);
                }
            }
        }

        int deleteDef = deletePreDefFilters.size();
        int deleteApk = preDefFilters.size();
        if (deleteDef > 0 || deleteApk > 0) {
            problems.add(XorStringDecoder.decode(new byte[]{}, 171) + activityName);
        }
    }

    /**
     * Two filters overlap only when all five parts match, checked in the order actions,
     * categories, schemes, authorities, paths; the first part that differs stops the check.
     */
    private boolean filtersOverlap(IntentFilter defFilter,
            IntentFilter apkFilter) {
        if (!filterPartsMatch(defFilter, apkFilter,
                0)) {
            return false;
        }

        if (!filterPartsMatch(defFilter, apkFilter,
                1)) {
            return false;
        }

        if (!filterPartsMatch(defFilter, apkFilter,
                2)) {
            return false;
        }

        if (!filterPartsMatch(defFilter, apkFilter,
                3)) {
            return false;
        }

        if (!filterPartsMatch(defFilter, apkFilter,
                4)) {
            return false;
        }

        return true;
    }

    // type: 0 actions, 1 categories, 2 data schemes, 3 data authorities, 4 data paths
    private boolean filterPartsMatch(IntentFilter defFilter,
            IntentFilter apkFilter, int type) {
        // The counts must be equal, and then each required entry must equal some compiled entry.
        // Required [VIEW] against compiled [VIEW, SEND] fails on the counts. The membership test
        // runs in one direction only, so required [A, A] against compiled [A, B] passes. A type
        // outside 0 to 4 leaves both counts at zero and returns true.
        int defCount = 0;
        int apkCount = 0;
        if (type == 0) {
            defCount = defFilter.countActions();
            apkCount = apkFilter.countActions();
        } else if (type == 1) {
            defCount = defFilter.countCategories();
            apkCount = apkFilter.countCategories();
        } else if (type == 2) {
            defCount = defFilter.countDataSchemes();
            apkCount = apkFilter.countDataSchemes();
        } else if (type == 3) {
            defCount = defFilter.countDataAuthorities();
            apkCount = apkFilter.countDataAuthorities();
        } else if (type == 4) {
            defCount = defFilter.countDataPaths();
            apkCount = apkFilter.countDataPaths();
        }

        if (defCount != apkCount) {
            return false;
        }
        boolean exist = false;
        String defActionStr = null;
        String apkActionStr = null;
        for (int x = 0; x < defCount; x++) {
            exist = false;
            for (int y = 0; y < apkCount; y++) {
                if (type == 0) {
                    defActionStr = defFilter.getAction(x);
                    apkActionStr = apkFilter.getAction(y);
                } else if (type == 1) {
                    defActionStr = defFilter.getCategory(x);
                    apkActionStr = apkFilter.getCategory(y);
                } else if (type == 2) {
                    defActionStr = defFilter.getDataScheme(x);
                    apkActionStr = apkFilter.getDataScheme(y);
                } else if (type == 3) {
                    // Authorities are compared by host only, so a differing port still matches.
                    defActionStr = defFilter.getDataAuthority(x).getHost();
                    apkActionStr = apkFilter.getDataAuthority(y).getHost();
                } else if (type == 4) {
                    // Paths are compared by path string only; the pattern type is not compared.
                    defActionStr = defFilter.getDataPath(x).getPath();
                    apkActionStr = apkFilter.getDataPath(y).getPath();
                }
                if (defActionStr.equals(apkActionStr)) {
                    exist = true;
                }
            }
            if (!exist) {
                return false;
            }
        }

        return true;
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1 and does not close it, since the
     * caller's finally does. An empty stream gives a zero-length array, never null.
     */
    private static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 4096;
        byte[] buffer = new byte[bufferSize];

        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, read);
        }

        return byteBuffer.toByteArray();
    }

    /**
     * Each listed name is looked up as a drawable, layout or string resource in the app's own
     * package. getIdentifier returns 0 when no resource is found, so a positive id means the name
     * resolves, and each name that resolves is recorded.
     */
    private void checkResourceNames(ManifestData parser) {
        ArrayList<String> drawableNames = parser.getDrawableNames();
        ArrayList<String> layoutNames = parser.getLayoutNames();
        ArrayList<String> stringNames = parser.getStringNames();

        for (String name : drawableNames) {
            // Resources and package name are fetched again on each pass and give the same values
            // each time.
            Resources resources = appContext.getResources();
            String packageName = appContext.getPackageName();
            if (resources.getIdentifier(name, StringDecoder.decode(new byte[]{}, 202), packageName) > 0) {
                problems.add(StringDecoder.decode(new byte[]{}, 105) + name);
            }
        }

        for (String name : layoutNames) {
            Resources resources = appContext.getResources();
            String packageName = appContext.getPackageName();
            if (resources.getIdentifier(name, StringDecoder.decode(new byte[]{}, 190), packageName) > 0) {
                problems.add(StringDecoder.decode(new byte[]{}, 158) + name);
            }
        }

        for (String name : stringNames) {
            Resources resources = appContext.getResources();
            String packageName = appContext.getPackageName();
            if (resources.getIdentifier(name, XorStringDecoder.decode(new byte[]{}, 163), packageName) > 0) {
                problems.add(XorStringDecoder.decode(new byte[]{}, 173) + name);
            }
        }
    }
}
