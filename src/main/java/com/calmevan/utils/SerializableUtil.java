/*
 * Turns serializable objects into Base64 text and back, so they can be kept as plain strings, for
 * example in preferences. objToStr and listToString write with ObjectOutputStream and
 * Base64-encode the bytes. strToObj and stringToList undo this with the same Base64.DEFAULT flag,
 * so text from either writer can be read by either reader.
 */
package com.calmevan.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class SerializableUtil {

    // 将对象序列化并输出字符串
    public static String objToStr(Object object) throws IOException {
        // A null object becomes an empty string, which callers can store and later read as
        // "nothing saved".
        if (object == null) {
            return "";
        }
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
        objOut.writeObject(object);
        String serStr = new String(android.util.Base64.encode(byteOut.toByteArray(),
                Base64.DEFAULT));
        objOut.close();
        return serStr;
    }

    // 根据字符串，将其反序列化
    public static Object strToObj(String serStr) throws IOException {
        byte[] mobileBytes = serStr.getBytes();
        byte[] obtent;
        // Decodes with the same DEFAULT flag that the encoder used, so the line breaks the encoder
        // inserts are accepted here.
        obtent = android.util.Base64.decode(mobileBytes, Base64.DEFAULT);
        ByteArrayInputStream bais;
        bais = new ByteArrayInputStream(obtent);
        ObjectInputStream objInput = new ObjectInputStream(bais);
        Object object;
        try {
            object = objInput.readObject();
            return object;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> String listToString(List<T> orderModelList) throws IOException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
        objOut.writeObject(orderModelList);
        String serStr = new String(android.util.Base64.encode(byteOut.toByteArray(),
                Base64.DEFAULT));
        objOut.close();
        return serStr;
    }

    public static <T> List<T> stringToList(String serStr) throws IOException {
        byte[] mobileBytes = serStr.getBytes();
        byte[] obtent = android.util.Base64.decode(mobileBytes, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(obtent);
        ObjectInputStream objInput = new ObjectInputStream(bais);
        List<T> list = null;
        try {
            // The cast is unchecked: element types are not verified, so a mismatch shows up only
            // when the caller reads an element.
            list = (List<T>) objInput.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return list;
    }
}
