// Stand-in for in-app billing (the owned items: none), written from AndroidLauncher's calls.
package com.game.inapphelper;

public class Inventory {
    public Purchase getPurchase(String sku) {
        return null;
    }
}
