/*
 * Names each remotely configured value with its local default, and reads the current value from
 * the shared remote config under the entry's name.
 */
package app.routes

@Suppress("EnumEntryName") enum class RemoteConfigKey(val defaultValue: Any) {
    TEST_DEVICE_IDS(""),
    DISABLE_ACTIVITY_AD(true),
    DISABLE_PERIODIC_AD(true),
    DISABLE_INTERSTITIAL_AD(true),
    DISABLE_MANAGE_ROUTES_AD(false),
    PERIODIC_AD_DURATION(10_000L),
    PERIODIC_AD_DELAY(60_000L);

    fun getBoolean() = RemoteConfigSetup.remoteConfig.getBoolean(name)
    /**
     * Splits at every comma, without trimming.
     */
    val stringList get() = RemoteConfigSetup.remoteConfig.getString(name).split(",")
    val long: Long get() = RemoteConfigSetup.remoteConfig.getLong(name)

    companion object
}
