/*
 * Stand-in for ProgressInfo of the progress manager library (not served by any registry here):
 * the bytes so far, the whole length, the speed in bytes a second and whether the transfer ended.
 */
package me.jessyan.progressmanager.body;

public class ProgressInfo {
    private final long currentBytes;
    private final long contentLength;
    private final long speed;
    private final boolean finish;

    public ProgressInfo(long currentBytes, long contentLength, long speed, boolean finish) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.speed = speed;
        this.finish = finish;
    }

    /** Percent done, or -1 when the length is unknown. */
    public int getPercent() {
        if (contentLength <= 0) return -1;
        return (int) (currentBytes * 100 / contentLength);
    }

    public long getSpeed() {
        return speed;
    }

    public boolean isFinish() {
        return finish;
    }
}
