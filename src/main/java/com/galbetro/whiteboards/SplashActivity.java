/*
 * Shows the system splash screen, passes the insert_img_path extra on to MainActivity and finishes
 * at once. A new intent arriving at this activity forwards its extra the same way but does not
 * finish. The activity is tracked in ActivityStack for its lifetime.
 */
package com.galbetro.whiteboards;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import com.cynorel.whiteboardlib.Utils.ActivityStack;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The splashscreen library requires installSplashScreen to run before super.onCreate.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
        setContentView(R.layout.fragment_blank);
        String filePath = getIntent().getStringExtra("insert_img_path");
        Intent intent = new Intent(this, MainActivity.class);
        // A missing extra is forwarded as null, which MainActivity's TextUtils.isEmpty check
        // treats as empty.
        intent.putExtra("insert_img_path",filePath);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.remove(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String filePath = intent.getStringExtra("insert_img_path");
        Intent intent2 = new Intent(this, MainActivity.class);
        intent2.putExtra("insert_img_path",filePath);
        startActivity(intent2);
    }
}
