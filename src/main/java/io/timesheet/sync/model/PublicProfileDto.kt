package io.timesheet.sync.model

import com.squareup.moshi.Json

/**
 * Every property is nullable and defaults to null, so a payload that leaves out any key still
 * deserializes, and an absent flag stays null rather than turning into false. Callers must treat
 * null as unknown, not as a negative. The wire key comes from each Json annotation,
 * not from the property name. A Kotlin property can be renamed as long as its annotation string
 * stays the same, but editing an annotation string changes which key is read and written. Pairs
 * such as emailInvoice and invoiceEmail, or firstnameInvoice and invoiceFirstname, map to separate
 * keys, and nothing in this class keeps them equal. Because this is a data class, equals,
 * hashCode, toString and copy cover all of these properties. Comparing two instances checks every
 * field, and adding a property changes that comparison.
 */
data class PublicProfileDto(
    @Json(name = "expires") val expires: Long? = null,
    @Json(name = "permission") val permission: Int? = null,
    @Json(name = "status") val status: Int? = null,
    @Json(name = "plan") val plan: Int? = null,
    @Json(name = "members") val members: Int? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "emailInvoice") val emailInvoice: String? = null,
    @Json(name = "paymentOption") val paymentOption: String? = null,
    @Json(name = "imageUrl") val imageUrl: String? = null,
    @Json(name = "business") val business: String? = null,
    @Json(name = "taxId") val taxId: String? = null,
    @Json(name = "firstname") val firstname: String? = null,
    @Json(name = "lastname") val lastname: String? = null,
    @Json(name = "firstnameInvoice") val firstnameInvoice: String? = null,
    @Json(name = "lastnameInvoice") val lastnameInvoice: String? = null,
    @Json(name = "street") val street: String? = null,
    @Json(name = "city") val city: String? = null,
    @Json(name = "state") val state: String? = null,
    @Json(name = "zip") val zip: String? = null,
    @Json(name = "country") val country: String? = null,
    @Json(name = "countryIso") val countryIso: String? = null,
    @Json(name = "language") val language: String? = null,
    @Json(name = "referrer") val referrer: String? = null,
    @Json(name = "includeTaxForBusiness") val includeTaxForBusiness: Boolean? = null,
    @Json(name = "newsletter") val newsletter: Boolean? = null,
    @Json(name = "gdprConsent") val gdprConsent: Boolean? = null,
    @Json(name = "invited") val invited: Boolean? = null,
    @Json(name = "activatedTeams") val activatedTeams: Boolean? = null,
    @Json(name = "activated") val activated: Boolean? = null,
    @Json(name = "cancellationOffer") val cancellationOffer: Boolean? = null,
    @Json(name = "needsSetup") val needsSetup: Boolean? = null,
    @Json(name = "user") val user: String? = null,
    @Json(name = "lastUpdate") val lastUpdate: Long? = null,
    @Json(name = "subscriptionActive") val subscriptionActive: Boolean? = null,
    @Json(name = "subscriptionCancelled") val subscriptionCancelled: Boolean? = null,
    @Json(name = "subscriptionInactive") val subscriptionInactive: Boolean? = null,
    @Json(name = "valid") val valid: Boolean? = null,
    @Json(name = "validProfile") val validProfile: Boolean? = null,
    @Json(name = "expired") val expired: Boolean? = null,
    @Json(name = "validAndActivated") val validAndActivated: Boolean? = null,
    @Json(name = "admin") val admin: Boolean? = null,
    @Json(name = "payPalPayment") val payPalPayment: Boolean? = null,
    @Json(name = "stripePayment") val stripePayment: Boolean? = null,
    @Json(name = "invoicePayment") val invoicePayment: Boolean? = null,
    @Json(name = "currency") val currency: String? = null,
    @Json(name = "businessCustomer") val businessCustomer: Boolean? = null,
    @Json(name = "euCustomer") val euCustomer: Boolean? = null,
    @Json(name = "eu") val eu: Boolean? = null,
    @Json(name = "at") val at: Boolean? = null,
    @Json(name = "uk") val uk: Boolean? = null,
    @Json(name = "product") val product: String? = null,
    @Json(name = "basic") val basic: Boolean? = null,
    @Json(name = "active") val active: Boolean? = null,
    @Json(name = "trial") val trial: Boolean? = null,
    @Json(name = "inactive") val inactive: Boolean? = null,
    @Json(name = "member") val member: Boolean? = null,
    @Json(name = "pro") val pro: Boolean? = null,
    @Json(name = "plus") val plus: Boolean? = null,
    @Json(name = "licenseHolder") val licenseHolder: Boolean? = null,
    @Json(name = "monthly") val monthly: Boolean? = null,
    @Json(name = "yearly") val yearly: Boolean? = null,
    @Json(name = "displayName") val displayName: String? = null,
    @Json(name = "initials") val initials: String? = null,
    @Json(name = "invoiceEmail") val invoiceEmail: String? = null,
    @Json(name = "invoiceFirstname") val invoiceFirstname: String? = null,
    @Json(name = "invoiceLastname") val invoiceLastname: String? = null,
    @Json(name = "licenseQuantity") val licenseQuantity: Int? = null
)
