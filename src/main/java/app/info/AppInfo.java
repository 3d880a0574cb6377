package app.info;

/** An app offered for install: its package and latest version code. */
public class AppInfo {
    public String packName;
    public int version;
}
