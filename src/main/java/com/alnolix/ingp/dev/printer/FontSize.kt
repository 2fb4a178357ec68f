package com.alnolix.ingp.dev.printer

/**
 * An enum representing predefined font sizes for printing.
 * - `SMALL`: A smaller font size.
 * - `NORMAL`: The standard font size.
 * - `LARGE`: A larger font size for emphasis or increased readability.
 */
enum class FontSize {
    /** Small font size, ideal for fine text or less important information. */
    SMALL,

    /** Normal font size, suitable for standard text. */
    NORMAL,

    /** Large font size, useful for titles, headings, or emphasized content. */
    LARGE
}
