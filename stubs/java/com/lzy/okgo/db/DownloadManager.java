/*
 * Stand-in for OkGo's DownloadManager (com.lzy.okgo.db, jeasonlzy/okhttp-OkGo), which Maven Central
 * does not serve: the saved records of downloads (the library keeps them in SQLite). The records
 * live in a file beside the downloads, set by OkDownload.setFolder, so restore finds them again
 * after the app restarts.
 */
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final LinkedHashMap<String, Progress> records = new LinkedHashMap<>();
    private File store;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the records in this file from now on, adding the ones it already holds.
     */
    @SuppressWarnings("unchecked")
    public synchronized void setStore(File file) {
        // OkGo itself has no such method, as its records sit in SQLite; a tag already held in
        // memory keeps its record over the one read from the file.
        store = file;
        if (!file.isFile()) {
            return;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            for (Progress progress : (List<Progress>) in.readObject()) {
                if (!records.containsKey(progress.tag)) {
                    records.put(progress.tag, progress);
                }
            }
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized List<Progress> getAll() {
        return new ArrayList<>(records.values());
    }

    public synchronized void replace(Progress progress) {
        records.put(progress.tag, progress);
        if (store == null) {
            return;
        }
        File temp = new File(store.getPath() + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(temp));
            out.writeObject(new ArrayList<>(records.values()));
            out.close();
            out = null;
            if (!temp.renameTo(store)) {
                store.delete();
                temp.renameTo(store);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
