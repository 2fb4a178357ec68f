/*
 * Reads the installed version code of the service package, which callers compare against 1000 to
 * pick a PCI path.
 */
package com.brirara.apiservice.extension.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class PackageTool {

    public static int getUSDKVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;
        // If the package is absent, the exception is printed and 0 is logged and returned.
        try {
            PackageInfo usdkPkg = packageManager.getPackageInfo("com.brirara.apiservice", 0);
            versionCode = usdkPkg.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("PackageTool", "/// getUSDKVersionCode | USDK service versionCode = " + versionCode);
        return versionCode;
    }

}
