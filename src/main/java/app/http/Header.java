package app.http;

/**
 * One HTTP header; a name may occur more than once in a response.
 */
public final class Header {
    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
