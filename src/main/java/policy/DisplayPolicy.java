/*
 * One yes-or-no check on a session token, channel and three flags.
 */
package policy;

public interface DisplayPolicy {
    boolean isAllowed(String sessionToken, String channel, boolean flag1, boolean flag2, boolean flag3);
}
