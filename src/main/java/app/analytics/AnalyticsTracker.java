/*
 * Sets up Firebase Analytics for the application and passes the app's signing-certificate
 * fingerprint to AnalyticsLogger.reporter, so later reports carry it. The fingerprint comes from
 * signatureOf, which reads the package's signatures and hashes only the first one.
 */
package app.analytics;

import kotlin.jvm.internal.Intrinsics;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsTracker {
    public final Application application;
    public FirebaseAnalytics analytics;

    /**
     * A null application throws from the Kotlin null check before any field is set. Otherwise the
     * Firebase instance is fetched before the signature is passed on.
     */
    public AnalyticsTracker(Application application) {
        if (application != null) {
            this.application = application;
            this.analytics = FirebaseAnalytics.getInstance(this.application);
            // Every usage report carries the app's signature from here on.
            AnalyticsLogger.reporter.setSignature(AnalyticsTracker.signatureOf(this.application));
            return;
        }
        Intrinsics.checkNotNullParameter(null, "app");
        throw null;
    }

    /**
     * The SHA-256 digest of the app's signing certificate, Base64 encoded; "" when the package
     * has no signature to read.
     */
    @SuppressWarnings("deprecation")
    public static String signatureOf(Application application) {
        try {
            Signature[] signatures = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // A missing or empty signature array gives "" instead of an exception.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first certificate is hashed, and any further signers are ignored. NO_WRAP
            // keeps the Base64 text on one line: 44 characters for the 32-byte digest.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
