/*
 * Immutable holder of the player's role and server area, whose only output is its readable text
 * form.
 */
package com.vivo.unionsdk.open;

/** The player's role in the game, reported to vivo. */
public class VivoRoleInfo {
    private final String roleId;
    private final String roleLevel;
    private final String roleName;
    private final String serviceAreaId;
    private final String serviceAreaName;

    /**
     * Takes the five values as given; none is checked, so nulls are kept.
     */
    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId, String serviceAreaName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serviceAreaId = serviceAreaId;
        this.serviceAreaName = serviceAreaName;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, for example roleId=null.
        return "VivoRoleInfo{roleId=" + roleId + ", roleLevel=" + roleLevel + ", roleName=" + roleName + ", serviceAreaId="
                + serviceAreaId + ", serviceAreaName=" + serviceAreaName + "}";
    }
}
