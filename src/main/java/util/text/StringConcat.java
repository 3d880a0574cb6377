/*
 * Appends the parts in order with no separator: no parts give an empty string, and a null part
 * becomes the text "null".
 */
package util.text;

/**
 * Joins strings in order.
 */
public class StringConcat {
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
