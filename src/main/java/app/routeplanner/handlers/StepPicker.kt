package app.routeplanner.handlers

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.routes.RemoteConfigKey
import app.routes.ActivityTracker
import app.routes.withMainContext
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import eu.zensarix.android.routeplanner.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.ErrorLogger
import com.shawnlin.numberpicker.NumberPicker
import kotlin.jvm.internal.Ref

/**
 * Number picker over step numbers 1..top with excluded steps removed; picker indexes 0..n-1 map to
 * those one-based step numbers.
 */
@SuppressLint("ViewConstructor")
class StepPicker constructor(
    context: Context,
    top: Int = 0,
    // inclusive zero based index of the step.
    excluded: List<Int>? = null,
    from: Int? = null,
    // add one to each displayed value.
    showFromEveryLocation: Boolean = false,
    val fragment: Fragment? = null
) : NumberPicker(context) {

    /**
     * Picker index to one-based step number, e.g. top=5, excluded=[1] gives {0:1, 1:3, 2:4, 3:5}.
     */
    private val valueMap: MutableMap<Int, Int> = HashMap()
    private val verticalPadding: Int by lazy { 
        resources.getDimensionPixelSize(R.dimen.step_picker_vertical_padding) 
    }

    init {
        val displayed = (1..top).toMutableList()
        for (i in excluded ?: emptyList()) {
            // Excluded steps are zero based indexes, displayed values start at one.
            displayed.remove(i + 1)
        }
        for ((index, n) in displayed.withIndex()) {
            valueMap[index] = n
        }
        minValue = 0
        maxValue = displayed.size - 1
        // from is zero based, so it matches the entry holding from + 1; if absent or
        // excluded, the middle index is used, e.g. four steps give index 1.
        value = from?.let { start ->
            (valueMap.filter { it.value == start + 1 }.keys.firstOrNull())
                ?: ((displayed.size - 1) / 2)
        } ?: ((displayed.size - 1) / 2)
        wrapSelectorWheel = true

        // showFromEveryLocation changes only the labels, so step 3 shows as 4; valueMap and getSelected still
        // use the unshifted number.
        val stringValues = Array(displayed.size) { index ->
            (if (showFromEveryLocation) (displayed[index] + 1) else displayed[index]).toString()
        }

        setDisplayedValues(stringValues)
        orientation = LinearLayout.HORIZONTAL
        wrapSelectorWheel = false

        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply { gravity = Gravity.CENTER }
        setDividerColorResource(R.color.colorAccent)
        setSelectedTextColorResource(R.color.colorAccent)
        setTextColorResource(R.color.colorAccent)
    }

    /**
     * Callback exceptions are logged to every ErrorLogger tree instead of propagating. The ad is
     * hidden 2 s later on the main thread, and GlobalScope does not cancel that with the dialog.
     */
    fun onAdDialogClosed(view: AdView?, then: (() -> Unit)?) {
        if (then != null) {
            try {
                then.invoke()
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
        GlobalScope.launch {
            withMainContext {
                delay(2000L)
                view?.visibility = View.GONE
            }
        }
    }

    /**
     * Converts the picker index back to a zero-based step index; an unmapped index yields -1.
     */
    private fun getSelected(): Int {
        val selected: Int = valueMap.get(value) ?: 0
        return (selected - 1)
    }

    private fun getPickerVerticalPadding(): Int {
        return verticalPadding
    }

    /**
     * Adds this picker to a new container, which throws if the picker already has a parent, so one
     * instance fits only one dialog.
     */
    fun showPickerDialog(
        @StringRes title: Int,
        @StringRes positiveString: Int,
        @StringRes message: Int? = null,
        onCancel: (() -> Unit)? = null,
        onOk: (Int) -> Unit,
    ) {
        // The listeners read this variable when clicked, so they see the view assigned after
        // show(), or null without a fragment.
        var adView: AdView? = null
        val builder = AlertDialog.Builder(context)
        val container = FrameLayout(context)
        container.setPadding(0, getPickerVerticalPadding(), 0, getPickerVerticalPadding())
        container.addView(this)
        builder.apply {
            setView(container)
            setTitle(title)
            message?.let { setMessage(message) }
            setNegativeButton(
                R.string.cancel
            ) { _, _ -> onAdDialogClosed(adView, onCancel) }
            setOnCancelListener {
                onAdDialogClosed(adView, onCancel)
            }
            setPositiveButton(
                positiveString
            ) { _, _ ->
                adView?.visibility = View.GONE
                // The positive path hides the ad at once and never runs onCancel.
                onOk(getSelected())
            }
        }.create().show()
        fragment?.let {
            val activity = fragment.requireActivity()
            adView = activity.findViewById<AdView>(R.id.activityBannerAdView).apply {
                visibility = View.VISIBLE
            }
            adView?.apply {
                // Fails if the application instance is not initialized yet.
                ActivityTracker.instance
                // The banner is made visible even when the remote flag disables loading.
                if (!RemoteConfigKey.DISABLE_ACTIVITY_AD.getBoolean())
                    loadAd(AdRequest.Builder().build())
            }
        }
    }

    companion object {
        /**
         * The positive-button body as a static, for callers that hold the ad view in a ref.
         */
        @JvmStatic
        fun onAdDialogConfirmed(adView: Ref.ObjectRef<AdView?>, onConfirmed: (Int) -> Unit, stepPicker: StepPicker) {
            adView.element?.visibility = View.GONE
            onConfirmed(stepPicker.getSelected())
        }
    }
}
