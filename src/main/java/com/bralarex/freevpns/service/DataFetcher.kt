/*
 * Fetches a remote configuration and uses it to set in-process values. getBackgroundData sends the
 * stored user id, version name and code, and package name through a lazily built Retrofit client.
 * The reply is decrypted and parsed into BackgroundModel, and its address list picks AppENV.api.
 * Dynamic configs also hand their connections to Helper.set. Results arrive asynchronously, and a
 * failure changes nothing.
 */
package com.bralarex.freevpns.service

import android.content.Context
import com.google.gson.Gson
import com.bralarex.freevpns.AngApplication
import com.bralarex.freevpns.BuildConfig
import com.bralarex.freevpns.model.BackgroundModel
import com.bralarex.freevpns.util.AppENV
import com.bralarex.freevpns.util.Helper
import com.bralarex.freevpns.util.TinyDB
import libv2ray.Libv2ray
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class DataFetcher(var context: Context) {
    /**
     * Reads from the application context, not from the context passed to the constructor.
     */
    private val tinyDB: TinyDB = TinyDB(AngApplication.appContext)
    private val packageName: String = context.packageName
    /**
     * Built once on first use, so AppENV.bootstrap is read only then; later changes to it do not
     * move the base URL.
     */
    private val webService by lazy {
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .cache(null)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
        val retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(
                AppENV.bootstrap
            )
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        retrofit.create(WebService::class.java)
    }

    /**
     * Returns immediately; the request is queued and handled in the callback below.
     */
    fun getBackgroundData() {
        val user_id = tinyDB.getString("user_id")
        webService.getConf(user_id, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE.toString(), packageName)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Retrofit gives a null body for non-success responses, so those end here with
                    // nothing changed.
                    response.body()?.let {
                        val responseGetConfiguration = it.string()
                        // The raw text must be decrypted before it can be parsed as JSON.
                        val backgroundJson = Libv2ray.decrypt(responseGetConfiguration)
                        val background = Gson().fromJson(backgroundJson, BackgroundModel::class.java)

                        // A dynamic config also replaces connections, but only when that list is
                        // non-empty.
                        if (background.isDynamic) {
                            if (!background.connections.isNullOrEmpty())
                                Helper.set(background.connections)
                            background.ips?.takeIf { it.isNotEmpty() }?.let { ips ->
                                if (ips.size > 2) {
                                    val id = Random(System.currentTimeMillis()).nextInt(ips.size)
                                    AppENV.api = ips[id]
                                } else {
                                    AppENV.api = ips[0]
                                }
                            }
                        } else {

                            // A static config picks a random address from any non-empty list.
                            background.ips?.takeIf { it.isNotEmpty() }?.let {
                                val index = Random(System.currentTimeMillis()).nextInt(it.size)
                                AppENV.api = it[index]
                            }
                        }

                    }
                }

                // AppENV.api keeps whatever value it had before the call.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // failures are ignored
                }

            })
    }
}
