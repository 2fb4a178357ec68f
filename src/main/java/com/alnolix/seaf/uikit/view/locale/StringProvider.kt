/*
 * Resolves localized strings, preferring a same-named string in another installed package's
 * resources and falling back to this context's own resources. At construction both resource sets
 * are switched to the provider's language and country by updating their configuration in place.
 * getString then looks the name up in the package first and uses the numeric id only when the name
 * is absent.
 */
package com.alnolix.seaf.uikit.view.locale

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import com.alnolix.ingp.uikit.Language
import com.alnolix.ingp.uikit.LanguageProvider
import java.util.Locale

class StringProvider(
    context: Context,
    private val languageProvider: LanguageProvider
) {
    /**
     * Stays null when the provider has no package name or that package is not installed.
     */
    private var customizedResource: Resources? = null
    private var multiLocalResource: Resources? = null

    fun getString(stringIdentifier: String, resourceId: Int, vararg formatArgs: Any?): String {
        customizedResource?.let {
            // getIdentifier returns 0 when the package has no string with this name, which selects
            // the fallback branch.
            val stringId = it.getIdentifier(stringIdentifier, STRING_RESOURCE, languageProvider.packageName)
            return if (stringId != 0) {
                it.getString(stringId, *formatArgs)
            } else {
                // The format args go to both lookups, so the package's string and the local one
                // must take the same placeholders.
                multiLocalResource?.getString(resourceId, *formatArgs) ?: ""
            }
        }

        return multiLocalResource?.getString(resourceId, *formatArgs) ?: ""
    }

    private fun getLocale(language: Language): Locale {
        return Locale(language.lang, language.country)
    }

    /**
     * The same Resources object is returned after being changed, so the new locale is seen by
     * everything else that holds it.
     */
    private fun getMultiLocaleResources(resources: Resources, lang: Language): Resources {
        val conf = resources.configuration.apply {
            setLocale(getLocale(lang))
        }
        resources.updateConfiguration(conf, null)
        return resources
    }

    companion object {
        const val STRING_RESOURCE = "string"
    }

    init {
        // customized resources by packageName
        val packageManager = context.packageManager
        languageProvider.packageName?.let { pkgName ->

            customizedResource = try {
                packageManager.getResourcesForApplication(pkgName)

            } catch (e: PackageManager.NameNotFoundException) {
                // package not installed: no customized resources
                null
            }

            customizedResource?.let {
                // Runs only when the package lookup succeeded, so the locale is applied just to
                // resources that exist.
                customizedResource = getMultiLocaleResources(it, languageProvider.language)
            }
        }

        // inner resources
        val resources = context.resources
        // This reconfigures the context's own Resources object rather than a copy.
        multiLocalResource = getMultiLocaleResources(resources, languageProvider.language)
    }
}
