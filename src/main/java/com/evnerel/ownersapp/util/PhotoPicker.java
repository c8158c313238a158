package com.evnerel.ownersapp.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a picture with the camera (request 10010 into photoFile), picks one from the system
 * gallery (10020, when the system picker is in use) and crops it to a square (10030 into
 * getCropUri()); the results come back to the activity's onActivityResult. The camera and the
 * crop get content URIs of the app's FileProvider, with the grants to read and write them.
 */
public class PhotoPicker {
    private static final int REQUEST_CAMERA_PERMISSION = 10011;
    private static final String AUTHORITY = "com.ziwei.ownersapp.fileprovider";
    private Activity activity;
    private boolean useSystemPicker;
    private Uri cropUri;
    public File photoFile;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public void setUseSystemPicker(boolean useSystemPicker) {
        this.useSystemPicker = useSystemPicker;
    }

    public void showPickerDialog() {
        String[] items = useSystemPicker ? new String[]{"拍照", "从相册选择"} : new String[]{"拍照"};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    takePhoto();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(intent, 10020);
                }
            }
        }).show();
    }

    private void takePhoto() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        photoFile = new File(activity.getExternalFilesDir(null), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, photoFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 10010);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    public void startCrop(File file) {
        cropUri = FileProvider.getUriForFile(activity, AUTHORITY, new File(activity.getExternalCacheDir(), "crop.jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(FileProvider.getUriForFile(activity, AUTHORITY, file), "image/*");
        // the output is not the data: the clip carries it, so the write grant reaches it too
        intent.setClipData(ClipData.newRawUri("output", cropUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        activity.startActivityForResult(intent, 10030);
    }

    public Uri getCropUri() {
        return cropUri;
    }

    /**
     * Writes the bitmap as JPEG under the app's files and returns the file.
     */
    public File saveAvatar(Bitmap bitmap, String name) {
        File file = new File(activity.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
