/* Stand-in for the maker's update SDK utilities: the MD5 of a file. */
package com.taobao.update;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class UpdateUtils {
    /** Lower-case hex MD5 of the file, or null if it can't be read. */
    public static String getMD5(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
