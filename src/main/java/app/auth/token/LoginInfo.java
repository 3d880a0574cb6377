/*
 * Plain mutable holder for operator, phone and token strings, with no behaviour of its own.
 */
package app.auth.token;

public class LoginInfo {
    public String operator;
    public String phone;
    public String token;
}
