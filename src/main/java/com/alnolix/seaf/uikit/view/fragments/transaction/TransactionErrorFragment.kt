/*
 * Shows the transaction error screen with a title resolved from the error code in the fragment's
 * data, formatted with a raw code when one is present.
 */
package com.alnolix.seaf.uikit.view.fragments.transaction

import android.os.Bundle
import com.alnolix.seaf.uikit.type.TransactionErrorCode
import com.alnolix.seaf.uikit.type.getIdString
import com.alnolix.seaf.uikit.type.key.getData
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.type.screen.TransactionErrorScreen
import com.alnolix.seaf.uikit.view.fragments.base.BaseErrorFragment

class TransactionErrorFragment : BaseErrorFragment() {

  companion object {
    /**
     * Wraps the given map in a new arguments Bundle under "data_key".
     */
    fun newInstance(data: HashMap<String, Any?>): TransactionErrorFragment =
        TransactionErrorFragment().apply {
          this.arguments = Bundle().apply {
            putSerializable("data_key", data)
          }
        }
  }

  override fun onProvideScreenId(): Screen = TransactionErrorScreen

  /**
   * Returns null, so no title, when data lacks the error code key; any stored value is cast to
   * TransactionErrorCode.
   */
  override fun getStringTitleMessage(): String? {
    val transactionErrorCode =
        if (data.containsKey(TransactionErrorScreen.transactionErrorCode.value))
          data[TransactionErrorScreen.transactionErrorCode.value] as TransactionErrorCode else null
    return transactionErrorCode?.let { transactionResponseCodeToStringResource(it) }
  }
  /**
   * Both branches use the same getIdString id for the code, and a null stringResources yields null
   * either way.
   */
  private fun transactionResponseCodeToStringResource(
      transactionResponseCode: TransactionErrorCode
  ): String? {
    val rawCode = (data.getData(TransactionErrorScreen.rawCode))
    // With a raw code the message is formatted with it, otherwise the plain message is used
    return rawCode?.let { stringResources?.getString(transactionResponseCode.getIdString(), it) }
        ?: stringResources?.getString(transactionResponseCode.getIdString())
  }
}
