package com.Valtelor.wallpaper.image.wallpaper;

/**
 * One ad slot, read from a lieutenant string: network, ad id, digital value, daily shows, daily
 * clicks, then shouldShow's first, every and limit, joined by commas. A text with fewer parts
 * leaves the strings empty and the numbers 0, which keeps every gate on the slot closed.
 */
public class cabinet {
    String plans = "";
    String inspiring = "";
    long precise;
    long thiruvalluvar;
    long japan;
    long anymore;
    long omissions;
    long accesses;

    cabinet(String text) {
        String[] parts = text.split(",");
        if (parts.length >= 8) {
            plans = parts[0];
            inspiring = parts[1];
            precise = Long.parseLong(parts[2]);
            thiruvalluvar = Long.parseLong(parts[3]);
            japan = Long.parseLong(parts[4]);
            anymore = Long.parseLong(parts[5]);
            omissions = Long.parseLong(parts[6]);
            accesses = Long.parseLong(parts[7]);
        }
    }
}
