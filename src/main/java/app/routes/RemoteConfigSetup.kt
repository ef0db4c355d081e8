/*
 * Holds the one remote config instance, limits fetches to one per hour, and registers each
 * RemoteConfigKey default under the key's name so that reads return those defaults before any
 * fetch.
 */
package app.routes

import android.annotation.SuppressLint
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

object RemoteConfigSetup {

    @SuppressLint("StaticFieldLeak")
    val remoteConfig = Firebase.remoteConfig.apply {
        setConfigSettingsAsync(
            remoteConfigSettings { minimumFetchIntervalInSeconds = 3600 }
        )
        setDefaultsAsync(RemoteConfigKey.values().associateBy({ it.name }, { it.defaultValue }))
    }
}
