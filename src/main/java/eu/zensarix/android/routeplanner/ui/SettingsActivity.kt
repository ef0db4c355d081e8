package eu.zensarix.android.routeplanner.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceFragmentCompat
import eu.zensarix.android.routeplanner.R

/**
 * Hosts the app's preference screen under a toolbar acting as the action bar, with the up button
 * shown.
 */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // replace swaps out any fragment already in the container, including one restored after
        // recreation, instead of adding a second.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings, SettingsFragment())
            .commit()
        setSupportActionBar(findViewById<Toolbar>(R.id.settingsToolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    open class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Loads the preference tree from XML; a non-null rootKey shows only that nested
            // screen.
            setPreferencesFromResource(R.xml.root_preferences, rootKey)
        }
    }
}
