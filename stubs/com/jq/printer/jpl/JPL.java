package com.jq.printer.jpl;

import android.graphics.Point;

import com.jq.printer.JQPrinter;

/**
 * Stand-in for the JQ SDK's JPL page language: the page, graphic, text and barcode commands that
 * ExpressPrint sends, recorded as text lines on the current page.
 */
public class JPL {

    public enum COLOR {
        Black
    }

    public enum ROTATE {
        ROTATE_0
    }

    public final Page page;
    public final Graphic graphic;
    public final Text text;
    public final Barcode barcode;

    public JPL(JQPrinter printer) {
        page = new Page(printer);
        graphic = new Graphic(page);
        text = new Text(page);
        barcode = new Barcode(page);
    }

    public boolean feedMarkOrGap(int length) {
        return true;
    }

    public static class Graphic {
        private final Page page;

        Graphic(Page page) {
            this.page = page;
        }

        public boolean rect(int left, int top, int right, int bottom, int width, COLOR color) {
            return page.add("rect " + left + "," + top + " " + right + "," + bottom);
        }

        public boolean line(Point start, Point end, int width) {
            return page.add("line " + start.x + "," + start.y + " " + end.x + "," + end.y);
        }
    }
}
