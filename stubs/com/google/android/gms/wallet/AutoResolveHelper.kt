/*
 * Stand-in for Google Pay's AutoResolveHelper (a payment service, not rebuilt here): the error
 * result code and the Status that an error result intent carries.
 */
package com.google.android.gms.wallet

import android.content.Intent
import com.google.android.gms.common.api.Status

object AutoResolveHelper {
    const val RESULT_ERROR = 1
    const val EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status"

    @JvmStatic
    fun getStatusFromIntent(intent: Intent?): Status? = intent?.getParcelableExtra(EXTRA_STATUS)
}
