/*
 * Supplies ThreeTenBP's time-zone rules from a named Android asset. When ThreeTenBP asks this
 * initializer to set up providers, it parses the asset and registers the result as a provider.
 */
package app.timezone;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

public final class AssetZoneRulesProvider extends ZoneRulesInitializer {

    public final Context context;
    public final String assetName;

    public AssetZoneRulesProvider(final Context context, final String assetName) {
        this.context = context;
        this.assetName = assetName;
    }

    @Override
    public void initializeProviders() {
        InputStream inputStream = null;
        TzdbZoneRulesProvider rules;
        try {
            // The stream is closed in finally whether parsing succeeds or not; a failure during
            // close is ignored.
            inputStream = context.getAssets().open(assetName);
            rules = new TzdbZoneRulesProvider(inputStream);
        } catch (final IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, so zone lookups fail
            // instead of running without rules.
            throw new IllegalStateException(assetName + " missing from assets", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final IOException ignore) {
                }
            }
        }
        // Registered only after the stream is closed; ThreeTenBP rejects a provider that offers a
        // zone ID already registered.
        ZoneRulesProvider.registerProvider(rules);
    }
}
