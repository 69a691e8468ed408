/*
 * Application class that, while its base context is attached, enables split APK loading and asks
 * Play to install the Hindi language split. It can also dump the logcat buffer to a file in
 * external storage. The file name is fixed once per process when the class loads, and writeLogs
 * does nothing until setIfReady(true) is called.
 */
package com.soldelor.bandhu.Utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

public class BandhuApp extends Application {
    static final String  TAG = "BandhuApp";
    /**
     * Built at class load from a UUID with its four hyphens removed, which leaves 32 hex digits:
     * "Bandhu_" followed by those digits and ".log".
     */
    public static final File filename = new File(Environment.getExternalStorageDirectory().toString() + "/" + getRandomName());
    /**
     * Gate for writeLogs; it is false by default, so the start and stop calls in the base screens
     * write nothing until it is set.
     */
    static boolean ifReady = false;

    public static boolean isIfReady() {
        return ifReady;
    }

    public static void setIfReady(boolean ifReady) {
        BandhuApp.ifReady = ifReady;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // SplitCompat is installed here, before any split resources are read, so downloaded splits
        // become usable without a restart.
        SplitCompat.install(this);
        SplitCompat.installActivity(this);

        Locale locale;
        // Locale.forLanguageTag exists only from API 21, so older versions build the locale from
        // the language code.
        if (Build.VERSION.SDK_INT >= 21) {
            locale = Locale.forLanguageTag("hi");
        } else
            locale = new Locale("hi");

        SplitInstallManager installManager = SplitInstallManagerFactory.create(this);
        installManager.startInstall(SplitInstallRequest.newBuilder().addLanguage(locale).build()).addOnSuccessListener(new OnSuccessListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                Log.d(TAG, "onSuccess: " + integer);
            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failed request is reported only by this toast; no retry is made.
                        Toast.makeText(base, "Failed to download Hindi Resource " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        installManager.registerListener(new SplitInstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(SplitInstallSessionState splitInstallSessionState) {
                Log.d(TAG, "onStateUpdate: " + splitInstallSessionState.languages());
            }
        });

        Log.d(TAG, "setLocale:getInstalledLanguages " + installManager.getInstalledLanguages());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);


    }

    private static String getRandomName() {
        return "Bandhu_" + UUID.randomUUID().toString().replaceAll("-", "") + ".log";
    }


    /**
     * Helper method to call Logcat and grab system exported logs
     */
    public static void writeLogs() {
        if (ifReady) {
            // "-d" makes logcat dump the current buffer and exit instead of streaming, and "-f"
            // names the output file.
            final String command = "logcat -d -f" + filename.getAbsolutePath();

            try {
                // The command runs in a separate process that is neither waited for nor checked,
                // so the log line means it was launched, not that it finished.
                Runtime.getRuntime().exec(command);
                Log.d(TAG, "onCreate: Logs Written");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
