/*
 * Immutable holder for a package name, a SHA-1 string and a release flag; the constructor keeps
 * only those three of its five arguments, and the getters return the public final fields.
 */
package app.client;

public final class CertificateInfo {
    public final String packageName;
    public final String sha1;
    public final boolean isRelease;

    public CertificateInfo(String packageName, String sha1, boolean unusedFlag, int unusedCode, boolean isRelease) {
        this.packageName = packageName;
        this.sha1 = sha1;
        this.isRelease = isRelease;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getSha1() {
        return sha1;
    }

    public final boolean isRelease() {
        return isRelease;
    }
}
