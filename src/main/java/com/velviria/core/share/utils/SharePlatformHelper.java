/*
 * Works out which share platforms the app can offer and turns them into ShareTarget items for
 * display. getImportAndEnableConfigPlatform parses ShareSDK.xml from the assets into ShareOptions
 * entries and sorts them with ItemOrderComparator. It then keeps only the entries that are marked
 * enabled, whose ShareSDK platform class loads by name, and whose mapped client package, if any,
 * is installed. getEnableSharePlatform maps each remaining entry to a ShareTarget with a localized
 * name and icon, and caches the result in the static cachedPlatforms list. The static classNames
 * and packageNames maps drive both checks, and getPlatformNameFromType reads a platform's NAME
 * constant through reflection.
 */
package com.velviria.core.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.velviria.core.share.R;
import com.velviria.core.share.constant.MMCShareConstant.PlatformType;

import app.launch.LaunchStub;
import app.launch.ShareOptions;
import app.launch.ShareTarget;
import app.launch.sort.ItemOrderComparator;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.ListIterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SharePlatformHelper {

    /**
     * Fully qualified ShareSDK class name for each platform type; a type is offered only if
     * Class.forName resolves its entry, and getPlatformNameFromType reads NAME from that same
     * class.
     */
    public static HashMap<PlatformType, String> classNames;
    /**
     * Client app package for each type; wechat and wechatMoments share one package, as do qq and
     * qzone, so a single installed client keeps both. email has no entry.
     */
    public static HashMap<PlatformType, String> packageNames;

    /**
     * Filled by the first getEnableSharePlatform call that finds any platform; while it is
     * non-empty, ShareSDK.xml is not read again for the life of the process. An empty result
     * leaves it empty, so the next call parses the file again.
     */
    public static ArrayList<ShareTarget> cachedPlatforms;

    /**
     * Set to true by getEnableSharePlatform when the sina entry's ShareByAppClient attribute is
     * missing or not "true"; no shown code sets it back to false.
     */
    public static boolean sinaShareByClient;

    static {
        // Runs once at class load, so both maps are filled before any static method reads them.
        classNames = new HashMap<>();
        classNames.put(PlatformType.wechat, "cn.sharesdk.wechat.friends.Wechat");
        classNames.put(PlatformType.wechatMoments, "cn.sharesdk.wechat.moments.WechatMoments");
        classNames.put(PlatformType.qq, "cn.sharesdk.tencent.qq.QQ");
        classNames.put(PlatformType.qzone, "cn.sharesdk.tencent.qzone.QZone");
        classNames.put(PlatformType.sina, "cn.sharesdk.sina.weibo.SinaWeibo");
        classNames.put(PlatformType.fackBook, "cn.sharesdk.facebook.Facebook");
        classNames.put(PlatformType.line, "cn.sharesdk.line.Line");
        classNames.put(PlatformType.twitter, "cn.sharesdk.twitter.Twitter");
        classNames.put(PlatformType.email, "cn.sharesdk.system.email.Email");

        packageNames = new HashMap<>();
        packageNames.put(PlatformType.wechat, "com.tencent.mm");
        packageNames.put(PlatformType.wechatMoments, "com.tencent.mm");
        packageNames.put(PlatformType.qq, "com.tencent.mobileqq");
        packageNames.put(PlatformType.qzone, "com.tencent.mobileqq");
        packageNames.put(PlatformType.sina, "com.sina.weibo");
        packageNames.put(PlatformType.fackBook, "com.facebook.katana");
        packageNames.put(PlatformType.line, "jp.naver.line.android");
        packageNames.put(PlatformType.twitter, "com.twitter.android");
    }


    /**
     * Returns the shareable platforms as ShareTarget items, in the order produced by
     * getImportAndEnableConfigPlatform. The first successful call returns the list it builds here;
     * later calls return cachedPlatforms, which holds the same items.
     */
    public static ArrayList<ShareTarget> getEnableSharePlatform(Context context){
        if(cachedPlatforms == null){
            cachedPlatforms = new ArrayList<>();
        }
        if(cachedPlatforms.size() > 0){
            return cachedPlatforms;
        }

        ArrayList<ShareOptions> enabledConfig = getImportAndEnableConfigPlatform(context);

        ArrayList<ShareTarget> actual = new ArrayList<>();
        for (ShareOptions shareOptions : enabledConfig) {
            switch (shareOptions.platform){
                case wechat:
                    ShareTarget shareTarget = new ShareTarget();
                    shareTarget.name = context.getResources().getString(R.string.share_platform_wechat);
                    shareTarget.platform = PlatformType.wechat;
                    String.valueOf(shareOptions.position);
                    // rank is given the platform's icon drawable resource id; every case below
                    // follows the same pattern with its own string and drawable.
                    shareTarget.rank = R.drawable.ic_share_wechat;
                    actual.add(shareTarget);
                    break;
                case wechatMoments:
                    ShareTarget shareTarget2 = new ShareTarget();
                    shareTarget2.name = context.getResources().getString(R.string.share_platform_moments);
                    shareTarget2.platform = PlatformType.wechatMoments;
                    String.valueOf(shareOptions.position);
                    shareTarget2.rank = R.drawable.ic_share_moments;
                    actual.add(shareTarget2);
                    break;
                case qq:
                    ShareTarget shareTarget3 = new ShareTarget();
                    shareTarget3.name = context.getResources().getString(R.string.share_platform_qq);
                    shareTarget3.platform = PlatformType.qq;
                    String.valueOf(shareOptions.position);
                    shareTarget3.rank = R.drawable.ic_share_qq;
                    actual.add(shareTarget3);
                    break;
                case qzone:
                    ShareTarget shareTarget4 = new ShareTarget();
                    shareTarget4.name = context.getResources().getString(R.string.share_platform_qzone);
                    shareTarget4.platform = PlatformType.qzone;
                    String.valueOf(shareOptions.position);
                    shareTarget4.rank = R.drawable.ic_share_qzone;
                    actual.add(shareTarget4);
                    break;
                case sina:
                    ShareTarget shareTarget5 = new ShareTarget();
                    shareTarget5.name = context.getResources().getString(R.string.share_platform_sina);
                    shareTarget5.platform = PlatformType.sina;
                    String.valueOf(shareOptions.position);
                    shareTarget5.rank = R.drawable.ic_share_sina;
                    actual.add(shareTarget5);

                    // visible holds the ShareByAppClient attribute, so a missing or false value
                    // sets the static flag.
                    if(!shareOptions.visible){
                        sinaShareByClient = true;
                    }

                    break;
                case fackBook:
                    ShareTarget shareTarget6 = new ShareTarget();
                    shareTarget6.name = context.getResources().getString(R.string.share_platform_facebook);
                    shareTarget6.platform = PlatformType.fackBook;
                    String.valueOf(shareOptions.position);
                    shareTarget6.rank = R.drawable.ssdk_oks_classic_facebook;
                    actual.add(shareTarget6);
                    break;
                case line:
                    ShareTarget shareTarget7 = new ShareTarget();
                    shareTarget7.name = context.getResources().getString(R.string.share_platform_line);
                    shareTarget7.platform = PlatformType.line;
                    String.valueOf(shareOptions.position);
                    shareTarget7.rank = R.drawable.ssdk_oks_classic_line;
                    actual.add(shareTarget7);
                    break;
                case twitter:
                    ShareTarget shareTarget8 = new ShareTarget();
                    shareTarget8.name = context.getResources().getString(R.string.share_platform_twitter);
                    shareTarget8.platform = PlatformType.twitter;
                    String.valueOf(shareOptions.position);
                    shareTarget8.rank = R.drawable.ssdk_oks_classic_twitter;
                    actual.add(shareTarget8);
                    break;
                case email:
                    ShareTarget shareTarget9 = new ShareTarget();
                    shareTarget9.name = context.getResources().getString(R.string.share_platform_email);
                    shareTarget9.platform = PlatformType.email;
                    String.valueOf(shareOptions.position);
                    shareTarget9.rank = R.drawable.ssdk_oks_classic_email;
                    actual.add(shareTarget9);
                    break;
                // PlatformType values not listed above produce no item.
                default:
                    break;
            }
        }
        cachedPlatforms.addAll(actual);
        return actual;
    }

    /**
     * Reads the platform entries from assets/ShareSDK.xml and filters them in three passes: the
     * enabled flag, a loadable ShareSDK class, and an installed client. E.g. with entries wechat
     * Enable="true", qq Enable="false" and email Enable="true", qq is dropped first; if wechat's
     * class loads but its package is not installed, wechat is removed in the last pass, leaving
     * only email. An unreadable or malformed file gives an empty list.
     */
    public static ArrayList<ShareOptions> getImportAndEnableConfigPlatform(Context context){
        ArrayList<ShareOptions> configPlatforms = new ArrayList<>();
        try{
            // AssetManager.open throws IOException when the asset is absent; that exception is
            // caught below and yields an empty result.
            InputStream in = context.getApplicationContext().getAssets().open("ShareSDK.xml");
            if(in == null){
                throw new NullPointerException("assets文件夹下的ShareSDK.xml没有配置！");
            }
            XmlPullParserFactory factory = null;
            factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(in, "utf-8");
            int eventType = xmlPullParser.getEventType();
            ArrayList<ShareOptions> shareOptionses = null;
            ShareOptions option = null;
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType){
                    case XmlPullParser.START_DOCUMENT:
                        // The result list is created only when the parser reports START_DOCUMENT;
                        // the null check after the loop depends on this.
                        shareOptionses = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        // A fresh ShareOptions is created for every start tag, but it is stored
                        // only when a platform element closes.
                        option = new ShareOptions();
                        // Tag names match without regard to case, so "wechat" and "WECHAT" both
                        // map to PlatformType.wechat.
                        if("Wechat".equalsIgnoreCase(nodeName)
                                || "WechatMoments".equalsIgnoreCase(nodeName)
                                || "QQ".equalsIgnoreCase(nodeName)
                                || "QZone".equalsIgnoreCase(nodeName)
                                || "SinaWeibo".equalsIgnoreCase(nodeName)
                                || "Facebook".equalsIgnoreCase(nodeName)
                                || "Line".equalsIgnoreCase(nodeName)
                                || "Twitter".equalsIgnoreCase(nodeName)
                                || "Email".equalsIgnoreCase(nodeName)){

                            if("Wechat".equalsIgnoreCase(nodeName)){
                                option.platform = PlatformType.wechat;
                            }else if("WechatMoments".equalsIgnoreCase(nodeName)){
                                option.platform = PlatformType.wechatMoments;
                            }else if("QQ".equalsIgnoreCase(nodeName)){
                                option.platform = PlatformType.qq;
                            }else if("QZone".equalsIgnoreCase(nodeName)){
                                option.platform = PlatformType.qzone;
                            }else if("SinaWeibo".equalsIgnoreCase(nodeName)){
                                option.platform = PlatformType.sina;
                            }else if("Facebook".equalsIgnoreCase(nodeName)){
                                option.platform = PlatformType.fackBook;
                            }else if("Line".equalsIgnoreCase(nodeName)){
                                option.platform = PlatformType.line;
                            }else if("Twitter".equalsIgnoreCase(nodeName)){
                                option.platform = PlatformType.twitter;
                            }else if("Email".equalsIgnoreCase(nodeName)){
                                option.platform = PlatformType.email;
                            }

                            String tempStr = xmlPullParser.getAttributeValue(null, "AppId");
                            if(TextUtils.isEmpty(tempStr)){
                                tempStr = xmlPullParser.getAttributeValue(null, "AppKey");
                            }
                            if(TextUtils.isEmpty(tempStr)){
                                tempStr = xmlPullParser.getAttributeValue(null, "ConsumerKey");
                            }

                            String tempStr2 = xmlPullParser.getAttributeValue(null, "AppSecret");
                            if(TextUtils.isEmpty(tempStr2)){
                                tempStr2 = xmlPullParser.getAttributeValue(null, "AppKey");
                            }
                            if(TextUtils.isEmpty(tempStr2)){
                                tempStr2 = xmlPullParser.getAttributeValue(null, "ConsumerSecret");
                            }

                            boolean tempBool = Boolean.valueOf(xmlPullParser.getAttributeValue(null, "BypassApproval"));

                            // Boolean.valueOf is true only for "true" in any letter case; a
                            // missing Enable attribute gives false, so the platform is filtered
                            // out below.
                            option.enabled = Boolean.valueOf(xmlPullParser.getAttributeValue(null, "Enable"));
                            String strOptionId = String.valueOf(xmlPullParser.getAttributeValue(null, "Id"));
                            // SortId must be present and numeric. Integer.valueOf throws
                            // NumberFormatException for null or for text such as "abc", and
                            // neither catch clause below handles that exception, so it leaves this
                            // method.
                            option.position = Integer.valueOf(xmlPullParser.getAttributeValue(null, "SortId"));
                            // ShareByAppClient is stored as visible; getEnableSharePlatform reads
                            // it only for sina.
                            option.visible = Boolean.valueOf(xmlPullParser.getAttributeValue(null, "ShareByAppClient"));
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        String nodeName2 = xmlPullParser.getName();
                        // A platform entry is committed on its closing tag; a self-closing element
                        // such as <Email .../> reports START_TAG and then END_TAG, so it is added
                        // as well. Setting option to null stops a second end tag from adding the
                        // same entry twice.
                        if(("Wechat".equalsIgnoreCase(nodeName2)
                                || "WechatMoments".equalsIgnoreCase(nodeName2)
                                || "QQ".equalsIgnoreCase(nodeName2)
                                || "QZone".equalsIgnoreCase(nodeName2)
                                || "SinaWeibo".equalsIgnoreCase(nodeName2)
                                || "Facebook".equalsIgnoreCase(nodeName2)
                                || "Line".equalsIgnoreCase(nodeName2)
                                || "Twitter".equalsIgnoreCase(nodeName2)
                                || "Email".equalsIgnoreCase(nodeName2)) && option != null && shareOptionses != null){
                            shareOptionses.add(option);
                            option = null;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
            in.close();

            // This IllegalArgumentException is not caught by the handlers below, so it reaches the
            // caller.
            if(shareOptionses == null){
                throw new IllegalArgumentException("assets文件夹下是否将ShareSDK.xml配置正确了？");
            }

            configPlatforms = shareOptionses;
            // Sorted before filtering, so every later pass and the returned list keep this order.
            Collections.sort(configPlatforms, new ItemOrderComparator());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        ArrayList<ShareOptions> enablePlatforms = new ArrayList<>();
        // configPlatforms stays empty when reading or parsing failed, so no platform is enabled.
        for (ShareOptions configPlatform : configPlatforms) {
            if(configPlatform.enabled){
                enablePlatforms.add(configPlatform);
            }
        }

        // Keeps only platforms whose ShareSDK class is on the class path; a ClassNotFoundException
        // simply drops the entry.
        ArrayList<ShareOptions> importPlatforms = new ArrayList<>();
        for (ShareOptions platform : enablePlatforms) {
            String clsName = classNames.get(platform.platform);
            try {
                Class<?> cls = Class.forName(clsName);
                if(cls != null){
                    importPlatforms.add(platform);
                }
            } catch (ClassNotFoundException e) {
            }
        }

        // A ListIterator lets entries be removed while walking the list without a
        // ConcurrentModificationException.
        ListIterator<ShareOptions> iterator = importPlatforms.listIterator();
        while(iterator.hasNext()){
            ShareOptions option = iterator.next();
            // Email has no package entry, so it needs no installed client and is kept.
            String pkgName = packageNames.get(option.platform);
            if(pkgName == null){
                continue;
            }
            // A null result means the client package is not installed, so the platform is removed.
            PackageInfo packageInfo = SharePlatformHelper.getPackageInfo(context, pkgName);
            if(packageInfo == null){
                iterator.remove();
            }
        }

        return importPlatforms;
    }

    /**
     * Looks up a package with no extra flags; NameNotFoundException is swallowed and null is
     * returned, which callers treat as not installed.
     */
    public static PackageInfo getPackageInfo(Context mContext, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return packageInfo;
    }

    /**
     * Returns the value of the public static NAME field of the mapped ShareSDK class. It returns
     * null when the type has no mapped name, the class cannot be loaded, or the field is missing
     * or inaccessible.
     */
    public static String getPlatformNameFromType(PlatformType platformType) {
        String clsName = classNames.get(platformType);
        if(TextUtils.isEmpty(clsName)){
            return null;
        }else{
            Class<?> platformCls = null;
            try {
                platformCls = Class.forName(clsName);
                if(platformCls != null){
                    Field mfield = platformCls.getField("NAME");
                    if(mfield == null){
                        //不存在NAME字段
                        return null;
                    }else{
                        //存在NAME字段
                        try {
                            // NAME is static, so Field.get ignores the object argument passed
                            // here.
                            String operator = (String)mfield.get(platformCls);
                            return operator;
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Platform handleSharePlatformOnClick(final Activity activity, ShareTarget shareTarget,
                                               String content, final LaunchStub launchStub, PlatformActionListener platformActionListener){
        PlatformType platform = shareTarget.platform;
        final Platform.ShareParams sp = new Platform.ShareParams();
        throw null;
    }

}
