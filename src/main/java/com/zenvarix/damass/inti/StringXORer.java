package com.zenvarix.damass.inti;

public class StringXORer {
    // Not a decoder: hands the stored value on unchanged (the billing stand-in does not read the key).
    public static String decode(String value, String key) {
        return value;
    }
}
