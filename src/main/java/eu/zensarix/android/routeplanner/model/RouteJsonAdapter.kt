package eu.zensarix.android.routeplanner.model

import com.google.android.gms.maps.model.LatLng
import java.lang.reflect.Constructor
import la.b0_2
import la.f0_2
import la.q_2
import la.t_2
import la.y_2
import ma.b_2
import xa.x_2

class RouteJsonAdapter(
   moshi: b0_2
) : q_2<Route>() {

   @JvmField
   val options: t_2.a_2 = t_2.a_2.a(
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
   val titleAdapter: q_2<String> = moshi.c(String::class.java, x_2.A, "title")
   @JvmField
   val waypointsAdapter: q_2<List<LatLng>> = moshi.c(
      f0_2.e(List::class.java, LatLng::class.java),
      x_2.A,
      "waypoints"
   )
   @JvmField
   val travelModeAdapter: q_2<String> = moshi.c(String::class.java, x_2.A, "travelMode")
   @JvmField
   val timestampAdapter: q_2<Long> = moshi.c(Long::class.java, x_2.A, "timestamp")

   @Volatile
   @JvmField
   var constructorRef: Constructor<Route>? = null

   override fun b(reader: t_2): Route {
      var result1: String? = null
      var result2: List<LatLng>? = null
      var result3: String? = null
      var result4: String? = null
      var result5: String? = null
      var result6: String? = null
      var result7: Long? = 0L
      var result8: Long? = 0L
      var mask = -1
      reader.b()
      while (reader.r()) {
         // The index follows the order of names in options; -1 skips an unknown name and its
         // value.
         when (reader.P(options)) {
            -1 -> {
               reader.U()
               reader.V()
            }
            // title and waypoints have no defaults, so they clear no mask bit; an explicit null
            // throws here.
            0 -> result1 = titleAdapter.b(reader) ?: throw b_2.o(
               "title",
               "title",
               reader
            )

            1 -> result2 = waypointsAdapter.b(reader) ?: throw b_2.o(
               "waypoints",
               "waypoints",
               reader
            )

            2 -> {
               // All four nullable strings share this adapter, so an explicit null is kept and
               // counts as present.
               result3 = travelModeAdapter.b(reader)
               mask = mask and -5
            }

            3 -> {
               result4 = travelModeAdapter.b(reader)
               mask = mask and -9
            }

            4 -> {
               result5 = travelModeAdapter.b(reader)
               mask = mask and -17
            }

            5 -> {
               result6 = travelModeAdapter.b(reader)
               mask = mask and -33
            }

            6 -> {
               result7 = timestampAdapter.b(reader) ?: throw b_2.o(
                  "timestamp",
                  "timestamp",
                  reader
               )

               mask = mask and -65
            }

            7 -> {
               // id is also a Long, so it reuses the timestamp adapter.
               result8 = timestampAdapter.b(reader) ?: throw b_2.o(
                  "id",
                  "id",
                  reader
               )

               mask = mask and -129
            }
         }
      }
      reader.p()
      // -1 with bits 2 to 7 cleared (252) is -253, meaning every defaulted field was read.
      return if (mask == -253) {
         // A missing required field is reported here, separately from an explicit null.
         if (result1 == null) {
            throw b_2.h("title", "title", reader)
         } else if (result2 == null) {
            throw b_2.h("waypoints", "waypoints", reader)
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
            // b_2.c.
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
               b_2.c
            )
            val constructor = Route::class.java.getDeclaredConstructor(*args)
            constructorRef = constructor
            constructor
         }
         // A missing title or waypoints still throws before defaults are applied.
         if (result1 == null) {
            throw b_2.h("title", "title", reader)
         } else if (result2 == null) {
            throw b_2.h("waypoints", "waypoints", reader)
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

   override fun e(writer: y_2, value: Route?) {
      if (value == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      } else {
         // Every name is written on each call, in the same order as options.
         writer.b()
         writer.D("title")
         titleAdapter.e(writer, value.title)
         writer.D("waypoints")
         waypointsAdapter.e(writer, value.waypoints)
         writer.D("travelMode")
         travelModeAdapter.e(writer, value.travelMode)
         writer.D("from")
         travelModeAdapter.e(writer, value.from)
         writer.D("to")
         travelModeAdapter.e(writer, value.to)
         writer.D("screenshotFileName")
         travelModeAdapter.e(writer, value.screenshotFileName)
         writer.D("timestamp")
         timestampAdapter.e(writer, value.timestamp)
         writer.D("id")
         timestampAdapter.e(writer, value.id)
         writer.r()
      }
   }

   override fun toString() = "GeneratedJsonAdapter(Route)"
}
