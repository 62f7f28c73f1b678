/*
 * Asks for permission to write external storage as soon as it is created, without setting any
 * layout. Once that permission is granted, it opens HomeActivity and closes itself. If it is
 * denied, a toast is shown and the screen stays open.
 */
package com.fensabex.recipe;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class SplashScreen extends AppCompatActivity {

    private static final String TAG = "SplashScreen";


    private void openHome() {
        startActivity( new Intent( this, HomeActivity.class));
        // Finishing keeps this screen off the back stack, so Back from home doesn't return here.
        finish();
    }

    private void requestStoragePermission() {
        // Request code 1 is what onRequestPermissionsResult matches on.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        requestStoragePermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openHome();
                    return;
                } else {
                    Toast.makeText(this, "Permission denied ", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }
}
