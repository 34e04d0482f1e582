package com.melmerel.sys.error;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LibcRuntimeErr {
    public static int BASE_ERR_SUCCESS    = 0;
    public static int BASE_ERR_IOCTL_FAILED    = -27;
    public static int SUCCESS    = 0;
    /** Operation not permitted */
    public static int EPERM      = -1;
    /** Permission denied */
    public static int EACCES     = -13;
    /** Connection refused */
    public static int ECONNREFUSED     = -111;
    /** Communication error on send */
    public static int ECOMM      = -70;

    /**
     * Match a runtime error message to get the BaseErr and CrtErr (the error code of system call)
     * Example:
     * error msg fmt:
     *     BaseErr: -1; InitError: open(devName) failed.; CrtErr: -1;
     * @param errMsg a runtime error message.
     * @return the BaseErr and CrtErr
     */
    public static BaseErrAndCrtErr getBaseErrAndCrtErr(String errMsg) {
        //Runtime err type
        BaseErrAndCrtErr cRet = new BaseErrAndCrtErr();

        // CrtErr must come after the semicolon that follows BaseErr's number; other fields such as
        // InitError may lie between them. For example, "x BaseErr: -27; CrtErr: -13;" gives -27 and -13.
        Pattern p = Pattern.compile(".*?BaseErr:\\s*(-*?\\d+)\\s*;.*?CrtErr:\\s*(-*?\\d+).*");
        Matcher m = p.matcher(errMsg);
        if( true == m.find() &&
            1 <= m.groupCount() ) {
            try {
                cRet.mBaseErr = Integer.parseInt(m.group(1));
            } catch (NumberFormatException e) {
                // The pattern accepts any run of minus signs and digits, so "--5" or a value
                // beyond int range reaches here and is stored as 0.
                cRet.mBaseErr = 0;
            }

            if( 2 <= m.groupCount() ) {
                try {
                    cRet.mCrtErr = Integer.parseInt(m.group(2));
                } catch (NumberFormatException e) {
                    cRet.mCrtErr = 0;
                }
            }
        }

        // When nothing matches, both fields stay 0, the same as a success result.
        return cRet;

    }

    /**
     * BaseErrAndCrtErr
     *     Runtime error message: BaseErr & CrtErr
     */
    public static class BaseErrAndCrtErr {
        /**
         * base err
         */
        public int mBaseErr = 0;
        /**
         * crt err
         */
        public int mCrtErr  = 0;
    }
}
