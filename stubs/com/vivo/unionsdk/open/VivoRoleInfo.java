// Stand-in for the vivo union SDK's role info (com.vivo.unionsdk.open, a vendor AAR not on Maven Central).
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
    private final String roleId;
    private final String roleLevel;
    private final String roleName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId, String serviceAreaName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
    }

    @Override
    public String toString() {
        return "VivoRoleInfo{" + roleId + ", " + roleLevel + ", " + roleName + "}";
    }
}
