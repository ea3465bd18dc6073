package com.google.android.datatransport.runtime.backends;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for datatransport's TransportBackendDiscovery (not served from Maven Central): the service whose manifest
 * metadata ("backend:" keys) names the transport backends. It is never bound.
 */
public class TransportBackendDiscovery extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
