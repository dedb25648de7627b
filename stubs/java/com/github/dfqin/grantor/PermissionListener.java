/*
 * Stand-in for the grantor library's PermissionListener (com.github.dfqin:grantor), which no
 * registry here serves. Only the members the app calls.
 */
package com.github.dfqin.grantor;

public interface PermissionListener {
    void permissionGranted(String[] permission);

    void permissionDenied(String[] permission);
}
