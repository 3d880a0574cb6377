package app.launch;

/**
 * One launch image as the server answers it (Gson bean).
 */
public class LaunchRecord {
    public String imgUrl;
    public int action;
    public String actionContent;
    public int showTime;
}
