package app.core.pay.prize;

/** One prize of the user's prize list (the order server's "lists" entry). */
public class PrizeItem {
    public String prizeId;
    public String priceType;
    public String prizeRuleId;
    public String curl;
    public int prizeStatus;
    public String prizeName;
    public String code;
    public long num;
    public String overtime;
    public int totalLimit;
    public int currentLimit;
    public String productIdAndroid;
    public String extra;
}
