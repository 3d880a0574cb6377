package app.launch;

/** What a share started from (SharePlatformHelper.handleSharePlatformOnClick takes one); it holds nothing yet. */
public class LaunchStub {
}
