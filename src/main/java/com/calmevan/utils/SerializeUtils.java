package com.calmevan.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This SerializeUtils class can help you deserialize the file which is created by the serialization or converse.
 */
public class SerializeUtils {

    private SerializeUtils() {
        // Blocks instantiation even through reflection; only the static methods are meant to be
        // used.
        throw new AssertionError();
    }

    /**
     * Deserialize the target file.
     *
     * @param filePath the target file
     * @return an object
     */
    public static Object deserialization(String filePath) {
        ObjectInputStream mInput = null;
        Object mResult = null;
        try {
            mInput = new ObjectInputStream(new FileInputStream(filePath));
            // Reads only the first object in the file; the caller casts it to the expected type.
            mResult = mInput.readObject();
            // The finally block closes the stream again; that also covers the paths where opening
            // or reading throws.
            mInput.close();
        } catch (FileNotFoundException e) {
            // Checked exceptions are rethrown unchecked with the cause kept, so callers need no
            // throws clause.
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("ClassNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            IOUtils.close(mInput);
        }
        return mResult;
    }

    /**
     * Serialize the target file.
     *
     * @param filePath the target file.
     * @param obj      the target object.
     * @param isAppend the type of target file. True means this file is appended.
     */
    public static void serialization(String filePath, Object obj, boolean isAppend) {
        ObjectOutputStream mOutput = null;
        try {
            // With isAppend true a new stream header is written after the existing data, and
            // deserialization above reads only the first object.
            mOutput = new ObjectOutputStream(new FileOutputStream(filePath, isAppend));
            mOutput.writeObject(obj);
            mOutput.close();
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            IOUtils.close(mOutput);
        }
    }
}
