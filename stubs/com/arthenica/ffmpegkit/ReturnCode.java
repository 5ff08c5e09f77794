// Stand-in for FFmpegKit's result code (com.arthenica.ffmpegkit.ReturnCode): 0 success, 255
// cancelled, anything else failure.
package com.arthenica.ffmpegkit;

public class ReturnCode {
    static final int SUCCESS = 0, CANCEL = 255;

    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == SUCCESS;
    }

    public static boolean isCancel(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == CANCEL;
    }
}
