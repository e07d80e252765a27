package com.solnotor.mywellness.api.service.reader;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.solnotor.mywellness.api.service.rest.model.TokenDetails;
import com.solnotor.mywellness.sdk.android.apis.model.BaseResponse;

import java.util.Date;

/**
 * Creates Date Aware reader
 */
public class TokenDetailsReader extends BaseResponse<TokenDetails> {

    /**
     * This creates the reader sending the injected date adapter
     *
     * @param data        to digest
     * @param dateAdapter to inject
     * @return a reader
     */
    public static TokenDetailsReader parseDated(String data, JsonDeserializer<Date> dateAdapter) {
        // Builds a new Gson on every call with dateAdapter passed for Date.class; the parse target
        // is this subclass, so the result comes back already typed.
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, dateAdapter)
                .create()
                .fromJson(data, TokenDetailsReader.class);
    }

}
