package x.project.IJewel;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
