package eu.zensarix.android.routeplanner.model

import java.lang.reflect.Constructor
import la.b0_2
import la.q_2
import la.t_2
import la.y_2
import ma.b_2
import xa.x_2

class RecordingRouteSettingsJsonAdapter(
   moshi: b0_2
) : q_2<RecordingRouteSettings>() {

   @JvmField
   val options: t_2.a_2 = t_2.a_2.a(
      "isUnitsImperial",
      "minDistanceBetweenTwoPoints",
      "frequencySeconds",
      "minBearingDiff",
      "waypoints"
   )

   @JvmField
   val isUnitsImperialAdapter: q_2<Boolean> = moshi.c(Boolean::class.java, x_2.A, "isUnitsImperial") 
   @JvmField
   val intAdapter: q_2<Int> = moshi.c(Int::class.java, x_2.A, "minDistanceBetweenTwoPoints") 
   @JvmField
   val waypointsAdapter: q_2<String> = moshi.c(String::class.java, x_2.A, "waypoints")

   /**
    * Volatile cache; concurrent first calls may each look up the same constructor.
    */
   @Volatile
   @JvmField
   var constructorRef: Constructor<RecordingRouteSettings>? = null

   override fun b(reader: t_2): RecordingRouteSettings {
      var result1: Boolean? = false
      var result2: Int? = 0
      var result3: Int? = 0
      var result4: Int? = 0
      var result5: String? = null
      var mask = -1
      reader.b()
      while (reader.r()) {
         // The index follows the order of names in options; -1 means an unknown name, whose value
         // is skipped.
         when (reader.P(options)) {
            -1 -> {
               reader.U()
               reader.V()
            }
            0 -> {
               result1 = isUnitsImperialAdapter.b(reader) ?: throw b_2.o("isUnitsImperial", "isUnitsImperial", reader)
               // Each field read clears its bit, from bit 0 for isUnitsImperial up to bit 4 for
               // waypoints.
               mask = mask and -2
            }
            1 -> {
               result2 = intAdapter.b(reader) ?: throw b_2.o("minDistanceBetweenTwoPoints", "minDistanceBetweenTwoPoints", reader)
               mask = mask and -3
            }
            2 -> {
               result3 = intAdapter.b(reader) ?: throw b_2.o("frequencySeconds", "frequencySeconds", reader)
               mask = mask and -5
            }
            3 -> {
               result4 = intAdapter.b(reader) ?: throw b_2.o("minBearingDiff", "minBearingDiff", reader)
               mask = mask and -9
            }
            4 ->{
               // waypoints is nullable, so an explicit null still counts as present.
               result5 = waypointsAdapter.b(reader)
               mask = mask and -17
            }
         }
      }
      reader.p()
      // -1 with bits 0 to 4 cleared is -32, so every field was present and the primary constructor
      // applies.
      return if (mask == -32) {
         RecordingRouteSettings(result1!!, result2!!, result3!!, result4!!, result5)
      } else {
         // Otherwise the defaults constructor fills each field whose bit is still set, ignoring
         // the placeholder values above.
         val localConstructor = constructorRef ?: run {
            val args = arrayOf(Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, b_2.c)
            val constructor = RecordingRouteSettings::class.java.getDeclaredConstructor(*args)
            constructorRef = constructor
            constructor
         }
         localConstructor.newInstance(result1, result2, result3, result4, result5, mask, null)
      }
   }

   override fun e(writer: y_2, value: RecordingRouteSettings?) {
      if (value == null) {
         // This adapter never accepts null; nullable values need the nullSafe wrapper.
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      } else {
         writer.b()
         writer.D("isUnitsImperial")
         isUnitsImperialAdapter.e(writer, value.isUnitsImperial)
         writer.D("minDistanceBetweenTwoPoints")
         intAdapter.e(writer, value.minDistanceBetweenTwoPoints)
         writer.D("frequencySeconds")
         intAdapter.e(writer, value.frequencySeconds)
         writer.D("minBearingDiff")
         intAdapter.e(writer, value.minBearingDiff)
         writer.D("waypoints")
         waypointsAdapter.e(writer, value.waypoints)
         writer.r()
      }
   }

   override fun toString() = "GeneratedJsonAdapter(RecordingRouteSettings)"
}
