/*
 * Hosts the registration flow. On a first launch it places the verification fragment in
 * fragment_content, and on every create it asks for storage and camera permissions that are not
 * yet granted. Activity results are passed on to the fragment tagged "AccountInfoFragment", cast
 * to RegisterFragment.
 */
package com.evnerel.ownersapp.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evnerel.ownersapp.ui.account.RegisterFragment;
import com.evnerel.ownersapp.ui.account.VerificationFragment;
import com.evnerel.ownersapp.ui.base.BaseActivity;
import com.ziwei.ownersapp.R;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity {
    /**
     * Checked in this order; only those not yet granted are requested.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private FragmentManager fragmentManager;
    /**
     * Collects each permission that is still missing, so the request covers exactly those.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setupToolbar(getString(R.string.register));
        fragmentManager = getSupportFragmentManager();
        // Skipped on recreation because the FragmentManager restores the existing fragment, which
        // avoids adding a second copy.
        if (savedInstanceState == null) {
            VerificationFragment verificationFragment = new VerificationFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_content, verificationFragment,
                    "VerificationFragment");
            transaction.commit();
        }

        requestPermissions();
    }

    private void requestPermissions() {
        for (String perm : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(perm);
            }
        }
        // No dialog appears when every permission is already granted; the request code is 100.
        if (!pendingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, pendingPermissions.toArray(new String[pendingPermissions.size()]), 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on so the fragment can handle them, since the activity itself does
        // nothing with them.
        super.onActivityResult(requestCode, resultCode, data);
        ((RegisterFragment) fragmentManager.findFragmentByTag("AccountInfoFragment")).onActivityResult(requestCode, resultCode, data);
    }
}
