/*
 * Wires a fragment's export and import document pickers to backup work on the IO dispatcher in the
 * fragment's lifecycle scope. Both launchers register in the constructor, so the controller must
 * be built while the fragment still accepts result registrations. The context, DAO, resolver and
 * adapter are shared with exportAll and importAll.
 */
package app.routes

import android.view.View
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.zensarix.android.routeplanner.model.Route
import eu.zensarix.android.routeplanner.service.Converters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RouteBackupController(fragment: Fragment, val viewModel: ViewModel,
                            val progressBar: ProgressBar
) {

    val context = fragment.requireContext()
    val routeDao = RoutesDatabaseHolder.getDatabase(context).routeDao()
    /**
     * Serializes the whole List<Route> at once, with the Converters adapters added.
     */
    val routesAdapter: JsonAdapter<List<Route>> = Moshi.Builder()
        .add(Converters())
        .build()
        .adapter(Types.newParameterizedType(List::class.java, Route::class.java))
    val contentResolver = context.contentResolver

    @JvmField
    val exportLauncher = fragment.registerForActivityResult(CreateZipContract()){ uri ->
        uri?.let{
            progressBar.visibility = View.VISIBLE
            fragment.lifecycleScope.launch(Dispatchers.IO) { exportAll(it)}
        }
    }

    @JvmField
    val importLauncher = fragment.registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let {
            progressBar.visibility = View.VISIBLE
            fragment.lifecycleScope.launch(Dispatchers.IO) { importAll(it) }
        }
    }

}
