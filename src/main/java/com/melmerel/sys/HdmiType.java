/*
 * Groups integer identifiers for video input in nested constant classes: generic input port
 * numbers, front-board source choices, HDCP key indexes with matching key lengths, and GK6780
 * platform port ids.
 */
package com.melmerel.sys;

public class HdmiType {
    public static final class HdmiInPort {

        public static final int HDMI_IN_NONE = 0; // 无HDMI
        public static final int HDMI_IN_1 = 1; // HDMI1
        public static final int HDMI_IN_2 = 2; // HDMI2
        public static final int HDMI_IN_3 = 3; // HDMI3
        public static final int HDMI_IN_TYPEC = 4; // TypeC口
        public static final int HDMI_IN_OPS = 5;
        /**
         * VGA_IN is 6 both here and in GK6780PlatformHdmiPortId, but the HDMI numbers differ (1–3
         * here, 9–11 there), so ids from the two classes are not interchangeable.
         */
        public static final int VGA_IN = 6; //VGA1
        public static final int HDMI_IN_FRONTBOARD = 7; //前级子板
        public static final int MEDIA = 10;
        public static final int MAX = 100;
    };

    public static final class FrontBoardUiInSrc {
        public static final int HDMI_IN = 1;
        public static final int TYPEC_IN = 2;
    };
    public static final class HdcpKeyId {
        // 1.x/2.x接口keyIdx
        public static final int RX_1X = 1;
        public static final int RX_2X = 2;
    };

    public static final class GkHdcpKeyLen {
        /**
         * Each length shares its RX_1X or RX_2X name with the key index in HdcpKeyId.
         */
        public static final int RX_1X = 432;
        public static final int RX_2X = 1136;
    };

    // GK6780平台专门的端口标识
    public static final class GK6780PlatformHdmiPortId {
        // 输入源: HDMI IN1
        public static final int HDMI_IN_1 = 9;
        // 输入源: HDMI IN2
        public static final int HDMI_IN_2 = 10;
        // 输入源: HDMI IN3
        public static final int HDMI_IN_3 = 11;
        // 输入源: HDMI IN4
        public static final int HDMI_IN_4 = 12;
        // 媒体输入
        public static final int SRC_MEDIA = 13;
        // 输入源: VGA
        public static final int VGA_IN = 6;

        // 探测的最大dest口number为: SRC_BUTT-1; 即: [0, SRC_BUTT-1]
        public static final int SRC_BUTT = 22;

        /**
         * -1 lies outside the probed range [0, SRC_BUTT-1], so it cannot clash with a real port
         * id.
         */
        public static final int HDMI_IN_UNKNOWN = -1;
    }

}
