/*
 * Assembles the application-selection setting by joining three record lists: bin ranges,
 * applications, and the link records between them. Each bin range record becomes one config
 * holding its PAN low and high bounds and the packages of the applications linked to it. Links are
 * matched to bin ranges by bin range index, and to applications by application index.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.config.SelectApplicationConfigValue
import com.alnolix.ingp.seafconfdb.record.ApplicationRecord
import com.alnolix.ingp.seafconfdb.record.BinRangesApplicationRecord
import com.alnolix.ingp.seafconfdb.record.BinRangesConfigRecord
import com.alnolix.workflow.paymentlauncher.steps.selectapplication.BinRangeTransactionApplicationsConfig
import com.alnolix.workflow.types.TransactionApplication

internal fun ManagedConfig.updateSelectApplicationConfig(): SelectApplicationConfigValue {

    val binRangesRecord: List<BinRangesConfigRecord> = this.getBinRangesConfig()
    val applications: List<ApplicationRecord> = getApplication()
    val binRangeApplicationsMapping: List<BinRangesApplicationRecord> = getBinRangesApplication()
    val binRangeTransactionApplicationsConfigs = mutableListOf<BinRangeTransactionApplicationsConfig>()

    binRangesRecord.forEach { binRangeRecord ->
        val binRangeSupportApplications = mutableListOf<TransactionApplication>()

        //Find all the application index for this binRangeindex
        val filteredBinRangeApps = binRangeApplicationsMapping.filter {
            // The whole link list is scanned for every bin range, so duplicate links produce
            // duplicate application entries.
            it.binRangeIndex == binRangeRecord.index
        }

        filteredBinRangeApps.forEach { filteredApp ->
            applications.firstOrNull { filteredApp.applicationIndex == it.index }?.let { app ->
                binRangeSupportApplications.add(
                    TransactionApplication(
                        filteredApp.binRangeIndex ?: 0L,
                        app.appPackage
                    )
                )
            }
        }

        // Null PAN bounds become 0. A bin range with no linked applications still yields a config,
        // with an empty application list.
        val binRangeTransactionApplicationsConfig = BinRangeTransactionApplicationsConfig(
            binRangeRecord.panLowRange ?: 0L,
            binRangeRecord.panHighRange ?: 0L,
            binRangeSupportApplications
        )

        binRangeTransactionApplicationsConfigs.add(binRangeTransactionApplicationsConfig)
    }

    return SelectApplicationConfigValue(binRangeTransactionApplicationsConfigs)
}
