/*
 * Supplies the English UI text as parallel static arrays indexed by position: dialog labels,
 * status labels, error messages keyed by numeric error code, and error titles. LocalizedStrings
 * selects these arrays when its locale equals Locale.US. The Chinese classes hold arrays in the
 * same positions, so an index must mean the same thing in every language.
 */
package app.speech.strings;

public abstract class EnglishStrings {
    /**
     * Fourteen entries: the first is HTML markup with an anchor and the second repeats that
     * anchor's target. The last two are help tips that differ only in whether the fourth tip is
     * present.
     */
    public static String[] dialogLabels = {
            "Powered by <a href=\"http://dev.voicecloud.cn/msc/help.html\">iFLYTEK</a> ",
            "http://dev.voicecloud.cn/msc/help.html",
            "I know", "Details", "Cancel", "Done", "Settings", "More", "Restart",
            "Retry", "Replay", "Request result",
            "1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n4.Severel words can be once",
            "1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n"
    };

    /**
     * Eight status strings; keep the order aligned with statusLabels in the other language
     * classes.
     */
    public static String[] statusLabels = {
            "Help", "Connecting server...", "Speak now", "Getting result...", "Getting audio...", "Error", "iFLYTEK TTS", "Uploading data"
    };

    /**
     * The index equals the error code, from 0 to 71, giving 72 entries; the eight entries after 63
     * carry no index comment but are codes 64 to 71. Entry 0 is empty and is never returned,
     * because getErrorMessage only indexes codes above 0. New codes must be appended at the same
     * position in all three language arrays.
     */
    public static String[] errorMessages = new String[] {
            "", // 0
            "Network failure", // 1
            "Access result timeout", // 2
            "Invalid network connection", // 3
            "Permission denied", // 4
            "Invalid result", // 5
            "Connect to server failed", // 6
            "Invalid parameter", // 7
            "Unexpected error", // 8
            "Recording failed", // 9
            "No match", // 10
            "No speech detected", // 11
            "Coding error", // 12
            "Invalid text", // 13
            "Open file failed", // 14
            "Audioplayer error", // 15
            "Out of memory", // 16
            "Text overflow", // 17
            "Login check failed", // 18
            "Network is busy", // 19
            "Invalid data", // 20
            "Invalid grammar", // 21
            "Local resource failed", // 22
            "invalid user", // 23
            "invalid password", // 24
            "Permission denied VoiceApp", // 25
            "Browser not installed", // 26
            "engine busy,please wait", // 27
            "engine init fail", // 28
            "engine not installed", // 29
            "local engine error", // 30
            "script error", // 31
            "invalid authorization", // 32
            "No picture detected",				//33
            "Picture no content",				//34
            "Silent or low volume",				//35
            "Noisy or short audio",				//36
            "Not paper data",					//37
            "Wrong paper content",				//38
            "Wrong audio format",				//39
            "Other data exception",				//40
            "Wrong paper format",				//41
            "Exist unlisted word",				//42
            "Face not detected",				//43
            "Face inclined to left",			//44
            "Face inclined to right",			//45
            "Face clockwise rotated",			//46
            "Face anti-clockwise rotated",		//47
            "Wrong image size",					//48
            "Abnormal illumination",			//49
            "Face occultation",					//50
            "Invalid model",					//51
            "Illegal input type",				//52
            "Incomplete input",					//53
            "Too much input data",				//54
            "Kernel exception",					//55
            "Rgn exceeded 9",					//56
            "Truncated sonic wave",				//57
            "Too much noise",					//58
            "Low volume",						//59
            "Zero audio",						//60
            "Short audio",						//61
            "Mismatching audio",				//62
            "No enough audio",					//63
            "Model not found",
            "Model is creating",
            "Already existed",
            "Group not existed",
            "Group is empty",
            "User not in group",
            "Overflow",
            "Unavailable authid"
    };

    /**
     * Index 1 is the fallback text getErrorMessage returns for any code outside 1 to 71; index 0
     * is a heading label.
     */
    public static String[] errorCodeLabels = {
            "Error code", "Unexpected error"
    };
}
