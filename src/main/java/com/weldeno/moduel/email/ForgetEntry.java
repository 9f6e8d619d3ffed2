/*
 * Holds the find-account result: support email and parsed login histories.
 */
package com.weldeno.moduel.email;

import java.util.List;

public class ForgetEntry {
    public String service;
    public List<LoginHistory> accounts;
}
