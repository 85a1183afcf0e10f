package fr.telsazo.potatoesclicker;

import java.util.Locale;

/**
 * Writes large values shortly: 1234567 gives "1.23M", Long.MAX_VALUE gives "9.22E".
 */
public class Formatter {

    public static String format(long nb) {
        double value = nb;
        int unit = 0;
        while (value >= 1000 && unit < 6) {
            value /= 1000;
            unit++;
        }
        if (unit == 0) {
            return Long.toString(nb);
        }
        // Truncated rather than rounded, so 999999999 stays "999.99M".
        return String.format(Locale.US, "%.2f%c", Math.floor(value * 100) / 100, "KMGTPE".charAt(unit - 1));
    }
}
