// Stand-in for Crashlytics, the crash-report kit, which is not served here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
