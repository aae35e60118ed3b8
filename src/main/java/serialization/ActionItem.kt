package serialization

import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The backend's Retrofit client: the services of [create] call [endPoint] through [client], reading and writing
 * JSON with the Moshi of [adapterBuilder] (plain strings as they are).
 */
class ActionItem(endPoint: String, client: OkHttpClient.Builder, adapterBuilder: Moshi.Builder) {
    private val retrofit = Retrofit.Builder()
        .baseUrl(endPoint)
        .client(client.build())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(adapterBuilder.build()))
        .build()

    fun create(api: Class<*>): Any = retrofit.create(api)
}
