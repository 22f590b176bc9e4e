/*
 * Fills a gap of the Robolectric host: on SDK 35 it cannot register a package monitor, as the
 * history of ShareActionProvider does. No package changes under the host, so none is watched.
 */
package host;

import android.content.Context;
import android.os.Looper;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {

    @Implementation
    protected void register(Context context, Looper thread, UserHandle user, boolean externalStorage) {
    }

    @Implementation
    protected void unregister() {
    }
}
