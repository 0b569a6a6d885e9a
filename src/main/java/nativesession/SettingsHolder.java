/*
 * Keeps a Deferred source of Settings for code that reads it later.
 */
package nativesession;

import com.google.firebase.inject.Deferred;

import config.Settings;

public final class SettingsHolder {
    public final Deferred<Settings> settings;

    public SettingsHolder(Deferred<Settings> producer) {
        this.settings = producer;
    }
}
