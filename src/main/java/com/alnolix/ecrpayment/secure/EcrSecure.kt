/*
 * Checks whether an installed package is signed by an expected certificate. getSignature picks the
 * signing API by SDK level and returns null for a missing package, a missing signer, or anything
 * other than exactly one certificate. signatureDigest hashes the chosen Signature with SHA-1 and
 * renders it as upper-case hex. verifyAppSignature compares that string with a caller-supplied
 * digest.
 */
package com.alnolix.ecrpayment.secure

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import com.alnolix.ingp.paymentlauncher.app.ecr.converter.EcrConverter
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

/**
 * A stateless singleton, so its functions can be called from any context.
 */
object EcrSecure {

    /**
     * Determines the signature digest of a package, or null if it has none or more than one signer.
     */
    private fun getSignature(pm: PackageManager, packageName: String): String? {
        // Only NameNotFoundException is caught. Other exceptions from PackageManager propagate to
        // the caller.
        try {

            // SDK_INT >= P
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // new signature api
                val packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                if (packageInfo?.signingInfo == null) {
                    return null
                }

                // The size check accepts exactly one apkContentsSigners entry.
                if (packageInfo.signingInfo?.hasMultipleSigners() == true) {
                    if (packageInfo.signingInfo?.apkContentsSigners?.size !=1) {
                        return null
                    }

                    return signatureDigest(packageInfo.signingInfo?.apkContentsSigners?.get(0) !!)

                } else {
                    // signingCertificateHistory lists rotated certificates too. A package whose
                    // key has been rotated therefore has more than one entry and yields null.
                    if (packageInfo.signingInfo?.signingCertificateHistory?.size !=1) {
                        return null
                    }

                    return signatureDigest(packageInfo.signingInfo?.signingCertificateHistory?.get(0) !!)
                }
            }

            // SDK_INT < P
            val packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            // Before API 28, the deprecated signatures array is used, with the same exactly-one
            // rule.
            when {
                packageInfo?.signatures == null -> return null
                packageInfo.signatures?.size !=1 -> return null
                else /* == 1 */ -> return if (packageInfo.signatures?.get(0) == null) null else signatureDigest(packageInfo.signatures?.get(0) !!)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }

    }

    /**
     * SHA-1 is applied to the certificate's encoded bytes. Locale.US keeps the upper-casing of the
     * hex letters independent of the device locale.
     */
    private fun signatureDigest(sig: Signature): String? {
        val signature = sig.toByteArray()
        return try {
            val md = MessageDigest.getInstance("SHA1")
            val digest = md.digest(signature)
            with(EcrConverter) { digest.convertToHexString() }.toUpperCase(Locale.US)
        } catch (e: NoSuchAlgorithmException) {
            // A missing algorithm yields null, which makes verification fail.
            null
        }

    }




    /**
     * The first element of packInformation is the package name and the second is the expected
     * digest. The expected digest must be upper-case hex to match. A null from getSignature never
     * equals it, so the result is false.
     */
    public fun verifyAppSignature(context: Context, packInformation: Pair<String, String>): Boolean {

        val packageSignature = packInformation. second
        return (packageSignature == getSignature(context.packageManager, packInformation. first))
    }
}
