package com.jq.printer.jpl;

import com.jq.printer.JQPrinter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the JQ SDK's JPL page: start() opens a page, the other jpl parts add commands to
 * it, print() files it in PRINTED while the printer is open.
 */
public class Page {

    public enum PAGE_ROTATE {
        x0
    }

    /** Pages printed so far, oldest first; each is its list of commands (e.g. "text 20,130 ..."). */
    public static final List<List<String>> PRINTED = new CopyOnWriteArrayList<>();

    private final JQPrinter printer;
    private List<String> commands;

    Page(JQPrinter printer) {
        this.printer = printer;
    }

    public boolean start(int x, int y, int width, int height, PAGE_ROTATE rotate) {
        commands = new ArrayList<>();
        commands.add("page " + width + "x" + height);
        return true;
    }

    public boolean end() {
        return commands != null;
    }

    public boolean print() {
        if (commands == null || !printer.isOpen) {
            return false;
        }
        PRINTED.add(commands);
        commands = null;
        return true;
    }

    boolean add(String command) {
        if (commands == null) {
            return false;
        }
        commands.add(command);
        return true;
    }
}
