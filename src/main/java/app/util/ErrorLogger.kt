package app.util

/**
 * String-building helpers (imported as `ErrorLogger` in many packages).
 */
object ErrorLogger {
    @JvmStatic
    fun concat(a: String?, b: String?): String = a + b

    @JvmStatic
    fun joinUrl(a: String?, b: String?, c: String?): String = a + b + c

    /**
     * A null s appends "null".
     */
    @JvmStatic
    fun newBuilder(s: String?): StringBuilder = StringBuilder().append(s)
}
