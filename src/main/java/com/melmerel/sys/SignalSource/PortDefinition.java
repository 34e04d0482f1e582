/*
 * Declares integer port identifiers in three separate numbering schemes and converts ids and
 * Android TV input connection states to readable names. Each idToDesc method is a switch over the
 * constants of its own nested class that returns the constant's name. An id outside the listed
 * cases gives an empty string, while -1 gives "UNKNOWN". The nested classes share no state and do
 * not call each other, and no method here translates an id from one scheme to another.
 */
package com.melmerel.sys.SignalSource;

import android.media.tv.TvInputManager;

public class PortDefinition {
    /**
     * Port ids in the platform numbering. MEDIA is 10 here but 20 in UiIn, so a name alone does
     * not identify a value unless its class is known too.
     */
    public static class PlatformInPort_A311D2 {
        public final static int UNKNOWN = -1;

        public final static int MEDIA = 10;
        public final static int HDMI1 = 5;
        public final static int HDMI2 = 6;
        public final static int HDMI3 = 7;
        public final static int HDMI4 = 8;

        /**
         * For example, 9 matches no case and returns "" rather than null, so the result can be
         * concatenated into a log line without a null check.
         */
        public static String idToDesc(int id) {
            String portDesc = "";
            switch (id) {
                case MEDIA:
                    portDesc = "MEDIA";
                    break;
                case HDMI1:
                    portDesc = "HDMI1";
                    break;
                case HDMI2:
                    portDesc = "HDMI2";
                    break;
                case HDMI3:
                    portDesc = "HDMI3";
                    break;
                case HDMI4:
                    portDesc = "HDMI4";
                    break;
                case UNKNOWN:
                    portDesc = "UNKNOWN";
                    break;
                default:
                    break;
            }
            return portDesc;
        }
    };

    /**
     * Input ids in a second numbering scheme that is not contiguous: 4 and 5 are unused, and the
     * front-board input (8) sits above OPS (6) and Type-C (7).
     */
    public static class UiIn {
        public final static int UNKNOWN = -1;

        public final static int MEDIA = 20;

        public final static int HDMI_IN_1 = 1;
        public final static int HDMI_IN_2 = 2;
        public final static int HDMI_IN_3 = 3;
        public final static int HDMI_IN_FRONTBOARD = 8;
        public final static int HDMI_IN_OPS = 6;
        public final static int HDMI_IN_TYPEC = 7;

        public final static int FSK_OPS_HDMI_IN = 10;
        public final static int FSK_EXT_HDMI_IN_3 = 11;

        /**
         * MAX is MEDIA, 20, the largest id in this class, so an array indexed by these ids would
         * need MAX + 1 = 21 slots.
         */
        public final static int MAX = MEDIA;

        public static String idToDesc(int id) {
            String portDesc = "";
            switch (id) {

                case HDMI_IN_1:
                    portDesc = "HDMI_IN_1";
                    break;
                case HDMI_IN_2:
                    portDesc = "HDMI_IN_2";
                    break;
                case HDMI_IN_3:
                    portDesc = "HDMI_IN_3";
                    break;
                case HDMI_IN_FRONTBOARD:
                    portDesc = "HDMI_IN_FRONTBOARD";
                    break;

                case HDMI_IN_OPS:
                    portDesc = "HDMI_IN_OPS";
                    break;
                case HDMI_IN_TYPEC:
                    portDesc = "HDMI_IN_TYPEC";
                    break;


                case FSK_OPS_HDMI_IN:
                    portDesc = "FSK_OPS_HDMI_IN";
                    break;
                case FSK_EXT_HDMI_IN_3:
                    portDesc = "FSK_EXT_HDMI_IN_3";
                    break;

                case MEDIA:
                    portDesc = "MEDIA";
                    break;

                case UNKNOWN:
                    portDesc = "UNKNOWN";
                    break;

                default:
                    break;
            }
            return portDesc;
        }
    }


    /**
     * RX0 to RX2 are 1 to 3, with 0 kept for NONE, so receiver n is stored as n + 1. This class
     * has no idToDesc.
     */
    public static class HdmiInSwLogPortId {
        public final static int NONE = 0;
        public final static int RX0 = 1;
        public final static int RX1 = 2;
        public final static int RX2 = 3;
    }

    /**
     * Covers only the three TvInputManager state constants; any other value falls to default and
     * returns "".
     */
    public static String androidTvInputState_IntToStr(int connectState) {
        String log_tag = "";
        switch (connectState) {
            case TvInputManager.INPUT_STATE_CONNECTED:
                log_tag = "INPUT_STATE_CONNECTED";
                break;
            case TvInputManager.INPUT_STATE_CONNECTED_STANDBY:
                log_tag = "INPUT_STATE_CONNECTED_STANDBY";
                break;
            case TvInputManager.INPUT_STATE_DISCONNECTED:
                log_tag = "INPUT_STATE_DISCONNECTED";
                break;
            default:
                break;
        }
        return log_tag;
    }
}
