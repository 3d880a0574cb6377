package app.pay.gminit;

/**
 * Google Play init state held by MMCPayController; no member of it is read yet.
 */
public class GmInitHelper {
}
