package com.appspot.ts_sync_dot_timesheet_api.timesheet.model;

/**
 * Model definition for Profile.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Timesheet API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class Profile extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean activated;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean activatedTeams;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private com.google.api.client.util.DateTime activationDate;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean admin;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean at;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String botFacebookAuthCode;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String botGoogleAuthCode;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String business;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean businessCustomer;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private com.google.api.client.util.DateTime cancelationDate;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String city;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String country;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String countryName;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private com.google.api.client.util.DateTime created;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String currency;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String customer;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String customerPayPal;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean deleted;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String displayName;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String email;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean eu;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean euCustomer;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean expired;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long expires;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String firstname;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean gdprConsent;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String id;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String imageUrl;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean includeTaxForBusiness;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String ipAddress;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String language;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long lastUpdate;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String lastname;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer members;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean newsletter;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String orderId;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean payPalPayment;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String paymentOption;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer permission;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer plan;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private com.google.api.client.util.DateTime startedTestimonial;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String state;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer status;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String street;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean stripePayment;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String subscription;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String subscriptionPayPal;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String taxId;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String user;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean valid;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean validAndActivated;

  /** The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Boolean validProfile;

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String zip;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getActivated() {
    // Like every Boolean in this class, activated is boxed: null means the key was absent and is
    // distinct from false. Test it with Boolean.TRUE.equals rather than by unboxing.
    return activated;
  }

  /**
   * @param activated activated or {@code null} for none
   */
  public Profile setActivated(java.lang.Boolean activated) {
    this.activated = activated;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getActivatedTeams() {
    // activatedTeams is a separate key from activated, and setting one never changes the other.
    return activatedTeams;
  }

  /**
   * @param activatedTeams activatedTeams or {@code null} for none
   */
  public Profile setActivatedTeams(java.lang.Boolean activatedTeams) {
    this.activatedTeams = activatedTeams;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public com.google.api.client.util.DateTime getActivationDate() {
    // DateTime fields are converted to and from RFC 3339 strings by the JSON library. A malformed
    // string makes parsing of the response throw instead of yielding null.
    return activationDate;
  }

  /**
   * @param activationDate activationDate or {@code null} for none
   */
  public Profile setActivationDate(com.google.api.client.util.DateTime activationDate) {
    this.activationDate = activationDate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getAdmin() {
    return admin;
  }

  /**
   * @param admin admin or {@code null} for none
   */
  public Profile setAdmin(java.lang.Boolean admin) {
    this.admin = admin;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getAt() {
    return at;
  }

  /**
   * @param at at or {@code null} for none
   */
  public Profile setAt(java.lang.Boolean at) {
    this.at = at;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getBotFacebookAuthCode() {
    return botFacebookAuthCode;
  }

  /**
   * @param botFacebookAuthCode botFacebookAuthCode or {@code null} for none
   */
  public Profile setBotFacebookAuthCode(String botFacebookAuthCode) {
    this.botFacebookAuthCode = botFacebookAuthCode;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getBotGoogleAuthCode() {
    return botGoogleAuthCode;
  }

  /**
   * @param botGoogleAuthCode botGoogleAuthCode or {@code null} for none
   */
  public Profile setBotGoogleAuthCode(String botGoogleAuthCode) {
    this.botGoogleAuthCode = botGoogleAuthCode;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getBusiness() {
    return business;
  }

  /**
   * @param business business or {@code null} for none
   */
  public Profile setBusiness(String business) {
    this.business = business;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getBusinessCustomer() {
    // businessCustomer is a Boolean separate from the business String, and nothing here keeps them
    // in agreement.
    return businessCustomer;
  }

  /**
   * @param businessCustomer businessCustomer or {@code null} for none
   */
  public Profile setBusinessCustomer(java.lang.Boolean businessCustomer) {
    this.businessCustomer = businessCustomer;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public com.google.api.client.util.DateTime getCancelationDate() {
    return cancelationDate;
  }

  /**
   * @param cancelationDate cancelationDate or {@code null} for none
   */
  public Profile setCancelationDate(com.google.api.client.util.DateTime cancelationDate) {
    // Null leaves cancelationDate out of the serialized JSON; no other field is cleared or changed
    // with it.
    this.cancelationDate = cancelationDate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCity() {
    return city;
  }

  /**
   * @param city city or {@code null} for none
   */
  public Profile setCity(String city) {
    this.city = city;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCountry() {
    // country and countryName are stored separately, so setting one does not update the other.
    return country;
  }

  /**
   * @param country country or {@code null} for none
   */
  public Profile setCountry(String country) {
    this.country = country;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCountryName() {
    return countryName;
  }

  /**
   * @param countryName countryName or {@code null} for none
   */
  public Profile setCountryName(String countryName) {
    this.countryName = countryName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public com.google.api.client.util.DateTime getCreated() {
    return created;
  }

  /**
   * @param created created or {@code null} for none
   */
  public Profile setCreated(com.google.api.client.util.DateTime created) {
    this.created = created;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCurrency() {
    // currency is a free-form String that is not checked against any code list here.
    return currency;
  }

  /**
   * @param currency currency or {@code null} for none
   */
  public Profile setCurrency(String currency) {
    this.currency = currency;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCustomer() {
    return customer;
  }

  /**
   * @param customer customer or {@code null} for none
   */
  public Profile setCustomer(String customer) {
    this.customer = customer;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getCustomerPayPal() {
    return customerPayPal;
  }

  /**
   * @param customerPayPal customerPayPal or {@code null} for none
   */
  public Profile setCustomerPayPal(String customerPayPal) {
    this.customerPayPal = customerPayPal;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getDeleted() {
    return deleted;
  }

  /**
   * @param deleted deleted or {@code null} for none
   */
  public Profile setDeleted(java.lang.Boolean deleted) {
    this.deleted = deleted;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getDisplayName() {
    return displayName;
  }

  /**
   * @param displayName displayName or {@code null} for none
   */
  public Profile setDisplayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getEmail() {
    return email;
  }

  /**
   * @param email email or {@code null} for none
   */
  public Profile setEmail(String email) {
    this.email = email;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getEu() {
    return eu;
  }

  /**
   * @param eu eu or {@code null} for none
   */
  public Profile setEu(java.lang.Boolean eu) {
    this.eu = eu;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getEuCustomer() {
    return euCustomer;
  }

  /**
   * @param euCustomer euCustomer or {@code null} for none
   */
  public Profile setEuCustomer(java.lang.Boolean euCustomer) {
    // euCustomer is its own key; this class does not derive it from any other field.
    this.euCustomer = euCustomer;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getExpired() {
    return expired;
  }

  /**
   * @param expired expired or {@code null} for none
   */
  public Profile setExpired(java.lang.Boolean expired) {
    this.expired = expired;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getExpires() {
    // expires is a Long marked @JsonString, so it travels as a quoted string, as lastUpdate does.
    // It is a plain count with no DateTime conversion, unlike activationDate or created. Null
    // means absent, not zero.
    return expires;
  }

  /**
   * @param expires expires or {@code null} for none
   */
  public Profile setExpires(java.lang.Long expires) {
    this.expires = expires;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getFirstname() {
    return firstname;
  }

  /**
   * @param firstname firstname or {@code null} for none
   */
  public Profile setFirstname(String firstname) {
    this.firstname = firstname;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getGdprConsent() {
    // Null means the key was absent, which is distinct from an explicit false, so callers should
    // handle unset separately.
    return gdprConsent;
  }

  /**
   * @param gdprConsent gdprConsent or {@code null} for none
   */
  public Profile setGdprConsent(java.lang.Boolean gdprConsent) {
    this.gdprConsent = gdprConsent;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getId() {
    return id;
  }

  /**
   * @param id id or {@code null} for none
   */
  public Profile setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getImageUrl() {
    return imageUrl;
  }

  /**
   * @param imageUrl imageUrl or {@code null} for none
   */
  public Profile setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getIncludeTaxForBusiness() {
    return includeTaxForBusiness;
  }

  /**
   * @param includeTaxForBusiness includeTaxForBusiness or {@code null} for none
   */
  public Profile setIncludeTaxForBusiness(java.lang.Boolean includeTaxForBusiness) {
    this.includeTaxForBusiness = includeTaxForBusiness;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getIpAddress() {
    // ipAddress is a field in the profile body. It is separate from the userIp query parameter on
    // TimesheetRequest and is not filled from it.
    return ipAddress;
  }

  /**
   * @param ipAddress ipAddress or {@code null} for none
   */
  public Profile setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getLanguage() {
    return language;
  }

  /**
   * @param language language or {@code null} for none
   */
  public Profile setLanguage(String language) {
    this.language = language;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getLastUpdate() {
    // lastUpdate is marked @JsonString, so it is sent and read as a quoted string.
    return lastUpdate;
  }

  /**
   * @param lastUpdate lastUpdate or {@code null} for none
   */
  public Profile setLastUpdate(java.lang.Long lastUpdate) {
    this.lastUpdate = lastUpdate;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getLastname() {
    return lastname;
  }

  /**
   * @param lastname lastname or {@code null} for none
   */
  public Profile setLastname(String lastname) {
    this.lastname = lastname;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getMembers() {
    // members is boxed, so null means the key was absent and is distinct from 0.
    return members;
  }

  /**
   * @param members members or {@code null} for none
   */
  public Profile setMembers(java.lang.Integer members) {
    this.members = members;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getNewsletter() {
    return newsletter;
  }

  /**
   * @param newsletter newsletter or {@code null} for none
   */
  public Profile setNewsletter(java.lang.Boolean newsletter) {
    this.newsletter = newsletter;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getOrderId() {
    return orderId;
  }

  /**
   * @param orderId orderId or {@code null} for none
   */
  public Profile setOrderId(String orderId) {
    this.orderId = orderId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getPayPalPayment() {
    return payPalPayment;
  }

  /**
   * @param payPalPayment payPalPayment or {@code null} for none
   */
  public Profile setPayPalPayment(java.lang.Boolean payPalPayment) {
    this.payPalPayment = payPalPayment;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getPaymentOption() {
    return paymentOption;
  }

  /**
   * @param paymentOption paymentOption or {@code null} for none
   */
  public Profile setPaymentOption(String paymentOption) {
    this.paymentOption = paymentOption;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getPermission() {
    // permission, plan and status are Integers whose codes are not interpreted in this class.
    // Compare them with equals, or check for null before unboxing.
    return permission;
  }

  /**
   * @param permission permission or {@code null} for none
   */
  public Profile setPermission(java.lang.Integer permission) {
    this.permission = permission;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getPlan() {
    // This returns null when plan was absent, so unboxing to int throws NullPointerException.
    return plan;
  }

  /**
   * @param plan plan or {@code null} for none
   */
  public Profile setPlan(java.lang.Integer plan) {
    this.plan = plan;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public com.google.api.client.util.DateTime getStartedTestimonial() {
    return startedTestimonial;
  }

  /**
   * @param startedTestimonial startedTestimonial or {@code null} for none
   */
  public Profile setStartedTestimonial(com.google.api.client.util.DateTime startedTestimonial) {
    this.startedTestimonial = startedTestimonial;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getState() {
    return state;
  }

  /**
   * @param state state or {@code null} for none
   */
  public Profile setState(String state) {
    this.state = state;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Integer getStatus() {
    return status;
  }

  /**
   * @param status status or {@code null} for none
   */
  public Profile setStatus(java.lang.Integer status) {
    this.status = status;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getStreet() {
    return street;
  }

  /**
   * @param street street or {@code null} for none
   */
  public Profile setStreet(String street) {
    this.street = street;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getStripePayment() {
    // stripePayment and payPalPayment are independent flags, and nothing here stops both from
    // being true or both null.
    return stripePayment;
  }

  /**
   * @param stripePayment stripePayment or {@code null} for none
   */
  public Profile setStripePayment(java.lang.Boolean stripePayment) {
    this.stripePayment = stripePayment;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSubscription() {
    return subscription;
  }

  /**
   * @param subscription subscription or {@code null} for none
   */
  public Profile setSubscription(String subscription) {
    // subscription and subscriptionPayPal are separate keys, as are customer and customerPayPal;
    // setting one leaves its counterpart unchanged.
    this.subscription = subscription;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getSubscriptionPayPal() {
    return subscriptionPayPal;
  }

  /**
   * @param subscriptionPayPal subscriptionPayPal or {@code null} for none
   */
  public Profile setSubscriptionPayPal(String subscriptionPayPal) {
    this.subscriptionPayPal = subscriptionPayPal;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getTaxId() {
    return taxId;
  }

  /**
   * @param taxId taxId or {@code null} for none
   */
  public Profile setTaxId(String taxId) {
    this.taxId = taxId;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getUser() {
    return user;
  }

  /**
   * @param user user or {@code null} for none
   */
  public Profile setUser(String user) {
    this.user = user;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getValid() {
    return valid;
  }

  /**
   * @param valid valid or {@code null} for none
   */
  public Profile setValid(java.lang.Boolean valid) {
    this.valid = valid;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getValidAndActivated() {
    // validAndActivated is stored as its own key and is not computed from valid and activated
    // here, so the three can disagree.
    return validAndActivated;
  }

  /**
   * @param validAndActivated validAndActivated or {@code null} for none
   */
  public Profile setValidAndActivated(java.lang.Boolean validAndActivated) {
    this.validAndActivated = validAndActivated;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getValidProfile() {
    // validProfile is yet another independent flag, with no link to valid or validAndActivated in
    // this class.
    return validProfile;
  }

  /**
   * @param validProfile validProfile or {@code null} for none
   */
  public Profile setValidProfile(java.lang.Boolean validProfile) {
    this.validProfile = validProfile;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getZip() {
    return zip;
  }

  /**
   * @param zip zip or {@code null} for none
   */
  public Profile setZip(String zip) {
    this.zip = zip;
    return this;
  }

  @Override
  public Profile set(String fieldName, Object value) {
    return (Profile) super.set(fieldName, value);
  }

  /**
   * The cast holds because clone keeps the runtime class Profile.
   */
  @Override
  public Profile clone() {
    return (Profile) super.clone();
  }

}
