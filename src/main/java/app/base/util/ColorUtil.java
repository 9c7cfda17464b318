/*
 * Replaces a colour's alpha byte with a clamped fraction; all three methods do the same.
 */
package app.base.util;

/**
 * Colour with a new alpha; the fraction (0..1, clamped) replaces the colour's own alpha.
 */
public class ColorUtil {

    public static int withAlpha(int color, float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        // For example, 0xFF336699 at 0.5 keeps 336699 and sets alpha to round(127.5) = 128, giving
        // 0x80336699.
        return (color & 0x00ffffff) | (Math.round(f * 255) << 24);
    }

    public static int changeAlpha(int color, float fraction) {
        return withAlpha(color, fraction);
    }

    public static int getAlphaColor(int color, float fraction) {
        return withAlpha(color, fraction);
    }
}
