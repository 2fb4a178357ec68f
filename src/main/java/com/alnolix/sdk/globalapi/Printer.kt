package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Response interne du Printer
 *
 * @property printerConfigRequest Requête de configuration d’imprimante détectée
 * @property printerConfigResponse Réponse à la requête de configuration d’imprimante
 * @property printerPrintEvent Événement d’impression de l’imprimante
 * @property printerPrintRequest Requête d’impression détectée
 * @property printerPrintResponse Réponse à la requête d’impression
 * @property printerStateRequest Requête de demande d’état de l’imprimante détectée
 * @property printerStateResponse Réponse indiquant l’état de l’imprimante
 */
@Serializable
data class Printer(
    val printerConfigRequest: JsonObject? = null,
    val printerConfigResponse: PrinterConfigResponse? = null,
    val printerPrintEvent: PrinterPrintEvent? = null,
    val printerPrintRequest: PrinterPrintRequest? = null,
    val printerPrintResponse: PrinterPrintResponse? = null,
    val printerStateRequest: JsonObject? = null,
    val printerStateResponse: PrinterStateResponse? = null
)
