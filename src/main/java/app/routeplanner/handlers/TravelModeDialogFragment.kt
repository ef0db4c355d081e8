/*
 * Shows the travel-mode list dialog backed by a nested settings fragment. That fragment's
 * findPreference builds the ListPreference once, makes it non-persistent, attaches a
 * TravelModeChangeListener, sets its title and its value from the "InitialTravelMode" argument,
 * and caches it on the owning dialog, which returns it from getPreference. When the dialog is
 * recreated, onCreate links the tagged settings fragment to the new dialog and repeats the lookup.
 */
package app.routeplanner.handlers

import android.os.Bundle
import androidx.preference.DialogPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.routes.MapPreference
import eu.zensarix.android.routeplanner.R
import eu.zensarix.android.routeplanner.ui.SettingsActivity
import listeners.TravelModeChangeListener
import androidx.preference.ListPreferenceDialogFragmentCompat as ListDialogFragment

class TravelModeDialogFragment : ListDialogFragment() {

  companion object {
    const val INITIAL_VALUE = 0
  }

  private var listPreference: ListPreference? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (savedInstanceState != null) {
      (parentFragmentManager.findFragmentByTag("TravelModeDialogSettings")
        as TravelSettingsFragment).apply {
        owner = this@TravelModeDialogFragment
        // Looks up the list preference again so it is set on the recreated dialog
        findPreference<Preference>(MapPreference.TRAVEL_MODE.lowerName())
      }
    }
  }

  override fun getPreference(): DialogPreference? {
    return listPreference
  }

  class TravelSettingsFragment(
    var owner: TravelModeDialogFragment? = null
  ) : SettingsActivity.SettingsFragment() {
    override fun <T : Preference> findPreference(key: CharSequence): T? = owner?.run {
      // Returns null while no owner is set; a preference already cached is reused without its
      // settings being applied again.
      listPreference ?: this.let { owner ->
        super.findPreference<ListPreference>(key)?.apply {
          isPersistent = false
          onPreferenceChangeListener = TravelModeChangeListener(owner)
          dialogTitle = context.getString(R.string.set_travel_mode_title)
          // Here arguments are those of the owning dialog fragment.
          value = arguments?.getString("InitialTravelMode")
        }.also { listPreference = it }
      }
    } as T?
  }
}
