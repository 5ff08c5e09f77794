/*
 * Offers two small view helpers and four pairs of lookups that map 1-based integer codes to
 * upper-case names and back, for extensions, qualities, types and statuses. Each name-to-code
 * method is the exact inverse of its code-to-name partner, so any code from 1 to its table's
 * maximum survives a round trip unchanged. A code outside its range throws NullPointerException. A
 * name that matches nothing throws IllegalArgumentException, and a null name throws
 * NullPointerException with a message.
 */
package app.common;

import android.view.Menu;
import android.view.View;

/**
 * Has only static members and, being abstract, cannot be instantiated itself.
 */
public abstract class RequestEnumUtils {
    /**
     * The visibility change is immediate. Any delay comes from what the caller posts on the
     * returned view, which is the view itself.
     */
    public static View setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
        return view;
    }

    /**
     * Menu.findItem returns null for an id not in the menu, so both ids must be present or
     * setVisible throws NullPointerException. The first item is updated before the second, so a
     * failure on the second leaves the first already changed.
     */
    public static void setItemsVisible(Menu menu, int firstId, boolean firstVisible, int secondId, boolean secondVisible) {
        menu.findItem(firstId).setVisible(firstVisible);
        menu.findItem(secondId).setVisible(secondVisible);
    }

    /**
     * Codes 1 to 26 run from AAC to WV and 27 to 50 from AVI to WMV2. For example 38 gives MOV and
     * 40 gives MP4.
     */
    public static String extensionName(int value) {
        switch (value) {
            case 1: return "AAC";
            case 2: return "AAC_FAST";
            case 3: return "AC3";
            case 4: return "AIFF";
            case 5: return "ALAC";
            case 6: return "AMR_NB";
            case 7: return "AMR_WB";
            case 8: return "E_AC3";
            case 9: return "FLAC";
            case 10: return "GP";
            case 11: return "OGA";
            case 12: return "OGG";
            case 13: return "OPUS";
            case 14: return "M4A";
            case 15: return "M4B";
            case 16: return "M4R";
            case 17: return "M4P";
            case 18: return "MP2";
            case 19: return "MP3";
            case 20: return "PCM";
            case 21: return "VORBIS";
            case 22: return "WAV";
            case 23: return "WMA";
            case 24: return "WMAV1";
            case 25: return "WMAV2";
            case 26: return "WV";
            case 27: return "AVI";
            case 28: return "DAT";
            case 29: return "DAV";
            case 30: return "F4V";
            case 31: return "FLV";
            case 32: return "GP3";
            case 33: return "H264";
            case 34: return "LVF";
            case 35: return "M4V";
            case 36: return "MKV";
            case 37: return "MOD";
            case 38: return "MOV";
            case 39: return "MOVIE";
            case 40: return "MP4";
            case 41: return "MPEG";
            case 42: return "MPG";
            case 43: return "MTS";
            case 44: return "MXF";
            case 45: return "TS";
            case 46: return "VOB";
            case 47: return "WEBM";
            case 48: return "WMV";
            case 49: return "WMV1";
            case 50: return "WMV2";
            // throw null raises NullPointerException, so 0, negative codes and 51 or more fail
            // instead of returning a name.
            default: throw null;
        }
    }


    /**
     * Codes 1 to 5, from SAME to CUSTOM; for example 3 gives AVERAGE.
     */
    public static String qualityName(int value) {
        switch (value) {
            case 1: return "SAME";
            case 2: return "HIGH";
            case 3: return "AVERAGE";
            case 4: return "LOW";
            case 5: return "CUSTOM";
            // Any code outside 1 to 5 ends in a NullPointerException.
            default: throw null;
        }
    }


    /**
     * Codes 1 to 4; for example 2 gives JOIN, which typeFromName turns back into 2.
     */
    public static String typeName(int value) {
        switch (value) {
            case 1: return "CONVERT";
            case 2: return "JOIN";
            case 3: return "CUT";
            case 4: return "COMPRESS";
            default: throw null;
        }
    }


    /**
     * Codes 1 to 6, from WORKING to END; for example 4 gives FINISHED, and 0 or 7 throws
     * NullPointerException.
     */
    public static String statusName(int value) {
        switch (value) {
            case 1: return "WORKING";
            case 2: return "FAILED";
            case 3: return "CANCELLED";
            case 4: return "FINISHED";
            case 5: return "UPDATE_LIST";
            case 6: return "END";
            default: throw null;
        }
    }


    /**
     * Compares the name against each entry in code order using case-sensitive equals, so "mp4" or
     * "MP4 " are rejected. "MP4" fails 39 comparisons and then returns 40, the code extensionName
     * maps back to "MP4".
     */
    public static int extensionFromName(String name) {
        // A null name is rejected here with a message, before the first equals call is reached.
        if (name == null) throw new NullPointerException("Name is null");
        if (name.equals("AAC")) {
            return 1;
        }
        if (name.equals("AAC_FAST")) {
            return 2;
        }
        if (name.equals("AC3")) {
            return 3;
        }
        if (name.equals("AIFF")) {
            return 4;
        }
        if (name.equals("ALAC")) {
            return 5;
        }
        if (name.equals("AMR_NB")) {
            return 6;
        }
        if (name.equals("AMR_WB")) {
            return 7;
        }
        if (name.equals("E_AC3")) {
            return 8;
        }
        if (name.equals("FLAC")) {
            return 9;
        }
        if (name.equals("GP")) {
            return 10;
        }
        if (name.equals("OGA")) {
            return 11;
        }
        if (name.equals("OGG")) {
            return 12;
        }
        if (name.equals("OPUS")) {
            return 13;
        }
        if (name.equals("M4A")) {
            return 14;
        }
        if (name.equals("M4B")) {
            return 15;
        }
        if (name.equals("M4R")) {
            return 16;
        }
        if (name.equals("M4P")) {
            return 17;
        }
        if (name.equals("MP2")) {
            return 18;
        }
        if (name.equals("MP3")) {
            return 19;
        }
        if (name.equals("PCM")) {
            return 20;
        }
        if (name.equals("VORBIS")) {
            return 21;
        }
        if (name.equals("WAV")) {
            return 22;
        }
        if (name.equals("WMA")) {
            return 23;
        }
        if (name.equals("WMAV1")) {
            return 24;
        }
        if (name.equals("WMAV2")) {
            return 25;
        }
        if (name.equals("WV")) {
            return 26;
        }
        if (name.equals("AVI")) {
            return 27;
        }
        if (name.equals("DAT")) {
            return 28;
        }
        if (name.equals("DAV")) {
            return 29;
        }
        if (name.equals("F4V")) {
            return 30;
        }
        if (name.equals("FLV")) {
            return 31;
        }
        if (name.equals("GP3")) {
            return 32;
        }
        if (name.equals("H264")) {
            return 33;
        }
        if (name.equals("LVF")) {
            return 34;
        }
        if (name.equals("M4V")) {
            return 35;
        }
        if (name.equals("MKV")) {
            return 36;
        }
        if (name.equals("MOD")) {
            return 37;
        }
        if (name.equals("MOV")) {
            return 38;
        }
        if (name.equals("MOVIE")) {
            return 39;
        }
        if (name.equals("MP4")) {
            return 40;
        }
        if (name.equals("MPEG")) {
            return 41;
        }
        if (name.equals("MPG")) {
            return 42;
        }
        if (name.equals("MTS")) {
            return 43;
        }
        if (name.equals("MXF")) {
            return 44;
        }
        if (name.equals("TS")) {
            return 45;
        }
        if (name.equals("VOB")) {
            return 46;
        }
        if (name.equals("WEBM")) {
            return 47;
        }
        if (name.equals("WMV")) {
            return 48;
        }
        if (name.equals("WMV1")) {
            return 49;
        }
        if (name.equals("WMV2")) {
            return 50;
        }
        // Only a name that matched none of the 50 checks reaches this line, and the exception
        // message ends with that name.
        throw new IllegalArgumentException("No enum constant grant.mov.to.mp4.core.RequestInfo.EXTENSION.".concat(name));
    }


    /**
     * Inverse of qualityName: SAME, HIGH, AVERAGE, LOW and CUSTOM give 1 to 5, so "LOW" returns 4.
     */
    public static int qualityFromName(String name) {
        if (name == null) throw new NullPointerException("Name is null");
        if (name.equals("SAME")) {
            return 1;
        }
        if (name.equals("HIGH")) {
            return 2;
        }
        if (name.equals("AVERAGE")) {
            return 3;
        }
        if (name.equals("LOW")) {
            return 4;
        }
        if (name.equals("CUSTOM")) {
            return 5;
        }
        // An unknown or differently cased name ends here with IllegalArgumentException.
        throw new IllegalArgumentException("No enum constant grant.mov.to.mp4.core.RequestInfo.QUALITY.".concat(name));
    }


    /**
     * Inverse of typeName; for example "CUT" returns 3, and any other spelling throws
     * IllegalArgumentException.
     */
    public static int typeFromName(String name) {
        if (name == null) throw new NullPointerException("Name is null");
        if (name.equals("CONVERT")) {
            return 1;
        }
        if (name.equals("JOIN")) {
            return 2;
        }
        if (name.equals("CUT")) {
            return 3;
        }
        if (name.equals("COMPRESS")) {
            return 4;
        }
        throw new IllegalArgumentException("No enum constant grant.mov.to.mp4.core.RequestInfo.TYPE.".concat(name));
    }


    /**
     * Inverse of statusName: the six names give 1 to 6, so "END" returns 6 and "end" is rejected.
     */
    public static int statusFromName(String name) {
        if (name == null) throw new NullPointerException("Name is null");
        if (name.equals("WORKING")) {
            return 1;
        }
        if (name.equals("FAILED")) {
            return 2;
        }
        if (name.equals("CANCELLED")) {
            return 3;
        }
        if (name.equals("FINISHED")) {
            return 4;
        }
        if (name.equals("UPDATE_LIST")) {
            return 5;
        }
        if (name.equals("END")) {
            return 6;
        }
        throw new IllegalArgumentException("No enum constant grant.mov.to.mp4.core.RequestService.STATUS.".concat(name));
    }


}
