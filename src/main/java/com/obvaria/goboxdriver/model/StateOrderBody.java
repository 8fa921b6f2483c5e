/*
 * Request body that holds only an integer state code, which Gson sends under the key "state".
 */
package com.obvaria.goboxdriver.model;

import com.google.gson.annotations.SerializedName;

public class StateOrderBody {
    @SerializedName("state")
    private int state;

    public StateOrderBody(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
