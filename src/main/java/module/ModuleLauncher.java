package module;

public class ModuleLauncher {
    /** A module's listener; {@code app.listener.EmptyListener} is the one that does nothing. */
    public interface ModuleListener {
    }
}
