package common;

/**
 * One row of the in-app language list: code is the language tag that row applies.
 */
public final class LanguageOption {
    public final String code;

    public LanguageOption(String code) {
        this.code = code;
    }
}
