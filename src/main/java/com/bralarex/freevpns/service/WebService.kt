package com.bralarex.freevpns.service

import com.bralarex.freevpns.model.Info
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit calls on the app's API. The three GET calls send the same four query values: user id,
 * version name, version code and package. The conf and connection bodies come back as raw
 * ResponseBody for callers to parse, while app-config's body type is nullable. sendReport posts an
 * Info as the request body.
 */
interface WebService {
    @GET("conf")
    fun getConf(
        @Query("user_id") userId: String,
        @Query("version_name") versionName: String,
        @Query("version_code") versionCode: String,
        @Query("package") packageName: String
    ): Call<ResponseBody>

    @GET("app-config")
    fun getAppConfig(
        @Query("user_id") userId: String,
        @Query("version_name") versionName: String,
        @Query("version_code") versionCode: String,
        @Query("package") packageName: String
    ): Call<ResponseBody?>

    @GET("connection")
    fun getConnection(
        @Query("user_id") userId: String,
        @Query("version_name") versionName: String,
        @Query("version_code") versionCode: String,
        @Query("package") packageName: String
    ): Call<ResponseBody>

    @POST("report")
    fun sendReport(@Body info: Info): Call<ResponseBody>
}
