/*
 * An ad's content as a reward ad reads it: its ids, names, reward type, priority, duration, child
 * contents, store key and extras, on top of ContentHost's tracking info and object id.
 */
package app.content;

import java.util.Map;

/** An ad's content as a reward ad reads it. */
public interface AdInfo extends ContentHost {
    String getContentId();

    boolean isEnabled();

    String getAdNames();

    String getAdName();

    int getRewardType();

    int getPriorityValue();

    int getDurationSeconds();

    int getChildCount();

    ContentHost getChild(int index);

    String getAppId();

    boolean hasResult();

    String getStoreKey();

    Map<String, Object> getExtras();

    int getMaterialTypeId();
}
