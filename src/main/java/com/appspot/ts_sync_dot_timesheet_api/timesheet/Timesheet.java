package com.appspot.ts_sync_dot_timesheet_api.timesheet;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;

/**
 * Service definition for Timesheet (v2).
 *
 * <p>
 * This service uses {@link TimesheetRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 */
public class Timesheet extends AbstractGoogleJsonClient {

  static {
    // Runs once, when the class is first loaded. If google-api-client has a major version other
    // than 1, or a minor version below 15, loading fails with an IllegalStateException, and no
    // client or request can be created. The %s in the message is filled with GoogleUtils.VERSION.
    com.google.api.client.util.Preconditions.checkState(
        com.google.api.client.googleapis.GoogleUtils.MAJOR_VERSION == 1 &&
        com.google.api.client.googleapis.GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.23.0 of the timesheet library.", com.google.api.client.googleapis.GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://backend.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "timesheet/v2/";

  /**
   * The default encoded base URL of the service.
   */
  public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH;

  /**
   * The default encoded batch path of the service.
   */
  public static final String DEFAULT_BATCH_PATH = "batch";

  /**
   * Constructor.
   *
   * <p>
   * Use {@link Builder} if you need to specify any of the optional parameters.
   * </p>
   *
   * @param transport HTTP transport
   * @param jsonFactory JSON factory
   * @param httpRequestInitializer HTTP request initializer
   */
  public Timesheet(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
      com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
    // This goes through Builder so that the default root URL, service path and batch path are
    // applied exactly as they are for Builder.build().
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  Timesheet(Builder builder) {
    // Package-private. Outside this package, a client comes from the public constructor or from
    // Builder.build().
    super(builder);
  }

  /**
   * Every factory method below calls this on its request before returning it, so the client-wide
   * request initializer set on the Builder reaches each request. This override only delegates.
   */
  @Override
  protected void initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest<?> httpClientRequest) throws java.io.IOException {
    super.initialize(httpClientRequest);
  }

  /**
   * An accessor for creating requests from the Devices collection.
   *
   * @return the resource collection
   */
  public Devices devices() {
    // Returns a new Devices view on each call. It is an inner class, so its requests use this
    // client's transport and settings.
    return new Devices();
  }

  /**
   * The "devices" collection of methods.
   */
  public class Devices {

    /**
     * Create a request for the method "devices.All".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link All#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public All all() throws java.io.IOException {
      // initialize runs before the request is handed out, so the request initializer has already
      // been applied when the caller sets parameters or calls execute. Nothing is sent until
      // execute.
      All result = new All();
      initialize(result);
      return result;
    }

    /**
     * GET devices/all with no body. The response is parsed into a DeviceCollection.
     */
    public class All extends TimesheetRequest<com.appspot.ts_sync_dot_timesheet_api.timesheet.model.DeviceCollection> {

      private static final String REST_PATH = "devices/all";

      /**
       * Create a request for the method "devices.All".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link All#execute()} method to invoke the remote operation.
       */
      protected All() {
        // Content is null because this GET carries no body.
        super(Timesheet.this, "GET", REST_PATH, null, com.appspot.ts_sync_dot_timesheet_api.timesheet.model.DeviceCollection.class);
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      /**
       * Narrows the return type so chained setter calls keep the All type. The same pattern
       * repeats in every request class below.
       */
      @Override
      public All setAlt(java.lang.String alt) {
        return (All) super.setAlt(alt);
      }

      @Override
      public All setFields(java.lang.String fields) {
        return (All) super.setFields(fields);
      }

      @Override
      public All setKey(java.lang.String key) {
        return (All) super.setKey(key);
      }

      @Override
      public All setOauthToken(java.lang.String oauthToken) {
        return (All) super.setOauthToken(oauthToken);
      }

      @Override
      public All setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (All) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public All setQuotaUser(java.lang.String quotaUser) {
        return (All) super.setQuotaUser(quotaUser);
      }

      @Override
      public All setUserIp(java.lang.String userIp) {
        return (All) super.setUserIp(userIp);
      }

      /**
       * Sets a parameter by name, including parameters that have no dedicated setter.
       */
      @Override
      public All set(String parameterName, Object value) {
        return (All) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "devices.Register".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link Register#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public Register register(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.Device content) throws java.io.IOException {
      Register result = new Register(content);
      initialize(result);
      return result;
    }

    /**
     * POST devices/register with the Device as the JSON body. The response is parsed into a
     * Device.
     */
    public class Register extends TimesheetRequest<com.appspot.ts_sync_dot_timesheet_api.timesheet.model.Device> {

      private static final String REST_PATH = "devices/register";

      /**
       * Create a request for the method "devices.Register".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link Register#execute()} method to invoke the remote
       * operation.
       */
      protected Register(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.Device content) {
        // The caller's Device is passed through as the request body.
        super(Timesheet.this, "POST", REST_PATH, content, com.appspot.ts_sync_dot_timesheet_api.timesheet.model.Device.class);
      }

      @Override
      public Register setAlt(java.lang.String alt) {
        return (Register) super.setAlt(alt);
      }

      @Override
      public Register setFields(java.lang.String fields) {
        return (Register) super.setFields(fields);
      }

      @Override
      public Register setKey(java.lang.String key) {
        return (Register) super.setKey(key);
      }

      @Override
      public Register setOauthToken(java.lang.String oauthToken) {
        return (Register) super.setOauthToken(oauthToken);
      }

      @Override
      public Register setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (Register) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public Register setQuotaUser(java.lang.String quotaUser) {
        return (Register) super.setQuotaUser(quotaUser);
      }

      @Override
      public Register setUserIp(java.lang.String userIp) {
        return (Register) super.setUserIp(userIp);
      }

      @Override
      public Register set(String parameterName, Object value) {
        return (Register) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "devices.SendSyncMessage".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link SendSyncMessage#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public SendSyncMessage sendSyncMessage(String regId, Long lastSync) throws java.io.IOException {
      SendSyncMessage result = new SendSyncMessage(regId, lastSync);
      initialize(result);
      return result;
    }

    /**
     * POST that sends its values only in the path. The response body is not parsed (Void).
     */
    public class SendSyncMessage extends TimesheetRequest<Void> {

      private static final String REST_PATH = "devices/sendSyncMessage/{regId}/{lastSync}";

      /**
       * Create a request for the method "devices.SendSyncMessage".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link SendSyncMessage#execute()} method to invoke the remote
       * operation.
       */
      protected SendSyncMessage(String regId, Long lastSync) {
        // Content is null because this POST has no body.
        super(Timesheet.this, "POST", REST_PATH, null, Void.class);
        // Both path values are required. A null throws NullPointerException while the request is
        // being constructed, before anything is sent.
        this.regId = com.google.api.client.util.Preconditions.checkNotNull(regId, "Required parameter regId must be specified.");
        this.lastSync = com.google.api.client.util.Preconditions.checkNotNull(lastSync, "Required parameter lastSync must be specified.");
      }

      @Override
      public SendSyncMessage setAlt(String alt) {
        return (SendSyncMessage) super.setAlt(alt);
      }

      @Override
      public SendSyncMessage setFields(String fields) {
        return (SendSyncMessage) super.setFields(fields);
      }

      @Override
      public SendSyncMessage setKey(String key) {
        return (SendSyncMessage) super.setKey(key);
      }

      @Override
      public SendSyncMessage setOauthToken(String oauthToken) {
        return (SendSyncMessage) super.setOauthToken(oauthToken);
      }

      @Override
      public SendSyncMessage setPrettyPrint(Boolean prettyPrint) {
        return (SendSyncMessage) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public SendSyncMessage setQuotaUser(String quotaUser) {
        return (SendSyncMessage) super.setQuotaUser(quotaUser);
      }

      @Override
      public SendSyncMessage setUserIp(String userIp) {
        return (SendSyncMessage) super.setUserIp(userIp);
      }

      /**
       * The field name is the key the URL template looks up for {regId}.
       */
      @com.google.api.client.util.Key
      private String regId;

      public String getRegId() {
        return regId;
      }

      public SendSyncMessage setRegId(String regId) {
        this.regId = regId;
        return this;
      }

      /**
       * The field name is the key for {lastSync}. Because the type is Long, the path segment is
       * the decimal number.
       */
      @com.google.api.client.util.Key
      private Long lastSync;

      public Long getLastSync() {
        return lastSync;
      }

      public SendSyncMessage setLastSync(Long lastSync) {
        this.lastSync = lastSync;
        return this;
      }

      @Override
      public SendSyncMessage set(String parameterName, Object value) {
        return (SendSyncMessage) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "devices.SyncNow".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link SyncNow#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public SyncNow syncNow(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.Device content) throws java.io.IOException {
      SyncNow result = new SyncNow(content);
      initialize(result);
      return result;
    }

    /**
     * POST devices/syncNow with a Device body. The response body is not parsed.
     */
    public class SyncNow extends TimesheetRequest<Void> {

      private static final String REST_PATH = "devices/syncNow";

      /**
       * Create a request for the method "devices.SyncNow".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link SyncNow#execute()} method to invoke the remote
       * operation.
       */
      protected SyncNow(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.Device content) {
        super(Timesheet.this, "POST", REST_PATH, content, Void.class);
      }

      @Override
      public SyncNow setAlt(java.lang.String alt) {
        return (SyncNow) super.setAlt(alt);
      }

      @Override
      public SyncNow setFields(java.lang.String fields) {
        return (SyncNow) super.setFields(fields);
      }

      @Override
      public SyncNow setKey(java.lang.String key) {
        return (SyncNow) super.setKey(key);
      }

      @Override
      public SyncNow setOauthToken(java.lang.String oauthToken) {
        return (SyncNow) super.setOauthToken(oauthToken);
      }

      @Override
      public SyncNow setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (SyncNow) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public SyncNow setQuotaUser(java.lang.String quotaUser) {
        return (SyncNow) super.setQuotaUser(quotaUser);
      }

      @Override
      public SyncNow setUserIp(java.lang.String userIp) {
        return (SyncNow) super.setUserIp(userIp);
      }

      @Override
      public SyncNow set(String parameterName, Object value) {
        return (SyncNow) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "devices.Unregister".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link Unregister#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public Unregister unregister(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.Device content) throws java.io.IOException {
      Unregister result = new Unregister(content);
      initialize(result);
      return result;
    }

    /**
     * POST devices/unregister with a Device body. The response body is not parsed.
     */
    public class Unregister extends TimesheetRequest<Void> {

      private static final String REST_PATH = "devices/unregister";

      /**
       * Create a request for the method "devices.Unregister".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link Unregister#execute()} method to invoke the remote
       * operation.
       */
      protected Unregister(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.Device content) {
        super(Timesheet.this, "POST", REST_PATH, content, Void.class);
      }

      @Override
      public Unregister setAlt(java.lang.String alt) {
        return (Unregister) super.setAlt(alt);
      }

      @Override
      public Unregister setFields(java.lang.String fields) {
        return (Unregister) super.setFields(fields);
      }

      @Override
      public Unregister setKey(java.lang.String key) {
        return (Unregister) super.setKey(key);
      }

      @Override
      public Unregister setOauthToken(java.lang.String oauthToken) {
        return (Unregister) super.setOauthToken(oauthToken);
      }

      @Override
      public Unregister setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (Unregister) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public Unregister setQuotaUser(java.lang.String quotaUser) {
        return (Unregister) super.setQuotaUser(quotaUser);
      }

      @Override
      public Unregister setUserIp(java.lang.String userIp) {
        return (Unregister) super.setUserIp(userIp);
      }

      @Override
      public Unregister set(String parameterName, Object value) {
        return (Unregister) super.set(parameterName, value);
      }
    }

  }

  /**
   * An accessor for creating requests from the Profiles collection.
   *
   * @return the resource collection
   */
  public Profiles profiles() {
    // Returns a new Profiles view bound to this client on each call.
    return new Profiles();
  }

  /**
   * The "profiles" collection of methods.
   */
  public class Profiles {

    /**
     * Create a request for the method "profiles.Login".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link Login#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public Login login() throws java.io.IOException {
      Login result = new Login();
      initialize(result);
      return result;
    }

    /**
     * POST profiles/login with no body. The response is parsed into a Profile.
     */
    public class Login extends TimesheetRequest<com.appspot.ts_sync_dot_timesheet_api.timesheet.model.Profile> {

      private static final String REST_PATH = "profiles/login";

      /**
       * Create a request for the method "profiles.Login".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link Login#execute()} method to invoke the remote operation.
       */
      protected Login() {
        // Content is null, so login sends a POST with an empty body.
        super(Timesheet.this, "POST", REST_PATH, null, com.appspot.ts_sync_dot_timesheet_api.timesheet.model.Profile.class);
      }

      @Override
      public Login setAlt(java.lang.String alt) {
        return (Login) super.setAlt(alt);
      }

      @Override
      public Login setFields(java.lang.String fields) {
        return (Login) super.setFields(fields);
      }

      @Override
      public Login setKey(java.lang.String key) {
        return (Login) super.setKey(key);
      }

      @Override
      public Login setOauthToken(java.lang.String oauthToken) {
        return (Login) super.setOauthToken(oauthToken);
      }

      @Override
      public Login setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (Login) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public Login setQuotaUser(java.lang.String quotaUser) {
        return (Login) super.setQuotaUser(quotaUser);
      }

      @Override
      public Login setUserIp(java.lang.String userIp) {
        return (Login) super.setUserIp(userIp);
      }

      @Override
      public Login set(String parameterName, Object value) {
        return (Login) super.set(parameterName, value);
      }
    }

  }

  /**
   * An accessor for creating requests from the Sync collection.
   *
   * @return the resource collection
   */
  public Sync sync() {
    // Returns a new Sync view bound to this client on each call.
    return new Sync();
  }

  /**
   * The "sync" collection of methods.
   */
  public class Sync {

    /**
     * Create a request for the method "sync.FinishedSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link FinishedSyncData#execute()} method to invoke the remote
     * operation.
     *
     * @return the request
     */
    public FinishedSyncData finishedSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) throws java.io.IOException {
      FinishedSyncData result = new FinishedSyncData(content);
      initialize(result);
      return result;
    }

    /**
     * POST sync/finishedSyncData with a SyncData body. The response body is not parsed.
     */
    public class FinishedSyncData extends TimesheetRequest<Void> {

      private static final String REST_PATH = "sync/finishedSyncData";

      /**
       * Create a request for the method "sync.FinishedSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link FinishedSyncData#execute()} method to invoke the remote
       * operation.
       */
      protected FinishedSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) {
        super(Timesheet.this, "POST", REST_PATH, content, Void.class);
      }

      @Override
      public FinishedSyncData setAlt(java.lang.String alt) {
        return (FinishedSyncData) super.setAlt(alt);
      }

      @Override
      public FinishedSyncData setFields(java.lang.String fields) {
        return (FinishedSyncData) super.setFields(fields);
      }

      @Override
      public FinishedSyncData setKey(java.lang.String key) {
        return (FinishedSyncData) super.setKey(key);
      }

      @Override
      public FinishedSyncData setOauthToken(java.lang.String oauthToken) {
        return (FinishedSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public FinishedSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (FinishedSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public FinishedSyncData setQuotaUser(java.lang.String quotaUser) {
        return (FinishedSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public FinishedSyncData setUserIp(java.lang.String userIp) {
        return (FinishedSyncData) super.setUserIp(userIp);
      }

      @Override
      public FinishedSyncData set(String parameterName, Object value) {
        return (FinishedSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.GetExpenseSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link GetExpenseSyncData#execute()} method to invoke the remote
     * operation.
     *
     * @return the request
     */
    public GetExpenseSyncData getExpenseSyncData(Long syncState, Integer limit, Integer offset) throws java.io.IOException {
      GetExpenseSyncData result = new GetExpenseSyncData(syncState, limit, offset);
      initialize(result);
      return result;
    }

    /**
     * GET with required syncState, limit and offset. It returns one SyncData.
     */
    public class GetExpenseSyncData extends TimesheetRequest<com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData> {

      private static final String REST_PATH = "sync/getExpenseSyncData";

      /**
       * Create a request for the method "sync.GetExpenseSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link GetExpenseSyncData#execute()} method to invoke the
       * remote operation.
       */
      protected GetExpenseSyncData(Long syncState, Integer limit, Integer offset) {
        // Sync GET requests send no body. syncState, limit and offset do not appear in REST_PATH,
        // so they travel as query parameters. For example, syncState 7, limit 50 and offset 100
        // add syncState=7, limit=50 and offset=100 to the query string.
        super(Timesheet.this, "GET", REST_PATH, null, com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData.class);
        // All three parameters are required. Any null throws NullPointerException here in the
        // constructor.
        this.syncState = com.google.api.client.util.Preconditions.checkNotNull(syncState, "Required parameter syncState must be specified.");
        this.limit = com.google.api.client.util.Preconditions.checkNotNull(limit, "Required parameter limit must be specified.");
        this.offset = com.google.api.client.util.Preconditions.checkNotNull(offset, "Required parameter offset must be specified.");
      }

      /**
       * Only the GET requests in this client expose the HEAD variants. None of the POST request
       * classes override them.
       */
      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetExpenseSyncData setAlt(java.lang.String alt) {
        return (GetExpenseSyncData) super.setAlt(alt);
      }

      @Override
      public GetExpenseSyncData setFields(java.lang.String fields) {
        return (GetExpenseSyncData) super.setFields(fields);
      }

      @Override
      public GetExpenseSyncData setKey(java.lang.String key) {
        return (GetExpenseSyncData) super.setKey(key);
      }

      @Override
      public GetExpenseSyncData setOauthToken(java.lang.String oauthToken) {
        return (GetExpenseSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public GetExpenseSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (GetExpenseSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetExpenseSyncData setQuotaUser(java.lang.String quotaUser) {
        return (GetExpenseSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetExpenseSyncData setUserIp(java.lang.String userIp) {
        return (GetExpenseSyncData) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private Long syncState;

      public Long getSyncState() {
        return syncState;
      }

      public GetExpenseSyncData setSyncState(Long syncState) {
        this.syncState = syncState;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer limit;

      public Integer getLimit() {
        return limit;
      }

      public GetExpenseSyncData setLimit(Integer limit) {
        this.limit = limit;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer offset;

      public Integer getOffset() {
        return offset;
      }

      public GetExpenseSyncData setOffset(Integer offset) {
        this.offset = offset;
        return this;
      }

      @Override
      public GetExpenseSyncData set(String parameterName, Object value) {
        return (GetExpenseSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.GetNoteSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link GetNoteSyncData#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public GetNoteSyncData getNoteSyncData(Long syncState, Integer limit, Integer offset) throws java.io.IOException {
      GetNoteSyncData result = new GetNoteSyncData(syncState, limit, offset);
      initialize(result);
      return result;
    }

    /**
     * GET with required syncState, limit and offset, sent as query parameters. It returns one
     * SyncData.
     */
    public class GetNoteSyncData extends TimesheetRequest<com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData> {

      private static final String REST_PATH = "sync/getNoteSyncData";

      /**
       * Create a request for the method "sync.GetNoteSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link GetNoteSyncData#execute()} method to invoke the remote
       * operation.
       */
      protected GetNoteSyncData(Long syncState, Integer limit, Integer offset) {
        super(Timesheet.this, "GET", REST_PATH, null, com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData.class);
        // A null syncState, limit or offset throws NullPointerException here.
        this.syncState = com.google.api.client.util.Preconditions.checkNotNull(syncState, "Required parameter syncState must be specified.");
        this.limit = com.google.api.client.util.Preconditions.checkNotNull(limit, "Required parameter limit must be specified.");
        this.offset = com.google.api.client.util.Preconditions.checkNotNull(offset, "Required parameter offset must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetNoteSyncData setAlt(java.lang.String alt) {
        return (GetNoteSyncData) super.setAlt(alt);
      }

      @Override
      public GetNoteSyncData setFields(java.lang.String fields) {
        return (GetNoteSyncData) super.setFields(fields);
      }

      @Override
      public GetNoteSyncData setKey(java.lang.String key) {
        return (GetNoteSyncData) super.setKey(key);
      }

      @Override
      public GetNoteSyncData setOauthToken(java.lang.String oauthToken) {
        return (GetNoteSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public GetNoteSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (GetNoteSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetNoteSyncData setQuotaUser(java.lang.String quotaUser) {
        return (GetNoteSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetNoteSyncData setUserIp(java.lang.String userIp) {
        return (GetNoteSyncData) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private Long syncState;

      public Long getSyncState() {
        return syncState;
      }

      public GetNoteSyncData setSyncState(Long syncState) {
        this.syncState = syncState;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer limit;

      public Integer getLimit() {
        return limit;
      }

      public GetNoteSyncData setLimit(Integer limit) {
        this.limit = limit;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer offset;

      public Integer getOffset() {
        return offset;
      }

      public GetNoteSyncData setOffset(Integer offset) {
        this.offset = offset;
        return this;
      }

      @Override
      public GetNoteSyncData set(String parameterName, Object value) {
        return (GetNoteSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.GetPauseSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link GetPauseSyncData#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public GetPauseSyncData getPauseSyncData(Long syncState, Integer limit, Integer offset) throws java.io.IOException {
      GetPauseSyncData result = new GetPauseSyncData(syncState, limit, offset);
      initialize(result);
      return result;
    }

    /**
     * GET with required syncState, limit and offset, sent as query parameters. It returns one
     * SyncData.
     */
    public class GetPauseSyncData extends TimesheetRequest<com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData> {

      private static final String REST_PATH = "sync/getPauseSyncData";

      /**
       * Create a request for the method "sync.GetPauseSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link GetPauseSyncData#execute()} method to invoke the remote
       * operation.
       */
      protected GetPauseSyncData(Long syncState, Integer limit, Integer offset) {
        super(Timesheet.this, "GET", REST_PATH, null, com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData.class);
        // A null syncState, limit or offset throws NullPointerException here.
        this.syncState = com.google.api.client.util.Preconditions.checkNotNull(syncState, "Required parameter syncState must be specified.");
        this.limit = com.google.api.client.util.Preconditions.checkNotNull(limit, "Required parameter limit must be specified.");
        this.offset = com.google.api.client.util.Preconditions.checkNotNull(offset, "Required parameter offset must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetPauseSyncData setAlt(java.lang.String alt) {
        return (GetPauseSyncData) super.setAlt(alt);
      }

      @Override
      public GetPauseSyncData setFields(java.lang.String fields) {
        return (GetPauseSyncData) super.setFields(fields);
      }

      @Override
      public GetPauseSyncData setKey(java.lang.String key) {
        return (GetPauseSyncData) super.setKey(key);
      }

      @Override
      public GetPauseSyncData setOauthToken(java.lang.String oauthToken) {
        return (GetPauseSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public GetPauseSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (GetPauseSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetPauseSyncData setQuotaUser(java.lang.String quotaUser) {
        return (GetPauseSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetPauseSyncData setUserIp(java.lang.String userIp) {
        return (GetPauseSyncData) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private Long syncState;

      public Long getSyncState() {
        return syncState;
      }

      public GetPauseSyncData setSyncState(Long syncState) {
        this.syncState = syncState;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer limit;

      public Integer getLimit() {
        return limit;
      }

      public GetPauseSyncData setLimit(Integer limit) {
        this.limit = limit;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer offset;

      public Integer getOffset() {
        return offset;
      }

      public GetPauseSyncData setOffset(Integer offset) {
        this.offset = offset;
        return this;
      }

      @Override
      public GetPauseSyncData set(String parameterName, Object value) {
        return (GetPauseSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.GetProjectMemberSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link GetProjectMemberSyncData#execute()} method to invoke the remote
     * operation.
     *
     * @return the request
     */
    public GetProjectMemberSyncData getProjectMemberSyncData(Long syncState, Integer limit, Integer offset) throws java.io.IOException {
      GetProjectMemberSyncData result = new GetProjectMemberSyncData(syncState, limit, offset);
      initialize(result);
      return result;
    }

    /**
     * GET with required syncState, limit and offset, sent as query parameters. It returns one
     * SyncData.
     */
    public class GetProjectMemberSyncData extends TimesheetRequest<com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData> {

      private static final String REST_PATH = "sync/getProjectMemberSyncData";

      /**
       * Create a request for the method "sync.GetProjectMemberSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link GetProjectMemberSyncData#execute()} method to invoke
       * the remote operation.
       */
      protected GetProjectMemberSyncData(Long syncState, Integer limit, Integer offset) {
        super(Timesheet.this, "GET", REST_PATH, null, com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData.class);
        // A null syncState, limit or offset throws NullPointerException here.
        this.syncState = com.google.api.client.util.Preconditions.checkNotNull(syncState, "Required parameter syncState must be specified.");
        this.limit = com.google.api.client.util.Preconditions.checkNotNull(limit, "Required parameter limit must be specified.");
        this.offset = com.google.api.client.util.Preconditions.checkNotNull(offset, "Required parameter offset must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetProjectMemberSyncData setAlt(java.lang.String alt) {
        return (GetProjectMemberSyncData) super.setAlt(alt);
      }

      @Override
      public GetProjectMemberSyncData setFields(java.lang.String fields) {
        return (GetProjectMemberSyncData) super.setFields(fields);
      }

      @Override
      public GetProjectMemberSyncData setKey(java.lang.String key) {
        return (GetProjectMemberSyncData) super.setKey(key);
      }

      @Override
      public GetProjectMemberSyncData setOauthToken(java.lang.String oauthToken) {
        return (GetProjectMemberSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public GetProjectMemberSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (GetProjectMemberSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetProjectMemberSyncData setQuotaUser(java.lang.String quotaUser) {
        return (GetProjectMemberSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetProjectMemberSyncData setUserIp(java.lang.String userIp) {
        return (GetProjectMemberSyncData) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private Long syncState;

      public Long getSyncState() {
        return syncState;
      }

      public GetProjectMemberSyncData setSyncState(Long syncState) {
        this.syncState = syncState;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer limit;

      public Integer getLimit() {
        return limit;
      }

      public GetProjectMemberSyncData setLimit(Integer limit) {
        this.limit = limit;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer offset;

      public Integer getOffset() {
        return offset;
      }

      public GetProjectMemberSyncData setOffset(Integer offset) {
        this.offset = offset;
        return this;
      }

      @Override
      public GetProjectMemberSyncData set(String parameterName, Object value) {
        return (GetProjectMemberSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.GetProjectSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link GetProjectSyncData#execute()} method to invoke the remote
     * operation.
     *
     * @return the request
     */
    public GetProjectSyncData getProjectSyncData(Long syncState, Integer limit, Integer offset) throws java.io.IOException {
      GetProjectSyncData result = new GetProjectSyncData(syncState, limit, offset);
      initialize(result);
      return result;
    }

    /**
     * GET with required syncState, limit and offset, sent as query parameters. It returns one
     * SyncData.
     */
    public class GetProjectSyncData extends TimesheetRequest<com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData> {

      private static final String REST_PATH = "sync/getProjectSyncData";

      /**
       * Create a request for the method "sync.GetProjectSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link GetProjectSyncData#execute()} method to invoke the
       * remote operation.
       */
      protected GetProjectSyncData(Long syncState, Integer limit, Integer offset) {
        super(Timesheet.this, "GET", REST_PATH, null, com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData.class);
        // A null syncState, limit or offset throws NullPointerException here.
        this.syncState = com.google.api.client.util.Preconditions.checkNotNull(syncState, "Required parameter syncState must be specified.");
        this.limit = com.google.api.client.util.Preconditions.checkNotNull(limit, "Required parameter limit must be specified.");
        this.offset = com.google.api.client.util.Preconditions.checkNotNull(offset, "Required parameter offset must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetProjectSyncData setAlt(java.lang.String alt) {
        return (GetProjectSyncData) super.setAlt(alt);
      }

      @Override
      public GetProjectSyncData setFields(java.lang.String fields) {
        return (GetProjectSyncData) super.setFields(fields);
      }

      @Override
      public GetProjectSyncData setKey(java.lang.String key) {
        return (GetProjectSyncData) super.setKey(key);
      }

      @Override
      public GetProjectSyncData setOauthToken(java.lang.String oauthToken) {
        return (GetProjectSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public GetProjectSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (GetProjectSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetProjectSyncData setQuotaUser(java.lang.String quotaUser) {
        return (GetProjectSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetProjectSyncData setUserIp(java.lang.String userIp) {
        return (GetProjectSyncData) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private Long syncState;

      public Long getSyncState() {
        return syncState;
      }

      public GetProjectSyncData setSyncState(Long syncState) {
        this.syncState = syncState;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer limit;

      public Integer getLimit() {
        return limit;
      }

      public GetProjectSyncData setLimit(Integer limit) {
        this.limit = limit;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer offset;

      public Integer getOffset() {
        return offset;
      }

      public GetProjectSyncData setOffset(Integer offset) {
        this.offset = offset;
        return this;
      }

      @Override
      public GetProjectSyncData set(String parameterName, Object value) {
        return (GetProjectSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.GetRateSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link GetRateSyncData#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public GetRateSyncData getRateSyncData(Long syncState, Integer limit, Integer offset) throws java.io.IOException {
      GetRateSyncData result = new GetRateSyncData(syncState, limit, offset);
      initialize(result);
      return result;
    }

    /**
     * GET with required syncState, limit and offset, sent as query parameters. It returns one
     * SyncData.
     */
    public class GetRateSyncData extends TimesheetRequest<com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData> {

      private static final String REST_PATH = "sync/getRateSyncData";

      /**
       * Create a request for the method "sync.GetRateSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link GetRateSyncData#execute()} method to invoke the remote
       * operation.
       */
      protected GetRateSyncData(Long syncState, Integer limit, Integer offset) {
        super(Timesheet.this, "GET", REST_PATH, null, com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData.class);
        // A null syncState, limit or offset throws NullPointerException here.
        this.syncState = com.google.api.client.util.Preconditions.checkNotNull(syncState, "Required parameter syncState must be specified.");
        this.limit = com.google.api.client.util.Preconditions.checkNotNull(limit, "Required parameter limit must be specified.");
        this.offset = com.google.api.client.util.Preconditions.checkNotNull(offset, "Required parameter offset must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetRateSyncData setAlt(java.lang.String alt) {
        return (GetRateSyncData) super.setAlt(alt);
      }

      @Override
      public GetRateSyncData setFields(java.lang.String fields) {
        return (GetRateSyncData) super.setFields(fields);
      }

      @Override
      public GetRateSyncData setKey(java.lang.String key) {
        return (GetRateSyncData) super.setKey(key);
      }

      @Override
      public GetRateSyncData setOauthToken(java.lang.String oauthToken) {
        return (GetRateSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public GetRateSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (GetRateSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetRateSyncData setQuotaUser(java.lang.String quotaUser) {
        return (GetRateSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetRateSyncData setUserIp(java.lang.String userIp) {
        return (GetRateSyncData) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private Long syncState;

      public Long getSyncState() {
        return syncState;
      }

      public GetRateSyncData setSyncState(Long syncState) {
        this.syncState = syncState;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer limit;

      public Integer getLimit() {
        return limit;
      }

      public GetRateSyncData setLimit(Integer limit) {
        this.limit = limit;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer offset;

      public Integer getOffset() {
        return offset;
      }

      public GetRateSyncData setOffset(Integer offset) {
        this.offset = offset;
        return this;
      }

      @Override
      public GetRateSyncData set(String parameterName, Object value) {
        return (GetRateSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.GetStateSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link GetStateSyncData#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public GetStateSyncData getStateSyncData(Long syncState) throws java.io.IOException {
      GetStateSyncData result = new GetStateSyncData(syncState);
      initialize(result);
      return result;
    }

    /**
     * Unlike the other sync GET requests, this one takes only syncState and has no limit or
     * offset.
     */
    public class GetStateSyncData extends TimesheetRequest<com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData> {

      private static final String REST_PATH = "sync/getStateSyncData";

      /**
       * Create a request for the method "sync.GetStateSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link GetStateSyncData#execute()} method to invoke the remote
       * operation.
       */
      protected GetStateSyncData(Long syncState) {
        super(Timesheet.this, "GET", REST_PATH, null, com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData.class);
        // syncState is required. A null throws NullPointerException here.
        this.syncState = com.google.api.client.util.Preconditions.checkNotNull(syncState, "Required parameter syncState must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetStateSyncData setAlt(java.lang.String alt) {
        return (GetStateSyncData) super.setAlt(alt);
      }

      @Override
      public GetStateSyncData setFields(java.lang.String fields) {
        return (GetStateSyncData) super.setFields(fields);
      }

      @Override
      public GetStateSyncData setKey(java.lang.String key) {
        return (GetStateSyncData) super.setKey(key);
      }

      @Override
      public GetStateSyncData setOauthToken(java.lang.String oauthToken) {
        return (GetStateSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public GetStateSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (GetStateSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetStateSyncData setQuotaUser(java.lang.String quotaUser) {
        return (GetStateSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetStateSyncData setUserIp(java.lang.String userIp) {
        return (GetStateSyncData) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private Long syncState;

      public Long getSyncState() {
        return syncState;
      }

      public GetStateSyncData setSyncState(Long syncState) {
        this.syncState = syncState;
        return this;
      }

      @Override
      public GetStateSyncData set(String parameterName, Object value) {
        return (GetStateSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.GetTagSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link GetTagSyncData#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public GetTagSyncData getTagSyncData(Long syncState, Integer limit, Integer offset) throws java.io.IOException {
      GetTagSyncData result = new GetTagSyncData(syncState, limit, offset);
      initialize(result);
      return result;
    }

    /**
     * GET with required syncState, limit and offset, sent as query parameters. It returns one
     * SyncData.
     */
    public class GetTagSyncData extends TimesheetRequest<com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData> {

      private static final String REST_PATH = "sync/getTagSyncData";

      /**
       * Create a request for the method "sync.GetTagSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link GetTagSyncData#execute()} method to invoke the remote
       * operation.
       */
      protected GetTagSyncData(Long syncState, Integer limit, Integer offset) {
        super(Timesheet.this, "GET", REST_PATH, null, com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData.class);
        // A null syncState, limit or offset throws NullPointerException here.
        this.syncState = com.google.api.client.util.Preconditions.checkNotNull(syncState, "Required parameter syncState must be specified.");
        this.limit = com.google.api.client.util.Preconditions.checkNotNull(limit, "Required parameter limit must be specified.");
        this.offset = com.google.api.client.util.Preconditions.checkNotNull(offset, "Required parameter offset must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetTagSyncData setAlt(java.lang.String alt) {
        return (GetTagSyncData) super.setAlt(alt);
      }

      @Override
      public GetTagSyncData setFields(java.lang.String fields) {
        return (GetTagSyncData) super.setFields(fields);
      }

      @Override
      public GetTagSyncData setKey(java.lang.String key) {
        return (GetTagSyncData) super.setKey(key);
      }

      @Override
      public GetTagSyncData setOauthToken(java.lang.String oauthToken) {
        return (GetTagSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public GetTagSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (GetTagSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetTagSyncData setQuotaUser(java.lang.String quotaUser) {
        return (GetTagSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetTagSyncData setUserIp(java.lang.String userIp) {
        return (GetTagSyncData) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private Long syncState;

      public Long getSyncState() {
        return syncState;
      }

      public GetTagSyncData setSyncState(Long syncState) {
        this.syncState = syncState;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer limit;

      public Integer getLimit() {
        return limit;
      }

      public GetTagSyncData setLimit(Integer limit) {
        this.limit = limit;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer offset;

      public Integer getOffset() {
        return offset;
      }

      public GetTagSyncData setOffset(Integer offset) {
        this.offset = offset;
        return this;
      }

      @Override
      public GetTagSyncData set(String parameterName, Object value) {
        return (GetTagSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.GetTaskSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link GetTaskSyncData#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public GetTaskSyncData getTaskSyncData(Long syncState, Integer limit, Integer offset) throws java.io.IOException {
      GetTaskSyncData result = new GetTaskSyncData(syncState, limit, offset);
      initialize(result);
      return result;
    }

    /**
     * GET with required syncState, limit and offset, sent as query parameters. It returns one
     * SyncData.
     */
    public class GetTaskSyncData extends TimesheetRequest<com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData> {

      private static final String REST_PATH = "sync/getTaskSyncData";

      /**
       * Create a request for the method "sync.GetTaskSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link GetTaskSyncData#execute()} method to invoke the remote
       * operation.
       */
      protected GetTaskSyncData(Long syncState, Integer limit, Integer offset) {
        super(Timesheet.this, "GET", REST_PATH, null, com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData.class);
        // A null syncState, limit or offset throws NullPointerException here.
        this.syncState = com.google.api.client.util.Preconditions.checkNotNull(syncState, "Required parameter syncState must be specified.");
        this.limit = com.google.api.client.util.Preconditions.checkNotNull(limit, "Required parameter limit must be specified.");
        this.offset = com.google.api.client.util.Preconditions.checkNotNull(offset, "Required parameter offset must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetTaskSyncData setAlt(java.lang.String alt) {
        return (GetTaskSyncData) super.setAlt(alt);
      }

      @Override
      public GetTaskSyncData setFields(java.lang.String fields) {
        return (GetTaskSyncData) super.setFields(fields);
      }

      @Override
      public GetTaskSyncData setKey(java.lang.String key) {
        return (GetTaskSyncData) super.setKey(key);
      }

      @Override
      public GetTaskSyncData setOauthToken(java.lang.String oauthToken) {
        return (GetTaskSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public GetTaskSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (GetTaskSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetTaskSyncData setQuotaUser(java.lang.String quotaUser) {
        return (GetTaskSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetTaskSyncData setUserIp(java.lang.String userIp) {
        return (GetTaskSyncData) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private Long syncState;

      public Long getSyncState() {
        return syncState;
      }

      public GetTaskSyncData setSyncState(Long syncState) {
        this.syncState = syncState;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer limit;

      public Integer getLimit() {
        return limit;
      }

      public GetTaskSyncData setLimit(Integer limit) {
        this.limit = limit;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer offset;

      public Integer getOffset() {
        return offset;
      }

      public GetTaskSyncData setOffset(Integer offset) {
        this.offset = offset;
        return this;
      }

      @Override
      public GetTaskSyncData set(String parameterName, Object value) {
        return (GetTaskSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.GetTaskTagSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link GetTaskTagSyncData#execute()} method to invoke the remote
     * operation.
     *
     * @return the request
     */
    public GetTaskTagSyncData getTaskTagSyncData(Long syncState, Integer limit, Integer offset) throws java.io.IOException {
      GetTaskTagSyncData result = new GetTaskTagSyncData(syncState, limit, offset);
      initialize(result);
      return result;
    }

    /**
     * GET with required syncState, limit and offset, sent as query parameters. It returns one
     * SyncData.
     */
    public class GetTaskTagSyncData extends TimesheetRequest<com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData> {

      private static final String REST_PATH = "sync/getTaskTagSyncData";

      /**
       * Create a request for the method "sync.GetTaskTagSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link GetTaskTagSyncData#execute()} method to invoke the
       * remote operation.
       */
      protected GetTaskTagSyncData(Long syncState, Integer limit, Integer offset) {
        super(Timesheet.this, "GET", REST_PATH, null, com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData.class);
        // A null syncState, limit or offset throws NullPointerException here.
        this.syncState = com.google.api.client.util.Preconditions.checkNotNull(syncState, "Required parameter syncState must be specified.");
        this.limit = com.google.api.client.util.Preconditions.checkNotNull(limit, "Required parameter limit must be specified.");
        this.offset = com.google.api.client.util.Preconditions.checkNotNull(offset, "Required parameter offset must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetTaskTagSyncData setAlt(java.lang.String alt) {
        return (GetTaskTagSyncData) super.setAlt(alt);
      }

      @Override
      public GetTaskTagSyncData setFields(java.lang.String fields) {
        return (GetTaskTagSyncData) super.setFields(fields);
      }

      @Override
      public GetTaskTagSyncData setKey(java.lang.String key) {
        return (GetTaskTagSyncData) super.setKey(key);
      }

      @Override
      public GetTaskTagSyncData setOauthToken(java.lang.String oauthToken) {
        return (GetTaskTagSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public GetTaskTagSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (GetTaskTagSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetTaskTagSyncData setQuotaUser(java.lang.String quotaUser) {
        return (GetTaskTagSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetTaskTagSyncData setUserIp(java.lang.String userIp) {
        return (GetTaskTagSyncData) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private Long syncState;

      public Long getSyncState() {
        return syncState;
      }

      public GetTaskTagSyncData setSyncState(Long syncState) {
        this.syncState = syncState;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer limit;

      public Integer getLimit() {
        return limit;
      }

      public GetTaskTagSyncData setLimit(Integer limit) {
        this.limit = limit;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer offset;

      public Integer getOffset() {
        return offset;
      }

      public GetTaskTagSyncData setOffset(Integer offset) {
        this.offset = offset;
        return this;
      }

      @Override
      public GetTaskTagSyncData set(String parameterName, Object value) {
        return (GetTaskTagSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.GetTeamMemberSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link GetTeamMemberSyncData#execute()} method to invoke the remote
     * operation.
     *
     * @return the request
     */
    public GetTeamMemberSyncData getTeamMemberSyncData(Long syncState, Integer limit, Integer offset) throws java.io.IOException {
      GetTeamMemberSyncData result = new GetTeamMemberSyncData(syncState, limit, offset);
      initialize(result);
      return result;
    }

    /**
     * GET with required syncState, limit and offset, sent as query parameters. It returns one
     * SyncData.
     */
    public class GetTeamMemberSyncData extends TimesheetRequest<com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData> {

      private static final String REST_PATH = "sync/getTeamMemberSyncData";

      /**
       * Create a request for the method "sync.GetTeamMemberSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link GetTeamMemberSyncData#execute()} method to invoke the
       * remote operation.
       */
      protected GetTeamMemberSyncData(Long syncState, Integer limit, Integer offset) {
        super(Timesheet.this, "GET", REST_PATH, null, com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData.class);
        // A null syncState, limit or offset throws NullPointerException here.
        this.syncState = com.google.api.client.util.Preconditions.checkNotNull(syncState, "Required parameter syncState must be specified.");
        this.limit = com.google.api.client.util.Preconditions.checkNotNull(limit, "Required parameter limit must be specified.");
        this.offset = com.google.api.client.util.Preconditions.checkNotNull(offset, "Required parameter offset must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetTeamMemberSyncData setAlt(java.lang.String alt) {
        return (GetTeamMemberSyncData) super.setAlt(alt);
      }

      @Override
      public GetTeamMemberSyncData setFields(java.lang.String fields) {
        return (GetTeamMemberSyncData) super.setFields(fields);
      }

      @Override
      public GetTeamMemberSyncData setKey(java.lang.String key) {
        return (GetTeamMemberSyncData) super.setKey(key);
      }

      @Override
      public GetTeamMemberSyncData setOauthToken(java.lang.String oauthToken) {
        return (GetTeamMemberSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public GetTeamMemberSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (GetTeamMemberSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetTeamMemberSyncData setQuotaUser(java.lang.String quotaUser) {
        return (GetTeamMemberSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetTeamMemberSyncData setUserIp(java.lang.String userIp) {
        return (GetTeamMemberSyncData) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private Long syncState;

      public Long getSyncState() {
        return syncState;
      }

      public GetTeamMemberSyncData setSyncState(Long syncState) {
        this.syncState = syncState;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer limit;

      public Integer getLimit() {
        return limit;
      }

      public GetTeamMemberSyncData setLimit(Integer limit) {
        this.limit = limit;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer offset;

      public Integer getOffset() {
        return offset;
      }

      public GetTeamMemberSyncData setOffset(Integer offset) {
        this.offset = offset;
        return this;
      }

      @Override
      public GetTeamMemberSyncData set(String parameterName, Object value) {
        return (GetTeamMemberSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.GetTeamSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link GetTeamSyncData#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public GetTeamSyncData getTeamSyncData(Long syncState, Integer limit, Integer offset) throws java.io.IOException {
      GetTeamSyncData result = new GetTeamSyncData(syncState, limit, offset);
      initialize(result);
      return result;
    }

    /**
     * GET with required syncState, limit and offset, sent as query parameters. It returns one
     * SyncData.
     */
    public class GetTeamSyncData extends TimesheetRequest<com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData> {

      private static final String REST_PATH = "sync/getTeamSyncData";

      /**
       * Create a request for the method "sync.GetTeamSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link GetTeamSyncData#execute()} method to invoke the remote
       * operation.
       */
      protected GetTeamSyncData(Long syncState, Integer limit, Integer offset) {
        super(Timesheet.this, "GET", REST_PATH, null, com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData.class);
        // A null syncState, limit or offset throws NullPointerException here.
        this.syncState = com.google.api.client.util.Preconditions.checkNotNull(syncState, "Required parameter syncState must be specified.");
        this.limit = com.google.api.client.util.Preconditions.checkNotNull(limit, "Required parameter limit must be specified.");
        this.offset = com.google.api.client.util.Preconditions.checkNotNull(offset, "Required parameter offset must be specified.");
      }

      @Override
      public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
        return super.executeUsingHead();
      }

      @Override
      public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
        return super.buildHttpRequestUsingHead();
      }

      @Override
      public GetTeamSyncData setAlt(java.lang.String alt) {
        return (GetTeamSyncData) super.setAlt(alt);
      }

      @Override
      public GetTeamSyncData setFields(java.lang.String fields) {
        return (GetTeamSyncData) super.setFields(fields);
      }

      @Override
      public GetTeamSyncData setKey(java.lang.String key) {
        return (GetTeamSyncData) super.setKey(key);
      }

      @Override
      public GetTeamSyncData setOauthToken(java.lang.String oauthToken) {
        return (GetTeamSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public GetTeamSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (GetTeamSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public GetTeamSyncData setQuotaUser(java.lang.String quotaUser) {
        return (GetTeamSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public GetTeamSyncData setUserIp(java.lang.String userIp) {
        return (GetTeamSyncData) super.setUserIp(userIp);
      }

      @com.google.api.client.util.Key
      private Long syncState;

      public Long getSyncState() {
        return syncState;
      }

      public GetTeamSyncData setSyncState(Long syncState) {
        this.syncState = syncState;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer limit;

      public Integer getLimit() {
        return limit;
      }

      public GetTeamSyncData setLimit(Integer limit) {
        this.limit = limit;
        return this;
      }

      @com.google.api.client.util.Key
      private Integer offset;

      public Integer getOffset() {
        return offset;
      }

      public GetTeamSyncData setOffset(Integer offset) {
        this.offset = offset;
        return this;
      }

      @Override
      public GetTeamSyncData set(String parameterName, Object value) {
        return (GetTeamSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.PostExpenseSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link PostExpenseSyncData#execute()} method to invoke the remote
     * operation.
     *
     * @return the request
     */
    public PostExpenseSyncData postExpenseSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) throws java.io.IOException {
      PostExpenseSyncData result = new PostExpenseSyncData(content);
      initialize(result);
      return result;
    }

    /**
     * POST sync/postExpenseSyncData with a SyncData body. The response body is not parsed.
     */
    public class PostExpenseSyncData extends TimesheetRequest<Void> {

      private static final String REST_PATH = "sync/postExpenseSyncData";

      /**
       * Create a request for the method "sync.PostExpenseSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link PostExpenseSyncData#execute()} method to invoke the
       * remote operation.
       */
      protected PostExpenseSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) {
        super(Timesheet.this, "POST", REST_PATH, content, Void.class);
      }

      @Override
      public PostExpenseSyncData setAlt(java.lang.String alt) {
        return (PostExpenseSyncData) super.setAlt(alt);
      }

      @Override
      public PostExpenseSyncData setFields(java.lang.String fields) {
        return (PostExpenseSyncData) super.setFields(fields);
      }

      @Override
      public PostExpenseSyncData setKey(java.lang.String key) {
        return (PostExpenseSyncData) super.setKey(key);
      }

      @Override
      public PostExpenseSyncData setOauthToken(java.lang.String oauthToken) {
        return (PostExpenseSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public PostExpenseSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (PostExpenseSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public PostExpenseSyncData setQuotaUser(java.lang.String quotaUser) {
        return (PostExpenseSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public PostExpenseSyncData setUserIp(java.lang.String userIp) {
        return (PostExpenseSyncData) super.setUserIp(userIp);
      }

      @Override
      public PostExpenseSyncData set(String parameterName, Object value) {
        return (PostExpenseSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.PostNoteSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link PostNoteSyncData#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public PostNoteSyncData postNoteSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) throws java.io.IOException {
      PostNoteSyncData result = new PostNoteSyncData(content);
      initialize(result);
      return result;
    }

    /**
     * POST sync/postNoteSyncData with a SyncData body. The response body is not parsed.
     */
    public class PostNoteSyncData extends TimesheetRequest<Void> {

      private static final String REST_PATH = "sync/postNoteSyncData";

      /**
       * Create a request for the method "sync.PostNoteSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link PostNoteSyncData#execute()} method to invoke the remote
       * operation.
       */
      protected PostNoteSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) {
        super(Timesheet.this, "POST", REST_PATH, content, Void.class);
      }

      @Override
      public PostNoteSyncData setAlt(java.lang.String alt) {
        return (PostNoteSyncData) super.setAlt(alt);
      }

      @Override
      public PostNoteSyncData setFields(java.lang.String fields) {
        return (PostNoteSyncData) super.setFields(fields);
      }

      @Override
      public PostNoteSyncData setKey(java.lang.String key) {
        return (PostNoteSyncData) super.setKey(key);
      }

      @Override
      public PostNoteSyncData setOauthToken(java.lang.String oauthToken) {
        return (PostNoteSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public PostNoteSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (PostNoteSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public PostNoteSyncData setQuotaUser(java.lang.String quotaUser) {
        return (PostNoteSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public PostNoteSyncData setUserIp(java.lang.String userIp) {
        return (PostNoteSyncData) super.setUserIp(userIp);
      }

      @Override
      public PostNoteSyncData set(String parameterName, Object value) {
        return (PostNoteSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.PostPauseSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link PostPauseSyncData#execute()} method to invoke the remote
     * operation.
     *
     * @return the request
     */
    public PostPauseSyncData postPauseSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) throws java.io.IOException {
      PostPauseSyncData result = new PostPauseSyncData(content);
      initialize(result);
      return result;
    }

    /**
     * POST sync/postPauseSyncData with a SyncData body. The response body is not parsed.
     */
    public class PostPauseSyncData extends TimesheetRequest<Void> {

      private static final String REST_PATH = "sync/postPauseSyncData";

      /**
       * Create a request for the method "sync.PostPauseSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link PostPauseSyncData#execute()} method to invoke the remote
       * operation.
       */
      protected PostPauseSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) {
        super(Timesheet.this, "POST", REST_PATH, content, Void.class);
      }

      @Override
      public PostPauseSyncData setAlt(java.lang.String alt) {
        return (PostPauseSyncData) super.setAlt(alt);
      }

      @Override
      public PostPauseSyncData setFields(java.lang.String fields) {
        return (PostPauseSyncData) super.setFields(fields);
      }

      @Override
      public PostPauseSyncData setKey(java.lang.String key) {
        return (PostPauseSyncData) super.setKey(key);
      }

      @Override
      public PostPauseSyncData setOauthToken(java.lang.String oauthToken) {
        return (PostPauseSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public PostPauseSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (PostPauseSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public PostPauseSyncData setQuotaUser(java.lang.String quotaUser) {
        return (PostPauseSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public PostPauseSyncData setUserIp(java.lang.String userIp) {
        return (PostPauseSyncData) super.setUserIp(userIp);
      }

      @Override
      public PostPauseSyncData set(String parameterName, Object value) {
        return (PostPauseSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.PostProjectMemberSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link PostProjectMemberSyncData#execute()} method to invoke the remote
     * operation.
     *
     * @return the request
     */
    public PostProjectMemberSyncData postProjectMemberSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) throws java.io.IOException {
      PostProjectMemberSyncData result = new PostProjectMemberSyncData(content);
      initialize(result);
      return result;
    }

    /**
     * POST sync/postProjectMemberSyncData with a SyncData body. The response body is not parsed.
     */
    public class PostProjectMemberSyncData extends TimesheetRequest<Void> {

      private static final String REST_PATH = "sync/postProjectMemberSyncData";

      /**
       * Create a request for the method "sync.PostProjectMemberSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link PostProjectMemberSyncData#execute()} method to invoke
       * the remote operation.
       */
      protected PostProjectMemberSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) {
        super(Timesheet.this, "POST", REST_PATH, content, Void.class);
      }

      @Override
      public PostProjectMemberSyncData setAlt(java.lang.String alt) {
        return (PostProjectMemberSyncData) super.setAlt(alt);
      }

      @Override
      public PostProjectMemberSyncData setFields(java.lang.String fields) {
        return (PostProjectMemberSyncData) super.setFields(fields);
      }

      @Override
      public PostProjectMemberSyncData setKey(java.lang.String key) {
        return (PostProjectMemberSyncData) super.setKey(key);
      }

      @Override
      public PostProjectMemberSyncData setOauthToken(java.lang.String oauthToken) {
        return (PostProjectMemberSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public PostProjectMemberSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (PostProjectMemberSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public PostProjectMemberSyncData setQuotaUser(java.lang.String quotaUser) {
        return (PostProjectMemberSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public PostProjectMemberSyncData setUserIp(java.lang.String userIp) {
        return (PostProjectMemberSyncData) super.setUserIp(userIp);
      }

      @Override
      public PostProjectMemberSyncData set(String parameterName, Object value) {
        return (PostProjectMemberSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.PostProjectSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link PostProjectSyncData#execute()} method to invoke the remote
     * operation.
     *
     * @return the request
     */
    public PostProjectSyncData postProjectSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) throws java.io.IOException {
      PostProjectSyncData result = new PostProjectSyncData(content);
      initialize(result);
      return result;
    }

    /**
     * POST sync/postProjectSyncData with a SyncData body. The response body is not parsed.
     */
    public class PostProjectSyncData extends TimesheetRequest<Void> {

      private static final String REST_PATH = "sync/postProjectSyncData";

      /**
       * Create a request for the method "sync.PostProjectSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link PostProjectSyncData#execute()} method to invoke the
       * remote operation.
       */
      protected PostProjectSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) {
        super(Timesheet.this, "POST", REST_PATH, content, Void.class);
      }

      @Override
      public PostProjectSyncData setAlt(java.lang.String alt) {
        return (PostProjectSyncData) super.setAlt(alt);
      }

      @Override
      public PostProjectSyncData setFields(java.lang.String fields) {
        return (PostProjectSyncData) super.setFields(fields);
      }

      @Override
      public PostProjectSyncData setKey(java.lang.String key) {
        return (PostProjectSyncData) super.setKey(key);
      }

      @Override
      public PostProjectSyncData setOauthToken(java.lang.String oauthToken) {
        return (PostProjectSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public PostProjectSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (PostProjectSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public PostProjectSyncData setQuotaUser(java.lang.String quotaUser) {
        return (PostProjectSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public PostProjectSyncData setUserIp(java.lang.String userIp) {
        return (PostProjectSyncData) super.setUserIp(userIp);
      }

      @Override
      public PostProjectSyncData set(String parameterName, Object value) {
        return (PostProjectSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.PostRateSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link PostRateSyncData#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public PostRateSyncData postRateSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) throws java.io.IOException {
      PostRateSyncData result = new PostRateSyncData(content);
      initialize(result);
      return result;
    }

    /**
     * POST sync/postRateSyncData with a SyncData body. The response body is not parsed.
     */
    public class PostRateSyncData extends TimesheetRequest<Void> {

      private static final String REST_PATH = "sync/postRateSyncData";

      /**
       * Create a request for the method "sync.PostRateSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link PostRateSyncData#execute()} method to invoke the remote
       * operation.
       */
      protected PostRateSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) {
        super(Timesheet.this, "POST", REST_PATH, content, Void.class);
      }

      @Override
      public PostRateSyncData setAlt(java.lang.String alt) {
        return (PostRateSyncData) super.setAlt(alt);
      }

      @Override
      public PostRateSyncData setFields(java.lang.String fields) {
        return (PostRateSyncData) super.setFields(fields);
      }

      @Override
      public PostRateSyncData setKey(java.lang.String key) {
        return (PostRateSyncData) super.setKey(key);
      }

      @Override
      public PostRateSyncData setOauthToken(java.lang.String oauthToken) {
        return (PostRateSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public PostRateSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (PostRateSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public PostRateSyncData setQuotaUser(java.lang.String quotaUser) {
        return (PostRateSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public PostRateSyncData setUserIp(java.lang.String userIp) {
        return (PostRateSyncData) super.setUserIp(userIp);
      }

      @Override
      public PostRateSyncData set(String parameterName, Object value) {
        return (PostRateSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.PostTagSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link PostTagSyncData#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public PostTagSyncData postTagSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) throws java.io.IOException {
      PostTagSyncData result = new PostTagSyncData(content);
      initialize(result);
      return result;
    }

    /**
     * POST sync/postTagSyncData with a SyncData body. The response body is not parsed.
     */
    public class PostTagSyncData extends TimesheetRequest<Void> {

      private static final String REST_PATH = "sync/postTagSyncData";

      /**
       * Create a request for the method "sync.PostTagSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link PostTagSyncData#execute()} method to invoke the remote
       * operation.
       */
      protected PostTagSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) {
        super(Timesheet.this, "POST", REST_PATH, content, Void.class);
      }

      @Override
      public PostTagSyncData setAlt(java.lang.String alt) {
        return (PostTagSyncData) super.setAlt(alt);
      }

      @Override
      public PostTagSyncData setFields(java.lang.String fields) {
        return (PostTagSyncData) super.setFields(fields);
      }

      @Override
      public PostTagSyncData setKey(java.lang.String key) {
        return (PostTagSyncData) super.setKey(key);
      }

      @Override
      public PostTagSyncData setOauthToken(java.lang.String oauthToken) {
        return (PostTagSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public PostTagSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (PostTagSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public PostTagSyncData setQuotaUser(java.lang.String quotaUser) {
        return (PostTagSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public PostTagSyncData setUserIp(java.lang.String userIp) {
        return (PostTagSyncData) super.setUserIp(userIp);
      }

      @Override
      public PostTagSyncData set(String parameterName, Object value) {
        return (PostTagSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.PostTaskSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link PostTaskSyncData#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public PostTaskSyncData postTaskSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) throws java.io.IOException {
      PostTaskSyncData result = new PostTaskSyncData(content);
      initialize(result);
      return result;
    }

    /**
     * POST sync/postTaskSyncData with a SyncData body. The response body is not parsed.
     */
    public class PostTaskSyncData extends TimesheetRequest<Void> {

      private static final String REST_PATH = "sync/postTaskSyncData";

      /**
       * Create a request for the method "sync.PostTaskSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link PostTaskSyncData#execute()} method to invoke the remote
       * operation.
       */
      protected PostTaskSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) {
        super(Timesheet.this, "POST", REST_PATH, content, Void.class);
      }

      @Override
      public PostTaskSyncData setAlt(java.lang.String alt) {
        return (PostTaskSyncData) super.setAlt(alt);
      }

      @Override
      public PostTaskSyncData setFields(java.lang.String fields) {
        return (PostTaskSyncData) super.setFields(fields);
      }

      @Override
      public PostTaskSyncData setKey(java.lang.String key) {
        return (PostTaskSyncData) super.setKey(key);
      }

      @Override
      public PostTaskSyncData setOauthToken(java.lang.String oauthToken) {
        return (PostTaskSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public PostTaskSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (PostTaskSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public PostTaskSyncData setQuotaUser(java.lang.String quotaUser) {
        return (PostTaskSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public PostTaskSyncData setUserIp(java.lang.String userIp) {
        return (PostTaskSyncData) super.setUserIp(userIp);
      }

      @Override
      public PostTaskSyncData set(String parameterName, Object value) {
        return (PostTaskSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.PostTaskTagSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link PostTaskTagSyncData#execute()} method to invoke the remote
     * operation.
     *
     * @return the request
     */
    public PostTaskTagSyncData postTaskTagSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) throws java.io.IOException {
      PostTaskTagSyncData result = new PostTaskTagSyncData(content);
      initialize(result);
      return result;
    }

    /**
     * POST sync/postTaskTagSyncData with a SyncData body. The response body is not parsed.
     */
    public class PostTaskTagSyncData extends TimesheetRequest<Void> {

      private static final String REST_PATH = "sync/postTaskTagSyncData";

      /**
       * Create a request for the method "sync.PostTaskTagSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link PostTaskTagSyncData#execute()} method to invoke the
       * remote operation.
       */
      protected PostTaskTagSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) {
        super(Timesheet.this, "POST", REST_PATH, content, Void.class);
      }

      @Override
      public PostTaskTagSyncData setAlt(java.lang.String alt) {
        return (PostTaskTagSyncData) super.setAlt(alt);
      }

      @Override
      public PostTaskTagSyncData setFields(java.lang.String fields) {
        return (PostTaskTagSyncData) super.setFields(fields);
      }

      @Override
      public PostTaskTagSyncData setKey(java.lang.String key) {
        return (PostTaskTagSyncData) super.setKey(key);
      }

      @Override
      public PostTaskTagSyncData setOauthToken(java.lang.String oauthToken) {
        return (PostTaskTagSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public PostTaskTagSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (PostTaskTagSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public PostTaskTagSyncData setQuotaUser(java.lang.String quotaUser) {
        return (PostTaskTagSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public PostTaskTagSyncData setUserIp(java.lang.String userIp) {
        return (PostTaskTagSyncData) super.setUserIp(userIp);
      }

      @Override
      public PostTaskTagSyncData set(String parameterName, Object value) {
        return (PostTaskTagSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.PostTeamMemberSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link PostTeamMemberSyncData#execute()} method to invoke the remote
     * operation.
     *
     * @return the request
     */
    public PostTeamMemberSyncData postTeamMemberSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) throws java.io.IOException {
      PostTeamMemberSyncData result = new PostTeamMemberSyncData(content);
      initialize(result);
      return result;
    }

    /**
     * POST sync/postTeamMemberSyncData with a SyncData body. The response body is not parsed.
     */
    public class PostTeamMemberSyncData extends TimesheetRequest<Void> {

      private static final String REST_PATH = "sync/postTeamMemberSyncData";

      /**
       * Create a request for the method "sync.PostTeamMemberSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link PostTeamMemberSyncData#execute()} method to invoke the
       * remote operation.
       */
      protected PostTeamMemberSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) {
        super(Timesheet.this, "POST", REST_PATH, content, Void.class);
      }

      @Override
      public PostTeamMemberSyncData setAlt(java.lang.String alt) {
        return (PostTeamMemberSyncData) super.setAlt(alt);
      }

      @Override
      public PostTeamMemberSyncData setFields(java.lang.String fields) {
        return (PostTeamMemberSyncData) super.setFields(fields);
      }

      @Override
      public PostTeamMemberSyncData setKey(java.lang.String key) {
        return (PostTeamMemberSyncData) super.setKey(key);
      }

      @Override
      public PostTeamMemberSyncData setOauthToken(java.lang.String oauthToken) {
        return (PostTeamMemberSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public PostTeamMemberSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (PostTeamMemberSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public PostTeamMemberSyncData setQuotaUser(java.lang.String quotaUser) {
        return (PostTeamMemberSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public PostTeamMemberSyncData setUserIp(java.lang.String userIp) {
        return (PostTeamMemberSyncData) super.setUserIp(userIp);
      }

      @Override
      public PostTeamMemberSyncData set(String parameterName, Object value) {
        return (PostTeamMemberSyncData) super.set(parameterName, value);
      }
    }
    /**
     * Create a request for the method "sync.PostTeamSyncData".
     *
     * This request holds the parameters needed by the timesheet server.  After setting any optional
     * parameters, call the {@link PostTeamSyncData#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public PostTeamSyncData postTeamSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) throws java.io.IOException {
      PostTeamSyncData result = new PostTeamSyncData(content);
      initialize(result);
      return result;
    }

    /**
     * POST sync/postTeamSyncData with a SyncData body. The response body is not parsed.
     */
    public class PostTeamSyncData extends TimesheetRequest<Void> {

      private static final String REST_PATH = "sync/postTeamSyncData";

      /**
       * Create a request for the method "sync.PostTeamSyncData".
       *
       * This request holds the parameters needed by the the timesheet server.  After setting any
       * optional parameters, call the {@link PostTeamSyncData#execute()} method to invoke the remote
       * operation.
       */
      protected PostTeamSyncData(com.appspot.ts_sync_dot_timesheet_api.timesheet.model.SyncData content) {
        super(Timesheet.this, "POST", REST_PATH, content, Void.class);
      }

      @Override
      public PostTeamSyncData setAlt(java.lang.String alt) {
        return (PostTeamSyncData) super.setAlt(alt);
      }

      @Override
      public PostTeamSyncData setFields(java.lang.String fields) {
        return (PostTeamSyncData) super.setFields(fields);
      }

      @Override
      public PostTeamSyncData setKey(java.lang.String key) {
        return (PostTeamSyncData) super.setKey(key);
      }

      @Override
      public PostTeamSyncData setOauthToken(java.lang.String oauthToken) {
        return (PostTeamSyncData) super.setOauthToken(oauthToken);
      }

      @Override
      public PostTeamSyncData setPrettyPrint(java.lang.Boolean prettyPrint) {
        return (PostTeamSyncData) super.setPrettyPrint(prettyPrint);
      }

      @Override
      public PostTeamSyncData setQuotaUser(java.lang.String quotaUser) {
        return (PostTeamSyncData) super.setQuotaUser(quotaUser);
      }

      @Override
      public PostTeamSyncData setUserIp(java.lang.String userIp) {
        return (PostTeamSyncData) super.setUserIp(userIp);
      }

      @Override
      public PostTeamSyncData set(String parameterName, Object value) {
        return (PostTeamSyncData) super.set(parameterName, value);
      }
    }

  }

  /**
   * Builder for {@link Timesheet}.
   */
  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer
     */
    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      // The trailing false is the legacy data wrapper flag of AbstractGoogleJsonClient.Builder.
      // With it off, request and response JSON are written and parsed as they are, with no outer
      // data object. Root URL and service path are passed separately and joined by the base class,
      // so with the defaults every REST_PATH below resolves under _ah/api/timesheet/v2/.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
      // This must come after super, whose constructor takes no batch path here. A later
      // setBatchPath call on this builder replaces the default.
      setBatchPath(DEFAULT_BATCH_PATH);
    }

    /** Builds a new instance of {@link Timesheet}. */
    @Override
    public Timesheet build() {
      // Each call yields a separate client built from the builder's settings at that moment.
      return new Timesheet(this);
    }

    /**
     * Every REST_PATH is relative to the root URL and service path, so changing either one moves
     * every request.
     */
    @Override
    public Builder setRootUrl(String rootUrl) {
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setServicePath(String servicePath) {
      return (Builder) super.setServicePath(servicePath);
    }

    @Override
    public Builder setBatchPath(String batchPath) {
      return (Builder) super.setBatchPath(batchPath);
    }

    @Override
    public Builder setHttpRequestInitializer(com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }

    @Override
    public Builder setSuppressPatternChecks(boolean suppressPatternChecks) {
      return (Builder) super.setSuppressPatternChecks(suppressPatternChecks);
    }

    /**
     * The null checks in the request constructors call Preconditions directly, so they run
     * whatever this flag is set to.
     */
    @Override
    public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
      return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
    }

    @Override
    public Builder setSuppressAllChecks(boolean suppressAllChecks) {
      return (Builder) super.setSuppressAllChecks(suppressAllChecks);
    }

    /**
     * Set the {@link TimesheetRequestInitializer}.
     */
    public Builder setTimesheetRequestInitializer(
        TimesheetRequestInitializer timesheetRequestInitializer) {
      // This stores the initializer in the same slot as setGoogleClientRequestInitializer, so
      // whichever of the two is called last wins.
      return (Builder) super.setGoogleClientRequestInitializer(timesheetRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        com.google.api.client.googleapis.services.GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
