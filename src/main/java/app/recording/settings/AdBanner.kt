/*
 * Shows a banner ad 100 dp high across the full available width. In a preview or inspection tool
 * it draws a black placeholder label instead. At runtime it hosts a Google Mobile Ads AdView, sets
 * its size and its unit id from a string resource, and requests an ad unless a remote config flag
 * turns that off.
 */
package app.recording.settings

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import eu.zensarix.android.routeplanner.R

import app.routes.ActivityTracker
import app.routes.RemoteConfigKey

@Composable
fun AdBanner(
    modifier: Modifier = Modifier,
    adSize: AdSize = AdSize.LARGE_BANNER,
    @StringRes adUnitIdRes: Int = R.string.large_banner_ad_unit_id
) {
    // Inspection mode is true in Compose previews, so previews render without creating an AdView
    // or touching ActivityTracker.
    if (LocalInspectionMode.current) {
        Text("Advert Here", modifier
            .height(100.dp)
            .fillMaxWidth()
            .background(Color.Black)
            .padding(2.dp, 6.dp),
            color = Color.White,
            textAlign = TextAlign.Center
        )
    } else {
        // The factory runs when the view is created, so the flag below is read only then. If the
        // flag disables loading, the empty AdView still takes its 100 dp.
        AndroidView(
            factory = { context ->
                AdView(context).apply {
                    setAdSize(adSize)
                    adUnitId = context.getString(adUnitIdRes)
                    // Fails if the application instance has not been initialized yet
                    ActivityTracker.instance
                    if (!RemoteConfigKey.DISABLE_MANAGE_ROUTES_AD.getBoolean()) {
                        loadAd(AdRequest.Builder().build())
                    }
                }
            },
            modifier = modifier
                .height(100.dp)
                .fillMaxWidth()
        )
    }
}
