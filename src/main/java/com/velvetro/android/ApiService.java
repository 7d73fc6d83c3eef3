package com.velvetro.android;

import retrofit2.Call;
import retrofit2.http.GET;

/** The two documents that the app reads from its server. */
public interface ApiService {

    @GET("version.json")
    Call<VersionList> getVersion();

    @GET("crosspromotion.json")
    Call<CrossPromotionList> getMyJSON();
}
