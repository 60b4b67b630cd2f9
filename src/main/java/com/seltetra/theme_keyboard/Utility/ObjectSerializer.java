package com.seltetra.theme_keyboard.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object into a string that fits in SharedPreferences, and back. Each byte
 * of the Java serialization is written as two letters 'a'..'p', high nibble first, so the string
 * holds only lowercase letters.
 */
public class ObjectSerializer {

    /**
     * A null object gives "".
     */
    public static String serialize(Serializable obj) throws IOException {
        if (obj == null) {
            return "";
        }
        ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
        ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
        objStream.writeObject(obj);
        objStream.close();
        return encodeBytes(serialObj.toByteArray());
    }

    /**
     * Reverses serialize. A null or empty string gives null.
     */
    public static Object deserialize(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return null;
        }
        ObjectInputStream objStream = new ObjectInputStream(new ByteArrayInputStream(decodeBytes(str)));
        try {
            return objStream.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            objStream.close();
        }
    }

    public static String encodeBytes(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append((char) (((b >> 4) & 0xF) + 'a'));
            builder.append((char) ((b & 0xF) + 'a'));
        }
        return builder.toString();
    }

    public static byte[] decodeBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = str.charAt(2 * i) - 'a';
            int low = str.charAt(2 * i + 1) - 'a';
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
