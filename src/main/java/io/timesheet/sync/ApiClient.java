package io.timesheet.sync;

import io.timesheet.sync.auth.ApiKeyAuth;
import io.timesheet.sync.auth.HttpBasicAuth;
import io.timesheet.sync.auth.OAuth;

import java.text.DateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.apache.oltu.oauth2.client.request.OAuthClientRequest;

/**
 * <p>ApiClient class.</p>
 */
public class ApiClient {
    /**
     * Every registered authorization is also added to this builder, so createService builds
     * clients that apply them.
     */
    public OkHttpClient.Builder okBuilder;
    public Retrofit.Builder adapterBuilder;
    public JSON json;
    /**
     * Insertion order is kept, so the "first OAuth" and "first ApiKeyAuth" lookups below follow
     * the order authorizations were added.
     */
    public Map<String, Interceptor> apiAuthorizations = new LinkedHashMap<>();

    /**
     * <p>Constructor for ApiClient.</p>
     */
    public ApiClient() {
        createDefaultAdapter();
    }

    /**
     * <p>Constructor for ApiClient.</p>
     *
     * @param authNames an array of auth names.
     */
    public ApiClient(String[] authNames) {
        this();
        // Any name given throws here; only an empty array leaves a client without authorizations.
        if (authNames.length > 0) {
            String authName = authNames[0];
            throw new RuntimeException("auth name \"" + authName + "\" not found in available auth names");
        }
    }

    /**
     * <p>Constructor for ApiClient.</p>
     *
     * @param authName a {@link java.lang.String} object.
     */
    public ApiClient(String authName) {
        this(new String[]{authName});
    }

    /**
     * <p>Constructor for ApiClient.</p>
     *
      * @param authName a {@link java.lang.String} object.
     * @param apiKey a {@link java.lang.String} object.
     */
    public ApiClient(String authName, String apiKey) {
        this(authName);
        this.setApiKey(apiKey);
    }

    /**
     * <p>Constructor for ApiClient.</p>
     *
      * @param authName a {@link java.lang.String} object.
     * @param username a {@link java.lang.String} object.
     * @param password a {@link java.lang.String} object.
     */
    public ApiClient(String authName, String username, String password) {
        this(authName);
        this.setCredentials(username, password);
    }

    /**
     * <p>Constructor for ApiClient.</p>
     *
     * @param authName a {@link java.lang.String} object.
     * @param clientId Id for the application on the authorization server
     * @param clientSecret Secret for for the application on the authorization server
     * @param username a {@link java.lang.String} object.
     * @param password a {@link java.lang.String} object.
     */
    public ApiClient(String authName, String clientId, String clientSecret, String username, String password) {
        this(authName);
        OAuthClientRequest.TokenRequestBuilder tokenRequestBuilder = this.getTokenEndPoint();
        tokenRequestBuilder.setClientId(clientId).setClientSecret(clientSecret).setUsername(username).setPassword(password);
    }

    /**
     * <p>addAuthorization.</p>
     *
     * @param authName a {@link java.lang.String} object.
     * @param authorization a {@link Interceptor} object.
     * @return a {@link ApiClient} object.
     */
    public ApiClient addAuthorization(String authName, Interceptor authorization) {
        // Names must be unique; a duplicate throws before anything changes, so the map and
        // okBuilder stay in step.
        if (apiAuthorizations.containsKey(authName)) {
            throw new RuntimeException("auth name \"" + authName + "\" already in api authorizations");
        }
        apiAuthorizations.put(authName, authorization);
        // The interceptor goes on the current okBuilder only; after okBuilder is replaced,
        // addAuthsToOkBuilder must carry it over.
        okBuilder.addInterceptor(authorization);
        return this;
    }

    /**
     * <p>addAuthsToOkBuilder.</p>
     *
     * @param okBuilder a {@link OkHttpClient.Builder} object.
     */
    public void addAuthsToOkBuilder(OkHttpClient.Builder okBuilder) {
        // Adds in registration order; calling this twice on one builder adds each interceptor
        // twice.
        for(Interceptor apiAuthorizationValue : apiAuthorizations.values()) {
            okBuilder.addInterceptor(apiAuthorizationValue);
        }
    }

    /**
     * <p>Helper method to configure the first OAuth found that needs configuration.</p>
     *
     * @param clientId a {@link java.lang.String} object.
     * @param secret a {@link java.lang.String} object.
     * @param redirectURI a {@link java.lang.String} object.
     * @return a {@link ApiClient} object.
     */
    public ApiClient configureAuthorizationFlow(String clientId, String secret, String redirectURI) {
        // Only the first OAuth is configured; later ones are left unchanged.
        for(Interceptor auth : apiAuthorizations.values()) {
            if (auth instanceof OAuth) {
                OAuth oauth = (OAuth) auth;
                OAuthClientRequest.TokenRequestBuilder tokenRequestBuilder = oauth.getTokenRequestBuilder();
                tokenRequestBuilder.setClientId(clientId).setClientSecret(secret).setRedirectURI(redirectURI);
                OAuthClientRequest.AuthenticationRequestBuilder authenticationRequestBuilder = oauth.getAuthenticationRequestBuilder();
                authenticationRequestBuilder.setClientId(clientId).setRedirectURI(redirectURI);
                break;
            }
        }
        return this;
    }

    /**
     * <p>configureFromOkclient.</p>
     *
     * @param client a {@link OkHttpClient} object.
     */
    public void configureFromOkclient(OkHttpClient client) {
        // newBuilder starts from the given client's settings, and the registered authorizations
        // are then added on top.
        this.okBuilder = client.newBuilder();
        addAuthsToOkBuilder(okBuilder);
    }

    /**
     * Creates the JSON object, the HTTP client builder and the adapter builder.
     */
    public void createDefaultAdapter() {
        this.json = new JSON();
        this.okBuilder = new OkHttpClient.Builder();

        // Relative endpoint paths resolve under the base URL only when it ends in a slash, so one
        // is appended if missing.
        String baseUrl = "https://sync.tracker.example";
        if(!baseUrl.endsWith("/"))
            baseUrl = baseUrl + "/";

        // Retrofit uses the first converter that accepts a type, so scalars are tried before Gson.
        this.adapterBuilder = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonCustomConverterFactory.create(this.json.getGson()));
    }

    /**
     * <p>createService.</p>
     *
     * @param serviceClass a {@link java.lang.Class} object.
     * @param <S> a S object.
     * @return a S object.
     */
    public <S> S createService(Class<S> serviceClass) {
        // A new OkHttpClient is built on each call, so interceptors added later do not reach
        // services already created.
        S service = adapterBuilder
            .client(okBuilder.build())
            .build().create(serviceClass);
        return service;
    }

    /**
     * <p>Setter for the field <code>adapterBuilder</code>.</p>
     *
     * @param adapterBuilder a {@link Retrofit.Builder} object.
     * @return a {@link ApiClient} object.
     */
    public ApiClient setAdapterBuilder(Retrofit.Builder adapterBuilder) {
        this.adapterBuilder = adapterBuilder;
        return this;
    }

    /**
     * <p>Getter for the field <code>adapterBuilder</code>.</p>
     *
     * @return a {@link Retrofit.Builder} object.
     */
    public Retrofit.Builder getAdapterBuilder() {
        return adapterBuilder;
    }

    /**
     * <p>Setter for the field <code>apiAuthorizations</code>.</p>
     *
     * @param apiAuthorizations a {@link java.util.Map} of {@link Interceptor} object.
     * @return a {@link ApiClient} object.
     */
    public ApiClient setApiAuthorizations(Map<String, Interceptor> apiAuthorizations) {
        // Only the map is replaced; interceptors already on okBuilder stay active and the new ones
        // are not added until addAuthsToOkBuilder runs.
        this.apiAuthorizations = apiAuthorizations;
        return this;
    }

    /**
     * <p>Getter for the field <code>apiAuthorizations</code>.</p>
     *
     * @return a {@link java.util.Map} object.
     */
    public Map<String, Interceptor> getApiAuthorizations() {
        return apiAuthorizations;
    }

    /**
     * <p>Getter for the field <code>okBuilder</code>.</p>
     *
     * @return a {@link OkHttpClient.Builder} object.
     */
    public OkHttpClient.Builder getOkBuilder() {
        return okBuilder;
    }

    /**
     * <p>setDateFormat.</p>
     *
     * @param dateFormat a {@link java.text.DateFormat} object.
     * @return a {@link ApiClient} object.
     */
    public ApiClient setDateFormat(DateFormat dateFormat) {
        this.json.setDateFormat(dateFormat);
        return this;
    }

    /**
     * <p>setSqlDateFormat.</p>
     *
     * @param dateFormat a {@link java.text.DateFormat} object.
     * @return a {@link ApiClient} object.
     */
    public ApiClient setSqlDateFormat(DateFormat dateFormat) {
        this.json.setSqlDateFormat(dateFormat);
        return this;
    }

    /**
     * <p>setApiKey.</p>
     *
     * @param apiKey a {@link java.lang.String} object.
     * @return a {@link ApiClient} object.
     */
    public ApiClient setApiKey(String apiKey) {
        // Sets the key on the first ApiKeyAuth only; with none registered this does nothing.
        for(Interceptor apiAuthorizationValue : apiAuthorizations.values()) {
            if (apiAuthorizationValue instanceof ApiKeyAuth) {
                ApiKeyAuth keyAuth = (ApiKeyAuth) apiAuthorizationValue;
                keyAuth.setApiKey(apiKey);
                break;
            }
        }
        return this;
    }

    /**
     * <p>setCredentials.</p>
     *
     * @param username a {@link java.lang.String} object.
     * @param password a {@link java.lang.String} object.
     * @return a {@link ApiClient} object.
     */
    public ApiClient setCredentials(String username, String password) {
        // Stops at whichever of HttpBasicAuth or OAuth comes first in registration order.
        for(Interceptor apiAuthorizationValue : apiAuthorizations.values()) {
            if (apiAuthorizationValue instanceof HttpBasicAuth) {
                HttpBasicAuth auth = (HttpBasicAuth) apiAuthorizationValue;
                auth.setCredentials(username, password);
                return this;
            } else if (apiAuthorizationValue instanceof OAuth) {
                OAuth oauth = (OAuth) apiAuthorizationValue;
                OAuthClientRequest.TokenRequestBuilder tokenRequestBuilder = oauth.getTokenRequestBuilder();
                tokenRequestBuilder.setUsername(username).setPassword(password);
                break;
            }
        }
        return this;
    }

    
    /**
     * <p>Getter for the field <code>tokenEndPoint</code>.</p>
     *
     * @return a {@link org.apache.oltu.oauth2.client.request.OAuthClientRequest.TokenRequestBuilder} object.
     */
    public OAuthClientRequest.TokenRequestBuilder getTokenEndPoint() {
        // Returns null when no OAuth authorization is registered.
        for(Interceptor apiAuthorizationValue : apiAuthorizations.values()) {
            if (apiAuthorizationValue instanceof OAuth) {
                OAuth oauth = (OAuth) apiAuthorizationValue;
                return oauth.getTokenRequestBuilder();
            }
        }
        return null;
    }

    /**
     * Same lookup as getTokenEndPoint but for the authentication request builder; null without
     * OAuth.
     */
    public OAuthClientRequest.AuthenticationRequestBuilder getAuthorizationEndPoint() {
        for(Interceptor authorization : apiAuthorizations.values()) {
            if (authorization instanceof OAuth) {
                OAuth oAuth = (OAuth) authorization;
                return oAuth.getAuthenticationRequestBuilder();
            }
        }
        return null;
    }

    /**
     * <p>registerAccessTokenListener.</p>
     *
     * @param accessTokenListener AccessTokenListener to be registered
     * @return a {@link ApiClient} object.
     */
    public ApiClient registerAccessTokenListener(OAuth.AccessTokenListener accessTokenListener) {
        // Only the first OAuth gets the listener.
        for(Interceptor apiAuthorizationValue : apiAuthorizations.values()) {
            if (apiAuthorizationValue instanceof OAuth) {
                OAuth oauth = (OAuth) apiAuthorizationValue;
                oauth.registerAccessTokenListener(accessTokenListener);
                break;
            }
        }
        return this;
    }

    /**
     * Helper method to set access token for the first OAuth2 authorization method found
     *
     * @param accessToken a {@link java.lang.String} access token
     * @return a {@link ApiClient} object.
     */
    public ApiClient setAccessToken(String accessToken) {
        for(Interceptor apiAuthorizationValue : apiAuthorizations.values()) {
            if (apiAuthorizationValue instanceof OAuth) {
                OAuth oauth = (OAuth) apiAuthorizationValue;
                oauth.setAccessToken(accessToken);
                break;
            }
        }
        return this;
    }
}
