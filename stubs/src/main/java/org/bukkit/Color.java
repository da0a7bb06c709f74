package org.bukkit;

/** Stand-in for Paper's Color: an ARGB colour. */
public final class Color {
    private final int alpha, red, green, blue;

    private Color(int alpha, int red, int green, int blue) {
        this.alpha = alpha;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * No range check here, unlike Bukkit, which rejects components outside 0 to 255.
     */
    public static Color fromARGB(int alpha, int red, int green, int blue) { return new Color(alpha, red, green, blue); }

    @Override
    public String toString() { return "rgb(" + red + "," + green + "," + blue + ") alpha " + alpha; }
}
