// Stand-in for firebase-common-ktx's Firebase: the receiver of the Kotlin extension entry points
// (here Firebase.remoteConfig).
package com.google.firebase.ktx

object Firebase
