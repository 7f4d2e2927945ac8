package pl.renvabex.robotica;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
