/*
 * Computes MD5 digests of strings and files and can render them as uppercase hexadecimal text. A
 * string is hashed in one call. A file is streamed through a DigestInputStream in 256 KiB chunks,
 * so the digest builds up as bytes are read, and the raw 16-byte result can then be turned into 32
 * hex characters by bytes2HexString. Every entry point returns null instead of throwing, whether
 * it gets a null or blank path, a null string, a missing file, a read error or a missing
 * algorithm.
 */
package org.cocos2dx.javascript.camera;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'
    };

    /**
     * 字节数组转16进制字符串
     */
    private static String bytes2HexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int len = bytes.length;
        // Empty input also yields null rather than an empty string, so a null digest passes
        // straight through getFileMD5ToString.
        if (len <= 0) {
            return null;
        }
        // Each byte becomes two characters, high nibble first. For example, byte 0xA7 becomes
        // "A7".
        char[] ret = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // The byte is widened to a sign-extended int before the shift, so the mask is needed.
            // For -89 (0xA7), >>> 4 gives 0x0FFFFFFA, and & 0x0f keeps 0xA.
            ret[j++] = HEX_DIGITS[bytes[i] >>> 4 & 0x0f];
            ret[j++] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(ret);
    }

    public static String encodeByMD5(String input) {
        if (input == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on that charset.
            byte[] bytes = digest.digest(input.getBytes());
            return bytes2HexString(bytes).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取文件的md5值
     */
    public static byte[] getFileMD5(String filePath) {
        // A null or whitespace-only path becomes a null File, which the File overload turns into a
        // null result.
        return getFileMD5(isSpace(filePath) ? null : new File(filePath));
    }

    /**
     * 获取文件的md5值
     */
    public static String getFileMD5ToString(String filePath) {
        return getFileMD5ToString(isSpace(filePath) ? null : new File(filePath));
    }

    /**
     * True for null, for an empty string and for a string made only of whitespace characters.
     */
    public static boolean isSpace(final String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取文件的md5值
     */
    public static byte[] getFileMD5(File file) {
        if (file == null) {
            return null;
        }
        DigestInputStream digestInputStream = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            digestInputStream = new DigestInputStream(fileInputStream, md5);
            byte[] buffer = new byte[256 * 1024];
            while (true) {
                // The buffer contents are thrown away; each read only feeds the digest. The loop
                // ends when read returns -1 at end of file.
                if (!(digestInputStream.read(buffer) > 0)) break;
            }
            md5 = digestInputStream.getMessageDigest();
            return md5.digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the DigestInputStream also closes the FileInputStream it wraps. This is
            // still null if the stream was never built.
            CloseUtils.closeIO(digestInputStream);
        }
    }

    /**
     * 获取文件的md5值
     */
    public static String getFileMD5ToString(File file) {
        return bytes2HexString(getFileMD5(file));
    }

}
