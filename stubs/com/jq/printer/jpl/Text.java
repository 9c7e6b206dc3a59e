package com.jq.printer.jpl;

/**
 * Stand-in for the JQ SDK's JPL text command: records "text x,y content" on the page.
 */
public class Text {

    public enum TEXT_ENLARGE {
        x1, x2
    }

    private final Page page;

    Text(Page page) {
        this.page = page;
    }

    public boolean drawOut(int x, int y, String text, int fontHeight, boolean bold, boolean reverse,
                           boolean underline, boolean deleteLine, TEXT_ENLARGE enlargeX, TEXT_ENLARGE enlargeY,
                           JPL.ROTATE rotate) {
        return page.add("text " + x + "," + y + " " + text);
    }
}
