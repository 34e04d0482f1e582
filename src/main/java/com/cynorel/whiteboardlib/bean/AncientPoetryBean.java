/*
 * Holds one poem record: text fields such as title, content, translation, annotation and
 * appreciation, several int ids, and a group of Object-typed slots whose concrete types depend on
 * whoever fills them. The class implements Serializable, so a whole instance can be written and
 * read back, while the attached Bitmap is left out of that form. Every accessor is a plain getter
 * or setter with no checks. Null is accepted for every reference field, and the int fields read 0
 * when never set.
 */
package com.cynorel.whiteboardlib.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Description: <古诗bean><br>
 */
public class AncientPoetryBean implements Serializable {

    /**
     * Fixed at 1, so a stream written earlier still deserializes after compatible field changes.
     * Changing this value makes old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String annotation;
    private String appreciation;
    /**
     * Declared as Object, so a reader must check the runtime type before casting. The same holds
     * for every Object field in this class.
     */
    private Object authorName;
    private Object createTime;
    private String dynasty;
    private int etcType;
    private Object fileSuffix;
    private String foreword;
    private String kind;
    private Object path;
    private Object relateDtoList;
    private Object userId;
    private Object version;
    private Object workId;
    /**
     * The int fields start at 0, so a real 0 cannot be told apart from a value that was never set.
     */
    private int id;
    private String introduce;
    private String graderName;
    private String fileKey;
    private String filePath;
    private String author;
    private int resourceId;
    private String content;
    private int dictId;
    private String title;
    private String poetWiki;
    private String translation;
    private String layout;
    private String bgSrc;
    private String wiki;
    /**
     * Bitmap is not Serializable and comes in no poem JSON: transient, so neither Java
     * serialization nor Gson (which would reflect into the platform class) touches it.
     */
    private transient Bitmap bitmap;

    public String getAnnotation() {
        return annotation;
    }

    public String getAppreciation() {
        return appreciation;
    }

    /**
     * Returns the stored object, possibly null, with no conversion. The caller casts it to the
     * expected type.
     */
    public Object getAuthorName() {
        return authorName;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public String getDynasty() {
        return dynasty;
    }

    public int getEtcType() {
        return etcType;
    }

    public Object getFileSuffix() {
        return fileSuffix;
    }

    public String getForeword() {
        return foreword;
    }

    public String getKind() {
        return kind;
    }

    public Object getPath() {
        return path;
    }

    /**
     * Despite its name, this returns an Object, so this class enforces no list contract.
     */
    public Object getRelateDtoList() {
        return relateDtoList;
    }

    public Object getUserId() {
        return userId;
    }

    public Object getVersion() {
        return version;
    }

    public Object getWorkId() {
        return workId;
    }

    public int getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getGraderName() {
        return graderName;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getAuthor() {
        return author;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getContent() {
        return content;
    }


    public int getDictId() {
        return dictId;
    }

    public String getTitle() {
        return title;
    }

    public String getPoetWiki() {
        return poetWiki;
    }

    public String getTranslation() {
        return translation;
    }


    public String getLayout() {
        return layout;
    }


    public String getBgSrc() {
        return bgSrc;
    }

    public String getWiki() {
        return wiki;
    }


    /**
     * Because the field is transient, this is null after deserialization until setBitmap is called
     * again.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public void setAppreciation(String appreciation) {
        this.appreciation = appreciation;
    }

    public void setAuthorName(Object authorName) {
        this.authorName = authorName;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public void setDynasty(String dynasty) {
        this.dynasty = dynasty;
    }

    public void setEtcType(int etcType) {
        this.etcType = etcType;
    }

    public void setFileSuffix(Object fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public void setForeword(String foreword) {
        this.foreword = foreword;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setPath(Object path) {
        this.path = path;
    }

    public void setRelateDtoList(Object relateDtoList) {
        this.relateDtoList = relateDtoList;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public void setWorkId(Object workId) {
        this.workId = workId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setGraderName(String graderName) {
        this.graderName = graderName;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setContent(String content) {
        this.content = content;
    }



    public void setDictId(int dictId) {
        this.dictId = dictId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPoetWiki(String poetWiki) {
        this.poetWiki = poetWiki;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    /**
     * Although it is declared among the accessors, this is an ordinary serialized field. Its place
     * in the source has no effect on Java serialization.
     */
    private String authorIntroduce;

    public String getAuthorIntroduce() {
        return authorIntroduce;
    }

    public void setAuthorIntroduce(String authorIntroduce) {
        this.authorIntroduce = authorIntroduce;
    }




    public void setLayout(String layout) {
        this.layout = layout;
    }



    public void setBgSrc(String bgSrc) {
        this.bgSrc = bgSrc;
    }

    public void setWiki(String wiki) {
        this.wiki = wiki;
    }

    /**
     * Stores only the reference. It does not survive serialization, so the receiving side must set
     * it again.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
