package app.params;

/** The module that broadcasts a reward ad's events to its loader. */
public class ModuleEntry {
}
