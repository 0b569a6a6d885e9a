package nativesession;

import concurrent.Producer;

import config.Settings;

/**
 * Keeps the settings producer for consumers to resolve.
 */
public final class SettingsHolder {
    public final Producer<Settings> settings;

    public SettingsHolder(Producer<Settings> producer) {
        this.settings = producer;
    }
}
