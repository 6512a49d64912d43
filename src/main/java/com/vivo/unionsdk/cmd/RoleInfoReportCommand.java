/*
 * Wraps a role report as command 20009 with one text parameter.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

/** Reports the player's game role. */
public class RoleInfoReportCommand extends BaseCommand {
    public RoleInfoReportCommand() {
        super(20009);
    }

    public void setCommandParams(VivoRoleInfo roleInfo) {
        // A null role is sent as the text "null".
        addParam("roleInfo", String.valueOf(roleInfo));
    }
}
