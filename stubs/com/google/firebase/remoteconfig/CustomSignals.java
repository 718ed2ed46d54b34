// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), which is not used here: there is
// no server, so the signals only stay with the config instance.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

/** Key/value signals a fetch would send to pick conditional values. */
public final class CustomSignals {
    final Map<String, String> signals;

    private CustomSignals(Map<String, String> signals) {
        this.signals = signals;
    }

    public static final class Builder {
        private final Map<String, String> signals = new HashMap<>();

        public Builder put(String key, String value) {
            signals.put(key, value);
            return this;
        }

        public CustomSignals build() {
            return new CustomSignals(new HashMap<>(signals));
        }
    }
}
