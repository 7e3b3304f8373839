/*
 * Computes MD5 digests of strings and files and renders them as hex. String hashing encodes the
 * text as UTF-8 first and turns the two checked exceptions into RuntimeException, since both MD5
 * and UTF-8 are required on the platform. Files are hashed two ways: getMd5ByFile memory-maps the
 * whole file, while encryptMD5File streams it in 1 KB chunks, and the encryptMD5File2String
 * variants hex-encode its bytes with HexUtils.
 */
package com.peldadex.framework.utils;

import android.text.TextUtils;

import com.peldadex.framework.utils.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * Hashes the UTF-8 bytes of data and hex-encodes the 16-byte digest with HexUtils, with the
     * letter case set by uppercase. Null data throws NullPointerException.
     */
    public static String md5(String data, boolean uppercase) {
        MessageDigest messageDigest;
        byte[] bytes;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            bytes = messageDigest.digest(data.getBytes("UTF-8"));
            return HexUtils.encodeHexStr(bytes, uppercase);
        } catch (final NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    /**
     * Hash with MD5 algorithm.
     *
     * @param data The string to be hashed.
     * @return Hex string of the MD5 digest.
     */
    public static String md5(final String data) {
        // Defaults to uppercase hex, the form that FStringUtils.generateId hashes with.
        return md5(data, true);
    }

    /**
     * 获取文件的 md5
     *
     * @param file
     * @return
     * @throws java.io.FileNotFoundException
     */
    public static String getMd5ByFile(File file) throws FileNotFoundException {
        String value = null;
        // The file is opened outside the try, so a missing file throws FileNotFoundException to
        // the caller. Any later failure is logged and gives null.
        FileInputStream in = new FileInputStream(file);
        try {
            MappedByteBuffer byteBuffer = in.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // Signum 1 reads the digest as positive, and toString(16) gives lowercase hex with
            // leading zeros dropped, so the text can be shorter than 32 characters.
            BigInteger bi = new BigInteger(1, md5.digest());
            value = bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 获取文件的MD5
     *
     * @param filePath
     * @return
     */
    public static String encryptMD5File2String(String filePath) {
        // An empty path becomes a null File, which encryptMD5File turns into a null digest before
        // hex encoding.
        return encryptMD5File2String(TextUtils.isEmpty(filePath) ? null : new File(filePath));
    }

    /**
     * 获取文件的MD5
     *
     * @param file
     * @return
     */
    public static String encryptMD5File2String(File file) {
        return HexUtils.encodeHexStr(encryptMD5File(file));
    }

    /**
     * 获取文件的MD5
     *
     * @param file
     * @return
     */
    public static byte[] encryptMD5File(File file) {
        // A missing or null file returns null instead of throwing.
        if (!FileUtils.isExist(file)) {
            return null;
        }
        FileInputStream fis = null;
        MessageDigest msgDigest = null;
        final int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        try {
            fis = new FileInputStream(file);
            msgDigest = MessageDigest.getInstance("MD5");
            // DigestInputStream updates the digest on each read, so reading until read returns -1
            // hashes the whole file.
            DigestInputStream digInputStream = new DigestInputStream(fis, msgDigest);
            while (digInputStream.read(buffer) > 0) ;
            // This is the digest that was updated while reading, and digest() finishes it and
            // resets it.
            msgDigest = digInputStream.getMessageDigest();
            return msgDigest.digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            // The file stream is closed on both the success and the failure path.
            IOUtils.closeQuietly(fis);
        }
        return null;
    }

    public static void main(final String[] args) {
    }

}
