package app.net;

import java.io.IOException;

public interface Callback {
    /**
     * Called when the request failed.
     */
    void onFailure(Call call, IOException exception);

    /**
     * Receives the call's response; IOException failures go to onFailure.
     */
    void onResponse(Call call, Response response);
}
