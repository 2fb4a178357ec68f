/*
 * Resolves localized strings from two resource sets prepared once in the constructor. One set
 * comes from the package named by the language provider, when that package is installed. The other
 * is the context's own resources. Both are switched to the provider's language. Lookups prefer the
 * first set by string name and fall back to the second by resource id.
 */
package com.alnolix.ingp.uikit.impl.view.locale

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources

import com.alnolix.ingp.uikit.Language
import com.alnolix.ingp.uikit.LanguageProvider

import java.util.Locale

class StringProvider(context: Context, private val languageProvider: LanguageProvider) {
    /**
     * Stays null when the provider gives no package name or that package is not installed.
     */
    private var customizedResource: Resources? = null
    private var multiLocalResource: Resources? = null

    private fun getLocale(language: Language): Locale {
        return Locale(language.lang, language.country)
    }

    /**
     * Changes the locale of the passed Resources instance itself and returns that same instance,
     * so context.resources is altered in place.
     */
    private fun getMultiLocaleResources(resources: Resources, lang: Language): Resources {
        val conf = resources.configuration
        val locale = getLocale(lang)
        conf.setLocale(locale)

        @Suppress("DEPRECATION")
        resources.updateConfiguration(conf, null)
        return resources
    }

    /**
     * The name is resolved in the customizing package and used only when its id is non-zero.
     * Otherwise resourceId is read from the bundled resources. An empty string is returned only if
     * neither set exists.
     */
    fun getString(stringIdentifier: String, resourceId: Int, vararg formatArgs: Any?): String {
        customizedResource?.let {
            val stringId: Int = it.getIdentifier(
                stringIdentifier, STRING_RESOURCE,
                languageProvider.packageName
            )
            if (stringId != 0) return it.getString(stringId, *formatArgs)
        }

        multiLocalResource?.let {
            return it.getString(resourceId, *formatArgs)
        }

        return ""
    }

    init {
        val packageManager = context.packageManager

        languageProvider.packageName?.let {
            try {
                customizedResource = packageManager.getResourcesForApplication(it)
            } catch (exception: PackageManager.NameNotFoundException) {
                // no customizing package installed; the bundled resources are used
            }
            // Runs only when the lookup succeeded, because the catch leaves the field null.
            customizedResource?.let {
                customizedResource = getMultiLocaleResources(it, languageProvider.language)
            }
        }

        multiLocalResource = getMultiLocaleResources(context.resources, languageProvider.language)
    }

    companion object {
        const val STRING_RESOURCE = "string"
    }
}
