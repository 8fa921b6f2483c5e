package com.obvaria.goboxdriver.utils;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java-serialises an object into the app's private file named by the key, and reads it back.
 */
public final class InternalStorage {

    private InternalStorage() {
    }

    /**
     * Replaces what was stored under the key. The object and everything it holds must be
     * Serializable.
     */
    public static void writeObject(Context context, String key, Object object) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(
                context.openFileOutput(key, Context.MODE_PRIVATE));
        try {
            oos.writeObject(object);
        } finally {
            oos.close();
        }
    }

    /**
     * Throws FileNotFoundException (an IOException) when nothing was stored under the key.
     */
    public static Object readObject(Context context, String key)
            throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(context.openFileInput(key));
        try {
            return ois.readObject();
        } finally {
            ois.close();
        }
    }
}
