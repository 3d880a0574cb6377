// Stand-in for MobTech MobTools' MobLog (renamed package sdk.tools.core).
package sdk.tools.core;

public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void w(Throwable t) {
        t.printStackTrace();
    }
}
