package app.file;

/** Lock that serialises directory cleaning (PlatformScheduler.clearDirectory). */
public class DirectoryCleaner {
}
