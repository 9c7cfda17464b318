/*
 * One scan event that the scanners post for the screens. The setters return this, so state and
 * count can be set in one chain before posting. count stays 0 until it is set.
 */
package cn.misatix.data.recover.core.recover.entity;

/**
 * One scan event posted to the screens: the state and the number of files scanned so far.
 */
public class ImageScan {

    public enum ImageScanState {
        START_SCAN, SCANNING, CHANGE, ADD_DATA, END_SCAN, CHECK, CLICK, STOP
    }

    private ImageScanState state;
    private int count;

    /**
     * For example, new ImageScan().setScanState(ImageScanState.SCANNING).setCount(12) builds a
     * finished event in one expression.
     */
    public ImageScan setScanState(ImageScanState state) {
        this.state = state;
        return this;
    }

    public ImageScanState getState() {
        return state;
    }

    public ImageScan setCount(int count) {
        this.count = count;
        return this;
    }

    public int getCount() {
        return count;
    }
}
