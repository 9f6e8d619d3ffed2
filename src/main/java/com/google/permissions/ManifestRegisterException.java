/*
 * Unchecked error for permissions missing from the manifest; null means none are registered.
 */
package com.google.permissions;

final class ManifestRegisterException extends RuntimeException
{

    ManifestRegisterException(String s)
    {
        super(s != null ? s + ": Permissions are not registered in the manifest file" : "No permissions are registered in the manifest file");
    }
}
