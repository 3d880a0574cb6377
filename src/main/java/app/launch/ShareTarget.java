package app.launch;

import com.velviria.core.share.constant.MMCShareConstant.PlatformType;

/** A share platform offered to the user: its name, type and icon (rank holds the drawable id). */
public class ShareTarget {
    public String name;
    public PlatformType platform;
    public int rank;
}
