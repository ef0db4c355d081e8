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
   val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
   @JvmField
   val waypointsAdapter: JsonAdapter<List<LatLng>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, LatLng::class.java),
      emptySet(),
      "waypoints"
   )
   @JvmField
   val travelModeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "travelMode")
   @JvmField
   val timestampAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "timestamp")

   @Volatile
   @JvmField
   var constructorRef: Constructor<Route>? = null

   override fun fromJson(reader: JsonReader): Route {
      var result1: String? = null
      var result2: List<LatLng>? = null
      var result3: String? = null
      var result4: String? = null
      var result5: String? = null
      var result6: String? = null
      var result7: Long? = 0L
      var result8: Long? = 0L
      var mask = -1
      reader.beginObject()
      while (reader.hasNext()) {
         // The index follows the order of names in options; -1 skips an unknown name and its
         // value.
         when (reader.selectName(options)) {
            -1 -> {
               reader.skipName()
               reader.skipValue()
            }
            // title and waypoints have no defaults, so they clear no mask bit; an explicit null
            // throws here.
            0 -> result1 = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
               "title",
               "title",
               reader
            )

            1 -> result2 = waypointsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
               "waypoints",
               "waypoints",
               reader
            )

            2 -> {
               // All four nullable strings share this adapter, so an explicit null is kept and
               // counts as present.
               result3 = travelModeAdapter.fromJson(reader)
               mask = mask and -5
            }

            3 -> {
               result4 = travelModeAdapter.fromJson(reader)
               mask = mask and -9
            }

            4 -> {
               result5 = travelModeAdapter.fromJson(reader)
               mask = mask and -17
            }

            5 -> {
               result6 = travelModeAdapter.fromJson(reader)
               mask = mask and -33
            }

            6 -> {
               result7 = timestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "timestamp",
                  "timestamp",
                  reader
               )

               mask = mask and -65
            }

            7 -> {
               // id is also a Long, so it reuses the timestamp adapter.
               result8 = timestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "id",
                  "id",
                  reader
               )

               mask = mask and -129
            }
         }
      }
      reader.endObject()
      // -1 with bits 2 to 7 cleared (252) is -253, meaning every defaulted field was read.
      return if (mask == -253) {
         // A missing required field is reported here, separately from an explicit null.
         if (result1 == null) {
            throw Util.missingProperty("title", "title", reader)
         } else if (result2 == null) {
            throw Util.missingProperty("waypoints", "waypoints", reader)
         } else {
            Route(
               result1,
               result2!!,
               result3,
               result4,
               result5,
               result6,
               result7!!,
               result8!!
            )
         }
      } else {
         // Cached after the first lookup; concurrent first calls store the same constructor.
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
         // A missing title or waypoints still throws before defaults are applied.
         if (result1 == null) {
            throw Util.missingProperty("title", "title", reader)
         } else if (result2 == null) {
            throw Util.missingProperty("waypoints", "waypoints", reader)
         } else {
         
            localConstructor.newInstance(
               result1,
               result2,
               result3,
               result4,
               result5,
               result6,
               result7,
               result8,
               mask,
               null
            )
         }
      }
   }

   override fun toJson(writer: JsonWriter, value: Route?) {
      if (value == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      } else {
         // Every name is written on each call, in the same order as options.
         writer.beginObject()
         writer.name("title")
         titleAdapter.toJson(writer, value.title)
         writer.name("waypoints")
         waypointsAdapter.toJson(writer, value.waypoints)
         writer.name("travelMode")
         travelModeAdapter.toJson(writer, value.travelMode)
         writer.name("from")
         travelModeAdapter.toJson(writer, value.from)
         writer.name("to")
         travelModeAdapter.toJson(writer, value.to)
         writer.name("screenshotFileName")
         travelModeAdapter.toJson(writer, value.screenshotFileName)
         writer.name("timestamp")
         timestampAdapter.toJson(writer, value.timestamp)
         writer.name("id")
         timestampAdapter.toJson(writer, value.id)
         writer.endObject()
      }
   }

   override fun toString() = "GeneratedJsonAdapter(Route)"
}
