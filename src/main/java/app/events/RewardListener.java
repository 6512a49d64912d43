package app.events;

import java.util.Map;

public interface RewardListener {
    /**
     * Callback with reward data
     * @param result result
     */
    void onReward(Map<String, Object> result);
}
