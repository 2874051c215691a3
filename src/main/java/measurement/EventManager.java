/*
 * Keeps the runtime's collection and consent settings. It writes them to storage preferences and
 * holds the consent in force in a volatile field that collectionState reads. It refreshes storage
 * consent from TCF preferences and queues first_open. refreshTcf and startCollection must run on
 * the worker. setConsent is the one path that both persists and applies consent, and refreshTcf
 * goes through it, so precedence applies to TCF values too.
 */
package measurement;

import analytics.TriggerManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import app.dispatch2.DispatchRunnable;
import consent.ConsentTracker;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class EventManager extends TriggerManager {
    public final ConsentTracker consentState;
    public final AtomicReference<String> cachedAppInstanceId = new AtomicReference<>();
    /**
     * Written by applyConsent and read from any thread by collectionState; null means no consent
     * has been decided yet.
     */
    public volatile ConsentSettings consent;
    public EventInterceptor interceptor;
    public TcfPreferenceListener tcfListener;
    /**
     * TcfPreferenceListener dereferences tcfTask, so it must be set before that listener can fire.
     */
    public DelayedTask tcfTask, triggerTask;

    public EventManager(MeasurementRuntime runtime) {
        super(runtime);
        this.consentState = new ConsentTracker(runtime);
    }

    public void assertInitialized() {
        ensureReady();
    }

    public void setMeasurementEnabled(Boolean enabled, boolean log) {
        SharedPreferences.Editor edit = rt().storage.getPreferences().edit();
        (enabled == null ? edit.remove("measurement_enabled") : edit.putBoolean("measurement_enabled", enabled)).apply();
        if (log) {
            rt().logger.verbose.messageWithArg(enabled, "Setting app measurement enabled");
        }
    }

    // Kept only from a source with precedence or over stored settings that decide nothing, and then
    // applied; merge keeps stored values where these are undecided.
    public void setConsent(ConsentSettings settings, boolean merge) {
        PersistedState storage = rt().storage;
        ConsentSettings stored = storage.getConsent();
        // Stored settings with no GRANTED or DENIED value can always be replaced, whatever their
        // source.
        if (!ConsentSettings.canOverride(settings.source, stored.source)
                && (stored.values.containsValue(ConsentValue.GRANTED) || stored.values.containsValue(ConsentValue.DENIED))) {
            rt().logger.notice.messageWithArg(settings.source, "Lower precedence consent source ignored, proposed source");
            return;
        }
        if (merge) {
            settings.mergeFrom(stored);
        }
        // Consent and source are written in one edit, before the in-memory consent changes.
        storage.getPreferences().edit().putString("consent_settings", settings.encode()).putInt("consent_source", settings.source).apply();
        applyConsent(settings);
    }

    // Now runs DispatchRunnable kind 6 here (on the worker), else posts it there.
    public void setDmaConsent(DmaConsent consent, boolean now) {
        DispatchRunnable job = new DispatchRunnable(6, consent, this);
        if (now) {
            job.run();
        } else {
            getWorker().post(job);
        }
    }

    public void applyConsent(ConsentSettings settings) {
        this.consent = settings;
    }

    // Under GDPR, TCF purpose 1 decides storage consent (source 40).
    public void refreshTcf() {
        assertOnWorker();
        SharedPreferences tcf = rt().storage.getDefaultPreferences();
        String purposes = tcf.getString("IABTCF_PurposeConsents", "");
        // Nothing changes unless gdprApplies is exactly 1 and the purpose string is non-empty.
        if (tcf.getInt("IABTCF_gdprApplies", 0) == 1 && !purposes.isEmpty()) {
            // For example, purposes "0111" deny both storage types and "1000" grant both.
            ConsentValue value = ConsentValue.of(purposes.charAt(0) == '1');
            setConsent(new ConsentSettings(Map.of(ConsentType.AD_STORAGE, value, ConsentType.ANALYTICS_STORAGE, value), 40), true);
        }
    }

    public void startCollection() {
        assertOnWorker();
        PersistedState storage = rt().storage;
        if (!storage.hasBeenOpened) {
            storage.cachedEvents.add(new EventParcel("first_open", new Bundle(), "auto", storage.firstOpenTime.get()));
        }
    }
}
