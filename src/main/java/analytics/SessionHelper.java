/*
 * Keeps the session id and last activity time in PreferenceStore up to date on each refresh.
 */
package analytics;

// Keeps the session: a new id once the last one expired, and the last activity time.
public final class SessionHelper extends Component {
    public final Object host;

    public SessionHelper(Object host) {
        super(host);
        this.host = host;
    }

    public void refresh() {
        PreferenceStore prefs = rt().prefs;
        long now = rt().clock.millis();
        if (prefs.isSessionExpired(now)) {
            // The session id is in seconds: now 3600000 ms gives 3600.
            prefs.sessionId.set(now / 1000);
        }
        // Written on every call, so calls less than 30 minutes apart keep the same session.
        prefs.lastActivity.set(now);
    }
}
