package com.elvatra.oveneducation.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Settings kept on the device, screen sizes, files and the network.
 */
public class Utils {

    private static final String PREFERENCES = "settings";

    /**
     * The saved value, or "" when the key was never saved.
     */
    public static String get(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Saves a secret (the password) encrypted with an AES key that never leaves the Android
     * Keystore, as "iv:ciphertext". Before Android 6, which has no such keys, or when the Keystore
     * fails, "" is saved: the secret is not kept.
     */
    public static void saveSecret(Context context, String key, String value) {
        String sealed = "";
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
                sealed = Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                        + Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        save(context, key, sealed);
    }

    /**
     * The secret that saveSecret saved, or "" when none can be read back.
     */
    public static String getSecret(Context context, String key) {
        String[] sealed = get(context, key).split(":");
        if (Build.VERSION.SDK_INT >= 23 && sealed.length == 2) {
            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(128, Base64.decode(sealed[0], Base64.NO_WRAP)));
                return new String(cipher.doFinal(Base64.decode(sealed[1], Base64.NO_WRAP)), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The Keystore's AES key under the given alias, made on first use.
     */
    @TargetApi(23)
    private static SecretKey secretKey(String alias) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (keyStore.containsAlias(alias)) {
            return (SecretKey) keyStore.getKey(alias, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    public static int dp2px(int dp) {
        return XScreenUtils.dip2px(X.app(), dp);
    }

    public static int getWindowsWidth(Activity activity) {
        return XScreenUtils.getScreenWidth(activity);
    }

    public static int getWindowsHeight(Activity activity) {
        return XScreenUtils.getScreenHeight(activity);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    /**
     * The bytes of a file, or of everything in a folder.
     */
    public static long getFileSizes(File file) throws Exception {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFileSizes(child);
        }
        return size;
    }

    /**
     * Deletes a folder with all it holds. False when the path is no folder or a part stays.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        for (File child : files) {
            if (child.isDirectory() ? !deleteDirectory(child.getPath()) : !child.delete()) {
                return false;
            }
        }
        return dir.delete();
    }

    /**
     * Unpacks every entry of zip under destDir, keeping the archive's folders.
     */
    public static void unZip(File zip, String destDir) throws IOException {
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                try {
                    OutputStream os = new FileOutputStream(out);
                    try {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            os.write(buffer, 0, count);
                        }
                    } finally {
                        os.close();
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }

    /**
     * True when the permission is granted; otherwise it is asked for (request code 1).
     */
    public static boolean isPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        return false;
    }

    /**
     * 1 on Wi-Fi, 2 on any other network, 0 with none.
     */
    public static int GetNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
