/*
 * Wraps PackageManager for questions about apps on the device: package info, the installed list,
 * version codes, whether an app is a user app, and launching or installing packages. Every lookup
 * goes through the application instance from getContext, so none needs an Activity.
 * getInstalledPackageSignature feeds an APK's sourceDir to getJarSignature, which reads the
 * signing certificates from the archive itself and reduces them with hashCode to two integers.
 * checkUpdate only compares two version numbers; getVersionCode supplies the local one, which is
 * -1 when the package is unknown.
 */
package com.calranor.shibei.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;
import com.calranor.shibei.BaseApplication;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.PublicKey;
import java.security.cert.CertPath;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PackageUtils {

    public static final int NEED_UPDATE = 1;
    public static final int CAN_INSTALL = 4;
    public static final int NO_UPDATE = 2;
    public static final int NET_NEED_UPDATE = 3;

    private static Context getContext() {
        return BaseApplication.getInstance();
    }

    /**
     * 获取已安装App的信息，包括已卸载的，即packageName为安装文件的包名
     *
     * @param packageName
     */
    public static PackageInfo getPackageInfo(String packageName) {
        PackageInfo packageInfo = null;
        Context context = getContext();
        if (context == null) {
            return packageInfo;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // GET_UNINSTALLED_PACKAGES also returns packages removed while keeping their data; a
            // missing package is logged and null is returned.
            packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("" + e);
        }
        return packageInfo;
    }

    /**
     * 列出所有已安装App
     *
     * @return
     */
    public static List<PackageInfo> getAllInstalledApps() {
        List<PackageInfo> packageInfoList = null;
        PackageManager pm = getContext().getPackageManager();
        int showAllApk = 0;
        // Flags of 0 ask for basic PackageInfo only, without signatures, permissions or
        // activities.
        packageInfoList =  pm.getInstalledPackages(showAllApk);
        return packageInfoList;
    }

    /**
     * 判断某个App是否已安装。
     *
     * @param packageName
     * @return
     */
    public static boolean isInstalled(String packageName) {
        // A null or empty name returns false without querying; otherwise the whole installed list
        // is scanned for an exact, case-sensitive package name match.
        if (!TextUtils.isEmpty(packageName)) {
            List<PackageInfo> packagelist = getAllInstalledApps();
            for (PackageInfo packageInfo : packagelist) {
                if (packageInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取当前App的versionCode
     *
     * @param packageName
     * @return
     */
    public static int getVersionCode(String packageName) {
        int versionCode = -1;
        PackageInfo packageInfo = getPackageInfo(packageName);
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }
        return versionCode;
    }

    public static int checkUpdate(int versionCode, int netVcode) {
        LogUtils.e(versionCode + "=====" + netVcode);
        // Installed 5 and server 7 gives NEED_UPDATE (1), equal codes give NO_UPDATE (2), and
        // installed 8 with server 7 gives NET_NEED_UPDATE (3).
        if (versionCode > netVcode) {
            return NET_NEED_UPDATE;//服务器比安装的版本低
        } else if (versionCode < netVcode) {
            return NEED_UPDATE;//服务器上的比安装的版本高
        } else {
            return NO_UPDATE;//无需更新
        }
    }

    /**
     * 通过packageName判断某个应用是用户App,还是系统预装App。
     *
     * @param pkgName
     * @return
     */
    public static boolean isThirdPartyApp(String pkgName) {
        boolean result = false;
        Context context = getContext();
        if (context != null) {
            PackageManager pManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = pManager.getPackageInfo(pkgName, 0);
                result = isThirdPartyApp(packageInfo);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.e("" + e);
            }
        }
        return result;
    }

    /**
     * 通过packageInfo判断某个应用是用户App,还是系统预装App。
     *
     * @param packageInfo
     * @return
     */
    public static boolean isThirdPartyApp(PackageInfo packageInfo) {
        // An app counts as third-party when it lacks FLAG_SYSTEM, or when it is a system app that
        // has been updated (FLAG_UPDATED_SYSTEM_APP); a null info or a null applicationInfo gives
        // false.
        return ((packageInfo != null)
                && (packageInfo.applicationInfo != null)
                && (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) || ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)));
    }

    /**
     *
     * 获取JAR或apk的公钥和签名的hashcode
     */
    public static String getJarSignature(String jarPath) throws Exception {
        if (jarPath == null) {
            return null;
        }
        String encoded = "";
        String hashCode = "";
        List<ZipEntry> certList = new ArrayList<ZipEntry>();
        ZipFile zf = new ZipFile(jarPath);

        for (Enumeration<?> zi = zf.entries(); zi.hasMoreElements();) {
            ZipEntry ze = (ZipEntry) zi.nextElement();
            String zeName = ze.getName();
            // Only META-INF signature blocks ending in .RSA or .DSA are collected; these hold the
            // PKCS#7 certificate chain.
            if (zeName.startsWith("META-INF/")
                    && (zeName.endsWith(".RSA") || zeName.endsWith(".DSA"))) {
                certList.add(ze);
            }
        }
        // Sorting by name, ignoring case, fixes the order in which certificates are concatenated,
        // so the result does not depend on the order of entries in the zip.
        Collections.sort(certList, new Comparator<ZipEntry>() {
            @Override
            public int compare(ZipEntry z1, ZipEntry z2) {
                if ((z1 != null) && (z2 != null)) {
                    String n1 = z1.getName();
                    String n2 = z2.getName();
                    return n1.compareToIgnoreCase(n2);
                }
                return 0;
            }
        });

        for (ZipEntry ze : certList) {
            InputStream is = zf.getInputStream(ze);
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // Each block is parsed as a PKCS7 certificate path; a block that fails to parse is
                // logged and skipped, and the loop goes on.
                CertPath cp = cf.generateCertPath(is, "PKCS7");
                for (Object o : cp.getCertificates()) {
                    if (o instanceof X509Certificate) {
                        X509Certificate x = (X509Certificate) o;
                        StringBuilder sb = new StringBuilder();
                        sb.setLength(0);
                        // Every certificate adds two hex strings, its public key bytes to encoded
                        // and its signature bytes to hashCode; %02X gives two uppercase digits per
                        // byte, so 0x0A becomes 0A.
                        byte key[] = getPKBytes(x.getPublicKey());
                        for (byte b : key) {
                            sb.append(String.format("%02X", b));
                        }
                        String pk = sb.toString();
                        encoded = encoded + pk;

                        sb.setLength(0);
                        byte[] sig = x.getSignature();
                        for (byte b : sig) {
                            sb.append(String.format("%02X", b));
                        }
                         String signed = sb.toString();
                        hashCode = hashCode + signed;
                    }
                }
            } catch (CertificateException e) {
                LogUtils.e(e + "");
            }

            is.close();
        }
        zf.close();
        // If either concatenation stayed empty the result is null; otherwise it is the two int
        // hashes joined by a comma, the public-key hash first.
        return (encoded == null || encoded.equals("") || hashCode == null
                || hashCode.equals("")) ? null : (hashCode(encoded) + "," + hashCode(hashCode));
    }

    private static byte[] getPKBytes(PublicKey pk) {
        byte[] b = null;
        // RSA keys contribute the modulus and DSA keys the public value y; BigInteger.toByteArray
        // is two's-complement, so a value with its top bit set gains a leading zero byte, which
        // shows up as 00 in the hex.
        if (pk instanceof RSAPublicKey) {
            RSAPublicKey k = (RSAPublicKey) pk;
            b = k.getModulus().toByteArray();
        } else if (pk instanceof DSAPublicKey) {
            DSAPublicKey k = (DSAPublicKey) pk;
            b = k.getY().toByteArray();
        }
        return b;
    }

    // 与String.hashCode()结果相同：从末尾起按31的幂累加
    public static int hashCode(String s) {
        int h = 0;

        if (s != null) {
            int multiplier = 1;
            int off = 0;
            int len = s.length();
            char[] value = new char[len];
            s.getChars(off, len, value, 0);
            // Walks from the last char to the first, with the multiplier starting at 1 and
            // multiplied by 31 each step as (m << 5) - m, that is 32m - m; for the string ab that
            // is 98 * 1 + 97 * 31 = 3105. Overflow wraps as ordinary int arithmetic, and null
            // gives 0.
            for (int i = off + len - 1; i >= off; i--) {
                h += value[i] * multiplier;
                int shifted = multiplier << 5;
                multiplier = shifted - multiplier;
            }
        }

        return h;
    }

    /**
     * 获取已安装App的signature
     *
     * @param packageName
     * @return
     */
    public static String getInstalledPackageSignature(String packageName) {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        String signature = null;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_SIGNATURES);
            // The signature string is computed from the APK file at sourceDir through
            // getJarSignature; any failure, including an unknown package, is logged and yields
            // null.
            String path = ai.sourceDir;
            signature = PackageUtils.getJarSignature(path);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("" + e);
        } catch (Exception e) {
            LogUtils.e("" + e);
        }

        return signature;
    }

    /**
     * 通过反射获取uninstallapk的resource
     *
     * @param apkPath
     */
    @SuppressWarnings({"unchecked","deprecation"})
    public static Resources getAPKResources(String apkPath) throws Exception {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        String PathAssetManager = "android.content.res.AssetManager";
        // Builds a fresh AssetManager through its no-argument constructor and adds the APK with
        // addAssetPath, both reached by reflection, so resources of an APK that is not installed
        // can be read.
        Class assetMagCls = Class.forName(PathAssetManager);
        Constructor assetMagCt = assetMagCls.getConstructor((Class[]) null);
        Object assetMag = assetMagCt.newInstance((Object[]) null);

        Class[] typeArgs = new Class[1];
        typeArgs[0] = String.class;
        Method assetMagAddAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", typeArgs);

        Object[] valueArgs = new Object[1];
        valueArgs[0] = apkPath;
        assetMagAddAssetPathMtd.invoke(assetMag, valueArgs);

        Class<Resources> c = Resources.class;
        Resources res = context.getResources();
        // The Resources constructor is looked up by the runtime classes of the current
        // DisplayMetrics and Configuration, and the new Resources reuses both, so values resolve
        // for the same screen and locale as the app; reflection failures propagate as exceptions.
        typeArgs = new Class[3];
        typeArgs[0] = assetMag.getClass();
        typeArgs[1] = res.getDisplayMetrics().getClass();
        typeArgs[2] = res.getConfiguration().getClass();

        Constructor<Resources> resCt = c.getConstructor(typeArgs);
        valueArgs = new Object[3];
        valueArgs[0] = assetMag;
        valueArgs[1] = res.getDisplayMetrics();
        valueArgs[2] = res.getConfiguration();
        return resCt.newInstance(valueArgs);
    }

    /**
     * 下载后安装应用
     *
     */
    public static void installApp(String appPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + appPath),
                "application/vnd.android.package-archive");
        BaseApplication.getInstance().startActivity(intent);
    }

    /**
     * 启动指定App
     *param packageName 安装包的包名
     */
    public static void startApp(String packageName) {
        Intent i = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and then nothing is started.
        if (i != null) {
            getContext().startActivity(i);
        }

    }
}
