/*
 * Computes a colon-separated hex fingerprint of the first certificate that signed the running
 * app's package. The hash algorithm is named by the caller, normally TYPE_MD5 or TYPE_SHA1. Any
 * failure along the way is printed, and the result is then an empty string.
 */
package cn.net.cyratix.study.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 获取签名
 */
public class SignCheckUtil {
    public static String TYPE_MD5 = "MD5";
    public static String TYPE_SHA1 = "SHA1";
    private Context context;

    public SignCheckUtil(Context context) {
        this.context = context;
    }

    /**
     * The type argument selects the MessageDigest algorithm, whatever the method name says. MD5
     * gives 16 byte pairs and SHA1 gives 20.
     */
    public String getCertificateSHA1Fingerprint(String type) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        String hex = "";
        Signature[] signatures = null;
        try {
            // Above API 28 the signers come from signingInfo; older releases read the signatures
            // field requested with GET_SIGNATURES.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // 最新版本
                PackageManager manager = context.getPackageManager();
                PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                Signature[] mSignatures = packageInfo.signingInfo.getApkContentsSigners();
                signatures = mSignatures;
            } else {
                // 旧版本
                PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
                signatures = packageInfo.signatures;
            }
            // Only the first signer is used. An empty array throws, the broad catch handles it,
            // and the empty hex string is returned.
            byte[] cert = signatures[0].toByteArray();

            InputStream input = new ByteArrayInputStream(cert);
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate c = (X509Certificate) cf.generateCertificate(input);
            // The digest covers the whole encoded certificate.
            byte[] publicKey = MessageDigest.getInstance(type).digest(c.getEncoded());
            hex = byte2HexFormatted(publicKey);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hex.trim();
    }

    /**
     * Integer.toHexString sign-extends negative bytes, so (byte)0xAB gives "ffffffab" and only the
     * last two characters are kept. A single digit gets a leading zero. For example, {0x0A,
     * (byte)0xAB} becomes "0A:AB".
     */
    private String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

}
