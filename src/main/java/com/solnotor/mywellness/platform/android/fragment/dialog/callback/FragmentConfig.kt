package com.solnotor.mywellness.platform.android.fragment.dialog.callback

import android.os.Bundle
import android.os.Parcelable

/** Receives what a child dialog ends with: a text choice, a parcelable result, or a close without either. */
interface FragmentConfig {
    fun onDialogChoice(dialogId: String?, requestCode: Bundle?, choiceId: String?)

    fun onDialogClosed(dialogId: String?, requestCode: Bundle?)

    fun onFragmentResult(requestKey: String?, options: Bundle?, result: Parcelable?)
}
