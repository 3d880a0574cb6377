// Stand-in for the MobTech class whose monitor guards resolving MobCommons data files (renamed
// package sdk.tools.utils).
package sdk.tools.utils;

public class DataFileLock {
}
