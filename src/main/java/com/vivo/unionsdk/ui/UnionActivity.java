/*
 * Hosts SDK pages: intentFor names a page class and copies its parameters into the intent,
 * onCreate builds that page by reflection, and the lifecycle callbacks are passed on to it.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/** The one Activity of the SDK: it builds the page ({@link BaseActivity}) that its intent names and hands it its lifecycle. */
public class UnionActivity extends Activity {
    public static final String EXTRA_PAGE = "page";
    public static final String EXTRA_PARAMS = "params";

    private BaseActivity page;

    public static Intent intentFor(Activity from, Class<? extends BaseActivity> pageClass, Map<String, String> params) {
        Intent intent = new Intent(from, UnionActivity.class);
        intent.putExtra(EXTRA_PAGE, pageClass.getName());
        // The map is copied into a HashMap so it can travel as a serializable extra; a null map
        // becomes an empty one.
        intent.putExtra(EXTRA_PARAMS, params == null ? new HashMap<String, String>() : new HashMap<>(params));
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_PARAMS);
        try {
            Class<?> pageClass = Class.forName(getIntent().getStringExtra(EXTRA_PAGE));
            // The page class must have a public constructor taking (Activity, Map); otherwise the
            // lookup throws and the activity finishes.
            page = (BaseActivity) pageClass.getConstructor(Activity.class, Map.class)
                    .newInstance(this, params == null ? new HashMap<String, String>() : params);
        } catch (Exception e) {
            LOG.e("UnionActivity", "no page for " + getIntent(), e);
            finish();
            return;
        }
        // Reached only when construction succeeded, so page is not null here.
        page.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // page stays null when construction failed, hence the null check in each callback.
        if (page != null) {
            page.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Falls back to the default back behaviour unless the page reports that it handled the
        // key.
        if (page == null || !page.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (page != null) {
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
