/*
 * Gets the "AndroidKeyStore" key store and loads it with a null parameter, then discards the
 * instance.
 */
package com.ixvivel.chat

import android.content.Context
import java.security.KeyStore

/**
 * Start-up warm-up: opens the platform key store once, off the main thread.
 */
object KeystoreHandoff {
    @JvmStatic
    fun handoff(context: Context) {
        KeyStore.getInstance("AndroidKeyStore").load(null)
    }
}
