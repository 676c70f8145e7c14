package com.app.textdrawable.color;

/**
 * Picks a colour from a fixed palette by the key's hash, so the same key always gets the same
 * colour.
 */
public class ColorGenerator {

    public static final ColorGenerator DEFAULT = new ColorGenerator(new int[]{
            0xFFE53935, 0xFF8E24AA, 0xFF3949AB, 0xFF039BE5,
            0xFF00897B, 0xFF7CB342, 0xFFF4511E, 0xFF6D4C41});

    private final int[] colors;

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        // Java's % keeps the hash's sign, so abs maps -3 % 8 = -3 to index 3.
        return colors[Math.abs(key.hashCode() % colors.length)];
    }
}
