/*
 * Base for code that initializes against the Application; subclasses report a boolean result from
 * init.
 */
package analytics2;

import android.app.Application;

public abstract class AppInitializer {


    public AppInitializer() {

    }


    public abstract boolean init(Application application);
}
