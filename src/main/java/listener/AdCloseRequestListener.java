package listener;

/** Asked to close the ad of a slot (by the slot's id) that the game closes. */
public interface AdCloseRequestListener {
    void onCloseRequest(int adId);
}
