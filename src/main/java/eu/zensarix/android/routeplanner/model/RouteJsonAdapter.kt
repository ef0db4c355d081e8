/*
 * Converts Route objects to and from JSON objects keyed by the Route property names. Reading fills
 * eight locals and clears a bit in mask for each optional field that appears. It then calls the
 * primary constructor when every optional field was present, or else the Kotlin defaults
 * constructor, found once by reflection and cached in constructorRef, so absent fields take
 * Route's defaults. title and waypoints have no defaults, so they must be present and non-null.
 */
package eu.zensarix.android.routeplanner.model

import com.google.android.gms.maps.model.LatLng
import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class RouteJsonAdapter(
   moshi: Moshi
) : JsonAdapter<Route>() {

   /**
    * selectName returns the index of the matched name in this list, so the order must match the
    * branches in fromJson.
    */
   @JvmField
   val options: JsonReader.Options = JsonReader.Options.of(
      "title",
      "waypoints",
      "travelMode",
      "from",
      "to",
      "screenshotFileName",
      "timestamp",
      "id"
   )

   @JvmField
   val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
   @JvmField
   val listOfLatLngAdapter: JsonAdapter<List<LatLng>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, LatLng::class.java),
      emptySet(),
      "waypoints"
   )
   @JvmField
   val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "travelMode")
   @JvmField
   val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "timestamp")

   @Volatile
   @JvmField
   var constructorRef: Constructor<Route>? = null

   override fun fromJson(reader: JsonReader): Route {
      var title: String? = null
      var waypoints: List<LatLng>? = null
      var travelMode: String? = null
      var from: String? = null
      var to: String? = null
      var screenshotFileName: String? = null
      // These are placeholders: when a field is absent, the defaults constructor ignores this
      // value and uses the declared default, such as the current time for timestamp.
      var timestamp: Long? = 0L
      var id: Long? = 0L
      // All bits start set. Bits 2 to 7 are cleared as travelMode through id are read, while bits
      // 0 and 1, for title and waypoints, are never cleared.
      var mask = -1
      reader.beginObject()
      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            -1 -> {
               reader.skipName()
               reader.skipValue()
            }
            // A JSON null for title or waypoints throws here, while an absent one is caught after
            // the loop by missingProperty.
            0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
               "title",
               "title",
               reader
            )

            1 -> waypoints = listOfLatLngAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
               "waypoints",
               "waypoints",
               reader
            )

            2 -> {
               travelMode = nullableStringAdapter.fromJson(reader)
               mask = mask and -5
            }

            3 -> {
               from = nullableStringAdapter.fromJson(reader)
               mask = mask and -9
            }

            4 -> {
               to = nullableStringAdapter.fromJson(reader)
               mask = mask and -17
            }

            5 -> {
               screenshotFileName = nullableStringAdapter.fromJson(reader)
               mask = mask and -33
            }

            6 -> {
               timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "timestamp",
                  "timestamp",
                  reader
               )

               mask = mask and -65
            }

            7 -> {
               // id is also a Long, so it shares longAdapter with timestamp.
               id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "id",
                  "id",
                  reader
               )

               mask = mask and -129
            }
         }
      }
      reader.endObject()
      // -253 is -1 with bits 2 to 7 cleared, meaning every optional field was in the JSON and the
      // primary constructor can run directly.
      return if (mask == -253) {
         if (title == null) {
            throw Util.missingProperty("title", "title", reader)
         } else if (waypoints == null) {
            throw Util.missingProperty("waypoints", "waypoints", reader)
         } else {
            Route(
               title,
               waypoints,
               travelMode,
               from,
               to,
               screenshotFileName,
               timestamp!!,
               id!!
            )
         }
      } else {
         // For example, JSON with only title and waypoints leaves mask at -1, so timestamp becomes
         // the current time and id becomes 0. Bits 0 and 1 are also set, but title and waypoints
         // have no defaults, so the passed values are used.
         val localConstructor = constructorRef ?: run {
            // Must match the Kotlin defaults constructor: the eight fields, then the mask, then
            // Util.DEFAULT_CONSTRUCTOR_MARKER.
            val args = arrayOf(
               String::class.java,
               List::class.java,
               String::class.java,
               String::class.java,
               String::class.java,
               String::class.java,
               Long::class.javaPrimitiveType,
               Long::class.javaPrimitiveType,
               Int::class.javaPrimitiveType,
               Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            val constructor = Route::class.java.getDeclaredConstructor(*args)
            constructorRef = constructor
            constructor
         }
         // The mask does not track title or waypoints, so this branch must check them as well.
         if (title == null) {
            throw Util.missingProperty("title", "title", reader)
         } else if (waypoints == null) {
            throw Util.missingProperty("waypoints", "waypoints", reader)
         } else {
            // The trailing null fills the marker parameter.
            localConstructor.newInstance(
               title,
               waypoints,
               travelMode,
               from,
               to,
               screenshotFileName,
               timestamp,
               id,
               mask,
               null
            )
         }
      }
   }

   /**
    * Writes every property name in the same order as options and hands each value to its matching
    * adapter.
    */
   override fun toJson(writer: JsonWriter, value: Route?) {
      if (value == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      } else {
         writer.beginObject()
         writer.name("title")
         stringAdapter.toJson(writer, value.title)
         writer.name("waypoints")
         listOfLatLngAdapter.toJson(writer, value.waypoints)
         writer.name("travelMode")
         nullableStringAdapter.toJson(writer, value.travelMode)
         writer.name("from")
         nullableStringAdapter.toJson(writer, value.from)
         writer.name("to")
         nullableStringAdapter.toJson(writer, value.to)
         writer.name("screenshotFileName")
         nullableStringAdapter.toJson(writer, value.screenshotFileName)
         writer.name("timestamp")
         longAdapter.toJson(writer, value.timestamp)
         writer.name("id")
         longAdapter.toJson(writer, value.id)
         writer.endObject()
      }
   }

   override fun toString() = "GeneratedJsonAdapter(Route)"
}
