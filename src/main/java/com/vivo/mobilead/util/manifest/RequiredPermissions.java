/*
 * Permission names that checkPermissions requires the manifest to request.
 */
package com.vivo.mobilead.util.manifest;

public class RequiredPermissions {

	public static final String[] PERMISSIONS = new String[] {
    };

}
