package app.common;

import java.util.ArrayList;

/**
 * Small shared helpers: the video bitrate of a seek bar position and a few string appends.
 */
public abstract class SharedHelpers {
    // Maps position 0..max onto min..min + span, so 0 gives 205 and 100 gives 9140 kbps.
    public static double bitrateAt(int position, int span, int max, int min) {
        return (double) position * span / max + min;
    }

    public static StringBuilder concat(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    public static StringBuilder concat(String first, String second, String third, String fourth, String fifth) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        appendAll(builder, second, third, fourth, fifth);
        return builder;
    }

    public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public static void addAll(ArrayList<String> list, String first, String second, String third, String fourth) {
        list.add(first);
        list.add(second);
        list.add(third);
        list.add(fourth);
    }
}
