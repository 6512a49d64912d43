/*
 * Holds one process-wide, ordered list of Module objects. register appends to it and initAll calls
 * init on each module in insertion order. Throwables from each init are caught, so one failing
 * module does not stop the rest.
 */
package com.vivo.unionsdk.cache2;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModuleRegistry {

    /**
     * An ArrayList, so order follows registration and the same module can appear more than once.
     */
    private List<Module> modules;

    /**
     * Static holder for lazy singleton initialization.
     * The JVM guarantees thread-safe lazy initialization of this class.
     */
    public static class Holder {
        private static final ModuleRegistry instance = new ModuleRegistry();

        public static ModuleRegistry getInstance() {
            return instance;
        }
    }

    /**
     * Delegates to Holder, so the registry is created on the first call to this method.
     */
    public static ModuleRegistry getInstance() {
        return Holder.getInstance();
    }

    private ModuleRegistry() {
        this.modules = new ArrayList<>();
    }

    public void register(Module module) {
        // No duplicate check: a module registered twice is initialized twice by initAll.
        this.modules.add(module);
    }

    public void initAll(Context context) {
        // A module that registers another module during init changes the list and makes
        // iterator.next() throw, outside the try block below.
        Iterator<Module> iterator = this.modules.iterator();

        while (iterator.hasNext()) {
            Module module = iterator.next();

            try {
                module.init(context);
            } catch (Throwable e) {
                StringBuilder message = new StringBuilder();
                message.append(StringDecoder.decodeString(new byte[0], 6));
                LOG.e(XorStringDecoder.decode(new byte[0], 218), message.toString(), e);
                CrashReporter.getInstance().report(e, false);
            }
        }

    }

    /**
     * Returns the internal list itself, so changes made by a caller also affect later initAll
     * calls.
     */
    public List<Module> getModules() {
        return this.modules;
    }
}
