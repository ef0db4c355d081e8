package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
    init {
        // Starts with every entry of initialExtras; the default adds none.
        map.putAll(initialExtras.map)
    }
}
