package com.dorverel.atlasshops.util;

import java.nio.charset.StandardCharsets;

/**
 * Hides text in inventory titles. Each UTF-8 byte of the text becomes two hex digits, each written
 * as a colour code, between a start and an end marker that no hex digit code can form, so the
 * player sees nothing and the text reads back exactly.
 */
public class HiddenStringUtils {
    private static final String START = "\u00a7k\u00a7r";
    private static final String END = "\u00a7r\u00a7k";

    public static String encodeString(String hiddenString) {
        StringBuilder builder = new StringBuilder(START);
        for (byte b : hiddenString.getBytes(StandardCharsets.UTF_8)) {
            String hex = String.format("%02x", b);
            builder.append('\u00a7').append(hex.charAt(0)).append('\u00a7').append(hex.charAt(1));
        }
        return builder.append(END).toString();
    }

    public static boolean hasHiddenString(String input) {
        if (input == null) return false;
        int start = input.indexOf(START);
        return start > -1 && input.indexOf(END, start + START.length()) > -1;
    }

    public static String extractHiddenString(String input) {
        int start = input.indexOf(START) + START.length();
        String hex = input.substring(start, input.indexOf(END, start)).replace("\u00a7", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
