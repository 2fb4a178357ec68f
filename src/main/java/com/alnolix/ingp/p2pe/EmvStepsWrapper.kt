/*
 * Wraps an EmvSteps so that card data read from the kernel is returned masked unless the PAN
 * starts with an entry of config.panWhileList, while clear copies are written into the shared
 * SensitiveData. Other members delegate to emvSteps unchanged. Reading pan or a sensitive tag is
 * what fills sensitiveData, so its contents depend on which getters have run.
 */
package com.alnolix.ingp.p2pe

import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.TagValues
import com.alnolix.ingp.types.emv.Track2EquivalentData
import com.alnolix.ingp.types.iso7812.Pan

internal class EmvStepsWrapper(
    private val emvSteps: EmvSteps,
    private val config: SdeConfig,
    private val sensitiveData: SensitiveData,
) : EmvSteps by emvSteps {

    companion object {
        /**
         * Tag numbers of every SensitiveEmvTag entry; only these tags are masked and stored by
         * getTagFromKernel.
         */
        val sensitiveTags = SensitiveEmvTag.values().map(SensitiveEmvTag::tag)
    }

    // Sensitive tag values are kept in clear in sensitiveData and returned masked unless the PAN is whitelisted.
    override fun getTagFromKernel(tag: Long): ByteArray? =
        emvSteps.getTagFromKernel(tag)
            ?.let {
                // With no PAN from the kernel, the value passes through as read and nothing is
                // stored.
                emvSteps.pan?.let { pan ->
                    if (tag in sensitiveTags && config.panWhileList.none { pan.startsWith(it) }) {
                        sensitiveData.emvTag[tag] = it
                        maskEmv(tag, it) ?: it
                    } else {
                        it
                    }
                } ?: it
            }

    /**
     * Each tag goes through the override above, so masking and storing apply, and tags with no
     * value are left out.
     */
    override fun getTagsFromKernel(tags: List<Long>): TagValues =
        TagValues(tags.mapNotNull { tag -> getTagFromKernel(tag)?.let { TagValue(tag, it) } })

    override val pan: Pan?
        get() = emvSteps.pan?.let { pan ->
            sensitiveData.panFromKernel = pan.value
            // The whitelist is a prefix match: an entry "4111" keeps PAN 4111111111111111 in
            // clear, and an empty list masks every PAN.
            if (config.panWhileList.any { pan.startsWith(it) }) {
                pan
            } else {
                Pan(pan.value.maskPan("*"))
            }
        }

    override val track2EquivalentData: Track2EquivalentData?
        get() = emvSteps.track2EquivalentData
            ?.let { track2 ->
                emvSteps.pan?.let { pan ->
                    if (config.panWhileList.any { pan.startsWith(it) }) {
                        track2
                    } else {
                        track2.masked()
                    }
                }
            }

    override val cardholderName: String?
        get() = emvSteps.cardholderName
            ?.let { name ->
                emvSteps.pan?.let { pan ->
                    if (config.panWhileList.any { pan.startsWith(it) }) {
                        name
                    } else {
                        name.maskCardholderName()
                    }
                }
            }

}
