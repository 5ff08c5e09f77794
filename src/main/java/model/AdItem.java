package model;

/**
 * One house ad from the assets list. timeSeconds is the countdown for an ad that cannot be closed
 * at once.
 */
public final class AdItem {
    public final String name;
    public final String description;
    public final String buttonText;
    public final String color;
    public final String imageFile;
    public final String link;
    public final boolean canClose;
    public final int timeSeconds;

    public AdItem(String name, String description, String buttonText, String color, String imageFile,
                  String link, boolean canClose, int timeSeconds) {
        this.name = name;
        this.description = description;
        this.buttonText = buttonText;
        this.color = color;
        this.imageFile = imageFile;
        this.link = link;
        this.canClose = canClose;
        this.timeSeconds = timeSeconds;
    }
}
