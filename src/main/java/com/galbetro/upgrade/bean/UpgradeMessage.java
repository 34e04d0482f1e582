/*
 * Holds one upgrade record, the payload that ApiService's latest-installer request returns inside
 * a VersionApiResp. Every field is a private value with a plain getter and setter and no checking.
 * All fields except isConstraint are Strings, so version codes, sizes and flags arrive as text,
 * and any numeric comparison must parse them first.
 */
package com.galbetro.upgrade.bean;

public class UpgradeMessage {
    private String appPackagePath;
    private String ciphertext;
    private String comment;
    private String createtime;
    /**
     * Kept separate from englishDescription below, and neither accessor falls back to the other
     * when one is null.
     */
    private String description;
    private String downloadUrl;
    private String englishDescription;
    private String fileName;
    /**
     * A String, not a number, so showing or comparing sizes needs parsing, and an empty or
     * non-numeric value must be handled by the caller.
     */
    private String fileSize;
    private String fileStyle;
    private String immidiately;
    private String isBigVersion;
    /**
     * The only int field: if it is never set, it keeps the Java default of 0.
     */
    private int isConstraint;
    private String packageType;
    private String perms;
    /**
     * The state of this record, which is separate from the envelope state that
     * VersionApiResp.isSuccess checks.
     */
    private String state;
    private String terminalproductId;
    private String userid;
    /**
     * Text here, while PostObject and VersionEntity hold the version code as an int. Comparing
     * them needs Integer.parseInt, which throws NumberFormatException for null, empty or
     * non-numeric text. For example, "12" parses to 12 and can then be compared with a local code
     * of 11.
     */
    private String versionCode;
    /**
     * A display name only. Ordering versions needs versionCode, because strings such as "1.10" and
     * "1.9" compare wrongly as text.
     */
    private String versionName;
    private String versionType;

    public String getAppPackagePath() {
        return appPackagePath;
    }

    public String getCiphertext() {
        return ciphertext;
    }

    public String getComment() {
        return comment;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEnglishDescription() {
        return englishDescription;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileStyle() {
        return fileStyle;
    }

    public String getImmidiately() {
        return immidiately;
    }

    public String getIsBigVersion() {
        return isBigVersion;
    }

    public int getIsConstraint() {
        return isConstraint;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getPerms() {
        return perms;
    }

    public String getState() {
        return state;
    }

    public String getTerminalproductId() {
        return terminalproductId;
    }

    public String getUserid() {
        return userid;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setAppPackagePath(String appPackagePath) {
        this.appPackagePath = appPackagePath;
    }

    public void setCiphertext(String ciphertext) {
        this.ciphertext = ciphertext;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEnglishDescription(String englishDescription) {
        this.englishDescription = englishDescription;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileStyle(String fileStyle) {
        this.fileStyle = fileStyle;
    }

    public void setImmidiately(String immidiately) {
        this.immidiately = immidiately;
    }

    public void setIsBigVersion(String isBigVersion) {
        this.isBigVersion = isBigVersion;
    }

    public void setIsConstraint(int isConstraint) {
        this.isConstraint = isConstraint;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setPerms(String perms) {
        this.perms = perms;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTerminalproductId(String terminalproductId) {
        this.terminalproductId = terminalproductId;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }
}
