package com.evmebex.reactnative.bean;

/**
 * A runtime permission's answer as the RN pages hear it ("permission" event): the permission and
 * its result (granted or not).
 */
public class PermissBean {
    private String permission;
    private int results;

    public String getPermission() { return permission; }
    public void setPermission(String permission) { this.permission = permission; }
    public int getResults() { return results; }
    public void setResults(int results) { this.results = results; }
}
