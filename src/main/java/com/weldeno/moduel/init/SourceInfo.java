/*
 * Holds the version, user id and source id parsed from SourceInfo.xml.
 */
package com.weldeno.moduel.init;

public class SourceInfo {

    public float  version;

    public int userId;

    public int sourceId;
}
