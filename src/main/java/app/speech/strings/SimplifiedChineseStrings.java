/*
 * Supplies the simplified Chinese UI text in the same array layout as the English set.
 * LocalizedStrings uses these arrays whenever its locale is neither Locale.US nor
 * Locale.TRADITIONAL_CHINESE, including the default Locale.CHINA.
 */
package app.speech.strings;

public abstract class SimplifiedChineseStrings {
    /**
     * Fourteen entries matching the English dialogLabels by position, including the HTML credit
     * line at index 0 and two help tips, of which only the first has a fourth tip.
     */
    public static String[] dialogLabels = {
            "语音核心技术由 <a href=\"http://dev.voicecloud.cn/msc/help.html\">科大讯飞</a>提供 ", "http://dev.voicecloud.cn/msc/help.html",
            "知道了", "详细", "取消", "说完了", "设置", "更多", "重新说话", "重试", "录音回放", "重新获取结果",
            "1.请保持语速适中\n2.距离麦克风10厘米左右\n3.请在相对安静环境下使用\n4.一次可以说几句话哦",
            "1.请保持语速适中\n2.距离麦克风10厘米左右\n3.请在相对安静环境下使用\n"
    };

    /**
     * Eight status strings in the same order as the English statusLabels.
     */
    public static String[] statusLabels = {
            "使用帮助", "正在连接服务器...", "倾听中", "识别中", "正在获取音频...", "错误码", "科大讯飞语音合成", "正在上传数据"
    };

    /**
     * Indexed by error code 0 through 71 like the English array; the eight entries after 63 are
     * codes 64 to 71 even though they carry no index comment. Entry 0 is never returned.
     */
    public static String[] errorMessages = new String[] {
            "", // 0
            "没有检查到网络", // 1
            "获取结果超时", // 2
            "网络连接发生异常", // 3
            "未设置有效权限", // 4
            "无法解析的结果", // 5
            "无法连接服务,请检查网络", // 6
            "无效的参数", // 7
            "发生未知错误", // 8
            "启动录音失败", // 9
            "没有匹配的结果", // 10
            "您好像没有说话哦", // 11
            "无法支持的编码格式", // 12
            "无有效的文本信息", // 13
            "无法读写文件", // 14
            "播放音频错误", // 15
            "内存不足", // 16
            "文本过长", // 17
            "用户校验失败", // 18
            "网络繁忙，请稍候", // 19
            "上传数据格式不正确", // 20
            "未找到有效的语法文件", // 21
            "无法找到本地资源", // 22
            "无效的用户名", // 23
            "密码错误", // 24
            "未经授权的语音应用", // 25
            "系统未安装浏览器，请安装后再查看", // 26
            "引擎繁忙，请稍候", // 27
            "引擎初始化失败", // 28
            "组件未安装", // 29
            "本地引擎错误", // 30
            "脚本运行错误", // 31
            "无效的授权", // 32
            "您好像没有传图片哦",				//33
            "您的图片中未检测到内容",				//34
            "无语音或音量太小",				//35
            "信噪比低或有效语音过短",				//36
            "非试卷数据",				//37
            "试卷内容有误",				//38
            "录音格式有误",				//39
            "其他评测数据异常",				//40
            "试卷格式有误",				//41
            "存在未登录词",				//42
            "未检测到人脸 ",				//43
            "人脸向左偏 ",				//44
            "人脸向右偏 ",				//45
            "人脸顺时针旋转",				//46
            "人脸逆时针旋转",				//47
            "图片尺寸错误",				//48
            "图片光照异常",				//49
            "人脸被遮挡",				//50
            "非法模型数据",				//51
            "输入数据类型非法",				//52
            "输入的数据不完整",				//53
            "输入的数据过多",				//54
            "内核异常",				//55
            "rgn超过最大支持次数9",				//56
            "音频波形发生截幅",				//57
            "太多噪音",				//58
            "声音太小",				//59
            "没检测到音频",				//60
            "音频太短",				//61
            "音频内容与给定文本不一致",				//62
            "音频长度达不到自由说的要求",				//63
            "模型数据不存在",
            "模型数据正在生成",
            "模型或记录已存在",
            "指定的组不存在",
            "空组",
            "组内没有该用户",
            "达到数量上限",
			"不合法的用户ID"
    };

    /**
     * Index 1, the unknown-error text, is what getErrorMessage shows for out-of-range codes in
     * this locale; it matches the text of message 8.
     */
    public static String[] errorCodeLabels = {
            "错误码", "发生未知错误"
    };
}
