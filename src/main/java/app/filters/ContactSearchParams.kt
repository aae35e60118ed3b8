package app.filters

/** The text a device contact search looks for. */
data class ContactSearchParams(val search: String)
