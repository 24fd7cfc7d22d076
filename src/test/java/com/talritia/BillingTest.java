/*
 * Drives billing through FullActivity's entry points against the StoreClient stub and checks the
 * messages the game receives. initPurchase sends one product message per catalog entry, and
 * purchases then answer with cancel, success or failure. ProductCatalog.isValid is checked
 * directly.
 */
package com.talritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StoreClient;
import com.android.billingclient.api.d_2;

import org.junit.Test;

import java.util.List;
import java.util.function.Function;

public class BillingTest extends GameTestBase {
    /**
     * Runs initPurchase to completion, which logs six product messages, so the answer to any later
     * purchase starts at index 6.
     */
    private void connect() {
        launch();
        FullActivity.initPurchase();
        runLoop();
    }

    @Test
    public void initPurchaseSendsEachProductInCatalogOrder() {
        connect();
        List<String> game = game();
        assertEquals(6, game.size());
        // A product message holds semicolon-separated fields: the id twice, then title,
        // description, price and currency code.
        assertEquals("cc.WrapperX.supportInappOnProductRequestSuccess( 'tom.and.jerry.revive;tom.and.jerry.revive;Revive;Play on from where you fell;$0.99;USD' );", game.get(0));
        assertEquals(true, game.get(5).contains("'com.talritia.tj.c04;com.talritia.tj.c04;"));
    }

    @Test
    public void startPurchaseAnswersCanceledWhenUnpaid() {
        connect();
        FullActivity.startPurchase("com.talritia.tj.c01");
        runLoop();
        assertEquals("cc.WrapperX.supportInappOnCanceled( 'com.talritia.tj.c01' );", game().get(6));
    }

    @Test
    public void startPurchaseConsumesAndReportsSuccessOnceWhenPaid() {
        // flowOutcome is a static of the stub shared by all tests, so it is restored in finally
        // even if connect or the purchase throws.
        Function<String, d_2> unpaid = StoreClient.flowOutcome;
        StoreClient.flowOutcome = id -> new d_2(d_2.OK, "");
        try {
            connect();
            FullActivity.startPurchase("com.talritia.tj.c02");
            runLoop();
        } finally {
            StoreClient.flowOutcome = unpaid;
        }
        // A paid consumable yields just one message after the products, a success, and no separate
        // purchase message.
        assertEquals(List.of("cc.WrapperX.supportInappOnSuccess( 'com.talritia.tj.c02' );"), game().subList(6, game().size()));
    }

    @Test
    public void startPurchaseFailsForUnknownIdOrWithoutConnection() {
        launch();
        // This purchase comes before initPurchase, so billing is not ready and its failure is
        // message 0. The six product messages then fill 1 to 6, which puts the unknown id's
        // failure at index 7.
        FullActivity.startPurchase("com.talritia.tj.c01");
        runLoop();
        FullActivity.initPurchase();
        FullActivity.startPurchase("com.talritia.tj.c99");
        runLoop();
        List<String> game = game();
        assertEquals("cc.WrapperX.supportInappOnFailure( 'com.talritia.tj.c01' );", game.get(0));
        assertEquals("cc.WrapperX.supportInappOnFailure( 'com.talritia.tj.c99' );", game.get(7));
    }

    @Test
    public void isValidRefusesForeignOrUncompletedPurchases() {
        ProductCatalog catalog = new ProductCatalog();
        assertEquals(true, catalog.isValid(new Purchase(List.of("com.talritia.tj.c03"), true)));
        assertFalse(catalog.isValid(new Purchase(List.of("com.talritia.tj.c03", "other.product"), true)));
        assertFalse(catalog.isValid(new Purchase(List.of("com.talritia.tj.c03"), false)));
    }
}
