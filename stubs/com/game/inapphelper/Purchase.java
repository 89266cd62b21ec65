// Stand-in for in-app billing (one purchase; the billing stand-in never makes one, a test may), written from AndroidLauncher's calls.
package com.game.inapphelper;

public class Purchase {
    private final String sku;
    private final String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
