package com.Valtelor.wallpaper.image.wallpaper;

/**
 * One ad slot, read from a lieutenant string: network, ad id, digital value, daily shows, daily
 * clicks, then shouldShow's first, every and limit, joined by commas. A text with fewer parts
 * leaves the strings empty and the numbers 0, which keeps every gate on the slot closed.
 */
public class AdSlot {
    String network = "";
    String adId = "";
    long digitalId;
    long maxDailyShows;
    long maxDailyClicks;
    long adFirstTime;
    long adEvery;
    long adLimit;

    AdSlot(String text) {
        String[] parts = text.split(",");
        if (parts.length >= 8) {
            network = parts[0];
            adId = parts[1];
            digitalId = Long.parseLong(parts[2]);
            maxDailyShows = Long.parseLong(parts[3]);
            maxDailyClicks = Long.parseLong(parts[4]);
            adFirstTime = Long.parseLong(parts[5]);
            adEvery = Long.parseLong(parts[6]);
            adLimit = Long.parseLong(parts[7]);
        }
    }
}
