/*
 * Declares no methods, so it serves as a type name only.
 */
package service;

public interface PermissionHelper {
}
