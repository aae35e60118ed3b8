package io.timesheet.sync.model

import com.squareup.moshi.Json as SerializedFieldName

/**
 * Every property is nullable and defaults to null, so a payload that leaves out any key still
 * deserializes, and an absent flag stays null rather than turning into false. Callers must treat
 * null as unknown, not as a negative. The wire key comes from each SerializedFieldName annotation,
 * not from the property name. A Kotlin property can be renamed as long as its annotation string
 * stays the same, but editing an annotation string changes which key is read and written. Pairs
 * such as emailInvoice and invoiceEmail, or firstnameInvoice and invoiceFirstname, map to separate
 * keys, and nothing in this class keeps them equal. Because this is a data class, equals,
 * hashCode, toString and copy cover all of these properties. Comparing two instances checks every
 * field, and adding a property changes that comparison.
 */
data class PublicProfileDto(
    @SerializedFieldName(name = "expires") val expires: Long? = null,
    @SerializedFieldName(name = "permission") val permission: Int? = null,
    @SerializedFieldName(name = "status") val status: Int? = null,
    @SerializedFieldName(name = "plan") val plan: Int? = null,
    @SerializedFieldName(name = "members") val members: Int? = null,
    @SerializedFieldName(name = "email") val email: String? = null,
    @SerializedFieldName(name = "emailInvoice") val emailInvoice: String? = null,
    @SerializedFieldName(name = "paymentOption") val paymentOption: String? = null,
    @SerializedFieldName(name = "imageUrl") val imageUrl: String? = null,
    @SerializedFieldName(name = "business") val business: String? = null,
    @SerializedFieldName(name = "taxId") val taxId: String? = null,
    @SerializedFieldName(name = "firstname") val firstname: String? = null,
    @SerializedFieldName(name = "lastname") val lastname: String? = null,
    @SerializedFieldName(name = "firstnameInvoice") val firstnameInvoice: String? = null,
    @SerializedFieldName(name = "lastnameInvoice") val lastnameInvoice: String? = null,
    @SerializedFieldName(name = "street") val street: String? = null,
    @SerializedFieldName(name = "city") val city: String? = null,
    @SerializedFieldName(name = "state") val state: String? = null,
    @SerializedFieldName(name = "zip") val zip: String? = null,
    @SerializedFieldName(name = "country") val country: String? = null,
    @SerializedFieldName(name = "countryIso") val countryIso: String? = null,
    @SerializedFieldName(name = "language") val language: String? = null,
    @SerializedFieldName(name = "referrer") val referrer: String? = null,
    @SerializedFieldName(name = "includeTaxForBusiness") val includeTaxForBusiness: Boolean? = null,
    @SerializedFieldName(name = "newsletter") val newsletter: Boolean? = null,
    @SerializedFieldName(name = "gdprConsent") val gdprConsent: Boolean? = null,
    @SerializedFieldName(name = "invited") val invited: Boolean? = null,
    @SerializedFieldName(name = "activatedTeams") val activatedTeams: Boolean? = null,
    @SerializedFieldName(name = "activated") val activated: Boolean? = null,
    @SerializedFieldName(name = "cancellationOffer") val cancellationOffer: Boolean? = null,
    @SerializedFieldName(name = "needsSetup") val needsSetup: Boolean? = null,
    @SerializedFieldName(name = "user") val user: String? = null,
    @SerializedFieldName(name = "lastUpdate") val lastUpdate: Long? = null,
    @SerializedFieldName(name = "subscriptionActive") val subscriptionActive: Boolean? = null,
    @SerializedFieldName(name = "subscriptionCancelled") val subscriptionCancelled: Boolean? = null,
    @SerializedFieldName(name = "subscriptionInactive") val subscriptionInactive: Boolean? = null,
    @SerializedFieldName(name = "valid") val valid: Boolean? = null,
    @SerializedFieldName(name = "validProfile") val validProfile: Boolean? = null,
    @SerializedFieldName(name = "expired") val expired: Boolean? = null,
    @SerializedFieldName(name = "validAndActivated") val validAndActivated: Boolean? = null,
    @SerializedFieldName(name = "admin") val admin: Boolean? = null,
    @SerializedFieldName(name = "payPalPayment") val payPalPayment: Boolean? = null,
    @SerializedFieldName(name = "stripePayment") val stripePayment: Boolean? = null,
    @SerializedFieldName(name = "invoicePayment") val invoicePayment: Boolean? = null,
    @SerializedFieldName(name = "currency") val currency: String? = null,
    @SerializedFieldName(name = "businessCustomer") val businessCustomer: Boolean? = null,
    @SerializedFieldName(name = "euCustomer") val euCustomer: Boolean? = null,
    @SerializedFieldName(name = "eu") val eu: Boolean? = null,
    @SerializedFieldName(name = "at") val at: Boolean? = null,
    @SerializedFieldName(name = "uk") val uk: Boolean? = null,
    @SerializedFieldName(name = "product") val product: String? = null,
    @SerializedFieldName(name = "basic") val basic: Boolean? = null,
    @SerializedFieldName(name = "active") val active: Boolean? = null,
    @SerializedFieldName(name = "trial") val trial: Boolean? = null,
    @SerializedFieldName(name = "inactive") val inactive: Boolean? = null,
    @SerializedFieldName(name = "member") val member: Boolean? = null,
    @SerializedFieldName(name = "pro") val pro: Boolean? = null,
    @SerializedFieldName(name = "plus") val plus: Boolean? = null,
    @SerializedFieldName(name = "licenseHolder") val licenseHolder: Boolean? = null,
    @SerializedFieldName(name = "monthly") val monthly: Boolean? = null,
    @SerializedFieldName(name = "yearly") val yearly: Boolean? = null,
    @SerializedFieldName(name = "displayName") val displayName: String? = null,
    @SerializedFieldName(name = "initials") val initials: String? = null,
    @SerializedFieldName(name = "invoiceEmail") val invoiceEmail: String? = null,
    @SerializedFieldName(name = "invoiceFirstname") val invoiceFirstname: String? = null,
    @SerializedFieldName(name = "invoiceLastname") val invoiceLastname: String? = null,
    @SerializedFieldName(name = "licenseQuantity") val licenseQuantity: Int? = null
)
