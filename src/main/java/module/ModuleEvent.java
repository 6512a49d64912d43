package module;

/** An event of an ad module; the splash ad takes it and does nothing with it. */
public class ModuleEvent {
}
