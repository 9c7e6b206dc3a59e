package com.jq.printer.jpl;

/**
 * Stand-in for the JQ SDK's JPL barcode command: records "barcode x,y content" on the page.
 */
public class Barcode {

    public enum BAR_UNIT {
        x2
    }

    public enum BAR_ROTATE {
        ANGLE_0
    }

    private final Page page;

    Barcode(Page page) {
        this.page = page;
    }

    public boolean code128(int x, int y, int height, BAR_UNIT unit, BAR_ROTATE rotate, String text) {
        return page.add("barcode " + x + "," + y + " " + text);
    }
}
