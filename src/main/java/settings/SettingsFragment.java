package settings;

import base.BaseFragment;

/**
 * The drawer screen's settings page, as MainActivity's back handling names it. Nothing in this
 * release opens it: the drawer's preferences item opens PreferenceFragment2.
 */
public class SettingsFragment extends BaseFragment {
}
