package com.weldatra.open;

public class MCApiFactory {
    private static MCApi mcApi;

    /**
     * Every caller gets the same API object, so callbacks set once are seen everywhere.
     */
    public static MCApi getMCApi() {
        // The instance is made on the first call, and every later call returns that same one.
        if (mcApi == null) {
            mcApi = new MCApi();
        }
        return mcApi;
    }
}
