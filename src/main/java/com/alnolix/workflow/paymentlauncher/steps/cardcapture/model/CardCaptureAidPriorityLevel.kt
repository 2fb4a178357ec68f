/*
 * Priority levels an AID can have within an acquirer's lists.
 */
package com.alnolix.workflow.paymentlauncher.steps.cardcapture.model

enum class CardCaptureAidPriorityLevel { PRIMARY, SECONDARY }
