/*
 * Supplies the traditional Chinese UI text in the layout shared with the English and simplified
 * Chinese sets. LocalizedStrings picks these arrays only when its locale equals
 * Locale.TRADITIONAL_CHINESE.
 */
package app.speech.strings;

public abstract class TraditionalChineseStrings {
    /**
     * Fourteen entries aligned with the other dialogLabels arrays; the first two are identical to
     * the English ones, while the buttons and tips are in traditional Chinese.
     */
    public static String[] dialogLabels = {
            "Powered by <a href=\"http://dev.voicecloud.cn/msc/help.html\">iFLYTEK</a> ",
            "http://dev.voicecloud.cn/msc/help.html",
            "知道了", "詳細", "取消", "說完了", "設置", "更多", "重新說話", "重試",
            "錄音回放", "重新獲取結果",
            "1.請保持語速適中\n2.距離麥克風10釐米左右\n3.請在相對安靜環境下使用\n4.一次可以說幾句話哦",
            "1.請保持語速適中\n2.距離麥克風10釐米左右\n3.請在相對安靜環境下使用\n"
    };

    /**
     * Eight status strings, kept in the shared order so one index names the same state in every
     * language.
     */
    public static String[] statusLabels = {
            "使用幫助", "正在連接服務器...", "請說出內容", "正在獲取內容...", "正在獲取音頻...",
            "出錯", "科大訊飛語音合成", "正在上傳數據"
    };

    /**
     * Also 72 entries for codes 0 to 71, with the uncommented tail being codes 64 to 71. The
     * length must match the other arrays, because getErrorMessage checks bounds against whichever
     * array the locale selects and would otherwise show the fallback for a code another language
     * knows.
     */
    public static String[] errorMessages = new String[] {
            "", // 0
            "沒有檢查到網絡", // 1
            "獲取結果超時", // 2
            "網絡連接發生異常", // 3
            "未設置有效權限", // 4
            "無法解析的結果", // 5
            "無法連接服務，請檢查網絡", // 6
            "無效的參數", // 7
            "發生未知錯誤", // 8
            "啟動錄音失敗", // 9
            "沒有匹配的結果", // 10
            "您好像沒有說話哦", // 11
            "無法支持的編碼格式", // 12
            "無有效的文本信息", // 13
            "無法讀寫文件", // 14
            "播放音頻錯誤", // 15
            "內存不足", // 16
            "文本過長", // 17
            "用戶校驗失敗", // 18
            "網絡繁忙，請稍後", // 19
            "上傳數據格式不正確", // 20
            "未找到有效的語法文件", // 21
            "無法找到本地資源", // 22
            "無效的用戶名", // 23
            "密碼錯誤", // 24
            "未經授權的語音應用", // 25
            "系統未安裝瀏覽器，請安裝后再查看", // 26
            "引擎繁忙，請稍候", // 27
            "引擎初始化失敗", // 28
            "組件未安裝", // 29
            "本地引擎錯誤", // 30
            "腳本運行錯誤", // 31
            "無效的授權", // 32
            "您好像沒有傳圖片哦",				//33
            "您的圖片中未檢測到內容",				//34
            "無語音或音量太小",				//35
            "信噪比低或有效語音過短",				//36
            "非試卷數據",						//37
            "試卷內容有誤",					//38
            "錄音格式有誤",				//39
            "其他評測數據異常",				//40
            "試卷格式有誤",					//41
            "存在未登錄詞",					//42
            "未檢測到人臉 ",					//43
            "人臉向左偏 ",						//44
            "人臉向右偏 ",						//45
            "人臉順時針旋轉",					//46
            "人臉逆時針旋轉",					//47
            "圖片尺寸錯誤",					//48
            "圖片光照異常",					//49
            "人臉被遮擋",						//50
            "非法模型數據",					//51
            "輸入數據類型非法",				//52
            "輸入的數據不完整",				//53
            "輸入的數據過多",					//54
            "內核異常",						//55
            "rgn超過最大支持次數9",			//56
            "音頻波形發生截幅",				//57
            "太多噪音",						//58
            "聲音太小",						//59
            "沒檢測到音頻",					//60
            "音頻太短",						//61
            "音頻內容與給定文本不壹致",		//62
            "音頻長度達不到自由說的要求",		//63
            "模型數據不存在",
            "模型數據正在生成",
            "模型或記錄已存在",
            "指定的組不存在",
            "空組",
            "組內沒有該用戶",
            "達到數量上限",
			"不合的用戶ID"
    };

    /**
     * Index 0 is the heading label; index 1 is the fallback error text returned for out-of-range
     * codes.
     */
    public static String[] errorCodeLabels = {
            "錯誤碼", "發生未知錯誤"
    };
}
