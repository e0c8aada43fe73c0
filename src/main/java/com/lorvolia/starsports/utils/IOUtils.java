/*
 * Deletes directory trees, and writes or reads a single object in a file with Java serialisation;
 * reading a file needs the same classes that wrote it.
 */
package com.lorvolia.starsports.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * File helpers: directory removal and Java serialisation of cached objects.
 */
public class IOUtils {

    /**
     * Deletes everything under dir, and dir itself when deleteDir is true.
     */
    public static boolean deleteDir(File dir, boolean deleteDir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        boolean success = true;
        // listFiles returns null when dir is a plain file or cannot be read, so a plain file
        // passed with deleteDir true is simply deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Results are and-ed, so one failure makes the whole call return false, yet
                    // the loop still tries every remaining child.
                    success &= deleteDir(child, true);
                } else {
                    success &= child.delete();
                }
            }
        }
        if (deleteDir) {
            success &= dir.delete();
        }
        return success;
    }

    public static void writeObjectToFile(Object object, File file) throws IOException {
        // Opening the stream replaces any existing file; an object that is not Serializable fails
        // here with an IOException.
        ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        try {
            out.writeObject(object);
        } finally {
            // close flushes the buffer; without it the written bytes might never reach the file.
            out.close();
        }
    }

    /**
     * A class that can no longer be found is reported as an IOException too.
     */
    public static Object readObjectFromFile(File file) throws IOException {
        ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException("Cannot read object from " + file, e);
        } finally {
            in.close();
        }
    }
}
