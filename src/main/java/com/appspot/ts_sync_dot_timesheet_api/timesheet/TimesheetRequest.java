package com.appspot.ts_sync_dot_timesheet_api.timesheet;

/**
 * Abstract Timesheet request.
 *
 * @param <T> type of response data
 */
public abstract class TimesheetRequest<T>
    extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<T> {

  /**
 * Data format for the response.
 */
@com.google.api.client.util.Key
  private java.lang.String alt;

  /**
 * Selector specifying which fields to include in a partial response.
 */
@com.google.api.client.util.Key
  private java.lang.String fields;

  /**
 * API key. Your API key identifies your project and provides you with API access, quota,
   and reports. Required unless you provide an OAuth 2.0 token.
 */
@com.google.api.client.util.Key
  private java.lang.String key;

  /**
 * OAuth 2.0 token for the current user.
 */
@com.google.api.client.util.Key("oauth_token")
  private java.lang.String oauthToken;

  /**
 * Returns response with indentations and line breaks.
 */
@com.google.api.client.util.Key
  private java.lang.Boolean prettyPrint;

  /** Available to use for quota purposes for server-side applications. Can be any arbitrary string assigned to a user, but should not exceed 40 characters.
 */
@com.google.api.client.util.Key
  private java.lang.String quotaUser;

  /** IP address of the site where the request originates. Use this if you want to enforce per-user limits.
 */
@com.google.api.client.util.Key
  private java.lang.String userIp;

  /**
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL. If it starts with a "/"
   *        the base path from the base URL will be stripped out. The URI template can also be a
   *        full URL. URI template expansion is done using
   *        {@link com.google.api.client.http.UriTemplate#expand(String, String, Object, boolean)}
   * @param content A POJO that can be serialized into JSON or {@code null} for none
   * @param responseClass response class to parse into
   */
  public TimesheetRequest(Timesheet client, String method, String uriTemplate, Object content,
      Class<T> responseClass) {
    // The client parameter is typed Timesheet, which is what lets getAbstractGoogleClient cast
    // without a check. A null content sends the request with no body.
    super(client, method, uriTemplate, content, responseClass);
  }

  /** Data format for the response. */
  public java.lang.String getAlt() {
    return alt;
  }

  /** Data format for the response. */
  public TimesheetRequest<T> setAlt(java.lang.String alt) {
    // Each @Key field of this class is sent as a query parameter named after the field, and a null
    // value leaves the parameter out of the URL. Setters return this so that calls can be chained
    // before execute.
    this.alt = alt;
    return this;
  }

  /** Selector specifying which fields to include in a partial response. */
  public java.lang.String getFields() {
    return fields;
  }

  /** Selector specifying which fields to include in a partial response. */
  public TimesheetRequest<T> setFields(java.lang.String fields) {
    this.fields = fields;
    return this;
  }

  /** API key. Your API key identifies your project and provides you with API access, quota, and reports. Required unless you provide an OAuth 2.0 token. */
  public java.lang.String getKey() {
    return key;
  }

  /** API key. Your API key identifies your project and provides you with API access, quota, and reports. Required unless you provide an OAuth 2.0 token. */
  public TimesheetRequest<T> setKey(java.lang.String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user. */
  public java.lang.String getOauthToken() {
    return oauthToken;
  }

  /** OAuth 2.0 token for the current user. */
  public TimesheetRequest<T> setOauthToken(java.lang.String oauthToken) {
    // The Java field is oauthToken, but its @Key value puts it on the wire as oauth_token.
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks. */
  public java.lang.Boolean getPrettyPrint() {
    return prettyPrint;
  }

  /** Returns response with indentations and line breaks. */
  public TimesheetRequest<T> setPrettyPrint(java.lang.Boolean prettyPrint) {
    this.prettyPrint = prettyPrint;
    return this;
  }

  /** Available to use for quota purposes for server-side applications. Can be any arbitrary string assigned to a user, but should not exceed 40 characters.
 */
  public java.lang.String getQuotaUser() {
    return quotaUser;
  }

  /** Available to use for quota purposes for server-side applications. Can be any arbitrary string assigned to a user, but should not exceed 40 characters.
 */
  public TimesheetRequest<T> setQuotaUser(java.lang.String quotaUser) {
    // The 40-character limit is not checked on the client; the value is sent exactly as given.
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address of the site where the request originates. Use this if you want to enforce per-user limits.
 */
  public java.lang.String getUserIp() {
    return userIp;
  }

  /** IP address of the site where the request originates. Use this if you want to enforce per-user limits.
 */
  public TimesheetRequest<T> setUserIp(java.lang.String userIp) {
    this.userIp = userIp;
    return this;
  }

  /**
   * The cast always holds because the only constructor accepts a Timesheet client. The method is
   * final so that a subclass cannot return another client type.
   */
  @Override
  public final Timesheet getAbstractGoogleClient() {
    return (Timesheet) super.getAbstractGoogleClient();
  }

  /**
   * This override and the next one only narrow the return type so chained calls keep
   * TimesheetRequest; the behavior is the superclass's.
   */
  @Override
  public TimesheetRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    return (TimesheetRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public TimesheetRequest<T> setRequestHeaders(com.google.api.client.http.HttpHeaders headers) {
    return (TimesheetRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public TimesheetRequest<T> set(String parameterName, Object value) {
    return (TimesheetRequest<T>) super.set(parameterName, value);
  }
}
