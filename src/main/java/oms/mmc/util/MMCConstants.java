/*
 * Holds fixed file paths under an Immortal folder at the root of external storage, computed once
 * when the interface is initialized.
 */
package oms.mmc.util;

import android.os.Environment;

import java.io.File;

/**
 * MMC常量
 */
public interface MMCConstants {

    /**
     * 创建rootDirPath
     */
    public static final String rootDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Immortal";

    /**
     * LOG文件路径
     */
    public static final String logFilePath = buildLogFilePath();

    /**
     * 创建LOG文件路径
     */
    private static String buildLogFilePath() {
        final String shareDirPath = rootDirPath + File.separator + "share";
        // Reads rootDirPath, which is already set only because it is declared above logFilePath,
        // and yields <root>/Immortal/.log.
        return rootDirPath + File.separator + ".log";
    }

    /**
     * DEVICE－ID文件
     */
    public static final String deviceIdFilePath = rootDirPath + File.separator + "MmcDeviceId";

}
