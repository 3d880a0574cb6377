package app.ui;

/** Lock for the double-click check (PlatformScheduler.isDebouncedCall). */
public class ClickDebouncer {
}
