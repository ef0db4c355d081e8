/*
 * Converts RecordingRouteSettings to and from a JSON object whose keys differ from the Kotlin
 * property names: isUnitsImperial maps to useImperialUnits, minDistanceBetweenTwoPoints to
 * minimumDistance, frequencySeconds to minimumInterval and minBearingDiff to minimumStillDistance,
 * while waypoints keeps its name. Reading records in mask which keys appeared. It builds the
 * object with the primary constructor when all five did, and otherwise through the cached defaults
 * constructor, so missing properties take their declared defaults. Writing emits the five JSON
 * keys in a fixed order.
 */
package eu.zensarix.android.routeplanner.model

import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class RecordingRouteSettingsJsonAdapter(
   moshi: Moshi
) : JsonAdapter<RecordingRouteSettings>() {

   /**
    * selectName returns the index of the matched name in this list, and the branches in fromJson
    * rely on that order.
    */
   @JvmField
   val options: JsonReader.Options = JsonReader.Options.of(
      "isUnitsImperial",
      "minDistanceBetweenTwoPoints",
      "frequencySeconds",
      "minBearingDiff",
      "waypoints"
   )

   @JvmField
   val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isUnitsImperial")
   @JvmField
   val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "minDistanceBetweenTwoPoints")
   /**
    * Its result is stored without a null check, so waypoints may be null, while the Boolean and
    * Int fields reject a JSON null through unexpectedNull.
    */
   @JvmField
   val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "waypoints")

   @Volatile
   @JvmField
   var constructorRef: Constructor<RecordingRouteSettings>? = null

   override fun fromJson(reader: JsonReader): RecordingRouteSettings {
      // These are placeholders for the defaults constructor, which replaces any value whose mask
      // bit is still set with the declared default.
      var useImperialUnits: Boolean? = false
      var minimumDistance: Int? = 0
      var minimumInterval: Int? = 0
      var minimumStillDistance: Int? = 0
      var waypoints: String? = null
      // Bit n is cleared when the key at options index n is read: -2, -3, -5, -9 and -17 each keep
      // every bit but one.
      var mask = -1
      reader.beginObject()
      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            -1 -> {
               reader.skipName()
               reader.skipValue()
            }
            0 -> {
               useImperialUnits = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUnitsImperial", "isUnitsImperial", reader)
               mask = mask and -2
            }
            1 -> {
               minimumDistance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minDistanceBetweenTwoPoints", "minDistanceBetweenTwoPoints", reader)
               mask = mask and -3
            }
            2 -> {
               minimumInterval = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frequencySeconds", "frequencySeconds", reader)
               mask = mask and -5
            }
            3 -> {
               minimumStillDistance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minBearingDiff", "minBearingDiff", reader)
               mask = mask and -9
            }
            4 ->{
               waypoints = nullableStringAdapter.fromJson(reader)
               mask = mask and -17
            }
         }
      }
      reader.endObject()
      // -32 is -1 with bits 0 to 4 cleared, meaning all five keys were present. For example, JSON
      // with only isUnitsImperial and frequencySeconds gives -1 and -2 and -5 = -6, so the
      // defaults constructor fills the other three.
      return if (mask == -32) {
         RecordingRouteSettings(useImperialUnits!!, minimumDistance!!, minimumInterval!!, minimumStillDistance!!, waypoints)
      } else {
         val localConstructor = constructorRef ?: run {
            // The defaults constructor takes the five parameters, then an Int mask, then a marker;
            // these types must match exactly or getDeclaredConstructor throws
            // NoSuchMethodException.
            val args = arrayOf(Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            val constructor = RecordingRouteSettings::class.java.getDeclaredConstructor(*args)
            constructorRef = constructor
            constructor
         }
         // The trailing null fills the marker parameter.
         localConstructor.newInstance(useImperialUnits, minimumDistance, minimumInterval, minimumStillDistance, waypoints, mask, null)
      }
   }

   override fun toJson(writer: JsonWriter, value: RecordingRouteSettings?) {
      if (value == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      } else {
         writer.beginObject()
         writer.name("isUnitsImperial")
         booleanAdapter.toJson(writer, value.useImperialUnits)
         writer.name("minDistanceBetweenTwoPoints")
         intAdapter.toJson(writer, value.minimumDistance)
         writer.name("frequencySeconds")
         intAdapter.toJson(writer, value.minimumInterval)
         writer.name("minBearingDiff")
         intAdapter.toJson(writer, value.minimumStillDistance)
         writer.name("waypoints")
         nullableStringAdapter.toJson(writer, value.waypoints)
         writer.endObject()
      }
   }

   override fun toString() = "GeneratedJsonAdapter(RecordingRouteSettings)"
}
