/*
 * Immutable RGB triple; the constructor stores the three channels as given, so callers keep each
 * within 0..255, and the getters only read them back.
 */
package com.telnonex.afroPets2;

/**
 * One colour from colors.yml, with each channel in 0..255.
 */
public class PetsColor {

    private final int r;
    private final int g;
    private final int b;

    public PetsColor(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }
}
