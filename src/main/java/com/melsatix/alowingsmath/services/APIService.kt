/*
 * Retrofit interface for two server calls: a GET for a grade's chapter list and a form-encoded
 * POST registering a promotion. Both send the token and return an Observable of the ApiResponse
 * envelope.
 */
package com.melsatix.alowingsmath.services

import com.melsatix.alowingsmath.listchapter.model.ListChapterData

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface APIService {
    @GET("getListChapter")
    fun getListChapter(
        @Query("token") token: String,
        @Query("categoryId") categoryId: Int
    ): Observable<ApiResponse<List<ListChapterData>>>

    @FormUrlEncoded
    @POST("registerPromotion")
    fun registerPromotion(
        @Field("token") token: String,
        @Field("fullName") fullName: String,
        @Field("phoneNumber") phoneNumber: String,
        @Field("address") address: String
    ): Observable<ApiResponse<Any>>
}

/**
 * All fields are nullable, so a body that lacks any of them still parses.
 */
data class ApiResponse<T>(val status: Int?, val message: String?, val data: T?)
