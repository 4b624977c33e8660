// Stand-in for Firebase Cloud Messaging's token service (com.google.firebase:firebase-messaging), which needs a
// configured FirebaseApp, Play services and Firebase's servers. Only what the app calls: getInstance().token, a token
// made once per install and kept on the device. FirebaseMessagingInitProvider (listed in the app's manifest) hands it
// the app context at start, as the provider Firebase merges into an app's manifest does.
package com.google.firebase.messaging

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor(private val context: Context) {

    val token: Task<String>
        get() {
            val preferences = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
            val token = preferences.getString("token", null)
                    ?: UUID.randomUUID().toString().also { preferences.edit().putString("token", it).apply() }
            return Tasks.forResult(token)
        }

    companion object {
        internal var appContext: Context? = null

        fun getInstance() = FirebaseMessaging(appContext ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process"))
    }
}

class FirebaseMessagingInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        FirebaseMessaging.appContext = context!!.applicationContext
        return false
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
