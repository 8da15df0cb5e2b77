/*
 * Keeps a process-wide, in-memory map from file path to a permission code. A stored code overrides
 * the file system; without one, getPermission returns 1 for a path the app cannot write and 0
 * otherwise.
 */
package com.elveza.tuya2.modules.permission;

import java.io.File;
import java.util.HashMap;

/**
 * 文件权限管理，文件路径作为key，对于可读，可写，可读写管理
 *0: 可读可写(权限大)
 */
public class FilePermissions {
    private static FilePermissions mInstance = null;
    private HashMap<String, Integer> permissions;
    private FilePermissions(){
        permissions = new HashMap<>();
    }
    public static FilePermissions getInstance()
    {
        if (mInstance == null) {
            synchronized (FilePermissions.class) {
                if (mInstance == null) {
                    mInstance = new FilePermissions();
                }
            }
        }
        return mInstance;
    }

    public void setPermission(String path, int permission){
        // Storing 0 removes the entry, so later lookups fall back to the file check instead of
        // returning a stored value.
        if(permission==0){
            permissions.remove(path);
        }else{
            permissions.put(path, permission);
        }
    }
    public int getPermission(String path){
        Integer ret = permissions.get(path);
        // Example: an unwritable path with no stored entry yields 1, and a writable one yields 0;
        // nothing is cached.
        if(ret==null){
            File f = new File(path);
            if(!f.canWrite()&&!f.canWrite()){
                ret = 1;
            }else {
                ret = 0;
            }
        }
        return ret;
    }
}
