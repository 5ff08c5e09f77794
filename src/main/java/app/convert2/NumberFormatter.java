/*
 * Formats a double as text with exactly two decimal places, rounding the fraction.
 */
package app.convert2;

public abstract class NumberFormatter {
    public static String formatTwoDecimals(double value) {
        int wholePart = (int) value;
        // Adding 0.5 before truncating rounds the fraction. For 1.999 this gives 100.4, so
        // fractionPart is 100, which carries into wholePart and produces "2.00".
        int fractionPart = (int) ((value - wholePart) * 100.0d + 0.5d);
        if (fractionPart >= 100) {
            ++wholePart;
            fractionPart -= 100;
            if (fractionPart < 10) {
                fractionPart *= 10;
            }
        }
        String fractionText;
        // Pads a single digit, so 3.05 gives fractionPart 5 and the text ".05".
        if (fractionPart < 10) {
            fractionText = ".0" + fractionPart;
        } else {
            fractionText = "." + fractionPart;
        }
        return wholePart + fractionText;
    }
}
