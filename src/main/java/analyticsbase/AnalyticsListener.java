package analyticsbase;

/** The analytics plug-in base under the name that the plug-ins extend: one class with {@link listener.AnalyticsListener}. */
public abstract class AnalyticsListener extends listener.AnalyticsListener {
}
