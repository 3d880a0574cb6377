/*
 * Enumerates four log categories, each pairing a string such as "user_event" with four flags of
 * which exactly one is true, so callers can branch on isTrack, isInfo, isInfo_update or
 * isInfo_link.
 */
package com.velviria.lamandys.liba_datapick.enums;

public enum LogType {

    TRACK("user_event",true,false,false,false),
    INFO("user_info",false,true,false,false),
    INFOUPDATE("user_info_update",false,false,true,false),
    INFOLINK("user_info_link",false,false,false,true);

    /**
     * Argument order is name, track, info, info_update, info_link; INFOLINK, for example, passes
     * false three times and true last.
     */
    LogType(String logType,boolean track,boolean info,boolean info_update,boolean info_link){
       this.logType=logType;
        this.track=track;
        this.info=info;
        this.info_update=info_update;
        this.info_link=info_link;
    }


   public String logType;

    public   boolean track;

    public   boolean info;

    public   boolean info_update;

    public   boolean info_link;

    public String getLogType() {
        return logType;
    }

    public boolean isInfo() {
        return info;
    }

    public boolean isInfo_link() {
        return info_link;
    }

    public boolean isInfo_update() {
        return info_update;
    }

    public boolean isTrack() {
        return track;
    }
}
