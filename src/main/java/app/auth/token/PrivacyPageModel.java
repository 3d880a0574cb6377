/*
 * Holds a privacy page's texts and protocol link; pageType starts as "2", and every other field
 * starts as null.
 */
package app.auth.token;

public class PrivacyPageModel {
    public String pageType = "2";

    public String title;

    public String footer;

    public String agreeText;

    public String disagreeText;

    public String protocolName;

    public String protocolUrl;

    public String content;
}
