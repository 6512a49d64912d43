/*
 * A single process-wide instance holding the ad position id set last.
 */
package registry;

/** The ad position most recently set. */
public class PosIdRegistry {
    private static final PosIdRegistry instance = new PosIdRegistry();
    /**
     * Volatile, so a position set on one thread is seen by reads on others.
     */
    private volatile String posId;

    public static PosIdRegistry getInstance() {
        return instance;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }
}
