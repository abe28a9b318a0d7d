// Stand-in for Cling's AVTransport position (org.fourthline.cling.support.model): track duration and
// elapsed time as H:MM:SS.
package org.fourthline.cling.support.model;

public class PositionInfo {
    private final String trackDuration;
    private final String relTime;

    public PositionInfo(String trackDuration, String relTime) {
        this.trackDuration = trackDuration;
        this.relTime = relTime;
    }

    public String getTrackDuration() { return trackDuration; }
    public String getRelTime() { return relTime; }
    public long getTrackDurationSeconds() { return seconds(trackDuration); }
    public long getTrackElapsedSeconds() { return seconds(relTime); }

    private static long seconds(String time) {
        if (time == null) return 0;
        long s = 0;
        try {
            for (String part : time.split(":")) s = s * 60 + (long) Double.parseDouble(part);
        } catch (NumberFormatException e) {
            return 0;
        }
        return s;
    }
}
