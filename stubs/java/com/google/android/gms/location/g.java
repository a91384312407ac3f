// Stand-in for Play services' com.google.android.gms.location.LocationSettingsRequest (g; g.a = its Builder).
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class g {

    private final List<LocationRequest> requests;

    private g(List<LocationRequest> requests) {
        this.requests = Collections.unmodifiableList(requests);
    }

    /** Builder: a(LocationRequest) adds a request, a() builds. */
    public static final class a {
        private final List<LocationRequest> requests = new ArrayList<>();

        public a a(LocationRequest request) {
            requests.add(request);
            return this;
        }

        public g a() {
            return new g(new ArrayList<>(requests));
        }
    }
}
