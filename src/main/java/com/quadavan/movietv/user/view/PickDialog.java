/*
 * Image-picking dialog built on PickImageDialog, adding factory methods and a different path in
 * a() for one device maker. On those devices it opens the system gallery directly, after checking
 * storage permission and requesting it if missing.
 */
package com.quadavan.movietv.user.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.quadavan.movietv.R;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;

import java.util.ArrayList;
import java.util.List;

public class PickDialog extends PickImageDialog{


    public static PickDialog newInstance(PickSetup pickSetup) {
        PickDialog frag = new PickDialog();
        Bundle bundle = new Bundle();
        // The setup travels in the fragment arguments under the SETUP_TAG key, so it survives
        // fragment recreation.
        bundle.putSerializable("SETUP_TAG", pickSetup);
        frag.setArguments(bundle);
        return frag;
    }

    public static PickDialog newInstance(PickSetup pickSetup, com.vansuita.pickimage.e.b callback){
        PickDialog pickDialog = newInstance(pickSetup);
        pickDialog.b(callback);
        return pickDialog;
    }

    public static PickDialog newInstanceWithoutCallback(PickSetup pickSetup){
        return newInstance(pickSetup, null);
    }

    @Override
    public void a() {
        boolean isXiaoMi;
        try {
            // Any exception while reading the manufacturer falls back to the inherited path.
            isXiaoMi = Build.MANUFACTURER.equals("Xiaomi");
        }catch (Exception e){
            isXiaoMi = false;
            e.printStackTrace();
        }
        // On Xiaomi devices the system gallery is opened directly
        if (isXiaoMi) {
            // When permission is missing, no gallery is started on this call; checkPermissions has
            // already requested it.
            if (hasStoragePermission(this)) {
                Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                gallery.setType(getString(R.string.image_content_type));
                // The gallery result comes back to this fragment with request code 99, filtered by
                // a type taken from a string resource.
                startActivityForResult(gallery,99);
            }
        } else {
            super.a();
        }
    }

    public boolean hasStoragePermission(Fragment listener) {
        return checkPermissions(listener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean checkPermissions(Fragment listener, String ... permissionsNeeded) {
        List<String> permissionsList = new ArrayList<>();
        for (String perm : permissionsNeeded) {
            // Only denied permissions are collected, so an empty argument list or an all-granted
            // list yields true.
            if (ContextCompat.checkSelfPermission(getContext(),perm) == PackageManager.PERMISSION_DENIED)
                permissionsList.add(perm);
        }

        if (permissionsList.isEmpty())
            return true;
        else
            listener.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 99);

        return false;
    }
}
