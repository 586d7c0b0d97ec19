package com.evmebex.android.relogins.entity;

/**
 * A country and its calling code ("86", no "+"), as the country picker lists it.
 */
public class CountryCode {
    private String name;
    private String code;

    public CountryCode() {
    }

    public CountryCode(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
