// Stand-in for Google Play services' GoogleApiClient, which needs Play services on the device:
// it records its APIs and whether it is connected, with no service behind it.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public final List<Object> apis = new ArrayList<Object>();
    public boolean connected;

    public void connect() {
        // Connected at once; the real connect() is asynchronous.
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public static class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            client.apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }
}
